/*
 * Turns server date strings into display text. parse accepts epoch milliseconds or one of three
 * text patterns, and both formatters return the input unchanged when it is null or cannot be
 * parsed.
 */
package com.bratera.network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务端日期字符串的显示格式.
 */
public class DateUtils {
	private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

	/**
	 * 显示日期, 如 2016-03-01; 无法识别时原样返回
	 */
	public static String formatDate(String date) {
		Date parsed = parse(date);
		return parsed == null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(parsed);
	}

	/**
	 * 显示日期和时间, 如 2016-03-01 08:30; 无法识别时原样返回
	 */
	public static String formatTime(String date) {
		Date parsed = parse(date);
		return parsed == null ? date : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(parsed);
	}

	private static Date parse(String date) {
		if (date == null) {
			return null;
		}
		// Replacing T lets ISO text such as 2016-03-01T08:30:00 match the first pattern.
		String text = date.trim().replace('T', ' ');
		// Ten or more digits are read as milliseconds since the epoch.
		if (text.matches("\\d{10,}")) {
			return new Date(Long.parseLong(text));
		}
		// Longest pattern first: SimpleDateFormat.parse accepts a matching prefix, so yyyy-MM-dd
		// tried first would drop the time from 2016-03-01 08:30.
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}
}
