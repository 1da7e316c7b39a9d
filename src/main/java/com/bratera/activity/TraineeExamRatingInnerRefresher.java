/*
 * Runnable that reaches the exam rating activity through ScoreRankTask and calls onRefreshComplete
 * on pullList.
 */
package com.bratera.activity;

class TraineeExamRatingInnerRefresher implements Runnable {

	final TraineeExamRatingActivity.ScoreRankTask owner;

	TraineeExamRatingInnerRefresher(TraineeExamRatingActivity.ScoreRankTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() { this.owner.activity.pullList.onRefreshComplete(); }
}
