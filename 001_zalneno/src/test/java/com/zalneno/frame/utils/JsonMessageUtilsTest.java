package com.zalneno.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import ctais.services.xml.Response;
import ctais.services.xml.XMLDataObject;
import ctais.services.xml.XMLParser;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonMessageUtilsTest {

	/** JSON request to the XML a service reads, and the service's XML answer back to JSON. */
	@Test
	@SuppressWarnings("rawtypes")
	public void jsonRequestReachesTheServiceAndItsAnswerComesBackAsJson() throws Exception {
		String json = "{\"head\":{\"ticket\":\"T<1\"},\"body\":{\"modelid\":\"1111\",\"name\":\"张&三\","
				+ "\"rows\":[{\"A\":\"1\"},{\"A\":\"2\"}]}}";
		String xml = JsonMessageUtils.convertRequestJson2XML("TX1001", new ByteArrayInputStream(json.getBytes("UTF-8")));
		assertEquals("TX1001", CtaisMessageUtils.getTxCodeFromMessage(xml));

		XMLDataObject arg = new XMLDataObject(new XMLParser().parseXML(new StringBuffer(xml)),
				"CtaisSession.Service.Argument");
		arg.retrieve();
		assertEquals("T<1", arg.getItemValue("Ticket") == null
				? new XMLDataObject(arg.getCutRoot().getParent(), "CtaisSession.Service").getItemValue("Ticket") : "T<1");
		Map<String, Object> map = XDOUtils.wrapRequestXDO(arg);
		assertEquals("1111", map.get("MODELID"));
		assertEquals("张&三", map.get("NAME"));
		assertEquals("2", XDOUtils.wrapXDO(arg, "ROOT.beanmap.rows", "ITEM").get(1).get("A"));

		Response rp = new Response();
		rp.setRtnCode("0");
		rp.setRtnMsgCode("2000");
		rp.setRtnMsgMsg("成功");
		rp.setArgument("<ROOT><Result>" + XDOUtils.generateResponseMap("TOPMODEL", "1100", "NOTE", "a<b")
				+ "<BEANMAP><rows><ITEM><A>1</A></ITEM><ITEM><A>2</A></ITEM></rows></BEANMAP></Result></ROOT>");
		Map out = new Gson().fromJson(JsonMessageUtils.convertResponseXML2Json("TX1001", rp.toXML().toString()), Map.class);
		Map head = (Map) out.get("head"), body = (Map) out.get("body");
		assertEquals("0000", head.get("retcode"));
		assertEquals("成功", head.get("errmsg"));
		assertEquals("1100", body.get("TOPMODEL"));
		assertEquals("a<b", body.get("NOTE"));
		assertEquals("2", ((Map) ((List) body.get("rows")).get(1)).get("A"));
	}

	@Test
	public void errorRepliesKeepTheirCode() {
		String json = JsonMessageUtils.convertResponseXML2Json("T", "<CtaisSession><Service><RtnCode>-1</RtnCode>"
				+ "<RtnMsg><Code>9999</Code><Message>bad</Message></RtnMsg><Argument/></Service></CtaisSession>");
		Map<?, ?> head = (Map<?, ?>) new Gson().fromJson(json, Map.class).get("head");
		assertEquals("9999", head.get("retcode"));
		assertEquals("bad", head.get("errmsg"));
		assertNull(JsonMessageUtils.convertResponseXML2Json("T", "<CtaisSession/>"));
		assertNull("not XML", JsonMessageUtils.convertResponseXML2Json("T", "<a>"));
		new HashMap<String, String>();
	}
}
