/*
 * Runnable that reaches the detail activity through its LoadTopicsTask owner and calls
 * onRefreshComplete on pullToRefreshListView.
 */
package com.bratera.activity;

class TraineeLearnCarDetailInnerRefresher implements Runnable {

	final TraineeLearnCarDetailActivity.LoadTopicsTask owner;

	TraineeLearnCarDetailInnerRefresher(TraineeLearnCarDetailActivity.LoadTopicsTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.pullToRefreshListView.onRefreshComplete(); }
}
