package com.bratera.activity;

/**
 * When run, this calls onRefreshComplete() on the news activity's refreshListView.
 */
class HideNewsLoadingRunnable implements Runnable {
	final LoadNewsActivity activity;

	HideNewsLoadingRunnable(LoadNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
