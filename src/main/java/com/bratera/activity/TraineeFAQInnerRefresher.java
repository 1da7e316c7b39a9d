/*
 * Runnable that reaches the FAQ activity through FaqLoadTask and calls onRefreshComplete on
 * pullList.
 */
package com.bratera.activity;

class TraineeFAQInnerRefresher implements Runnable {

	final TraineeFAQActivity.FaqLoadTask owner;

	TraineeFAQInnerRefresher(TraineeFAQActivity.FaqLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.pullList.onRefreshComplete(); }
}
