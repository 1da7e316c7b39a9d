package com.bratera.activity;

/**
 * Reaches the headline task's owner and calls onRefreshComplete() on its refreshListView.
 */
class HeadLineLoadingRunnable implements Runnable {
	final DrivingTestHeadLineActivity.HeadlineLoadTask host;

	HeadLineLoadingRunnable(DrivingTestHeadLineActivity.HeadlineLoadTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host .owner. refreshListView.onRefreshComplete();
	}
}
