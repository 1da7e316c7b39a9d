package com.bratera.activity;

/**
 * Reaches the activity through the loader, then calls refreshList.onRefreshComplete() on it.
 */
class AskQuestionReloadTask implements Runnable {
	final TraineeAskQuestionDetailActivity.TopicCommentLoader refresher;

	AskQuestionReloadTask(TraineeAskQuestionDetailActivity.TopicCommentLoader refresher) {
		this.refresher = refresher;
	}

	@Override
	public void run() {
		refresher.activity.refreshList.onRefreshComplete();
	}
}
