/*
 * List adapter for comment rows, showing the text or a placeholder, an avatar, a like count, a
 * star rating, a name and a time. updateData replaces (type 1) or appends (type 2) the items and
 * always refreshes the list. items and context are package-visible because
 * CommentFavClickListener, attached on every bind, reads the context and writes the toggled
 * ISPOINT and POINTNUM back into items.
 */
package com.bratera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonOrderEvaluateBean;
import com.bratera.widget.CircleImageView;
import com.bratera.widget.ColoredRatingBar;

import java.util.ArrayList;
import java.util.List;

public class TraineeCommentAdapter extends BaseAdapter {
    /**
     * Shared by index with CommentFavClickListener, which updates ISPOINT and POINTNUM in place.
     */
    List<CJsonOrderEvaluateBean> items = new ArrayList<CJsonOrderEvaluateBean>();
    /**
     * Like taps only act when this is a TraineeCommentListActivity.
     */
    Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions imageLoader = SysApplication.getInstance()
            .getHomeHeadOptions();

    class CommentHolder {
        private TextView content;
        private ColoredRatingBar ratingBar;
        private CircleImageView avatar;
        private TextView nameText;
        private TextView timeText;
        private TextView favNumText;
    }

    public TraineeCommentAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // type 1 replaces the current items, type 2 appends to them
    public void updateData(List<CJsonOrderEvaluateBean> items, int type) {
        // No change for null, empty, or already-contained input; notifyDataSetChanged still runs.
        if (items != null && !this.items.containsAll(items) && items.size() > 0) {
            switch (type) {
                case 1:
                    this.items.clear();
                    this.items.addAll(items);
                    break;
                case 2:
                    this.items.addAll(items);
                    break;
                default:
                    break;
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEvaluate(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public CJsonOrderEvaluateBean getEvaluate(int index) {
        // Null only when the list is empty; a bad index on a non-empty list throws.
        return items.size() > 0 ? items.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = inflater.inflate(
                    R.layout.activity_trainee_comment_school_listitem, null);
            holder.content = (TextView) convertView
                    .findViewById(R.id.train_comment_commit_content_tv);
            holder.ratingBar = (ColoredRatingBar) convertView
                    .findViewById(R.id.trainee_comment_rating_bar);
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.headtrainee_iv);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.train_comment_commit_name_tv);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.train_comment_commit_time_tv);
            holder.favNumText = (TextView) convertView
                    .findViewById(R.id.train_comment_commit_favnum_tv);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // TextUtils.isEmpty covers both null and "", falling back to a placeholder saying the
        // trainee left no comment.
        if (!TextUtils.isEmpty(items.get(position).getPJCONTENT())) {
            holder.content.setText(items.get(position).getPJCONTENT());
        } else {
            holder.content.setText("该学员并未评论");
        }
        // HEADIMG is always treated as a path under docBaseUrl; full URLs are not special-cased
        // here.
        ImageLoader.getInstance()
                .displayImage(WebServiceApi.docBaseUrl
                                + items.get(position).getHEADIMG(),
                        holder.avatar, imageLoader);
        // An empty count shows blank text rather than "0".
        if (!"".equals(items.get(position).getPOINTNUM())) {
            holder.favNumText.setText(items.get(position).getPOINTNUM());
        } else {
            holder.favNumText.setText("");
        }
        // A new listener per bind replaces the recycled one, so a tap acts on this row's position.
        holder.favNumText.setOnClickListener(
                new CommentFavClickListener(this, position));
        // STAR is parsed as a float, e.g. "3" gives three stars; empty gives zero.
        if (!"".equals(items.get(position).getSTAR())) {
            holder.ratingBar.setRating(Float.parseFloat(items.get(
                    position).getSTAR()));
        } else {
            holder.ratingBar.setRating(0f);
        }
        // Name and time are only written when non-empty.
        if (!"".equals(items.get(position).getNAME())) {
            holder.nameText.setText(items.get(position).getNAME());
        }
        if (!"".equals(items.get(position).getPJSJ())) {
            holder.timeText.setText(items.get(position).getPJSJ());
        }
        return convertView;
    }

}
