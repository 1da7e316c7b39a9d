// Stand-in for MPAndroidChart 2.0's LineDataSet: keeps the series settings; nothing is drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

	private YAxis.AxisDependency mAxisDependency;
	private int mCircleColor;
	private float mLineWidth;
	private float mCircleSize;
	private int mFillAlpha;
	private int mFillColor;
	private int mHighLightColor;
	private boolean mDrawCircleHole = true;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
		mAxisDependency = dependency;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	/**
	 * Kept as given, whereas the library clamps the width to 0.2 to 10 and converts it from dp to
	 * pixels.
	 */
	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public void setFillAlpha(int alpha) {
		mFillAlpha = alpha;
	}

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public void setDrawCircleHole(boolean enabled) {
		mDrawCircleHole = enabled;
	}
}
