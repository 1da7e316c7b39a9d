/*
 * Handles the button on the error alert that TrainInfoHandler raises. It dismisses the
 * training-info activity's progress dialog if there is one, then closes that activity with a
 * right-push transition.
 */
package com.bratera.activity;

import android.content.DialogInterface;

import com.kestrel.dtmos.R;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final TrainInfoHandler parent;

	ErrorDialogClickListener(TrainInfoHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 关闭进度框
		if (parent. activity.getProgressDialog() != null) {
			parent. activity.getProgressDialog().dismiss();
		}
		parent. activity. finish();
		parent. activity. overridePendingTransition(
				R.anim.push_right_in, R.anim.push_right_out);
	}
}
