/*
 * Runnable that reaches the diary activity through TopicLoadTask and calls onRefreshComplete on
 * pullToRefreshList.
 */
package com.bratera.activity;

class TraineeDiaryInnerRefresher implements Runnable {

	final TraineeDiaryActivity.TopicLoadTask owner;

	TraineeDiaryInnerRefresher(TraineeDiaryActivity.TopicLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.pullToRefreshList.onRefreshComplete(); }
}
