package com.quadania.dudu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times for display. Times are in milliseconds, strings use the device's time zone.
 */
public class TimeUtils {

	static final String FORMAT_DATE = "yyyy-MM-dd";
	static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	static String format(String pattern, long time) {
		// A new formatter on each call, so threads never share a SimpleDateFormat.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentTimeInString() {
		return format(FORMAT_DATE_TIME, getCurrentTimeInLong());
	}

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getToday() {
		return format(FORMAT_DATE, getCurrentTimeInLong());
	}

	/**
	 * Hour of day (0-23) of a "yyyy-MM-dd HH:mm:ss" time, -1 if the text is not such a time.
	 */
	public static int getHour(String time) {
		try {
			// Parsing is lenient, so out-of-range fields roll over instead of giving -1. Text
			// after the seconds is ignored.
			Date date = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.getDefault()).parse(time);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return c.get(Calendar.HOUR_OF_DAY);
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * Style 1 (lists and chat): "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this
	 * year, "yyyy-MM-dd HH:mm" before. Any other style: "yyyy-MM-dd HH:mm:ss".
	 */
	public static String timeFormateShow(long time, int style) {
		if (style != 1) {
			return format(FORMAT_DATE_TIME, time);
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar yesterday = Calendar.getInstance();
		// add rolls over months and years, so on 1 January "yesterday" is 31 December of the year
		// before.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		// Today and yesterday are tested before the same-year form, so they win over it.
		if (isSameDay(now, then)) {
			return format("HH:mm", time);
		} else if (isSameDay(yesterday, then)) {
			return "昨天 " + format("HH:mm", time);
		} else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm", time);
		}
		return format("yyyy-MM-dd HH:mm", time);
	}

	static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

}
