/*
 * Takes the review text and three scores from the rating sheet, stores them on the activity, shows
 * a progress dialog and starts a SaveEvaluateTask to submit them.
 */
package com.bratera.activity;

import com.bratera.ui.EvaluateSheetDialog;

class RatingSubmitCallback implements EvaluateSheetDialog.RatingListener {
	final SchoolCenterDetailInfoActivity activity;

	RatingSubmitCallback(SchoolCenterDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingSubmit(String evaluateContent,
			float ratingFirst, float ratingSecond,
			float ratingThird) {
		// 取出评论信息
		activity.evaluateContent = evaluateContent;
		activity.ratingFirst = ratingFirst;
		activity.ratingSecond = ratingSecond;
		activity.ratingThird = ratingThird;
		// All four values are stored before the task is started.
		activity.getProgressDialog().show("正在提交评价");
		// 提交请求的线程
		activity.new SaveEvaluateTask().execute(new String[0]);
	}
}
