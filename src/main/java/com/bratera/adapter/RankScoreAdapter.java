/*
 * Shows an exam score ranking, each row giving a user name, the time taken, the score and a
 * randomly chosen avatar. The first three rows also get medal badges, coloured backgrounds and
 * bordered avatars. updateList fills the adapter-owned list. getItemViewType gives positions 0, 1
 * and 2 their own view types and every later row a shared fourth, so the list view never recycles
 * a medal row into a plain row or the reverse. getView then styles each row by its type and
 * formats the data.
 */
package com.bratera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.application.SysApplication;
import com.bratera.e.AppConfig;
import com.bratera.model.CJsonExamInfo;
import com.bratera.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 评分排行适配器
 * 
 */

public class RankScoreAdapter extends BaseAdapter {

	private List<CJsonExamInfo> items = new ArrayList<CJsonExamInfo>();
	private LayoutInflater inflater = null;
	private DisplayImageOptions displayOptions;
	private Random random;
	private Context context;
	public RankScoreAdapter(Context context) {
		
		this.context = context;
		displayOptions = SysApplication.getInstance().getHomeHeadOptions();
		// The Random picks an avatar index from 0 to 15 on every bind, so a row's avatar can
		// change each time the row is redrawn.
		random=new Random();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CJsonExamInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateList(List<CJsonExamInfo> item, int operate) {
		// item is ignored when it is empty or when every element is already held (compared with
		// equals). Otherwise mode 1 replaces the list and mode 2 appends, and a redraw follows in
		// every case.
		if (!items.containsAll(item) && item != null && item.size() > 0) {
			switch (operate) {
			case 1:
				items.clear();
				items.addAll(item);
				break;
			case 2:
				items.addAll(item);
				break;
			default:
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * View type ids must lie from 0 to getViewTypeCount() - 1, which is why these run from 0 to 3.
	 */
	private final static int TYPE_1 = 0;
	private final static int TYPE_2 = 1;
	private final static int TYPE_3 = 2;
	private final static int TYPE_4 = 3;

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		switch (position) {
		case 0:
			type = TYPE_1;
			break;
		case 1:
			type = TYPE_2;
			break;
		case 2:
			type = TYPE_3;
			break;
		default:
			type = TYPE_4;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankScoreViewHolder holder = null;
		if (convertView == null) {
			holder = new RankScoreViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_trainee_rank_score_listitem, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.rank_score_name_tv);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.rank_score_time_tv);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.rank_score_tv);
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.rank_score_headview_iv);
			holder.rankText = (TextView) convertView
					.findViewById(R.id.rank_score_num_tv);
			holder.rankLayout=(RelativeLayout) convertView.findViewById(R.id.score_rank_rl);
			convertView.setTag(holder);
		} else {
			holder = (RankScoreViewHolder) convertView.getTag();
		}
		// Medal rows set the badge, background and avatar border but no rank text, while plain
		// rows set only the rank number. Because recycling stays within one view type, neither
		// kind has to undo the other's styling.
		switch (getItemViewType(position)) {
		case TYPE_1:
			holder.rankText.setBackgroundResource(R.drawable.rank_first);
			holder.rankLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_rank_1));
			holder.avatarView.setBorderWidth(context.getResources()
					.getDimensionPixelSize(R.dimen.dimen_2_dip));
			holder.avatarView.setBorderColor(Color.parseColor("#FF5155"));
			break;
		case TYPE_2:
			holder.rankText.setBackgroundResource(R.drawable.rank_second);
			holder.rankLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_rank_2));
			holder.avatarView.setBorderWidth(context.getResources()
					.getDimensionPixelSize(R.dimen.dimen_2_dip));
			holder.avatarView.setBorderColor(Color.parseColor("#FFC838"));
			break;
		case TYPE_3:
			holder.rankText.setBackgroundResource(R.drawable.rank_third);
			holder.rankLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_rank_3));
			holder.avatarView.setBorderWidth(context.getResources()
					.getDimensionPixelSize(R.dimen.dimen_2_dip));
			holder.avatarView.setBorderColor(Color.parseColor("#45EA4B"));
			break;
		case TYPE_4:
			// Rows from position 3 on show their rank, so position 5 shows "6".
			holder.rankText.setText((position + 1) + "");
			break;

		default:
			break;
		}
		
		// The name is set only when present, so a recycled row whose record has a null name keeps
		// the earlier name.
		if(items.get(position).getEI_USERNAME()!=null){
			// 用户名称
			holder.nameText.setText(items.get(position).getEI_USERNAME()); 
		}
		// EI_TOTAL_TIME holds whole seconds as text. Under 60 it is shown as is, so "45" shows
		// 45秒. Otherwise it is split into minutes and remaining seconds, so 125 shows 2分钟5秒 and
		// 120 shows 2分钟. A missing value shows 0分钟.
		if(items.get(position).getEI_TOTAL_TIME()!=null){
			// 所用时间(秒)
			Integer seconds=Integer.parseInt(items.get(position).getEI_TOTAL_TIME());
			if(seconds<60){
				holder.timeText.setText(items.get(position).getEI_TOTAL_TIME()+"秒");
			}else if(seconds>=60){
				Integer minutes=seconds/60;
				Integer ss=seconds%60;
				if(ss==0){
					holder.timeText.setText(minutes+"分钟");
				}else{
					holder.timeText.setText(minutes+"分钟"+ss+"秒");
				}
			}
			
		}else{
			holder.timeText.setText("0分钟");
		}
		// A missing score shows 0分, so a recycled row never keeps an earlier score.
		if(items.get(position).getEI_SOCRE()!=null){
			// 评分
			holder.scoreText.setText(items.get(position).getEI_SOCRE()+"分");
		}else{
			holder.scoreText.setText("0分");
		}
		// 加载头像
		ImageLoader.getInstance().displayImage("drawable://"+AppConfig.choiceFaceIcons[random.nextInt(16)], holder.avatarView,
				displayOptions);
		return convertView;
	}

	static class RankScoreViewHolder {
		private TextView nameText;
		private TextView timeText;
		private TextView scoreText;
		private TextView rankText;
		private CircleImageView avatarView;
		private RelativeLayout rankLayout;
	}
}
