/*
 * Links the topic detail activity to ConnectionWatcher, passing it to the superclass constructor
 * and also keeping it for the callback.
 */
package com.bratera.activity;

import com.bratera.net.ConnectionWatcher;

/**
 * Shows the comment actions whenever the network changes.
 */
class TopicDetailPagerListener extends ConnectionWatcher.NetworkConnectionListener {
	final TraineeTopicDetailActivity activity;

	TopicDetailPagerListener(TraineeTopicDetailActivity traineeTopicDetailActivity) {
		super(traineeTopicDetailActivity);
		this.activity = traineeTopicDetailActivity;
	}

	/**
	 * activeNetwork is ignored, so connecting and disconnecting lead to the same
	 * showCommentActions() call.
	 */
	@Override
	protected void connectionChanged(boolean activeNetwork) {
		this.activity.showCommentActions();
	}
}
