/*
 * Exercises the JSON and XML bridge in both directions. A JSON request with head and body becomes
 * the XML message a service reads. A service's XML reply becomes JSON whose head holds retcode and
 * errmsg. A second test checks that an error reply keeps its code, and that a reply with no return
 * message, or one that is not XML, gives null.
 */
package com.zalneno.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import ctais.services.xml.Element;
import ctais.services.xml.XMLDataObject;
import ctais.services.xml.XMLParser;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;

public class JsonMessageUtilsTest {

	static final Gson GSON = new Gson();

	/** JSON request to the XML a service reads, and the service's XML answer back to JSON. */
	@Test
	public void jsonRequestReachesTheServiceAndItsAnswerComesBack() throws Exception {
		// The ticket and name contain '<' and '&', which shows they survive escaping into XML and
		// back; modelid is a JSON number but comes out as the string "1111".
		String json = "{\"head\":{\"ticket\":\"T<1\"},\"body\":{\"modelid\":1111,\"name\":\"张&三\","
				+ "\"rows\":[{\"A\":\"1\"},{\"A\":\"2\"}]}}";
		String xml = JsonMessageUtils.convertRequestJson2XML("TX1001", new ByteArrayInputStream(json.getBytes("UTF-8")));
		assertEquals("TX1001", CtaisMessageUtils.getTxCodeFromMessage(xml));
		Element tree = new XMLParser().parseXML(new StringBuffer(xml));
		XMLDataObject arg = new XMLDataObject(tree, "CtaisSession.Service.Argument");
		arg.retrieve();
		assertEquals("T<1", arg.getItemValue(tree, "Ticket"));
		// Body fields come back under upper-case keys, as MODELID and NAME show, while nested rows
		// keep their own key A.
		Map<String, Object> map = XDOUtils.wrapRequestXDO(arg);
		assertEquals("1111", map.get("MODELID"));
		assertEquals("张&三", map.get("NAME"));
		assertEquals("[{A=1}, {A=2}]", XDOUtils.wrapXDO(arg, "ROOT.beanmap.rows", "ITEM").toString());

		String res = "<CtaisSession><Service><RtnMsg><Code>2000</Code><Message>成功</Message></RtnMsg><Argument><ROOT><Result>"
				+ XDOUtils.generateResponseMap("TOPMODEL", "1100", "NOTE", "a<b") + "<BEANMAP><rows><ITEM><A>1</A></ITEM>"
				+ "<ITEM><A>2</A></ITEM></rows></BEANMAP></Result></ROOT></Argument></Service></CtaisSession>";
		// Both sides are parsed into maps so the order of keys in the produced JSON does not
		// matter; the reply code 2000 appears as retcode "0000".
		assertEquals(GSON.fromJson("{'head':{'errmsg':'成功','retcode':'0000'},'body':{'NOTE':'a<b','TOPMODEL':'1100',"
				+ "'rows':[{'A':'1'},{'A':'2'}]}}", Map.class), GSON.fromJson(
				JsonMessageUtils.convertResponseXML2Json("TX1001", res), Map.class));
	}

	@Test
	public void errorRepliesKeepTheirCode() {
		assertEquals("{\"head\":{\"errmsg\":\"bad\",\"retcode\":\"9999\"},\"body\":{}}", JsonMessageUtils.convertResponseXML2Json(
				"T", "<CtaisSession><Service><RtnMsg><Code>9999</Code><Message>bad</Message></RtnMsg></Service></CtaisSession>"));
		assertNull(JsonMessageUtils.convertResponseXML2Json("T", "<CtaisSession/>"));
		assertNull("not XML", JsonMessageUtils.convertResponseXML2Json("T", "<a>"));
	}
}
