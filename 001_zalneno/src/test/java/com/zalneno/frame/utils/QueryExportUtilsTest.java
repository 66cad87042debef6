/*
 * Checks the export link built from the current request. The query parameters are repeated in
 * order and PAGESIZE is replaced by 99999. Two export parameters follow, the last named through
 * displaytag's ParamEncoder for table id "list" and carrying the third argument.
 */
package com.zalneno.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.displaytag.util.ParamEncoder;
import org.junit.Test;

public class QueryExportUtilsTest {

	@Test
	public void theExportLinkKeepsTheQueryAndAsksForAllRows() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", "x");
		params.put("PAGESIZE", "20");
		// A proxy stands in for the servlet request: a call without arguments returns the
		// parameter names, and a call with an argument looks that name up in params.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {
				HttpServletRequest.class }, (p, m, a) -> a == null ? Collections.enumeration(params.keySet()) : params.get(a[0]));
		String tail = "name=x&PAGESIZE=99999&A578706f7274=1&" + new ParamEncoder("list").encodeParameterName("e") + "=2";
		assertEquals("/q.do?" + tail, QueryExportUtils.getExportHref(req, "/q.do", 2, "list"));
		// A base URL that already has a query, with or without a trailing ampersand, gets exactly
		// one '&' before the added parameters.
		assertEquals("/q.do?a=1&" + tail, QueryExportUtils.getExportHref(req, "/q.do?a=1", 2, "list"));
		assertEquals("/q.do?a=1&" + tail, QueryExportUtils.getExportHref(req, "/q.do?a=1&", 2, "list"));
		params.put("name", "a b&c");
		// Values are URL-encoded, so "a b&c" becomes a+b%26c.
		assertTrue(QueryExportUtils.getExportHref(req, "/q.do", 2, "list").startsWith("/q.do?name=a+b%26c&PAGESIZE"));
	}
}
