/*
 * Checks DateTimeUtil's current date, compressed date and time strings against SimpleDateFormat,
 * including under the US locale.
 */
package com.zalneno.common.util;

import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DateTimeUtilTest {

	@Test
	public void todayWithTwoDigitMonthAndDay() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String date = DateTimeUtil.getCurrentDateString(), time = DateTimeUtil.getCurrentTimeString();
		assertTrue(date, date.equals(today));
		assertTrue(DateTimeUtil.getCurrentCompressDateString().equals(today.replace("-", "")));
		// The time string is the date, a space, and two-digit hours, minutes and seconds.
		assertTrue(time, time.matches(today + " \\d\\d:\\d\\d:\\d\\d"));
		Locale locale = Locale.getDefault();
		// The default locale is switched to US and restored in finally so later tests keep the
		// original.
		Locale.setDefault(Locale.US);
		try {
			assertTrue(DateTimeUtil.getCurrentTimeString().startsWith(today));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
