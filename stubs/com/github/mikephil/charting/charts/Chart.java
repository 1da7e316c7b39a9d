// Stand-in for MPAndroidChart 2.0's Chart base: a plain view that keeps its data and settings and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

	protected T mData;
	protected String mDescription;
	protected float mDragDecelerationFrictionCoef;

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		mData = data;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setDragDecelerationFrictionCoef(float newValue) {
		mDragDecelerationFrictionCoef = newValue;
	}
}
