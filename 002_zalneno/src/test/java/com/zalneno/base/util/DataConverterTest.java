/*
 * Checks how DataConverter turns exceptions and beans into answers, and how it reads signed hex
 * amounts.
 */
package com.zalneno.base.util;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;

public class DataConverterTest {

	/**
	 * hidden has no getter, so beanToMap leaves it out; keys come out upper-cased, and an unset
	 * field stays null.
	 */
	public static class Vo {
		private String appid = "A1";
		private Integer size;
		private String hidden = "no getter";
		public String getAppid() { return appid; }
		public Integer getSize() { return size; }
	}

	@Test
	public void exceptionsBecomeErrorAnswers() {
		// Only the text before the first CRLF of the message reaches RTN_MSG.
		assertEquals("<ROOT><Result><MAP><RTN_CODE>999999</RTN_CODE><RTN_MSG><![CDATA[first line]]></RTN_MSG></MAP>"
				+ "</Result></ROOT>", DataConverter.exToXml(new Exception("first line\r\nsecond")));
		assertEquals("{RTN_CODE=999999, RTN_MSG=系统错误}", new TreeMap<String, Object>(
				DataConverter.exToMap(new NullPointerException())).toString());
		assertEquals("{APPID=A1, SIZE=null}", new TreeMap<String, Object>(DataConverter.beanToMap(new Vo())).toString());
	}

	@Test
	public void signedHexAmounts() throws Exception {
		assertEquals(100L, DataConverter.int16To10("000064"));
		// A leading hex digit of 8 acts as a sign: 000064 is 0x64 = 100, and 800064 is -100.
		assertEquals(-100L, DataConverter.int16To10("800064"));
	}
}
