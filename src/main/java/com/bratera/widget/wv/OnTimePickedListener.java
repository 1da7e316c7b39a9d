package com.bratera.widget.wv;

/**
 * WheelTimeDialog 选定时间后的回调.
 * serverTime 形如 "2016-03-07 08:05:00", clientTime 形如 "2016年03月07日 08:05"; month 从 1 起.
 */
public interface OnTimePickedListener {
	void onTimeChange(String serverTime, String clientTime, int year, int month, int day, int hour, int min, int second);
}
