/*
 * On click, logs the event with NBSEventTrace and opens an EvaluateSheetDialog titled from a
 * string resource, with three rating labels.
 */
package com.bratera.activity;

import android.view.View;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.bratera.ui.EvaluateSheetDialog;

class EvaluateCoachClickListener implements View.OnClickListener {
	final CoachCenterDetailInfoActivity activity;

	EvaluateCoachClickListener(CoachCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		String titleString=activity. getResources().getString(R.string. evaluate_coach);
     	String titleOne="服务";
     	String titleTwo="教学";
     	String titleThree="收费";
		// The callback wraps this listener, so it reaches the coach activity through this
		// listener's activity field when the ratings are submitted.
		EvaluateSheetDialog.show(activity.getSupportFragmentManager(),new EvaluateSubmitCallback(
				this),titleString, titleOne,titleTwo,titleThree);
	}
}
