/*
 * Runnable that calls onRefreshComplete on the ask activity's refreshListView.
 */
package com.bratera.activity;

class TraineeLearnCarAskRefresher implements Runnable {

	final TraineeLearnCarAskActivity activity;

	TraineeLearnCarAskRefresher(TraineeLearnCarAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.refreshListView.onRefreshComplete(); }
}
