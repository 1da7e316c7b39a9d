/*
 * Back button listener reached through a SubmitSignTask. It finishes that task's activity, then
 * plays the push-right transition for the exit.
 */
package com.bratera.activity;

import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class BackClickListener implements View.OnClickListener {
	final TraineeAssignActivity.SubmitSignTask holder;

	BackClickListener(TraineeAssignActivity.SubmitSignTask holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		holder.activity.finish();
		holder.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
