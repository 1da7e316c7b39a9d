/*
 * Opens TraineeTopicDetailActivity when a topic row's comment count is tapped. The topic's fields
 * are copied from TopicAdapter.topics at a position fixed when the row was bound, along with four
 * constant flags. It then starts the activity for a result so the hosting activity hears back.
 * Nothing is started unless the adapter's context is a BaseActivity.
 */
package com.bratera.adapter;

import android.content.Intent;
import android.view.View;

import com.kestrel.dtmos.R;
import com.bratera.activity.BaseActivity;
import com.bratera.activity.TraineeTopicDetailActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TopicDetailClickListener implements View.OnClickListener {
    /**
     * Set by TopicAdapter.getView on each bind, so it matches the row the view currently shows.
     */
    private final int position;
    final TopicAdapter adapter;

    TopicDetailClickListener(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent = new Intent(adapter.context,
                TraineeTopicDetailActivity.class);
        // These four flags are the same for every topic opened from this list.
        intent.putExtra("isfap", false);
        intent.putExtra("isEdit", true);
        intent.putExtra("isask", false);
        intent.putExtra("isself", true);
        // Values are read at click time, so a like toggled earlier through TopicAdapter shows up
        // in "ispoint" and "pointnum".
        intent.putExtra("id", adapter.topics.get(position).getID());
        intent.putExtra("type", adapter.topics.get(position)
                .getTI_TYPE());
        intent.putExtra("headimg", adapter.topics.get(position)
                .getHEADIMG());
        intent.putExtra("path", adapter.topics.get(position)
                .getPICTURES());
        intent.putExtra("content", adapter.topics.get(position)
                .getCONTENT());
        intent.putExtra("city", adapter.topics.get(position).getCITY());
        intent.putExtra("jxmc", adapter.topics.get(position).getJXMC());
        intent.putExtra("ispoint", adapter.topics.get(position)
                .getISPOINT());
        intent.putExtra("name", adapter.topics.get(position)
                .getTI_CRUSERNAME());
        intent.putExtra("user", adapter.topics.get(position).getTI_CRUSER());
        intent.putExtra("pointnum", adapter.topics.get(position).getPOINTNUMFROM());
        intent.putExtra("groupname",
                adapter.topics.get(position).getGROUPNAME());
        intent.putExtra("commentnum",
                adapter.topics.get(position).getCOMMENTNUM());
        intent.putExtra("date",
                adapter.topics.get(position).getTI_CRDATE());
        intent.putExtra("isfav", adapter.topics.get(position).getISFAV());
        intent.putExtra("istop", adapter.topics.get(position).getISTOP());
        // With any other context the intent is built but never started.
        if (adapter.context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) adapter.context;
            // Request code 0 is what the host receives in onActivityResult when the detail screen
            // returns.
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }
}
