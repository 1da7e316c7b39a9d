/*
 * Timer tick for the simulated exam. Each run turns remainingSeconds into an m:ss string in
 * examTime and sends the remaining seconds as the message code to uiHandler. It then counts down
 * by one.
 */
package com.bratera.activity;

import java.util.TimerTask;

class SimulateExamCountdownTask extends TimerTask {
    final TraineeSimulateExamActivity activity;

    SimulateExamCountdownTask(TraineeSimulateExamActivity traineeSimulateExamActivity) {
        this.activity = traineeSimulateExamActivity;
    }

    @Override
    public void run() {
        int minute = this.activity.remainingSeconds / 60;
        int second = this.activity.remainingSeconds % 60;
        this.activity.examTime = new StringBuilder(String.valueOf(minute)).append(":").append(second).toString();
        // Pads single-digit seconds: for example, 65 seconds gives "1:05" instead of "1:5".
        if (second < 10) {
            this.activity.examTime = new StringBuilder(String.valueOf(minute)).append(":").append("0").append(second).toString();
        }
        // The value is sent before the decrement, so the tick that starts at 0 sends what 0, which
        // the handler treats as time up.
        this.activity.uiHandler.sendEmptyMessage(this.activity.remainingSeconds);
        this.activity.remainingSeconds = this.activity.remainingSeconds - 1;
    }
}
