/*
 * Feeds a list view with message entries, each row showing the entry's answer time and content
 * under the name and avatar stored in the preference keys stuName and headImg, plus a reply block
 * shown only when the entry has reply content. updateAdvices replaces the backing list and then
 * notifies the view. getView inflates a new row or reuses a recycled one, keeps its child views in
 * a holder stored as the view tag, and fills them from the entry at that position.
 */
package com.bratera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonAdviceBean;
import com.bratera.network.SharedPrefs;
import com.bratera.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言及回复列表适配
 *
 */
public class AdviceAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  /**
   * The list is created here and afterwards only cleared and refilled in place, never reassigned,
   * so every read goes through this same instance.
   */
  private List<CJsonAdviceBean> advices = new ArrayList<CJsonAdviceBean>();
  private SharedPrefs preferences;

  public AdviceAdapter(Context context, SharedPrefs preferences) {
    this.context = context;
    this.preferences = preferences;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return advices != null ? advices.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return advices != null ? advices.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * 更新评论
   * 
   * @param advices
   *          评论列表
   */
  public void updateAdvices(List<CJsonAdviceBean> advices) {
    // The list is replaced only when the incoming list holds at least one entry not already
    // present (by equals) and is non-empty; otherwise the current rows stay. Example: current [A,
    // B] with incoming [B] leaves [A, B], while incoming [C] gives [C].
    if (!this.advices.containsAll(advices)) {
      if (advices != null && advices.size() > 0) {
        this.advices.clear();
        this.advices.addAll(advices);
      }
    }
    // Runs on every call, even when nothing was replaced, so the list is always asked to redraw.
    this.notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    AdviceViewHolder holder = null;
    // A null convertView means a fresh row: inflate it and look up each child view once; a
    // recycled row gets its holder back from the tag instead.
    if (convertView == null) {
      holder = new AdviceViewHolder();
      convertView = inflater.inflate(R.layout.activity_message_listitem, null);
      holder.dateView = (TextView) convertView.findViewById(R.id.user_date_tv);
      holder.contentView = (TextView) convertView.findViewById(R.id.user_content_tv);
      holder.userNameView = (TextView) convertView.findViewById(R.id.user_head_name_tv);
      holder.userAvatarView = (CircleImageView) convertView.findViewById(R.id.user_head_iv);
      holder.replyAvatarView = (CircleImageView) convertView.findViewById(R.id.reply_user_head_iv);
      holder.replyContentView = (TextView) convertView.findViewById(R.id.reply_user_content_tv);
      holder.replyNameView = (TextView) convertView.findViewById(R.id.reply_user_head_name_tv);
      holder.replyDateView = (TextView) convertView.findViewById(R.id.reply_user_date_tv);
      holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_content_ll);
      // Storing the holder on the view lets later binds of this recycled row skip the findViewById
      // lookups.
      convertView.setTag(holder);
    } else {
      holder = (AdviceViewHolder) convertView.getTag();
    }

    /**
     * 私信回复 时间 用户 内容
     */
    if (!TextUtils.isEmpty(advices.get(position).getANSWERTIME())) {
      holder.dateView.setText(advices.get(position).getANSWERTIME());
    } else
      holder.dateView.setText("");

    // Each text field is set on both branches, cleared to empty when the value is missing, because
    // a recycled row would otherwise keep showing the previous entry's text.
    if (!TextUtils.isEmpty(advices.get(position).getANSWERCONTENT())) {
      holder.contentView.setText(advices.get(position).getANSWERCONTENT());
    } else
      holder.contentView.setText("");

    // Name and avatar come from preferences, not from the entry, so every row shows the same user;
    // the avatar URL is docBaseUrl followed by the stored headImg path.
    holder.userNameView.setText(preferences.getString("stuName", ""));
    ImageLoader.getInstance().displayImage(
        WebServiceApi.docBaseUrl + preferences.getString("headImg", ""),
        holder.userAvatarView,
        SysApplication.getInstance().getHomeHeadOptions());

    // With empty reply content the whole reply block is hidden; when it is shown, the reply time
    // and name fall back to empty text.
    if (TextUtils.isEmpty(advices.get(position).getREPLYCONTENT())) {
      holder.replyLayout.setVisibility(View.GONE);
    } else {
      holder.replyLayout.setVisibility(View.VISIBLE);
      holder.replyContentView.setText(advices.get(position).getREPLYCONTENT());
      if (!TextUtils.isEmpty(advices.get(position).getREPLYTIME())) {
        holder.replyDateView.setText(advices.get(position).getREPLYTIME());
      } else
        holder.replyDateView.setText("");

      if (!TextUtils.isEmpty(advices.get(position).getREPLYUSER())) {
        holder.replyNameView.setText(advices.get(position).getREPLYUSER());
      } else
        holder.replyNameView.setText("");
    }
    return convertView;
  }

  /**
   * 数据载体
   */
  private static class AdviceViewHolder {
    /**
     * Child views found once at inflation, so each rebind only sets text, images and visibility.
     */
    private TextView dateView;
    private TextView contentView;
    private CircleImageView userAvatarView;
    private TextView userNameView;
    private CircleImageView replyAvatarView;
    private TextView replyContentView;
    private TextView replyNameView;
    private TextView replyDateView;

    private LinearLayout replyLayout;
  }
}
