/*
 * Dialog button handler that starts another upload of the training records through
 * MainActivity.uploadTrainRecords.
 */
package com.bratera.activity;

import android.content.DialogInterface;

class RetryDialogListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

	RetryDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.uploadTrainRecords();
	}
}
