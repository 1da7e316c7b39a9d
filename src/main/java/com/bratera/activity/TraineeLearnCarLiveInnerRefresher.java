/*
 * Runnable that reaches the live topics activity through LoadLiveTopicsTask and calls
 * onRefreshComplete on its liveListView.
 */
package com.bratera.activity;

class TraineeLearnCarLiveInnerRefresher implements Runnable {

	  TraineeLearnCarLiveInnerRefresher(TraineeLearnCarLiveActivity.LoadLiveTopicsTask owner)
	  {
	    this.owner = owner;
	  }
	  final TraineeLearnCarLiveActivity.LoadLiveTopicsTask owner;
	  @Override
	  public void run() {
		  this.owner.activity.liveListView.onRefreshComplete();
	  }
}
