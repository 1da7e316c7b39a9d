package com.bratera.activity;

/**
 * Reaches the headline task's owner and calls k() on its refreshListView.
 */
class HeadLineLoadingRunnable implements Runnable {
	final DrivingTestHeadLineActivity.HeadlineLoadTask host;

	HeadLineLoadingRunnable(DrivingTestHeadLineActivity.HeadlineLoadTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host .owner. refreshListView.k();
	}
}
