/*
 * Dialog choice handler that closes the dialog and shows the chosen option's text in teacherView;
 * which must be a valid index into options.
 */
package com.bratera.activity;

import android.content.DialogInterface;

class TraineeCongressTextDialogListener implements DialogInterface.OnClickListener {

	final TraineeCongressActivity activity;

	TraineeCongressTextDialogListener(TraineeCongressActivity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	private final String[] options;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.activity.teacherView.setText(this.options[which]);
	}
}
