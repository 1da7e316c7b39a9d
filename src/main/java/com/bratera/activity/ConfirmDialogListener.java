/*
 * Dialog button handler that logs the user out through MainActivity.logout, whichever button value
 * is passed.
 */
package com.bratera.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

	ConfirmDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 注销系统
		activity.logout();
	}
}
