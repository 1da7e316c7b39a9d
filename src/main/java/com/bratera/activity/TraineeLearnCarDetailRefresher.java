package com.bratera.activity;

/**
 * Runnable that ends the refresh state of pullToRefreshListView.
 */
class TraineeLearnCarDetailRefresher implements Runnable {

	final TraineeLearnCarDetailActivity activity;

	TraineeLearnCarDetailRefresher(TraineeLearnCarDetailActivity paramTraineeLearnCarDetailActivity) {
		this.activity = paramTraineeLearnCarDetailActivity;
	}

	@Override
	public void run() { this.activity.pullToRefreshListView.onRefreshComplete(); }
}
