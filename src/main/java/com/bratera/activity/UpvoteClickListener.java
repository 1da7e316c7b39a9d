/*
 * Click handler for one comment's upvote button: sends a vote for the comment at its position,
 * then shows the count plus one and the checked icon on the clicked TextView.
 */
package com.bratera.activity;

import android.view.View;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class UpvoteClickListener implements android.view.View.OnClickListener {
	final QuestionEvaluationListActivity.CommentAdapter adapter;
	private final int position;

	UpvoteClickListener(QuestionEvaluationListActivity.CommentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		NBSEventTrace.onClickEvent(v);
		// getUpNum must hold a decimal integer: "7" shows 8. A non-numeric value throws
		// NumberFormatException before the vote is sent. The new count is computed locally and is
		// not taken from the server.
		int upVoteNumber = Integer.parseInt(adapter.comments.get(position).getUpNum()) + 1;
		adapter.activity.voteQuestion(adapter.comments.get(position).getId());
		// 改变显示的文字和图片
		((TextView) v).setText(upVoteNumber + "");
		((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.question_approve_checked_icon, 0, 0, 0);
	}
}
