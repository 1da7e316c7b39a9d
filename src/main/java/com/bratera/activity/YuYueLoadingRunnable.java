package com.bratera.activity;

/**
 * Reaches the query task's owner and calls onRefreshComplete() on its refreshListView.
 */
class YuYueLoadingRunnable implements Runnable {
	final LookMyYuYueInfoActivity.YuyueQueryTask host;

	YuYueLoadingRunnable(LookMyYuYueInfoActivity.YuyueQueryTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host. owner.refreshListView.onRefreshComplete();
	}
}
