/*
 * Runnable that ends the pull-to-refresh state on the list of the activity owning the given
 * LoadEvaluateTask.
 */
package com.bratera.activity;

class DetailRefreshTask implements Runnable {
	final SchoolCenterDetailInfoActivity.LoadEvaluateTask owner;

	DetailRefreshTask(SchoolCenterDetailInfoActivity.LoadEvaluateTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshListView.onRefreshComplete();
	}
}
