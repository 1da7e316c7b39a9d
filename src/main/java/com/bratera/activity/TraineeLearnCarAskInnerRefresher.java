/*
 * Runnable that reaches the ask activity through its LoadTopicsTask owner and calls
 * onRefreshComplete on refreshListView.
 */
package com.bratera.activity;

class TraineeLearnCarAskInnerRefresher implements Runnable {

	final TraineeLearnCarAskActivity.LoadTopicsTask owner;

	TraineeLearnCarAskInnerRefresher(TraineeLearnCarAskActivity.LoadTopicsTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.refreshListView.onRefreshComplete(); }
}
