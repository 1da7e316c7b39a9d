/*
 * Dialog button that jumps the question pager back to savedPosition and updates the counter, which
 * counts from one, so index 4 of 20 questions reads "5/20".
 */
package com.bratera.activity;

import android.content.DialogInterface;

class ExercisePositiveClickListener implements DialogInterface.OnClickListener {
	final TrainExerciseActivity activity;

	ExercisePositiveClickListener(TrainExerciseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.currentIndex = activity.savedPosition;
		activity.indexTv.setText(((activity.currentIndex + 1) + "/" + activity.questions
				.size()));
		activity.questionPager.setCurrentItem(activity.currentIndex);
	}
}
