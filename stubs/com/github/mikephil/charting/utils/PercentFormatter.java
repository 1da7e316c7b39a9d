// Stand-in for MPAndroidChart 2.0's PercentFormatter: the value formatter a PieData keeps; nothing is drawn, so nothing is formatted.
package com.github.mikephil.charting.utils;

public class PercentFormatter {
}
