/*
 * Handles a click on a topic row's comment count by opening TraineeTopicDetailActivity. It copies
 * every displayed field of the topic at its fixed position into the intent, along with four fixed
 * flags. The topic is read from the adapter's list at click time. The activity starts only when
 * the adapter's context is a BaseActivity.
 */
package com.bratera.adapter;

import android.content.Intent;
import android.view.View;

import com.kestrel.dtmos.R;
import com.bratera.activity.BaseActivity;
import com.bratera.activity.TraineeTopicDetailActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TopicDetailClickListener3 implements View.OnClickListener 
{

	final TopicAdapter3 adapter;
	private final int position;

	TopicDetailClickListener3(TopicAdapter3 adapter, int position) 
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) 
	{
		 NBSEventTrace.onClickEvent(v);
		 Intent intent = new Intent(adapter.context,
				 TraineeTopicDetailActivity.class);
		 
		 // These flags are constants, so every launch from this listener passes the same isfap,
		 // isEdit, isask and isself values, whatever the topic is.
		 intent.putExtra("isfap", false);
		 intent.putExtra("isEdit", true);
		 intent.putExtra("isask", false);
		 intent.putExtra("isself", false);
		 
		 intent.putExtra("id", adapter.topics.get(position).getID());
		 intent.putExtra("type", adapter.topics.get(position).getTI_TYPE());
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
		 intent.putExtra("isfav", adapter.topics.get(position).getISFAV());
		 intent.putExtra("istop", adapter.topics.get(position).getISTOP());
		 
		 // Any other context type gets no launch at all. Request code 0 routes the detail screen's
		 // result back to the hosting activity, which then plays the slide animation.
		 if (adapter.context instanceof BaseActivity)
		 {
			BaseActivity baseactivity = (BaseActivity)adapter.context;
			baseactivity.startActivityForResult(intent,0);
			baseactivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		 }
		 
	}

}
