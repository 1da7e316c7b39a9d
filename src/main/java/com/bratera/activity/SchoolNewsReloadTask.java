package com.bratera.activity;

/**
 * Reaches the activity through the refresher, then calls refreshListView.onRefreshComplete() on it.
 */
class SchoolNewsReloadTask implements Runnable {
	final SchoolNewsActivity.NewsListTask refresher;

	SchoolNewsReloadTask(SchoolNewsActivity.NewsListTask refresher) {
		this.refresher = refresher;
	}

	@Override
	public void run() {
		refresher.activity.refreshListView.onRefreshComplete();
	}
}
