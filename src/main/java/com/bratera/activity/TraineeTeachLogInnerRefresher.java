package com.bratera.activity;

/**
 * Ends the teaching log list refresh through the activity held by TeachLogLoadTask.
 */
class TraineeTeachLogInnerRefresher implements Runnable {

	final TraineeGetMyTeachLogActivity.TeachLogLoadTask owner;

	TraineeTeachLogInnerRefresher(TraineeGetMyTeachLogActivity.TeachLogLoadTask paramTeachLogLoadTask) {
		this.owner = paramTeachLogLoadTask;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
