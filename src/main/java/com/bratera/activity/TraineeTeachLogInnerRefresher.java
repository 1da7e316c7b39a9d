/*
 * Runnable that reaches the teach log activity through TeachLogLoadTask and calls
 * onRefreshComplete on refreshListView.
 */
package com.bratera.activity;

class TraineeTeachLogInnerRefresher implements Runnable {

	final TraineeGetMyTeachLogActivity.TeachLogLoadTask owner;

	TraineeTeachLogInnerRefresher(TraineeGetMyTeachLogActivity.TeachLogLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
