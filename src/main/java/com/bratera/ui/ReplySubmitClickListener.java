/*
 * Click handler that reaches QuestionDetailFragment2 through the SaveCommentTask it holds, covers
 * evaluateFrame with a loading indicator, and starts a new LoadCommentsTask on that fragment.
 */
package com.bratera.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ReplySubmitClickListener implements View.OnClickListener {
    final QuestionDetailFragment2.SaveCommentTask task;

    ReplySubmitClickListener(QuestionDetailFragment2.SaveCommentTask t) {
        task = t;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The indicator is shown only when the helper reports that none is already up, so repeated
        // taps do not stack another.
        if (!task.fragment.helper.isLoading()) {
            task.fragment.helper.showLoading(task.fragment.getActivity(), task.fragment.evaluateFrame);
        }

        task.fragment.new LoadCommentsTask().execute();
    }
}
