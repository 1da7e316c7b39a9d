/*
 * Loads the simulated exam questions and sets up the screen. It builds the title from the intent's
 * titleName and subjectId, completes the query filter it was given, and runs the query. If rows
 * come back, it shuffles them into a new QuestionPagerAdapter, sets the question counter and error
 * count, records the start time and starts the countdown. With no rows it shows a 暂无试题 message
 * instead.
 */
package com.bratera.activity;

import java.util.Collections;

import com.bratera.e.AppConfig;
import com.bratera.network.NetworkUtils;
import com.bratera.widget.MessageDialog;

class SimulateExamLoadRunnable implements Runnable {
    final TraineeSimulateExamActivity activity;
    /**
     * Query condition supplied by the caller; run() may append to it, so running twice with
     * examType 2 would add the condition twice.
     */
    private final StringBuffer buffer;

    SimulateExamLoadRunnable(TraineeSimulateExamActivity traineeSimulateExamActivity, StringBuffer stringBuffer) {
        this.activity = traineeSimulateExamActivity;
        this.buffer = stringBuffer;
    }

    @Override
    public void run() {
        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append(this.activity.getIntent().getStringExtra("titleName"));
        // The adapter is attached to examPager before any questions exist; it receives them
        // through setQuestions only when the query returns rows.
        this.activity.questionAdapter = this.activity.new QuestionPagerAdapter(this.activity.getSupportFragmentManager());
        this.activity.examPager.setAdapter(this.activity.questionAdapter);
        if (this.activity.subjectId.intValue() == 1) {
            titleBuffer.append("-科目一");
        }
        if (this.activity.subjectId.intValue() == 4) {
            titleBuffer.append("-科目四");
        }
        // Restrict the query to questions not answered yet
        if (this.activity.examType == 2) {
            this.buffer.append(" and isdone = 0");
        }
        // Both branches make the same query call.
        if (this.activity.subjectId.intValue() == 1) {
            this.activity.questions = this.activity.queryQuestions(this.buffer.toString());
        } else {
            this.activity.questions = this.activity.queryQuestions(this.buffer.toString());
        }
        if (this.activity.questions.size() > 0) {
            Collections.shuffle(this.activity.questions);
            this.activity.questionAdapter.setQuestions(this.activity.questions);
            // When enough rows exist, the counter shows the exam size rather than the pool size:
            // subject 1 caps at AppConfig.maxCount and subject 4 at AppConfig.defaultLimit, so 500
            // rows with a cap of 100 show "1/100".
            if (this.activity.subjectId.intValue() == 1 && this.activity.questions.size() >= AppConfig.maxCount) {
                this.activity.examPager.setOffscreenPageLimit(0);
                this.activity.questionIndexView.setText("1/" + String.valueOf(AppConfig.maxCount));
            } else if (this.activity.subjectId.intValue() == 4 && this.activity.questions.size() >= AppConfig.defaultLimit) {
                this.activity.examPager.setOffscreenPageLimit(0);
                this.activity.questionIndexView.setText("1/" + String.valueOf(AppConfig.defaultLimit));
            } else {
                // Fewer rows than the cap, or any other subjectId, show the actual count: for
                // example, 30 rows give "1/30".
                this.activity.questionIndexView.setText("1/" + String.valueOf(this.activity.questions.size()));
            }
            this.activity.errorCountView.setText("已错" + String.valueOf(this.activity.wrongCount) + "题");
            // examStartTime is taken right before startCountdown, so the recorded start matches
            // the start of the timer.
            this.activity.examStartTime = NetworkUtils.getCurrentTime();
            this.activity.startCountdown(this.activity.remainingSeconds);
            this.activity.updateFavoriteState();
            this.activity.setTitleText(titleBuffer.toString());
            return;
        }
        // On this path no title is set and the countdown is never started.
        MessageDialog.create(this.activity, "暂无试题", true).show();
    }
}
