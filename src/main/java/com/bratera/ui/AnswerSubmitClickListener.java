/*
 * Click handler that reaches QuestionDetailFragment through the SaveCommentTask it holds, covers
 * evaluateLayout with a loading indicator, and starts a new CommentLoadTask on that fragment.
 */
package com.bratera.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class AnswerSubmitClickListener implements View.OnClickListener {
    final QuestionDetailFragment.SaveCommentTask task;

    AnswerSubmitClickListener(QuestionDetailFragment.SaveCommentTask t) {
        task = t;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The indicator is shown only when the helper reports that none is already up, so repeated
        // taps do not stack another.
        if (!task.fragment.helper.isLoading()) {
            task.fragment.helper.showLoading(task.fragment.getActivity(), task.fragment.evaluateLayout);
        }

        task.fragment.new CommentLoadTask().execute();
    }
}
