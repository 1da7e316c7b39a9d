/*
 * Click handler built with a SaveEvaluateTask. It shows a progress message on the coach detail
 * activity and starts a new LoadEvaluateTask to reload the evaluations.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class LoadEvaluationClickListener implements View.OnClickListener {
	final CoachCenterDetailInfoActivity.SaveEvaluateTask host;

	LoadEvaluationClickListener(CoachCenterDetailInfoActivity.SaveEvaluateTask host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		//教练评价界面加载
		NBSEventTrace.onClickEvent(v);
		host .owner. showProgress("正在获取评价…");
		host .owner. new LoadEvaluateTask().execute();
	}
}
