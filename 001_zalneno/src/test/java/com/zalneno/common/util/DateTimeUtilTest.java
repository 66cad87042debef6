package com.zalneno.common.util;

import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateTimeUtilTest {

	@Test
	public void todayIsWrittenWithTwoDigitMonthAndDay() {
		String before = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String date = DateTimeUtil.getCurrentDateString();
		String compress = DateTimeUtil.getCurrentCompressDateString();
		String time = DateTimeUtil.getCurrentTimeString();
		String after = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(date, date.equals(before) || date.equals(after));
		assertTrue(compress, compress.equals(before.replace("-", "")) || compress.equals(after.replace("-", "")));
		assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}
}
