/*
 * Date arithmetic for the calendar card: a Gregorian leap-year test, days per month, and the
 * weekday of a date renumbered so Monday is 1 and Sunday is 7.
 */
package com.bratera.widget.calendarcard;

import java.util.Calendar;

/**
 * 日历计算. 星期几按 1(星期一) 到 7(星期日) 计.
 */
public class CalendarUtil {

	public boolean isLeapYear(int year) {
		// Divisible by 4 but not by 100, or divisible by 400: 1900 gives false and 2000 gives
		// true.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * @param month 1 到 12; 0 按上一年的 12 月计
	 */
	public int getDaysOfMonth(boolean isLeapYear, int month) {
		// Every month outside 2, 4, 6, 9 and 11 falls to the default of 31, which includes month
		// 0.
		switch (month) {
		case 2:
			return isLeapYear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/**
	 * 指定月份的 1 号是星期几.
	 */
	public int getWeekdayOfMonth(int year, int month) {
		// Delegates to getWeekdayOfDate with day 1, so the result uses the same 1–7 numbering.
		return getWeekdayOfDate(year, month, 1);
	}

	/**
	 * 指定日期是星期几.
	 */
	public int getWeekdayOfDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// Clearing first zeroes the time fields, so only the year, month and day set below take
		// effect.
		cal.clear();
		// Calendar months start at 0, so the 1-based month is shifted down by one.
		cal.set(year, month - 1, day);
		int weekday = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so minus one gives Sunday=0 and Monday=1;
		// the 0 is then turned into 7.
		return weekday == 0 ? 7 : weekday;
	}
}
