/*
 * Sets a rating bar to five stars with half-star steps and, on API 21 and above, tints the filled
 * and the empty parts.
 */
package com.bratera.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 评分条: 五颗星, 半星步进, 已评部分为橙色, 未评部分为灰色.
 */
public class ColoredRatingBar extends RatingBar {

	public ColoredRatingBar(Context context) {
		this(context, null);
	}

	public ColoredRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumStars(5);
		setStepSize(0.5f);
		// The tint-list setters exist only from API 21, so older devices keep the theme's star
		// colours.
		if (Build.VERSION.SDK_INT >= 21) {
			setProgressTintList(ColorStateList.valueOf(Color.parseColor("#FFFB8C00")));
			setProgressBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFBDBDBD")));
		}
	}
}
