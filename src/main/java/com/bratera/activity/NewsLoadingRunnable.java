package com.bratera.activity;

/**
 * Reaches the news task's owner and calls onRefreshComplete() on its refreshListView.
 */
class NewsLoadingRunnable implements Runnable {
	final LoadNewsActivity.NewsListTask host;

	NewsLoadingRunnable(LoadNewsActivity.NewsListTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host .owner. refreshListView.onRefreshComplete();
	}
}
