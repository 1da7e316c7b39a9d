/*
 * Runnable that calls onRefreshComplete on the exam rating activity's pullList.
 */
package com.bratera.activity;

class TraineeExamRatingRefresher implements Runnable {

	final TraineeExamRatingActivity activity;

	TraineeExamRatingRefresher(TraineeExamRatingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() { this.activity.pullList.onRefreshComplete(); }
}
