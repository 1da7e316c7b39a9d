/*
 * Binds one row's like-count text to a fixed position in TraineeCommentAdapter.items and handles
 * taps on it. It only acts when the adapter's context is a TraineeCommentListActivity. A user with
 * an empty login id is sent to LoginActivity instead. Otherwise the ISPOINT and POINTNUM written
 * back to the item are what TraineeCommentAdapter.getView reads the next time the row is bound.
 */
package com.bratera.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.activity.BaseActivity;
import com.bratera.activity.LoginActivity;
import com.bratera.activity.TraineeCommentListActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Toggles the like state of one comment row. It calls pointTopic or cancelPointTopic on the
 * activity, then updates the icon, the count text and the cached bean together.
 */
class CommentFavClickListener implements View.OnClickListener {
    /**
     * Fixed when getView creates the listener; it indexes adapter.items at click time, so it reads
     * whatever item sits at that index then.
     */
    private final int position;
    final TraineeCommentAdapter adapter;

    CommentFavClickListener(TraineeCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Any other context type makes the click do nothing at all.
        if (adapter.context instanceof TraineeCommentListActivity) {
            BaseActivity activity = (TraineeCommentListActivity) adapter.context;
            String userId = activity.getLoginUser();
            // An empty id is taken to mean nobody is logged in; the like state is left untouched
            // and the login screen slides in.
            if ("".equals(userId)) {
                Intent intent = new Intent(adapter.context, LoginActivity.class);
                adapter.context.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            } else {
                // ISPOINT "0" is unliked and "1" is liked; any other value matches neither branch,
                // so nothing is sent or changed.
                if ("0".equals(adapter.items.get(position).getISPOINT())) {
                    activity.pointTopic(userId, adapter.items.get(
                            position).getID());
                    if (v instanceof TextView) {
                        ((TextView) v)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.topic_fav_press,
                                        0, 0, 0);
                    }
                    // The new count comes from the stored POINTNUM, not the text on screen, e.g.
                    // "4" becomes 5 and is shown and stored as "5".
                    Integer pointnum = Integer.parseInt(adapter.items
                            .get(position).getPOINTNUM()) + 1;
                    ((TextView) v).setText(String.valueOf(pointnum));
                    // Writing back to the bean keeps the toggled state when the row is recycled
                    // and rebound.
                    adapter.items.get(position).setISPOINT("1");
                    adapter.items.get(position).setPOINTNUM(
                            String.valueOf(pointnum));
                } else if ("1".equals(adapter.items.get(position)
                        .getISPOINT())) {
                    activity.cancelPointTopic(userId, adapter.items.get(
                            position).getID());
                    if (v instanceof TextView) {
                        ((TextView) v)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.topic_fav_normal,
                                        0, 0, 0);
                    }
                    // Same arithmetic in reverse, e.g. stored "5" becomes 4.
                    Integer pointnum = Integer.parseInt(adapter.items
                            .get(position).getPOINTNUM()) - 1;
                    ((TextView) v).setText(String.valueOf(pointnum));
                    adapter.items.get(position).setISPOINT("0");
                    adapter.items.get(position).setPOINTNUM(
                            String.valueOf(pointnum));
                }
            }
        }
    }
}
