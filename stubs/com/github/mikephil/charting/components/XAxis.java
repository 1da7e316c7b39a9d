// Stand-in for MPAndroidChart 2.0's XAxis: keeps its settings; nothing is drawn.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	private int mSpaceBetweenLabels;

	public void setSpaceBetweenLabels(int spaceCharacters) {
		mSpaceBetweenLabels = spaceCharacters;
	}
}
