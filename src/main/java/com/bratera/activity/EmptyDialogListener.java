/*
 * Dialog button handler with an empty body; pressing the button takes no action of its own.
 */
package com.bratera.activity;

import android.content.DialogInterface;

class EmptyDialogListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

	EmptyDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dialog to do nothing.
	}
}
