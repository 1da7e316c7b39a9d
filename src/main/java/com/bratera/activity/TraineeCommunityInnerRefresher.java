/*
 * Runnable that reaches the community activity through its TopicListTask owner and calls
 * onRefreshComplete on pullToRefreshList.
 */
package com.bratera.activity;

class TraineeCommunityInnerRefresher implements Runnable {

	final TraineeCommunityActivity.TopicListTask owner;

	TraineeCommunityInnerRefresher(TraineeCommunityActivity.TopicListTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.pullToRefreshList.onRefreshComplete(); }
}
