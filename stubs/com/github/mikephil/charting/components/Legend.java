// Stand-in for MPAndroidChart 2.0's Legend: keeps its form and position; nothing is drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendForm {
		LINE
	}

	public enum LegendPosition {
		BELOW_CHART_LEFT
	}

	private LegendForm mShape;
	private LegendPosition mPosition;

	public void setForm(LegendForm shape) {
		mShape = shape;
	}

	public void setPosition(LegendPosition pos) {
		mPosition = pos;
	}
}
