package com.bratera.activity;

/**
 * Runnable that ends the refresh state of the FAQ pullList.
 */
class TraineeFAQRefresher implements Runnable {

	final TraineeFAQActivity activity;

	TraineeFAQRefresher(TraineeFAQActivity paramTraineeFAQActivity) {
		this.activity = paramTraineeFAQActivity;
	}

	@Override
	public void run() { this.activity.pullList.onRefreshComplete(); }
}
