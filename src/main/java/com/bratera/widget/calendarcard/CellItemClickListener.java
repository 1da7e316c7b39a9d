/*
 * Callback that receives the clicked view together with the calendar cell behind it.
 */
package com.bratera.widget.calendarcard;

import android.view.View;

/**
 * 日历卡上某一天被点击.
 */
public interface CellItemClickListener {
	void onCellItemClick(View v, CalendarCell cell);
}
