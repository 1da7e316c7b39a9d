package com.bratera.activity;

/**
 * Runnable that ends the refresh state of the diary list.
 */
class TraineeDiaryRefresher implements Runnable {

	final TraineeDiaryActivity activity;

	TraineeDiaryRefresher(TraineeDiaryActivity paramTraineeDiaryActivity) {
		this.activity = paramTraineeDiaryActivity;
	}

	@Override
	public void run() { this.activity.pullToRefreshList.onRefreshComplete(); }
}
