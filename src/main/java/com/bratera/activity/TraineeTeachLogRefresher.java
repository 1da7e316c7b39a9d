/*
 * Runnable that calls onRefreshComplete on the teach log activity's refreshListView.
 */
package com.bratera.activity;

class TraineeTeachLogRefresher implements Runnable {

	final TraineeGetMyTeachLogActivity activity;

	TraineeTeachLogRefresher(TraineeGetMyTeachLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.refreshListView.onRefreshComplete(); }
}
