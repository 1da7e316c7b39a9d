/*
 * Builds its whole layout in code: a title, a weekday header and six rows of seven day cells, kept
 * row by row in cellViews. refresh fills the cells from dateDisplay, starting at the Sunday on or
 * before the first of the month, and enables and tags with a CalendarCell only the days of that
 * month; clicks pass the tag to the listener. setSelectedDate redraws by itself, but
 * setDateDisplay only stores a copy, so refresh has to follow it.
 */
package com.bratera.widget.calendarcard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 月历卡: 标题、星期行和 6 行 x 7 列的日期格, 每行从星期日开始. 只有本月的日期可点, 点击交给 CellItemClickListener.
 */
public class CalendarCard extends LinearLayout implements View.OnClickListener {

	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int SELECTED_COLOR = 0xFF1E88E5;

	private final TextView titleView;
	/**
	 * 42 = 6 x 7 cells is enough for any month: a 31-day month that starts on a Saturday covers 6
	 * + 31 = 37 cells.
	 */
	private final TextView[] cellViews = new TextView[42];
	/**
	 * The selected date is matched by string equality against this format, so setSelectedDate must
	 * be given "yyyy-MM-dd".
	 */
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * Starts at the current month, which the constructor's refresh shows.
	 */
	private Calendar dateDisplay = Calendar.getInstance();
	private String selectedDate = "";
	private CellItemClickListener cellItemClickListener;

	public CalendarCard(Context context) {
		this(context, null);
	}

	public CalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setPadding(0, pad, 0, pad);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// newRow adds each row to the card as it is created, so the header must be built before
		// the grid rows to appear above them.
		LinearLayout header = newRow(context);
		for (String weekday : WEEKDAYS) {
			header.addView(newCell(context, pad, weekday));
		}
		for (int r = 0; r < 6; r++) {
			LinearLayout row = newRow(context);
			for (int c = 0; c < 7; c++) {
				TextView cell = newCell(context, pad, "");
				cell.setOnClickListener(this);
				cellViews[r * 7 + c] = cell;
				row.addView(cell);
			}
		}
		refresh();
	}

	private LinearLayout newRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView newCell(Context context, int pad, String text) {
		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, pad, 0, pad);
		cell.setText(text);
		// Zero width with weight 1 gives all seven cells in a row equal width.
		cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return cell;
	}

	public void setOnCellItemClick(CellItemClickListener listener) {
		this.cellItemClickListener = listener;
	}

	/**
	 * 要显示的月份, 取其年和月.
	 */
	public void setDateDisplay(Calendar date) {
		// Cloning keeps later changes to the caller's Calendar out of the card; nothing is redrawn
		// until refresh.
		this.dateDisplay = (Calendar) date.clone();
	}

	/**
	 * 标出选中的日期 (yyyy-MM-dd) 并重画.
	 */
	public void setSelectedDate(String selectedDate) {
		// null becomes "", which never equals a formatted date, so it clears the selection.
		this.selectedDate = selectedDate == null ? "" : selectedDate;
		refresh();
	}

	/**
	 * 按当前月份重新填写日期格.
	 */
	public void refresh() {
		// Calendar.MONTH counts from 0, so 1 is added for display.
		titleView.setText(String.format(Locale.getDefault(), "%d年%d月",
				dateDisplay.get(Calendar.YEAR), dateDisplay.get(Calendar.MONTH) + 1));
		Calendar day = (Calendar) dateDisplay.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		int month = day.get(Calendar.MONTH);
		// Steps back to Sunday: if the 1st is a Wednesday (DAY_OF_WEEK 4, SUNDAY 1) it goes back 3
		// days, so the 1st falls in the fourth column.
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (TextView cell : cellViews) {
			// Days from the months before and after get blank text, are disabled and carry a null
			// tag.
			boolean inMonth = day.get(Calendar.MONTH) == month;
			cell.setText(inMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "");
			cell.setEnabled(inMonth);
			// The tag holds a copy, because day keeps advancing through the loop.
			cell.setTag(inMonth ? new CalendarCell((Calendar) day.clone()) : null);
			boolean selected = inMonth && selectedDate.equals(dayFormat.format(day.getTime()));
			cell.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
			cell.setTextColor(selected ? Color.WHITE : 0xFF333333);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public void onClick(View v) {
		// Cells with a null tag fail the instanceof check, so days outside the month never reach
		// the listener.
		if (v.getTag() instanceof CalendarCell && cellItemClickListener != null) {
			cellItemClickListener.onCellItemClick(v, (CalendarCell) v.getTag());
		}
	}
}
