/*
 * Lets the image grid report pick-count changes and pause touch input on its hosting screen.
 */
package com.bratera.picker.callback;

/**
 * 缩略图列表通知选择界面: 已选张数变化, 以及暂停/恢复点选.
 */
public interface PickerCallback {
	void onPickCountChanged(int count);

	void setPickEnabled(boolean enabled);
}
