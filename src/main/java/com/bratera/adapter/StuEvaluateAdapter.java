/*
 * List adapter for evaluations, where each row shows the text, a star rating parsed from the score
 * and an avatar. Callers push data through updateData, which ends in notifyDataSetChanged. getView
 * then reuses recycled rows through the tag-held EvaluateHolder. The avatar URL is read once from
 * shared preferences in the constructor, so every row shows the same picture.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonStuEva;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.CircleImageView;
import com.bratera.widget.ColoredRatingBar;

import java.util.ArrayList;
import java.util.List;

public class StuEvaluateAdapter extends BaseAdapter {

    /**
     * Owned by the adapter; updateData copies the caller's elements in rather than keeping the
     * caller's list.
     */
    private List<CJsonStuEva> items = new ArrayList<CJsonStuEva>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Snapshot taken at construction; a later change to the stored value is not seen by this
     * adapter instance.
     */
    private String headImg;
    private DisplayImageOptions imageLoader = SysApplication.getInstance()
            .getHomeHeadOptions();

    class EvaluateHolder {
        private TextView content;
        private ColoredRatingBar ratingBar;
        private CircleImageView avatar;
    }

    public StuEvaluateAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Key "headImg" with "" as the default, which getView treats as "no avatar to load".
        headImg = new SharedPrefs(context, SharedPrefs.PREFS_NAME)
                .getString("headImg", "");
    }

    // both types replace the current items
    public void updateData(List<CJsonStuEva> items, int type) {
        // Skipped when the input is null, empty, or already fully contained (by the element type's
        // equals); notifyDataSetChanged still runs on every call.
        if (items != null && !this.items.containsAll(items) && items.size() > 0) {
            switch (type) {
                case 1:
                    this.items.clear();
                    this.items.addAll(items);
                    break;
                case 2:
                    this.items.clear();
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

    public CJsonStuEva getEvaluate(int index) {
        // Returns null only for an empty list; an out-of-range index on a non-empty list throws
        // from List.get.
        return items.size() > 0 ? items.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluateHolder holder = null;
        if (convertView == null) {
            holder = new EvaluateHolder();
            convertView = inflater.inflate(
                    R.layout.activity_common_evaluate_listitem, null);
            holder.content = (TextView) convertView
                    .findViewById(R.id.question_evaluate_content_tv);
            holder.ratingBar = (ColoredRatingBar) convertView
                    .findViewById(R.id.coloredRatingBar);
            holder.avatar = (CircleImageView) convertView
                    .findViewById(R.id.eva_circle_iv);
            convertView.setTag(holder);
        } else {
            // Recycled view: its views were already looked up and stored in the tag when it was
            // first inflated.
            holder = (EvaluateHolder) convertView.getTag();
        }
        holder.content.setText(items.get(position).getContent());
        // The score string is parsed as a float, e.g. "4.5" sets four and a half stars.
        holder.ratingBar
                .setRating(Float.parseFloat(items.get(position).getScore()));
        // With no stored avatar URL nothing is loaded, so the image view keeps whatever it showed
        // before.
        if (!"".equals(headImg)) {
            ImageLoader
                    .getInstance()
                    .displayImage(headImg, holder.avatar, imageLoader);
        }
        return convertView;
    }

}
