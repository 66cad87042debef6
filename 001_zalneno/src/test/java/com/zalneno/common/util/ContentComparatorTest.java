/*
 * Tests ContentComparator sorting beans by a list of property names, its result with no names, and
 * its failure on a null property value.
 */
package com.zalneno.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContentComparatorTest {

	public static class Row {
		private final String kind, code;
		Row(String kind, String code) { this.kind = kind; this.code = code; }
		public String getKind() { return kind; }
		public String getCode() { return code; }
		public String toString() { return kind + code; }
	}

	@Test
	@SuppressWarnings("unchecked")
	public void sortsByThePropertiesInOrder() {
		List<Row> rows = Arrays.asList(new Row("b", "1"), new Row("a", "2"), new Row("a", "1"));
		// Names match case-insensitively (KIND finds getKind); rows sort by kind then code, so b1,
		// a2, a1 become a1, a2, b1.
		rows.sort(new ContentComparator(Row.class, new String[] { "KIND", "code" }));
		assertEquals("[a1, a2, b1]", rows.toString());
		// With a null name list every pair compares equal.
		assertEquals(0, new ContentComparator(Row.class, null).compare(rows.get(0), rows.get(2)));
		try {
			// A null code in the first row must raise ClassCastException.
			new ContentComparator(Row.class, new String[] { "code" }).compare(new Row("a", null), rows.get(0));
			throw new AssertionError("a null value cannot be compared");
		} catch (ClassCastException expected) {
		}
	}
}
