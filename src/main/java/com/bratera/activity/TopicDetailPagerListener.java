package com.bratera.activity;

import com.bratera.watcher.ConnectionWatcher;

/**
 * Shows the comment actions whenever a page is selected; scroll events are ignored.
 */
class TopicDetailPagerListener implements ConnectionWatcher.PageChangeListener {
	final TraineeTopicDetailActivity activity;

	TopicDetailPagerListener(TraineeTopicDetailActivity traineeTopicDetailActivity) {
		this.activity = traineeTopicDetailActivity;
	}

	@Override
	public void onPageSelected(int i) {
		this.activity.showCommentActions();
	}

	@Override
	public void onPageScrolled(int i) {
	}
}
