/*
 * Click handler held by a SaveEvaluateTask that shows a progress dialog and reloads the
 * evaluations on the owning SchoolCenterDetailInfoActivity.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class DetailLoadClickListener implements android.view.View.OnClickListener {
	final SchoolCenterDetailInfoActivity.SaveEvaluateTask owner;

	DetailLoadClickListener(SchoolCenterDetailInfoActivity.SaveEvaluateTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The progress dialog is shown before loadEvaluates is called, so it is already up while
		// the load runs.
		NBSEventTrace.onClickEvent(v);owner.activity.getProgressDialog().show("正在获取数据…");
		owner.activity.loadEvaluates();
	}
}
