/*
 * Same action as the other FaqLoadTask refresher: calls onRefreshComplete on the activity's
 * pullList.
 */
package com.bratera.activity;

class TraineeFAQSecondInnerRefresher implements Runnable {

	final TraineeFAQActivity.FaqLoadTask owner;

	TraineeFAQSecondInnerRefresher(TraineeFAQActivity.FaqLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.pullList.onRefreshComplete(); }
}
