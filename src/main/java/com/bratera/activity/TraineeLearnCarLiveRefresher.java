package com.bratera.activity;

/**
 * Runnable that ends the refresh state of liveListView.
 */
class TraineeLearnCarLiveRefresher implements Runnable {

	final TraineeLearnCarLiveActivity activity;

	TraineeLearnCarLiveRefresher(TraineeLearnCarLiveActivity paramTraineeLearnCarLiveActivity) {
		this.activity = paramTraineeLearnCarLiveActivity;
	}

	@Override
	public void run() { this.activity.liveListView.onRefreshComplete(); }
}
