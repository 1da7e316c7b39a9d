/*
 * Handles a choice in the coach dialog. It closes the dialog, stores the chosen name, labels
 * teacherView and sets teacherId from the same index of teacherIds, so both arrays must share
 * order.
 */
package com.bratera.activity;

import android.content.DialogInterface;

class TraineeCongressClassifyDialogListener implements DialogInterface.OnClickListener {

	final TraineeCongressActivity activity;

	TraineeCongressClassifyDialogListener(TraineeCongressActivity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	private final String[] options;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		this.activity.selectedName = this.options[which];

		// Only indexes 1 and 0 change the label; any other index still updates selectedName and
		// teacherId.
		if (which == 1) {
			this.activity.teacherView.setText(options[which] + "   " + " 实操教练");
		} else if (which == 0) {
			this.activity.teacherView.setText(options[which] + "   " + "理论教练");
		}
		this.activity.teacherId = ((String)this.activity.teacherIds.get(which));
	}
}
