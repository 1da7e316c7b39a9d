// Stand-in for MPAndroidChart 2.0's AxisBase: the line settings shared by both axes, kept and not drawn.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

	protected boolean mDrawGridLines;
	protected boolean mDrawAxisLine;

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}
}
