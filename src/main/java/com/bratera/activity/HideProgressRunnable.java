package com.bratera.activity;

/**
 * When run, this calls onRefreshComplete() on the refresh view of the comments task's owner.
 */
class HideProgressRunnable implements Runnable {
	final TraineeTopicDetailActivity.LoadCommentsTask host;

	HideProgressRunnable(TraineeTopicDetailActivity.LoadCommentsTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host. owner. refreshView.onRefreshComplete();
	}
}
