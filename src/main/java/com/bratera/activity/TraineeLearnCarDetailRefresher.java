/*
 * Runnable that calls onRefreshComplete on the detail activity's pullToRefreshListView once its
 * loading is done.
 */
package com.bratera.activity;

class TraineeLearnCarDetailRefresher implements Runnable {

	final TraineeLearnCarDetailActivity activity;

	TraineeLearnCarDetailRefresher(TraineeLearnCarDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.pullToRefreshListView.onRefreshComplete(); }
}
