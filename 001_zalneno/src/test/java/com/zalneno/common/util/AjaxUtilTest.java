/*
 * Tests AjaxUtil.checkExits against a real table, and its refusal of blank or malformed table,
 * field and value arguments.
 */
package com.zalneno.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Statement;
import java.sql.DriverManager;

import org.junit.Test;

public class AjaxUtilTest {

	@Test
	public void checkExitsLooksTheValueUp() throws Exception {
		// The ctais.jdbc.url property can override the URL; the H2 default keeps the in-memory
		// database alive after its connections close.
		Statement st = DriverManager.getConnection(System.getProperty("ctais.jdbc.url",
				"jdbc:h2:mem:ctais;DB_CLOSE_DELAY=-1"), "sa", "").createStatement();
		st.execute("create table if not exists T_AJAX_CHECK (CODE varchar(20), KIND int)");
		// Merging on CODE keeps reruns from duplicating rows; the doubled quote stores O'Neil.
		st.execute("merge into T_AJAX_CHECK key (CODE) values ('A1', 1), ('O''Neil', 2)");
		assertTrue(AjaxUtil.checkExits("T_AJAX_CHECK", "CODE", "A1", null));
		// A value containing a quote must still be found, and an empty condition acts like none.
		assertTrue(AjaxUtil.checkExits("T_AJAX_CHECK", "CODE", "O'Neil", ""));
		assertFalse(AjaxUtil.checkExits("T_AJAX_CHECK", "CODE", "A2", null));
		// The extra condition narrows the match: A1 has KIND 1, so KIND = 2 finds nothing.
		assertFalse(AjaxUtil.checkExits("T_AJAX_CHECK", "CODE", "A1", "KIND = 2"));
	}

	@Test
	public void blankArgumentsAreRefused() {
		// Each case is table, field, value and the exact message expected; names containing a
		// space count as illegal.
		String[][] cases = { { " ", "CODE", "A1", "表名不能为空" }, { "T", null, "A1", "字段名不能为空" },
				{ "T", "CODE", "", "比较字段值不能为空" }, { "T_AJAX_CHECK T", "CODE", "A1", "表名不合法" },
				{ "T_AJAX_CHECK", "CODE C", "A1", "字段名不合法" } };
		for (String[] c : cases) {
			try {
				AjaxUtil.checkExits(c[0], c[1], c[2], null);
				fail(c[3]);
			} catch (Exception e) {
				assertEquals(c[3], e.getMessage());
			}
		}
	}
}
