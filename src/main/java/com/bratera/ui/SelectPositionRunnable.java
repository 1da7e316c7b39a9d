/*
 * Runnable that calls nextQuestion with QuestionDetailFragment's currentIndex on its exercise
 * activity. It skips the call when that activity is null.
 */
package com.bratera.ui;

class SelectPositionRunnable implements Runnable {
    final QuestionDetailFragment fragment;

    SelectPositionRunnable(QuestionDetailFragment f) { fragment = f; }

    @Override
    public void run() {
        if (fragment.exerciseActivity != null) fragment.exerciseActivity.nextQuestion(fragment.currentIndex);
    }
}
