package com.zalneno.common.util;

import static org.junit.Assert.assertEquals;

import ctais.services.xml.XMLDataObject;
import ctais.services.xml.XMLParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class XDOUtilTest {

	public static class Teller {
		private String tellerNo;
		private Integer age;
		public String getTellerNo() { return tellerNo; }
		public void setTellerNo(String v) { tellerNo = v; }
		public Integer getAge() { return age; }
		public void setAge(Integer v) { age = v; }
	}

	@Test
	public void requestDataIsReadAsBeanMapAndList() throws Exception {
		XMLDataObject xdo = new XMLDataObject(new XMLParser().parseXML(new StringBuffer("<CtaisSession><Service>"
				+ "<Argument><ROOT><map><TELLERNO>T01</TELLERNO><AGE>30</AGE></map><beanmap><list>"
				+ "<ITEM><a>1</a></ITEM><ITEM><a>2</a><b>x</b></ITEM></list></beanmap></ROOT></Argument>"
				+ "</Service></CtaisSession>")), "CtaisSession.Service.Argument");
		xdo.retrieve();
		Teller t = XDOUtil.wrapRequestData(Teller.class, xdo);
		assertEquals("T01", t.getTellerNo());
		assertEquals(Integer.valueOf(30), t.getAge());
		assertEquals("{AGE=30, TELLERNO=T01}", new TreeMap<String, Object>(XDOUtil.wrapRequestData(xdo)).toString());
		assertEquals("[{A=1}, {A=2, B=x}]", XDOUtil.wrapXDO(xdo, "ROOT.beanmap.list", "ITEM").toString());
	}

	@Test
	public void objectsBecomeXdoAndXml() {
		Teller t = new Teller();
		t.setTellerNo("T<1");
		assertEquals("<MAP><AGE></AGE><TELLERNO>T&lt;1</TELLERNO></MAP>",
				XDOUtil.convertObjectToXDO(t, "MAP").toXML().toString());
		assertEquals("<MAP><TELLERNO>T&lt;1</TELLERNO></MAP>", XDOUtil.convertObjectToXML(t).toString());
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", "1");
		m.put("skip", null);
		XMLDataObject mx = XDOUtil.convertObjectToXDO(m, "MAP");
		assertEquals("<MAP><code>1</code><skip></skip></MAP>", mx.toXML().toString());
		assertEquals("<MAP><code>1</code><skip></skip></MAP>", XDOUtil.convertObjectToXML(mx).toString());
		assertEquals("<![CDATA[a<b]]>", XDOUtil.writeXMLContent("<![CDATA[a<b]]>"));
	}
}
