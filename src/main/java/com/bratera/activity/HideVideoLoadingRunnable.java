package com.bratera.activity;

/**
 * When run, this calls onRefreshComplete() on the video list activity's refreshListView.
 */
class HideVideoLoadingRunnable implements Runnable {
	final VideoViewListActivity activity;

	HideVideoLoadingRunnable(VideoViewListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
