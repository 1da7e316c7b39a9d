package com.bratera.activity;

/**
 * Calls onRefreshComplete() on the refreshListView owned by the headline task.
 */
class HeadLineRefreshRunnable implements Runnable {
	final DrivingTestHeadLineActivity.HeadlineLoadTask host;

	HeadLineRefreshRunnable(DrivingTestHeadLineActivity.HeadlineLoadTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host .owner. refreshListView.onRefreshComplete();
	}
}
