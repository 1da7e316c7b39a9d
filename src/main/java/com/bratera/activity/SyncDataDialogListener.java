/*
 * Dialog button handler that starts a data sync: shows a progress message, sets
 * AppConfig.isSyncing, then uploads the training records.
 */
package com.bratera.activity;

import android.content.DialogInterface;

import com.bratera.config.AppConfig;

class SyncDataDialogListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

	SyncDataDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When getProgressDialog returns null, no message is shown, but the sync still starts.
		if (activity.getProgressDialog() != null) {
			activity.getProgressDialog().show("正在同步数据,请稍等.....");
		}
		AppConfig.isSyncing = true;
		activity.uploadTrainRecords();
	}
}
