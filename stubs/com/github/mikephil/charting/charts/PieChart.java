// Stand-in for MPAndroidChart 2.0's PieChart: a plain view that keeps its data and settings and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.Highlight;

public class PieChart extends Chart<PieData> {

	private boolean mUsePercentValues;
	private boolean mDrawHole;
	private boolean mHoleColorTransparent;
	private int mTransparentCircleColor;
	private float mHoleRadius;
	private float mTransparentCircleRadius;
	private boolean mDrawCenterText;
	private float mRotationAngle;
	private boolean mRotationEnabled;
	private String mCenterText;
	private Typeface mCenterTextTypeface;
	private Highlight[] mIndicesToHighlight;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These settings are only stored: percent values, hole, centre text and rotation change
	 * nothing here, since nothing is drawn or rotated, unlike in the library's pie chart.
	 */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	public void setHoleColorTransparent(boolean enable) {
		mHoleColorTransparent = enable;
	}

	public void setTransparentCircleColor(int color) {
		mTransparentCircleColor = color;
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
	}

	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	public void setCenterText(String text) {
		mCenterText = text;
	}

	public void setCenterTextTypeface(Typeface t) {
		mCenterTextTypeface = t;
	}

	/** null clears the highlight */
	public void highlightValues(Highlight[] highs) {
		mIndicesToHighlight = highs;
	}
}
