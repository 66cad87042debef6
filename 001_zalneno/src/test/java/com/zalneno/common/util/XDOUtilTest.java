/*
 * Tests XDOUtil both ways: request XML into beans and map lists, and beans or maps back into
 * escaped XML.
 */
package com.zalneno.common.util;

import static org.junit.Assert.assertEquals;

import ctais.services.xml.XMLDataObject;
import ctais.services.xml.XMLParser;

import java.util.LinkedHashMap;
import java.util.Map;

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
	public void requestDataInAndBeansOut() throws Exception {
		// The data object is rooted at S.Argument, so later paths start at ROOT.
		XMLDataObject xdo = new XMLDataObject(new XMLParser().parseXML(new StringBuffer("<S><Argument><ROOT><map>"
				+ "<TELLERNO>T01</TELLERNO><AGE>30</AGE></map><beanmap><list><ITEM><a>1</a></ITEM><ITEM><a>2</a><b>x</b>"
				+ "</ITEM></list></beanmap></ROOT></Argument></S>")), "S.Argument");
		xdo.retrieve();
		// TELLERNO and AGE fill tellerNo and age, with "30" converted to Integer 30.
		Teller t = XDOUtil.wrapRequestData(Teller.class, xdo);
		assertEquals("T01 30", t.getTellerNo() + " " + t.getAge());
		// Each ITEM becomes a map whose keys come out upper-cased, a to A.
		assertEquals("[{A=1}, {A=2, B=x}]", XDOUtil.wrapXDO(xdo, "ROOT.beanmap.list", "ITEM").toString());

		t.setTellerNo("T<1");
		t.setAge(null);
		// convertObjectToXDO keeps the null age as an empty element, orders elements by name and
		// escapes < in the value.
		assertEquals("<MAP><AGE></AGE><TELLERNO>T&lt;1</TELLERNO></MAP>",
				XDOUtil.convertObjectToXDO(t, "MAP").toXML().toString());
		// convertObjectToXML leaves the null property out, and the map form skips null entries the
		// same way.
		assertEquals("<MAP><TELLERNO>T&lt;1</TELLERNO></MAP>", XDOUtil.convertObjectToXML(t).toString());
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("A", null);
		m.put("B", "2");
		assertEquals("<MAP><B>2</B></MAP>", XDOUtil.convertObjectToXML("MAP", m).toString());
		// A CDATA section is passed through unescaped.
		assertEquals("<![CDATA[a<b]]>", XDOUtil.writeXMLContent("<![CDATA[a<b]]>"));
	}
}
