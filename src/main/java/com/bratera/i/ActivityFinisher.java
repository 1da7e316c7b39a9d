/*
 * Finishes the given activity when a dialog is cancelled, when any dialog button is clicked, or
 * when it runs as a Runnable. All three paths go through run.
 */
package com.bratera.i;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityFinisher implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable {

	private final Activity activity;

	public ActivityFinisher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		run();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		run();
	}

	@Override
	public void run() {
		activity.finish();
	}

}
