/*
 * Converts dp values to pixels for the current screen.
 */
package com.bratera.network;

import android.content.Context;

/**
 * dp 与像素换算.
 */
public class DensityUtils {
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
