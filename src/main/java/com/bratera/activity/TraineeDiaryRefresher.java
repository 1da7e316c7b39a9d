/*
 * Runnable that calls onRefreshComplete on the diary activity's pullToRefreshList.
 */
package com.bratera.activity;

class TraineeDiaryRefresher implements Runnable {

	final TraineeDiaryActivity activity;

	TraineeDiaryRefresher(TraineeDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.pullToRefreshList.onRefreshComplete(); }
}
