// Stand-in for MPAndroidChart 2.0's YAxis: keeps its settings; nothing is drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public enum AxisDependency {
		LEFT
	}

	private float mCustomAxisMax = Float.NaN;

	public void setAxisMaxValue(float max) {
		mCustomAxisMax = max;
	}
}
