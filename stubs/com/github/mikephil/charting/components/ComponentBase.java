// Stand-in for MPAndroidChart 2.0's ComponentBase: the text settings shared by the legend and the axes, kept and not drawn.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

	protected Typeface mTypeface;
	protected float mTextSize;
	protected int mTextColor;

	public void setTypeface(Typeface tf) {
		mTypeface = tf;
	}

	public void setTextSize(float size) {
		mTextSize = size;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}
}
