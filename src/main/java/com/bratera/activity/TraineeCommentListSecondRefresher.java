package com.bratera.activity;

/**
 * Same action as the first refresher, reached through the owning EvaluateListTask.
 */
class TraineeCommentListSecondRefresher implements Runnable {

	final TraineeCommentListActivity.EvaluateListTask owner;

	TraineeCommentListSecondRefresher(TraineeCommentListActivity.EvaluateListTask paramEvaluateListTask) {
		this.owner = paramEvaluateListTask;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
