/*
 * Handles a click on a topic row's avatar by opening TraineeDiaryActivity and passing that topic's
 * TI_CRUSER value as the "user" extra; the topic is looked up in the adapter's list when the click
 * happens, not when the listener is built.
 */
package com.bratera.adapter;

import android.content.Intent;
import android.view.View;

import com.bratera.activity.TraineeDiaryActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class DiaryClickListener implements View.OnClickListener 
{

	final TopicAdapter3 adapter;
	private final int position;

	DiaryClickListener(TopicAdapter3 adapter, int position) 
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) 
	{
		NBSEventTrace.onClickEvent(v);
		Intent intent = new Intent(adapter.context,TraineeDiaryActivity.class);
		intent.putExtra("user", adapter.topics.get(position).getTI_CRUSER());
		adapter.context.startActivity(intent);


	}

}
