// Stand-in for MPAndroidChart 2.0's LineChart: a plain view that keeps its data, legend and axes and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {

	private final Legend mLegend = new Legend();
	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();

	private boolean mHighlightEnabled;
	private boolean mTouchEnabled;
	private boolean mDragEnabled;
	private boolean mScaleEnabled;
	private boolean mDrawGridBackground;
	private boolean mHighlightPerDragEnabled;
	private boolean mPinchZoom;
	private String mNoDataTextDescription;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHighlightEnabled(boolean enabled) {
		mHighlightEnabled = enabled;
	}

	/**
	 * These settings are only stored: this view takes no touches, so the touch, drag, scale, pinch
	 * and highlight flags change nothing, unlike in the library's chart.
	 */
	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		mScaleEnabled = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	public void setHighlightPerDragEnabled(boolean enabled) {
		mHighlightPerDragEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		mPinchZoom = enabled;
	}

	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
	}

	/** Nothing is drawn, so there is nothing to animate. */
	public void animateX(int durationMillis) {
	}

	public Legend getLegend() {
		return mLegend;
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}
}
