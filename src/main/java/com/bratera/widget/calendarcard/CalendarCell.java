/*
 * Holds the date that one cell of the calendar card stands for, set once at construction and read
 * back unchanged.
 */
package com.bratera.widget.calendarcard;

import java.util.Calendar;

/**
 * 日历卡上的一格: 它代表的日期.
 */
public class CalendarCell {

	private final Calendar date;

	public CalendarCell(Calendar date) {
		this.date = date;
	}

	public Calendar getDate() {
		return date;
	}
}
