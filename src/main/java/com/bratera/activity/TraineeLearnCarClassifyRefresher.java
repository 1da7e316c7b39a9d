/*
 * Runnable that calls onRefreshComplete on TraineeLearnCarCommunityClassifyActivity's
 * refreshListView, the screen opened from the community menu grid.
 */
package com.bratera.activity;

class TraineeLearnCarClassifyRefresher implements Runnable {

	final TraineeLearnCarCommunityClassifyActivity activity;

	TraineeLearnCarClassifyRefresher(TraineeLearnCarCommunityClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.refreshListView.onRefreshComplete(); }
}
