/*
 * DialogFragment that shows a row of NumberPicker wheels for the time parts switched on in
 * newInstance, each starting at the current time. Hidden parts still get a wheel that is left out
 * of the row, so reading every wheel on OK gives current values for them. Changing the year or
 * month wheel resets the day wheel's maximum to that month's length. The result goes, as two
 * formatted strings and separate fields with seconds fixed at 0, to a listener held in a static
 * field that every instance shares.
 */
package com.bratera.widget.wv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.kestrel.dtmos.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 滚轮时间选择对话框: 按 newInstance 的开关显示时、分、年、月、日滚轮, 初值为当前时间.
 * "确定"后把选定时间交给静态设置的 OnTimePickedListener; 未显示的部分取当前时间的值, 秒为 0.
 */
public class WheelTimeDialog extends DialogFragment {

	/**
	 * Static, so it is not tied to one dialog instance and the last listener set receives every
	 * dialog's result.
	 */
	private static OnTimePickedListener onTimePickedListener;

	public static WheelTimeDialog newInstance(boolean showHour, boolean showMinute, boolean showYear,
			boolean showMonth, boolean showDay, int startYear, int endYear) {
		WheelTimeDialog dialog = new WheelTimeDialog();
		Bundle args = new Bundle();
		// Flags are stored in the order hour, minute, year, month, day; onCreateDialog indexes
		// them in that order.
		args.putBooleanArray("wheels", new boolean[] { showHour, showMinute, showYear, showMonth, showDay });
		args.putInt("startYear", startYear);
		args.putInt("endYear", endYear);
		dialog.setArguments(args);
		return dialog;
	}

	public static void setOnTimePickedListener(OnTimePickedListener listener) {
		onTimePickedListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// 依次为 时、分、年、月、日 是否显示
		boolean[] wheels = getArguments().getBooleanArray("wheels");
		int startYear = getArguments().getInt("startYear");
		int endYear = getArguments().getInt("endYear");

		Calendar now = Calendar.getInstance();
		LinearLayout wheelRow = new LinearLayout(getActivity());
		wheelRow.setOrientation(LinearLayout.HORIZONTAL);
		wheelRow.setGravity(Gravity.CENTER);
		// Clamps the starting year into the range: a current year below startYear starts at
		// startYear, and one above endYear starts at endYear.
		int year = Math.min(Math.max(now.get(Calendar.YEAR), startYear), endYear);
		// Wheels are added to the row in the order year, month, day, hour, minute, whatever the
		// flag order.
		final NumberPicker yearWheel = addWheel(wheelRow, wheels[2], startYear, endYear, year);
		final NumberPicker monthWheel = addWheel(wheelRow, wheels[3], 1, 12, now.get(Calendar.MONTH) + 1);
		final NumberPicker dayWheel = addWheel(wheelRow, wheels[4], 1, 31, now.get(Calendar.DAY_OF_MONTH));
		final NumberPicker hourWheel = addWheel(wheelRow, wheels[0], 0, 23, now.get(Calendar.HOUR_OF_DAY));
		final NumberPicker minuteWheel = addWheel(wheelRow, wheels[1], 0, 59, now.get(Calendar.MINUTE));
		// Only the year and month wheels are watched, as only they change how many days the month
		// has.
		NumberPicker.OnValueChangeListener dayLimiter = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				limitDays(yearWheel, monthWheel, dayWheel);
			}
		};
		yearWheel.setOnValueChangedListener(dayLimiter);
		monthWheel.setOnValueChangedListener(dayLimiter);
		// Setting initial values fires no change events, so the day limit for the starting month
		// is applied here.
		limitDays(yearWheel, monthWheel, dayWheel);

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.widget_pick_time)
				.setView(wheelRow)
				.setPositiveButton(R.string.widget_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// With no listener set, OK just closes the dialog.
						if (onTimePickedListener == null) {
							return;
						}
						int y = yearWheel.getValue();
						int m = monthWheel.getValue();
						int d = dayWheel.getValue();
						int h = hourWheel.getValue();
						int min = minuteWheel.getValue();
						// Seconds are always written as 00, matching the 0 passed below.
						String serverTime = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d", y, m, d, h, min, 0);
						String clientTime = String.format(Locale.getDefault(), "%04d年%02d月%02d日 %02d:%02d", y, m, d, h, min);
						onTimePickedListener.onTimeChange(serverTime, clientTime, y, m, d, h, min, 0);
					}
				})
				.setNegativeButton(R.string.widget_cancel, null).create();
	}

	private NumberPicker addWheel(LinearLayout row, boolean shown, int min, int max, int value) {
		NumberPicker wheel = new NumberPicker(getActivity());
		// The range is set before the value, so the starting value is kept within the bounds.
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		// Hidden wheels are still created and returned, so their values can be read on OK.
		if (shown) {
			row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return wheel;
	}

	/** 日滚轮的最大值跟随所选年月 */
	private void limitDays(NumberPicker yearWheel, NumberPicker monthWheel, NumberPicker dayWheel) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		// getActualMaximum gives, for example, 29 for February in a leap year, and NumberPicker
		// pulls a current day of 31 down to the new maximum.
		dayWheel.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
