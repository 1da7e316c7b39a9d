/*
 * Dialog button that resets currentIndex and the counter to the first question, e.g. "1/20"; it
 * does not move the question pager itself.
 */
package com.bratera.activity;

import android.content.DialogInterface;

class ExerciseResetClickListener implements DialogInterface.OnClickListener {
	final TrainExerciseActivity activity;

	ExerciseResetClickListener(TrainExerciseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.currentIndex = 0;
		activity.indexTv.setText("1/" + activity.questions.size());
	}
}
