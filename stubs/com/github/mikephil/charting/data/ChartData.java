// Stand-in for MPAndroidChart 2.0's ChartData: the x labels, the data sets and the value text settings, kept and not drawn.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

	protected List<String> mXVals;
	protected List<T> mDataSets;
	protected int mValueTextColor;
	protected float mValueTextSize;
	protected Typeface mValueTypeface;
	protected PercentFormatter mValueFormatter;

	public ChartData(List<String> xVals, List<T> sets) {
		mXVals = xVals;
		mDataSets = sets;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public void setValueTypeface(Typeface tf) {
		mValueTypeface = tf;
	}

	public void setValueFormatter(PercentFormatter f) {
		mValueFormatter = f;
	}
}
