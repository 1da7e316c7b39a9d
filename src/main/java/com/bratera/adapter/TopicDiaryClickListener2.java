/*
 * Opens the diary screen of the topic's author when the header avatar is tapped, passing the
 * adapter Intent's "user" extra on unchanged.
 */
package com.bratera.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.bratera.activity.TraineeDiaryActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TopicDiaryClickListener2 implements OnClickListener {
	final TopicDetailAdapter adapter;

	TopicDiaryClickListener2(TopicDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent intent = new Intent(adapter.context, TraineeDiaryActivity.class);
		intent.putExtra("user", adapter.intent.getStringExtra("user"));
		adapter.context.startActivity(intent);
	}

}
