/*
 * Upvote handler for one comment row of QuestionDetailFragment2's adapter. It sends the vote
 * through voteComment, then shows the count plus one with the checked icon on the tapped TextView.
 */
package com.bratera.ui;

import android.view.View;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.QuestionComment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ReplyUpvoteClickListener implements View.OnClickListener {
    final QuestionDetailFragment2.CommentAdapter adapter;
    private final int position;

    ReplyUpvoteClickListener(QuestionDetailFragment2.CommentAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The count comes from the comment's upNum string. For example, "7" is displayed as 8 at
        // once, without waiting for the server.
        int ups = Integer.parseInt(((QuestionComment) adapter.comments.get(position)).getUpNum()) + 1;
        adapter.fragment.voteComment(((QuestionComment) adapter.comments.get(position)).getId());

        ((TextView)v).setText(String.valueOf(ups));
        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.question_approve_checked_icon, 0, 0, 0);
    }
}
