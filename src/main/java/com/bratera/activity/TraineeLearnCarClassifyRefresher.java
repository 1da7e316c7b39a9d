package com.bratera.activity;

/**
 * Runnable that ends the refresh state of the classified topic list.
 */
class TraineeLearnCarClassifyRefresher implements Runnable {

	final TraineeLearnCarCommunityClassifyActivity activity;

	TraineeLearnCarClassifyRefresher(TraineeLearnCarCommunityClassifyActivity paramTraineeLearnCarCommunityClassifyActivity) {
		this.activity = paramTraineeLearnCarCommunityClassifyActivity;
	}

	@Override
	public void run() { this.activity.refreshListView.onRefreshComplete(); }
}
