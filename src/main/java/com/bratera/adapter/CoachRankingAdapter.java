/*
 * Feeds a list view with coach entries. Each row shows the coach's name, address, count, price
 * with a 元 suffix, star rating and avatar, loaded through ImageLoader with display options taken
 * from SysApplication. updateCoaches either replaces or appends entries and then notifies the
 * view. getView reuses rows through a holder stored as the view tag and fills in placeholder text
 * when a field is null or empty.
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
import com.bratera.model.CJsonCoachInfo;
import com.bratera.widget.CircleImageView;
import com.bratera.widget.ColoredRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐教练列表适配
 *
 */
public class CoachRankingAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  /**
   * Created once and only cleared or extended in place afterwards, so the adapter always reads
   * this one list.
   */
  private List<CJsonCoachInfo> coaches = new ArrayList<CJsonCoachInfo>();;
  /**
   * Display options read once, when the adapter is constructed, and passed to every avatar load.
   */
  private DisplayImageOptions imageLoader = SysApplication.getInstance().getDisplayOptions();

  public CoachRankingAdapter(Context context) {
    this.context = context;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return coaches != null ? coaches.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return coaches != null ? coaches.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * 更新教练列表
   *
   * @param coaches 新的教练数据
   * @param mode 1 替换现有数据，2 追加到末尾
   */
  public void updateCoaches(List<CJsonCoachInfo> coaches, int mode) {
    // Nothing changes when the incoming list is empty or already fully contained (by equals), or
    // when mode is neither 1 nor 2; the view is notified in every case. Mode 2 appends all
    // incoming items, so current [A, B] with incoming [B, C] becomes [A, B, B, C].
    if (!this.coaches.containsAll(coaches)) {
      if (coaches != null && coaches.size() > 0) {
        switch (mode) {
          case 1:
            this.coaches.clear();
            this.coaches.addAll(coaches);
            break;
          case 2:
            this.coaches.addAll(coaches);
            break;
          default:
            break;
        }
      }
    }
    this.notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // A fresh row is inflated and its views are looked up once; a recycled row takes its holder
    // from the tag.
    CoachViewHolder holder = null;
    if (convertView == null) {
      holder = new CoachViewHolder();
      convertView = inflater.inflate(R.layout.activity_coach_ranking_listitem, null);
      holder.nameView = (TextView) convertView.findViewById(R.id.CoachNameTv);
      holder.addressView = (TextView) convertView.findViewById(R.id.CoachAddressTv);
      holder.countView = (TextView) convertView.findViewById(R.id.CoachCountTv);
      holder.priceView = (TextView) convertView.findViewById(R.id.CoachPriceTv);
      holder.ratingBar =
          (ColoredRatingBar) convertView.findViewById(R.id.coloredRatingBarQuality);
      holder.avatarView = (CircleImageView) convertView.findViewById(R.id.coach_training_iv);
      convertView.setTag(holder);
    } else {
      holder = (CoachViewHolder) convertView.getTag();
    }

    // Each text field is set on both branches, using 暂无姓名, 暂无提供地址, 0 and 0元 as fallbacks, so a
    // recycled row never shows the previous coach's values.
    if (coaches.get(position).getCiName() == null || "".equals(coaches.get(position).getCiName())) {
      holder.nameView.setText("暂无姓名");
    } else
      holder.nameView.setText(coaches.get(position).getCiName());
    if (coaches.get(position).getCiAddress() == null
        || "".equals(coaches.get(position).getCiAddress())) {
      holder.addressView.setText("暂无提供地址");
    } else
      holder.addressView.setText(coaches.get(position).getCiAddress());

    if (coaches.get(position).getCount() == null || "".equals(coaches.get(position).getCount())) {
      holder.countView.setText("0");
    } else
      holder.countView.setText(coaches.get(position).getCount());
    if (coaches.get(position).getPrice() == null || "".equals(coaches.get(position).getPrice())) {
      holder.priceView.setText("0" + "元");// 金额默认为0
    } else {
      holder.priceView.setText(coaches.get(position).getPrice() + "元");

    }
    // The star value is parsed with Float.valueOf, so it must be a decimal string such as 4.5, or
    // a NumberFormatException is thrown.
    if (coaches.get(position).getStar() != null && !"".equals(coaches.get(position).getStar())) {
      holder.ratingBar.setRating(Float.valueOf(coaches.get(position).getStar()));
    }

    // The avatar source is chosen in this order: headImg under docBaseUrl, then photo under
    // serverHost, and otherwise docBaseUrl followed by the empty or null headImg. A displayImage
    // call is made in every branch.
    if (!TextUtils.isEmpty(coaches.get(position).getHeadImg())) {
      ImageLoader.getInstance().displayImage(
          WebServiceApi.docBaseUrl + coaches.get(position).getHeadImg(),
          holder.avatarView,
          imageLoader);
    } else if (!TextUtils.isEmpty(coaches.get(position).getPhoto())) {
      ImageLoader.getInstance().displayImage(
          WebServiceApi.serverHost + coaches.get(position).getPhoto(),
          holder.avatarView,
          imageLoader);
    } else {
      ImageLoader.getInstance().displayImage(
          WebServiceApi.docBaseUrl + coaches.get(position).getHeadImg(),
          holder.avatarView,
          imageLoader);
    }

    return convertView;
  }

  /**
   * 数据载体
   */
  static class CoachViewHolder {
    /**
     * Child views found once at inflation and reused for each rebind of the row.
     */
    private TextView nameView;
    private TextView addressView;
    private TextView countView;
    private TextView priceView;
    private ColoredRatingBar ratingBar;
    private CircleImageView avatarView;
  }
}
