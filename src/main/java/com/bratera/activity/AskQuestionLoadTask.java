package com.bratera.activity;

/**
 * Runnable that calls refreshList.onRefreshComplete() on the given activity when it runs.
 */
class AskQuestionLoadTask implements Runnable {
	final TraineeAskQuestionDetailActivity activity;

	AskQuestionLoadTask(TraineeAskQuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshList.onRefreshComplete();
	}
}
