/*
 * Toggles a TextView between a two-line preview and its full text.
 */
package com.bratera.network;

import android.widget.TextView;

/**
 * 计划内容的展开与收起.
 */
public class PlanStatusUtil {
	// 收起时显示的行数
	private static final int COLLAPSED_LINES = 2;

	/**
	 * 收起时展开全部内容, 展开时收起为两行
	 */
	public static void toggleMaxLines(TextView textView) {
		// Any limit above two counts as expanded; two or fewer counts as collapsed.
		if (textView.getMaxLines() > COLLAPSED_LINES) {
			textView.setMaxLines(COLLAPSED_LINES);
		} else {
			textView.setMaxLines(Integer.MAX_VALUE);
		}
	}
}
