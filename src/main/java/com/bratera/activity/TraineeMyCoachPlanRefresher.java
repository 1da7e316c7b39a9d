/*
 * Runnable that calls onRefreshComplete on the coach plan activity's refreshView.
 */
package com.bratera.activity;

class TraineeMyCoachPlanRefresher implements Runnable {

	final TraineeMyCoachPlanActivity activity;

	TraineeMyCoachPlanRefresher(TraineeMyCoachPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.refreshView.onRefreshComplete(); }
}
