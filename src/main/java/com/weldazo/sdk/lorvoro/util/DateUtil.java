/*
 * Small date helpers: a whole-year difference clamped to 0..100, the current time in Unix seconds,
 * and formatting of Unix seconds with a pattern.
 */
package com.weldazo.sdk.lorvoro.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DateUtil {

	public static int yearDiff(Date birthday, Date now) {
		@SuppressWarnings("deprecation")
		int age = now.getYear() - birthday.getYear();
		age = age < 0 ? 0 : (age > 100 ? 100 : age);
		return age;
	}

	public static long currentUnixTime() {
		TimeZone gmt = new SimpleTimeZone(0, "GMT");
		Calendar cal = Calendar.getInstance(gmt);
		// Epoch milliseconds do not depend on the calendar's zone, so this is plain seconds since
		// the Unix epoch.
		return cal.getTimeInMillis() / 1000;
	}

	public static String formatTime(long sec, String format) {
		int offset = TimeZone.getDefault().getRawOffset();
		Date date = new Date(sec * 1000);
		// Formats in the default time zone, since SimpleDateFormat uses it unless told otherwise.
		return new SimpleDateFormat(format).format(date);
	}
}
