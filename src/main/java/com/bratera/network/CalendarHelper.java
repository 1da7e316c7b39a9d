package com.bratera.network;

/**
 * 日历.
 */
public class CalendarHelper {
	private final com.bratera.widget.calendarcard.CalendarUtil calendar;

	/**
	 * 构造方法.
	 */
	public CalendarHelper() {
		calendar = new com.bratera.widget.calendarcard.CalendarUtil();
	}

	/**
	 * 获取日历对象.
	 * 
	 * @return 日历对象
	 */
	public com.bratera.widget.calendarcard.CalendarUtil getCalendar() {
		return calendar;
	}

	/**
	 * 获取指定日期所在月的中总周数.
	 * 
	 * @param intYear
	 *            年份
	 * @param intMonth
	 *            月份
	 * @return 周数
	 */
	public int getWeekCount(int intYear, int intMonth) {
		int intNum;
		int intWeekDay = getWeekday(intYear, intMonth); // 第一天所在的星期
		int intMax = calendar.getDaysOfMonth(calendar.isLeapYear(intYear), intMonth); // 该月的最大天数
		if(intWeekDay == 7) {
			intWeekDay = 0;
		}
		if ((intWeekDay + intMax) % 7 == 0) {
			intNum = (intWeekDay + intMax) / 7;
		} else {
			intNum = ((intWeekDay + intMax) / 7) + 1;
		}
		return intNum;
	}

	/**
	 * 获取指定日期所在月的第一天是星期几.
	 * 
	 * @param intYear
	 *            年份
	 * @param intMonth
	 *            月份
	 * @return 星期几
	 */
	public int getWeekday(int intYear, int intMonth) {
		return calendar.getWeekdayOfMonth(intYear, intMonth);
	}

	/**
	 * 获取指定日期所在月的最后一天是星期几 (1-7, 7 为星期日).
	 * 
	 * @param intYear
	 *            年份
	 * @param intMonth
	 *            月份
	 * @param blnIsLean
	 *            是否闰年
	 * @return 星期几
	 */
	public int getLunarDays(int intYear, int intMonth, boolean blnIsLean) {
		int intLunarYear = calendar.getDaysOfMonth(blnIsLean, intMonth);
		return calendar.getWeekdayOfDate(intYear, intMonth, intLunarYear);
	}
}
