/*
 * Click listener tied to the topic detail activity that only reports the click to NBSEventTrace
 * and changes nothing else.
 */
package com.bratera.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TopicDetailNoopClickListener implements View.OnClickListener {
	final TraineeTopicDetailActivity activity;

	TopicDetailNoopClickListener(TraineeTopicDetailActivity traineeTopicDetailActivity) {
		this.activity = traineeTopicDetailActivity;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
	}
}
