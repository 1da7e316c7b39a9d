/*
 * Opens the feedback screen from a dialog button: builds an explicit intent to MyAdviceActivity
 * with a titleName extra, starts it with the push-left slide transition, then dismisses the dialog
 * that held the button.
 */
package com.bratera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AdviceClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;
	private final Dialog dialog;

	AdviceClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);Intent intent = new Intent();
			intent.putExtra("titleName", "意见反馈");
			intent.setClass(activity, MyAdviceActivity.class);
			activity.startActivity(intent);
			// The transition is set right after startActivity so that it applies to this launch.
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			dialog.dismiss();
	}
}
