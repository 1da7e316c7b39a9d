package com.bratera.activity;

/**
 * Runnable that ends the pull-to-refresh state of the comment list.
 */
class TraineeCommentListRefresher implements Runnable {

	final TraineeCommentListActivity activity;

	TraineeCommentListRefresher(TraineeCommentListActivity paramTraineeCommentListActivity) {
		this.activity = paramTraineeCommentListActivity;
	}

	@Override
	public void run() { this.activity.refreshListView.onRefreshComplete(); }
}
