/*
 * Feeds a list view with headline entries, each row showing an image loaded by URL through
 * ImageLoader, a title, a publish date formatted by DateUtils and a read count. updateHeadlines
 * either refreshes or extends the list and then notifies the view. getView reuses rows through a
 * holder stored as the view tag.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonHeadline;
import com.bratera.network.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条新闻列表适配
 *
 */

public class HeadlineAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  /**
   * Only cleared or extended in place, never reassigned, so getCount can read its size directly.
   */
  private List<CJsonHeadline> headlines = new ArrayList<CJsonHeadline>();// 头条新闻列表
  private DisplayImageOptions imageLoader = SysApplication.getInstance().getDisplayOptions();;

  public HeadlineAdapter(Context context) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * 动态更新头条数据
   * 
   * @param headlines 新的头条数据
   * @param mode 1 重新刷新，2 加载更多
   */
  public void updateHeadlines(List<CJsonHeadline> headlines, int mode) {
    // 新数据是否已全部存在于当前列表中
    if (!this.headlines.containsAll(headlines)) {
      // Mode 1 replaces the list and mode 2 appends every incoming item, including any already
      // present. An empty list, an unknown mode, or incoming data fully contained in the current
      // list changes nothing, even in mode 1: current [A, B] with incoming [A] in mode 1 stays [A,
      // B].
      if (headlines != null && headlines.size() > 0) {
        switch (mode) {
          case 1:// 重新刷新头条数据
            this.headlines.clear();
            this.headlines.addAll(headlines);
            break;
          case 2:// 加载更多头条数据
            this.headlines.addAll(headlines);
            break;
          default:
            break;
        }
      }
    }
    // Called whether or not the list changed.
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return headlines.size();
  }

  @Override
  public Object getItem(int position) {
    return getHeadline(position);
  }

  public CJsonHeadline getHeadline(int position) {
    // Returns null only while the list is empty; with entries present, an out-of-range position
    // throws.
    return headlines.size() > 0 ? headlines.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // A fresh row is inflated and its views are looked up once; a recycled row takes its holder
    // from the tag.
    HeadlineViewHolder holder = null;
    if (convertView == null) {
      holder = new HeadlineViewHolder();
      convertView = inflater.inflate(R.layout.activity_headline_listitem, null);
      holder.titleView = (TextView) convertView.findViewById(R.id.train_headline_content_tv);
      holder.imageView = (ImageView) convertView.findViewById(R.id.headtrainee_iv);
      holder.sourceView = (TextView) convertView.findViewById(R.id.train_headline_source_tv);
      holder.readCountView = (TextView) convertView.findViewById(R.id.train_headline_watch_tv);
      convertView.setTag(holder);
    } else {
      holder = (HeadlineViewHolder) convertView.getTag();
    }

    // 新闻图标加载
    ImageLoader.getInstance().displayImage(
        headlines.get(position).getIMG(),
        holder.imageView,
        imageLoader);

    // 新闻内容
    if (!"".equals(headlines.get(position).getTITLE())) {
      holder.titleView.setText(headlines.get(position).getTITLE());
    }

    // 头条发布日期
    if (headlines.get(position).getCRDATE() != null
        && !"".equals(headlines.get(position).getCRDATE())) {
      holder.sourceView.setText(DateUtils.formatDate(headlines.get(position).getCRDATE()));
    }

    // 头条浏览次数
    if (!"".equals(headlines.get(position).getREADNUM())) {
      // Shows the raw READNUM text, or 0 when it is empty.
      holder.readCountView.setText(headlines.get(position).getREADNUM());
    } else
      holder.readCountView.setText("0");

    return convertView;
  }

  /**
   * 头条载体
   */
  class HeadlineViewHolder {
    /**
     * Child views of one headline row, found once at inflation.
     */
    private TextView titleView;
    private TextView sourceView;
    private TextView readCountView;
    private ImageView imageView;
  }

}
