package com.bratera.activity;

import com.bratera.helper.ConnectionWatcher;

class AskQuestionPageListener implements ConnectionWatcher.PageChangeListener {
	final TraineeAskQuestionDetailActivity activity;

	AskQuestionPageListener(TraineeAskQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Every page selection shows the comment buttons again, whatever the page index.
	 */
	@Override
	public void onPageSelected(int arg0) {
		activity.showCommentButtons();
	}
}
