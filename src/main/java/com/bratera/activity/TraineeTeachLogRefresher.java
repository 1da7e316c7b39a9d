package com.bratera.activity;

/**
 * Runnable that ends the refresh state of the teaching log list.
 */
class TraineeTeachLogRefresher implements Runnable {

	final TraineeGetMyTeachLogActivity activity;

	TraineeTeachLogRefresher(TraineeGetMyTeachLogActivity paramTraineeGetMyTeachLogActivity) {
		this.activity = paramTraineeGetMyTeachLogActivity;
	}

	@Override
	public void run() { this.activity.refreshListView.onRefreshComplete(); }
}
