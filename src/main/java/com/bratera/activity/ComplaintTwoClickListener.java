/*
 * Opens TraineeCongressActivity with the titleName extra and CongressType "2", using the push-left
 * slide transition, then dismisses the dialog. The two other complaint listeners differ only in
 * sending "1" and "3".
 */
package com.bratera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ComplaintTwoClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;

	ComplaintTwoClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);Intent intent = new Intent();
			intent.putExtra("titleName", "投诉建议");
			intent.setClass(activity,
					TraineeCongressActivity.class);
			intent.putExtra("CongressType", "2");
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			// The dialog is dismissed after the launch, so it is closed when the user comes back.
			dialog.dismiss();
	}
}
