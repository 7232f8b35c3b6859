/*
 * Formats order times for display, taking either epoch milliseconds or a "yyyy-MM-dd HH:mm"
 * string, always with the China locale.
 */
package com.talmerix.cloudproperty.orders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工单时间的显示：接口给出毫秒数或 "yyyy-MM-dd HH:mm[:ss]"
 */
public class DateTimeUtil {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

	public static String formatDateTime(long millis) {
		return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
	}

	public static String formatDate(String time) {
		return format(time, "yyyy-MM-dd");
	}

	public static String formatDateTimeString(String time) {
		return format(time, DATE_TIME);
	}

	public static String formatTimeString(String time) {
		return format(time, DATE_TIME);
	}

	private static String format(String time, String pattern) {
		if (time == null || time.length() == 0) {
			return "";
		}
		try {
			// An all-digit string is read as milliseconds and anything else is parsed with the
			// minute pattern. Parsing stops after the minutes, so a trailing ":ss" is accepted and
			// ignored.
			Date date = time.matches("\\d+") ? new Date(Long.parseLong(time)) : new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(time);
			return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
		} catch (ParseException e) {
			// Unparseable text is returned unchanged, so the caller still has something to show.
			return time;
		}
	}
}
