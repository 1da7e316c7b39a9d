/*
 * Runnable that reaches the comment list through its EvaluateListTask owner and calls
 * onRefreshComplete on refreshListView.
 */
package com.bratera.activity;

class TraineeCommentListFirstRefresher implements Runnable {

	final TraineeCommentListActivity.EvaluateListTask owner;

	TraineeCommentListFirstRefresher(TraineeCommentListActivity.EvaluateListTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
