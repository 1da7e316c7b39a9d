package com.bratera.activity;

/**
 * Runnable that ends the refresh state of refreshView.
 */
class TraineeMyCoachPlanRefresher implements Runnable {

	final TraineeMyCoachPlanActivity activity;

	TraineeMyCoachPlanRefresher(TraineeMyCoachPlanActivity paramTraineeMyCoachPlanActivity) {
		this.activity = paramTraineeMyCoachPlanActivity;
	}

	@Override
	public void run() { this.activity.refreshView.onRefreshComplete(); }
}
