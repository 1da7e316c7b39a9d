/*
 * Opens the topic detail screen when a feed row's comment count is tapped. It copies the fields of
 * the topic at the stored position into intent extras, along with four fixed flags. The screen is
 * started for a result with request code 0 and a slide-left transition, but only when the
 * adapter's context is a BaseActivity; otherwise the tap does nothing.
 */
package com.bratera.adapter;

import android.content.Intent;
import android.view.View;

import com.kestrel.dtmos.R;
import com.bratera.activity.BaseActivity;
import com.bratera.activity.TraineeTopicDetailActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TopicDetailClickListener2 implements View.OnClickListener {
	final TopicAdapter2 adapter;
	private final int position;
	TopicDetailClickListener2(TopicAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent intent = new Intent(adapter.context,TraineeTopicDetailActivity.class);
		// These four flags are the same for every feed entry, so only the topic-derived extras
		// differ from row to row.
		intent.putExtra("isfap", false);
		intent.putExtra("isEdit", true);
		intent.putExtra("isask", false);
		intent.putExtra("isself", false);
		// Values are read from the adapter's list at click time rather than at bind time. So a
		// like toggled after the row was drawn shows up in ispoint and pointnum, but the list must
		// still hold this position.
		intent.putExtra("id", adapter.topics.get(position).getID());
		intent.putExtra("headimg", adapter.topics.get(position).getHEADIMG());
		intent.putExtra("path", adapter.topics.get(position).getPICTURES());
		intent.putExtra("content", adapter.topics.get(position).getCONTENT());
		intent.putExtra("city", adapter.topics.get(position).getCITY());
		intent.putExtra("jxmc", adapter.topics.get(position).getJXMC());
		intent.putExtra("ispoint", adapter.topics.get(position).getISPOINT());
		intent.putExtra("name", adapter.topics.get(position).getTI_CRUSERNAME());
		intent.putExtra("user", adapter.topics.get(position).getTI_CRUSER());
		intent.putExtra("pointnum", adapter.topics.get(position).getPOINTNUMFROM());
		intent.putExtra("groupname", adapter.topics.get(position).getGROUPNAME());
		intent.putExtra("commentnum", adapter.topics.get(position).getCOMMENTNUM());
		intent.putExtra("date", adapter.topics.get(position).getTI_CRDATE());
		intent.putExtra("type", adapter.topics.get(position).getTI_TYPE());
		intent.putExtra("isfav", adapter.topics.get(position).getISFAV());
		intent.putExtra("istop", adapter.topics.get(position).getISTOP());
		if(adapter.context instanceof BaseActivity){
			BaseActivity activity = (BaseActivity)adapter.context;
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
