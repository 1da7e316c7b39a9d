/*
 * Runnable that calls onRefreshComplete on the FAQ activity's pullList.
 */
package com.bratera.activity;

class TraineeFAQRefresher implements Runnable {

	final TraineeFAQActivity activity;

	TraineeFAQRefresher(TraineeFAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.pullList.onRefreshComplete(); }
}
