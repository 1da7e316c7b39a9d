package com.bratera.activity;

/**
 * When run, this calls onRefreshComplete() on the booking activity's refreshListView.
 */
class HideYuYueLoadingRunnable implements Runnable {
	final LookMyYuYueInfoActivity activity;

	HideYuYueLoadingRunnable(LookMyYuYueInfoActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
