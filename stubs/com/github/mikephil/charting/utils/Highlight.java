// Stand-in for MPAndroidChart 2.0's Highlight: a highlighted value; only the type is used (the caller clears the highlight with null).
package com.github.mikephil.charting.utils;

public class Highlight {
}
