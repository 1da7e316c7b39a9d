/*
 * Opens the diary screen for the author of one comment when that comment's avatar is tapped.
 */
package com.bratera.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.bratera.activity.TraineeDiaryActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class CommentAvatarClickListener implements OnClickListener {
	final TopicDetailAdapter adapter;
	private final int position;

	CommentAvatarClickListener(TopicDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The comment is looked up in the adapter's list at click time, so the stored position
		// refers to whatever list the adapter holds then; its CRUSER value goes into the "user"
		// extra.
		Intent intent = new Intent(adapter.context, TraineeDiaryActivity.class);
		intent.putExtra("user", adapter.comments.get(position).getCRUSER());
		adapter.context.startActivity(intent);
	}
}
