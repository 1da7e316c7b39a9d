/*
 * Runnable that calls nextQuestion with QuestionDetailFragment2's index on its activity. It skips
 * the call when activity is null.
 */
package com.bratera.ui;

class ReplyPositionRunnable implements Runnable {
    final QuestionDetailFragment2 fragment;

    ReplyPositionRunnable(QuestionDetailFragment2 f) { fragment = f; }

    @Override
    public void run() {
        if (fragment.activity != null) fragment.activity.nextQuestion(fragment.index);
    }
}
