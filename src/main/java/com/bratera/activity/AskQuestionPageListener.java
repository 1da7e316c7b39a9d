package com.bratera.activity;

import com.bratera.net.ConnectionWatcher;

class AskQuestionPageListener extends ConnectionWatcher.NetworkConnectionListener {
	final TraineeAskQuestionDetailActivity activity;

	AskQuestionPageListener(TraineeAskQuestionDetailActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Every network change shows the comment buttons again, whatever the new state.
	 */
	@Override
	protected void connectionChanged(boolean activeNetwork) {
		activity.showCommentButtons();
	}
}
