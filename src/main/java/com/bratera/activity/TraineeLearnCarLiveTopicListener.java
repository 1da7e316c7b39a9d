/*
 * After a topic type is chosen, either shows the login prompt or opens TraineeSendNewTopicActivity
 * for a result. The request carries the topic id, the topic name, type "3" and isexam false, and
 * the screen slides in from the left.
 */
package com.bratera.activity;

import android.content.Intent;

import com.kestrel.dtmos.R;
import com.bratera.ui.TopicTypeDialog;

class TraineeLearnCarLiveTopicListener implements TopicTypeDialog.OnTopicChosenListener {

	final TraineeLearnCarLiveActivity activity;

	TraineeLearnCarLiveTopicListener(TraineeLearnCarLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTopicSelected(int topicId, String topicName) {
		Intent newTopicIntent = new Intent(this.activity, TraineeSendNewTopicActivity.class);
		if ("".equals(this.activity.getLoginUser())) {
			this.activity.showLoginRequired();
		} else {
			newTopicIntent.putExtra("id", topicId);
			newTopicIntent.putExtra("type", "3");
			newTopicIntent.putExtra("isexam", false);
			newTopicIntent.putExtra("name", topicName);

			// Request code 0 is the value the activity's onActivityResult receives when this
			// screen returns.
			this.activity.startActivityForResult(newTopicIntent, 0);
			this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
