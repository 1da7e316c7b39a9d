package com.bratera.activity;

/**
 * When run, this calls onRefreshComplete() on the headline activity's refreshListView.
 */
class HideHeadLineLoadingRunnable implements Runnable {
	final DrivingTestHeadLineActivity activity;

	HideHeadLineLoadingRunnable(DrivingTestHeadLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
