/*
 * Dialog button handler that resets the timing state in AppConfig: the timing and pending flags go
 * to false and the current timing record to null.
 */
package com.bratera.activity;

import android.content.DialogInterface;

import com.bratera.config.AppConfig;

class ResetStateDialogListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

	ResetStateDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.isTiming = false;
		AppConfig.timingRecord = null;
		AppConfig.isTimingPending = false;
	}
}
