/*
 * Runnable that reaches the community classify activity through LoadClassifyTopicsTask and calls
 * onRefreshComplete on its refreshListView.
 */
package com.bratera.activity;

class TraineeLearnCarClassifyInnerRefresher implements Runnable {

	final TraineeLearnCarCommunityClassifyActivity.LoadClassifyTopicsTask owner;

	TraineeLearnCarClassifyInnerRefresher(TraineeLearnCarCommunityClassifyActivity.LoadClassifyTopicsTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
