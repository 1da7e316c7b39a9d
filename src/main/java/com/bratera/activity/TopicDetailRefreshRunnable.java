package com.bratera.activity;

/**
 * Calls onRefreshComplete() on the activity's refreshView when run.
 */
class TopicDetailRefreshRunnable implements Runnable {
	final TraineeTopicDetailActivity activity;

	TopicDetailRefreshRunnable(TraineeTopicDetailActivity traineeTopicDetailActivity) {
		this.activity = traineeTopicDetailActivity;
	}

	@Override
	public void run() {
		this.activity.refreshView.onRefreshComplete();
	}
}
