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

	public static class Branch {
		private String branch_kind;
		private Integer num;
		public String getBranch_kind() { return branch_kind; }
		public void setBranch_kind(String v) { branch_kind = v; }
		public Integer getNum() { return num; }
		public void setNum(Integer v) { num = v; }
	}

	static XMLDataObject argument(String root) throws Exception {
		XMLDataObject xdo = new XMLDataObject(new XMLParser().parseXML(new StringBuffer("<CtaisSession><Service>"
				+ "<Argument>" + root + "</Argument></Service></CtaisSession>")), "CtaisSession.Service.Argument");
		xdo.retrieve();
		return xdo;
	}

	@Test
	public void requestMapFillsABeanByNameIgnoringCase() throws Exception {
		Branch b = XDOUtils.wrapRequestXDO(Branch.class, argument("<ROOT><map><BRANCH_KIND>12</BRANCH_KIND>"
				+ "<Num>5</Num><OTHER>x</OTHER></map></ROOT>"));
		assertEquals("12", b.getBranch_kind());
		assertEquals(Integer.valueOf(5), b.getNum());
		assertNull("no map in the request", XDOUtils.wrapRequestXDO(argument("<ROOT/>")));
	}

	@Test
	public void objectsAreWrittenAsEscapedXml() {
		Branch b = new Branch();
		b.setBranch_kind("a&b");
		assertEquals("<MAP><BRANCH_KIND>a&amp;b</BRANCH_KIND></MAP>", XDOUtils.generateResponseMap(b).toString());
		assertEquals("<MAP><A>1&lt;2</A></MAP>", XDOUtils.generateResponseMap("A", "1<2", "B").toString());
		assertEquals("<BEANMAP><row><BRANCH_KIND>a&amp;b</BRANCH_KIND></row><m><K>v&apos;</K></m></BEANMAP>",
				XDOUtils.generateResponseBeanMap("row", b, "m", Collections.singletonMap("K", "v'")).toString());
		assertEquals("", XDOUtils.generateResponseBeanMap().toString() + XDOUtils.convertObjectToXML("MAP", null));
		assertEquals("<>&'\"", XDOUtils.readXMLContent(XDOUtils.writeXMLContent("<>&'\"")));
	}

	@Test
	public void mapsBecomeXdoAndItemsAreSetByPath() throws Exception {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("A", "1");
		m.put("B", "2");
		XMLDataObject xdo = XDOUtils.convertObjectToXDO(m, "ROOT.map");
		assertEquals("<ROOT><map><A>1</A><B>2</B></map></ROOT>", xdo.toXML().toString());
		assertEquals(m, XDOUtils.wrapXDO(xdo, "map"));
		XMLDataObject arg = argument("<ROOT><map><A>1</A></map></ROOT>");
		XDOUtils.setXDOItem(arg, "ROOT.map", "A", "9");
		XDOUtils.setXDOItem(arg, "ROOT.map", "C", "3");
		assertEquals("<Argument><ROOT><map><A>9</A><C>3</C></map></ROOT></Argument>", arg.toXML().toString());
	}
}
