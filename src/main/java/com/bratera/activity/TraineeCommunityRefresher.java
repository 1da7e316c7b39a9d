/*
 * Runnable that calls onRefreshComplete on the community activity's pullToRefreshList.
 */
package com.bratera.activity;

class TraineeCommunityRefresher implements Runnable {

	final TraineeCommunityActivity activity;

	TraineeCommunityRefresher(TraineeCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.pullToRefreshList.onRefreshComplete(); }
}
