package com.bratera.activity;

/**
 * Ends the FAQ list refresh through the activity held by FaqLoadTask.
 */
class TraineeFAQInnerRefresher implements Runnable {

	final TraineeFAQActivity.FaqLoadTask owner;

	TraineeFAQInnerRefresher(TraineeFAQActivity.FaqLoadTask paramFaqLoadTask) {
		this.owner = paramFaqLoadTask;
	}

	@Override
	public void run() { this.owner.activity.pullList.onRefreshComplete(); }
}
