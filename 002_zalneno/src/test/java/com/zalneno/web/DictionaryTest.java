/*
 * Calls the dictionary query over HTTP through WebApp.get. It checks the rows of each dictionary,
 * CONDITION filtering, search fields, quoted search values, blank names, the memcached hit on a
 * repeated call, and code translation.
 */
package com.zalneno.web;

import static com.zalneno.web.WebApp.enc;
import static com.zalneno.web.WebApp.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data dictionary: definitions in XT_TYKJ, rows from the named table, cached in memcached.
 */
public class DictionaryTest {

	private static final String QUERY = "/Dictionary.getQueryList.json?XT_TYKJ_KJMC=";

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	/**
	 * Joins one field of every row with a ';' after each, so two rows give "男;女;".
	 */
	private static String names(List<?> rows, String field) {
		StringBuilder sb = new StringBuilder();
		for (Object row : rows) {
			sb.append(((Map<?, ?>) row).get(field)).append(';');
		}
		return sb.toString();
	}

	@Test
	public void eachDictionaryAnswersItsRows() throws Exception {
		assertEquals("男;女;", names(get(QUERY + "XB", null).list(), "XT_BDDMZB_GGDMMC"));
		assertEquals("市局;一稽;二稽;东城;", names(get(QUERY + "SWJG", null).list(), "SWJG_JC"));
	}

	@Test
	public void conditionNarrowsRows() throws Exception {
		// The condition is URL-encoded; only rows whose SJSWJG_DM is 13700000000 remain, which
		// drops 市局.
		List<?> rows = get(QUERY + "SWJG&CONDITION=" + enc("SJSWJG_DM = '13700000000'"), null).list();
		assertEquals("一稽;二稽;东城;", names(rows, "SWJG_JC"));
		// only field = 'value' conditions are taken, the values as SQL parameters
		assertEquals("查询条件有误", get(QUERY + "SWJG&CONDITION=" + enc("SJSWJG_DM is null"), null).map().get("rtnMsg"));
	}

	@Test
	public void searchFieldNarrowsRowsAfterAPlainQuery() throws Exception {
		get(QUERY + "SWJG", null);
		// The SWJG_MC value narrows the rows to those whose name matches 稽查, leaving two of the
		// four.
		List<?> rows = get(QUERY + "SWJG&SWJG_MC=" + enc("稽查"), null).list();
		assertEquals("一稽;二稽;", names(rows, "SWJG_JC"));
	}

	@Test
	public void searchValueIsEscaped() throws Exception {
		// A value holding quotes is matched as literal text, so it finds no rows instead of
		// widening the query.
		assertEquals(0, get(QUERY + "SWJG&SWJG_MC=" + enc("' or '1'='1"), null).list().size());
	}

	@Test
	public void blankNameRefused() throws Exception {
		Map<?, ?> res = get(QUERY, null).map();
		assertEquals("999999", res.get("rtnCode"));
		assertEquals("数据字典名称不能为空", res.get("rtnMsg"));
	}

	@Test
	public void secondIdenticalCallIsServedFromMemcached() throws Exception {
		String query = QUERY + "XB&CONDITION=" + enc("XT_BDDMZB_BM = '2'");
		String first = get(query, null).body;
		// The hit count is read after the first call, so exactly one more hit and the same body
		// mean the second call came from the cache.
		long hits = WebApp.memcachedHits();
		assertEquals(first, get(query, null).body);
		assertEquals(hits + 1, WebApp.memcachedHits());
	}

	@Test
	public void translateCodeNamesCode() throws Exception {
		// The demo translation reads the same dictionary: code 2 of XB is 女.
		assertEquals("女", get("/demo/Demo.name.json?XT_TYKJ_KJMC=XB&DM=2", null).map().get("MC"));
	}
}
