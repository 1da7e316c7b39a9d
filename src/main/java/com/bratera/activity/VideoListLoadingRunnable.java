package com.bratera.activity;

/**
 * Reaches refreshListView through the video task's owner and calls onRefreshComplete().
 */
class VideoListLoadingRunnable implements Runnable {
	final VideoViewListActivity.VideoListTask host;

	VideoListLoadingRunnable(VideoViewListActivity.VideoListTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		host .owner. refreshListView.onRefreshComplete();
	}
}
