/*
 * Same action as the first EvaluateListTask refresher: calls onRefreshComplete on the owning
 * task's activity's refreshListView.
 */
package com.bratera.activity;

class TraineeCommentListSecondRefresher implements Runnable {

	final TraineeCommentListActivity.EvaluateListTask owner;

	TraineeCommentListSecondRefresher(TraineeCommentListActivity.EvaluateListTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
