/*
 * Caches a row's two text views so a recycled row skips the lookups.
 */
package com.bratera.adapter;

import android.widget.TextView;

class TwoTextHolder {
	TextView firstText;
	
	TextView secondText;
}
