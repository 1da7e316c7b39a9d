/*
 * Takes the evaluation sheet's text and three ratings, stores them on the coach detail activity,
 * shows a progress message and starts SaveEvaluateTask.
 */
package com.bratera.activity;

import com.bratera.ui.EvaluateSheetDialog;

class EvaluateSubmitCallback implements EvaluateSheetDialog.RatingListener {
	final EvaluateCoachClickListener parent;

	EvaluateSubmitCallback(EvaluateCoachClickListener parent) {
		this.parent = parent;
	}

	

	@Override
	public void onRatingSubmit(String evaluateContent, float ratingOne,
			float ratingTwo, float ratingThree) {

		parent. activity. evaluateContent = evaluateContent;
		parent. activity. ratingOne = ratingOne;
		parent. activity. ratingTwo = ratingTwo;
		parent. activity. ratingThree = ratingThree;
		parent. activity. getProgressDialog().show("正在提交评价");
		// A new SaveEvaluateTask is built for each submission, using the activity's inner-class
		// syntax.
		parent. activity. new SaveEvaluateTask().execute();

	}
}
