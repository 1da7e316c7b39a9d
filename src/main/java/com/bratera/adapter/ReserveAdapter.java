/*
 * Lists reservations from JsonPlanInfo records, each row showing the title, content, user name,
 * task time and a remaining count. updateList fills the adapter-owned list. getView binds rows
 * through a holder kept in the row tag, and getItem and getPlan both return the plan at a
 * position.
 */
package com.bratera.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.JsonPlanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约列表适配器
 * 
 */

public class ReserveAdapter extends BaseAdapter {

	private List<JsonPlanInfo> items = new ArrayList<JsonPlanInfo>();
	private LayoutInflater inflater = null;
	private Context context;
	public ReserveAdapter(Context context,int classifyCode) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}

	public void updateList(List<JsonPlanInfo> item, int operate) {
		// An empty item, or one whose every element is already in the list (compared with equals),
		// leaves the data unchanged. Otherwise mode 1 replaces the list and mode 2 appends, and
		// the list view is told to redraw in every case.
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
	 * Gives typed access to a row's plan and throws IndexOutOfBoundsException for a position
	 * outside 0 to getCount() - 1.
	 */
	public JsonPlanInfo getPlan(int position){
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReserveViewHolder holder = null;
		if (convertView == null) {
			holder = new ReserveViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_trainee_myreserve_listitem, null);
			holder.titleText=(TextView) convertView.findViewById(R.id.traineeReserveTitle);
			holder.contentText=(TextView) convertView.findViewById(R.id.traineeReserveContent);
			holder.userNameText=(TextView) convertView.findViewById(R.id.traineeReserveName);
			holder.timeText=(TextView) convertView.findViewById(R.id.traineeReserveTimeTv);
			holder.numText=(TextView) convertView.findViewById(R.id.traineeReserveNumTv);
			// The count's original colours are captured once per inflated row, so a reused row
			// that was turned red for a "0" count can be restored on a later bind.
			holder.numColors = holder.numText.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ReserveViewHolder) convertView.getTag();
		}
		holder.titleText.setText(items.get(position).getTitle());
		holder.contentText.setText(items.get(position).getContent());
		holder.userNameText.setText(items.get(position).getUserName());
		holder.timeText.setText(items.get(position).getTaskTime());
		// An empty count clears the text; "0" is drawn in red. Otherwise the count gets the 人 suffix,
		// so "3" shows "3人".
		if(!"".equals(items.get(position).getNum())){
			if(!"0".equals(items.get(position).getNum())){
				holder.numText.setTextColor(holder.numColors);
				holder.numText.setText(items.get(position).getNum()+"人");
			}else{
				holder.numText.setTextColor(context.getResources().getColor(R.color.red));
				holder.numText.setText(items.get(position).getNum()+"人");
			}
		}else{
			// Clearing the text leaves the colour unchanged, so a reused row may still be red,
			// though nothing is drawn.
			holder.numText.setText("");
		}
		return convertView;
	}

	static class ReserveViewHolder {
		private TextView titleText;//标题
		private TextView contentText;//内容
		private TextView userNameText;//用户名称
		private TextView timeText;//可用时间
		private TextView numText;//剩余数量
		private ColorStateList numColors;
	}
}
