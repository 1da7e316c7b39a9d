/*
 * Submits the simulated exam from the confirm dialog. It stops the timer and refuses to submit
 * when there are no questions. Otherwise it scores the first questions up to the subject's exam
 * size and puts the wrong ones into the shared AppConfig.questions list. It then opens
 * TraineeSimulateExamResultActivity with the subject, correct count and start and end times, and
 * finishes.
 */
package com.bratera.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratera.e.AppConfig;
import com.bratera.model.Question;
import com.bratera.network.NetworkUtils;
import com.bratera.widget.MessageDialog;

class SimulateExamSubmitListener implements DialogInterface.OnClickListener {
    final TraineeSimulateExamActivity activity;

    SimulateExamSubmitListener(TraineeSimulateExamActivity traineeSimulateExamActivity) {
        this.activity = traineeSimulateExamActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int correctCount = 0;
        dialogInterface.dismiss();
        // examTimer may already be null when time ran out, because the timer handler cancels and
        // clears it before asking to submit.
        if (this.activity.examTimer != null) {
            this.activity.examTimer.cancel();
        }
        // With no questions, no result page is opened and the activity stays, though the timer has
        // already been stopped.
        if (this.activity.questions.size() == 0) {
            MessageDialog.create(this.activity, "未有试题,无法提交", true).show();
            return;
        }
        // AppConfig.questions is shared static state. It is cleared so the result page sees only this
        // attempt.
        AppConfig.questions.clear();
        this.activity.examEndTime = NetworkUtils.getCurrentTime();
        Intent intent = new Intent(this.activity, TraineeSimulateExamResultActivity.class);
        // Count correct answers and collect the wrong ones for the result page
        if (this.activity.subjectId.intValue() == 1) {
            correctCount = 0;
            // Only the first maxCount questions are scored: for example, 120 questions with
            // maxCount 100 score indexes 0 to 99, while 30 questions score all 30.
            int count = Math.min(AppConfig.maxCount, this.activity.questions.size());
            for (int index = 0; index < count; index++) {
                if (((Question) this.activity.questions.get(index)).isNotWrong()) {
                    correctCount++;
                } else {
                    AppConfig.questions.add((Question) this.activity.questions.get(index));
                }
            }
        }
        // A subjectId other than 1 or 4 scores nothing, so the result page gets 0 correct and
        // AppConfig.questions stays empty.
        if (this.activity.subjectId.intValue() == 4) {
            int count = Math.min(AppConfig.defaultLimit, this.activity.questions.size());
            for (int index = 0; index < count; index++) {
                if (((Question) this.activity.questions.get(index)).isNotWrong()) {
                    correctCount++;
                } else {
                    AppConfig.questions.add((Question) this.activity.questions.get(index));
                }
            }
        }
        // The wrong answers reach the result page through AppConfig.questions rather than the
        // intent; only the subject, count and times are extras.
        intent.putExtra("subjectId", this.activity.subjectId);
        intent.putExtra("questionNumber", correctCount);
        intent.putExtra("startTime", this.activity.examStartTime);
        intent.putExtra("endTime", this.activity.examEndTime);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
