/*
 * Runnable that calls onRefreshComplete on the live topics activity's liveListView.
 */
package com.bratera.activity;

class TraineeLearnCarLiveRefresher implements Runnable {

	final TraineeLearnCarLiveActivity activity;

	TraineeLearnCarLiveRefresher(TraineeLearnCarLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.liveListView.onRefreshComplete(); }
}
