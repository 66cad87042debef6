/*
 * Covers XDOUtils in both directions. One test fills a bean from the request map of an
 * XMLDataObject. The other writes beans and maps as escaped XML fragments, or as a new
 * XMLDataObject whose items can be changed and read back as a map.
 */
package com.zalneno.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ctais.services.xml.XMLDataObject;
import ctais.services.xml.XMLParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class XDOUtilsTest {

	/**
	 * Bean with an underscore property name and an Integer property, used to show that names match
	 * without regard to case and that values are converted to the property type.
	 */
	public static class Branch {
		private String branch_kind;
		private Integer num;
		public String getBranch_kind() { return branch_kind; }
		public void setBranch_kind(String v) { branch_kind = v; }
		public Integer getNum() { return num; }
		public void setNum(Integer v) { num = v; }
	}

	@Test
	public void requestMapFillsABeanByNameIgnoringCase() throws Exception {
		// The map holds BRANCH_KIND in upper case, Num in mixed case and OTHER with no matching
		// property, which is passed over without error.
		XMLDataObject xdo = new XMLDataObject(new XMLParser().parseXML(new StringBuffer("<S><Argument><ROOT><map>"
				+ "<BRANCH_KIND>12</BRANCH_KIND><Num>5</Num><OTHER>x</OTHER></map></ROOT></Argument></S>")), "S.Argument");
		xdo.retrieve();
		Branch b = XDOUtils.wrapRequestXDO(Branch.class, xdo);
		assertEquals("12", b.getBranch_kind());
		assertEquals(Integer.valueOf(5), b.getNum());
		assertNull("no such path", XDOUtils.wrapXDO(xdo, "ROOT.none"));
	}

	@Test
	public void objectsAreWrittenAsEscapedXmlAndXdo() throws Exception {
		Branch b = new Branch();
		b.setBranch_kind("a&b");
		// Properties that are null, here num, are not written, and '&' becomes &amp;.
		assertEquals("<MAP><BRANCH_KIND>a&amp;b</BRANCH_KIND></MAP>", XDOUtils.generateResponseMap(b).toString());
		// Arguments are read as name and value pairs; the trailing "B" has no value and is
		// dropped.
		assertEquals("<MAP><A>1&lt;2</A></MAP>", XDOUtils.generateResponseMap("A", "1<2", "B").toString());
		assertEquals("<BEANMAP><row><BRANCH_KIND>a&amp;b</BRANCH_KIND></row><m><K>v&apos;</K></m></BEANMAP>",
				XDOUtils.generateResponseBeanMap("row", b, "m", Collections.singletonMap("K", "v'")).toString());
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("A", null);
		m.put("B", "2");
		// Null map values are skipped, so only B is written.
		assertEquals("<MAP><B>2</B></MAP>", XDOUtils.convertObjectToXML("MAP", m).toString());
		// No arguments, and a null object, both give empty output.
		assertEquals("", XDOUtils.generateResponseBeanMap().toString() + XDOUtils.convertObjectToXML("MAP", null));
		XMLDataObject xdo = XDOUtils.convertObjectToXDO(Collections.singletonMap("A", "1"), "ROOT.map");
		assertEquals("<ROOT><map><A>1</A></map></ROOT>", xdo.toXML().toString());
		XDOUtils.setXDOItem(xdo, "map", "A", "9");
		assertEquals("{A=9}", XDOUtils.wrapXDO(xdo, "map").toString());
	}
}
