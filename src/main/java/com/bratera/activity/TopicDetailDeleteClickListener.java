/*
 * Starts deleting the current topic on click. It logs the click, shows a 正在删除话题 progress dialog,
 * then runs a new DeleteTopicTask with no arguments, so each tap creates a new task.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TopicDetailDeleteClickListener implements View.OnClickListener {
	final TraineeTopicDetailActivity activity;

	TopicDetailDeleteClickListener(TraineeTopicDetailActivity traineeTopicDetailActivity) {
		this.activity = traineeTopicDetailActivity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		this.activity.getProgressDialog().show("正在删除话题");
		this.activity.new DeleteTopicTask().execute(new String[0]);
	}
}
