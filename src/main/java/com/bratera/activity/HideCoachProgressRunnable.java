package com.bratera.activity;

/**
 * When run, this calls onRefreshComplete() on the refresh list of the evaluate task's owner.
 */
class HideCoachProgressRunnable implements Runnable {
	final CoachCenterDetailInfoActivity.LoadEvaluateTask host;

	HideCoachProgressRunnable(CoachCenterDetailInfoActivity.LoadEvaluateTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host .owner. refreshListView.onRefreshComplete();
	}
}
