/*
 * Runnable that calls onRefreshComplete on the comment list activity's refreshListView.
 */
package com.bratera.activity;

class TraineeCommentListRefresher implements Runnable {

	final TraineeCommentListActivity activity;

	TraineeCommentListRefresher(TraineeCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.refreshListView.onRefreshComplete(); }
}
