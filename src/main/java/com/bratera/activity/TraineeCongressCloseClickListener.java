/*
 * Click handler reached through SubmitTask that reports the click to NBSEventTrace, finishes
 * TraineeCongressActivity and then applies the rightward push animation.
 */
package com.bratera.activity;

import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TraineeCongressCloseClickListener implements View.OnClickListener {

	final TraineeCongressActivity.SubmitTask owner;

	TraineeCongressCloseClickListener(TraineeCongressActivity.SubmitTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		this.owner.activity.finish();
		// Called right after finish so the closing screen uses these animations.
		this.owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
