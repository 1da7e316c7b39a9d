/*
 * Shows a trainee's reservations, each row with title, content, coach name, reservation time and
 * the coach's decision, plus a refusal reason when refused. The adapter owns its list from
 * construction. updateReserves replaces or extends that list, and getItem and getReserve read from
 * it by position. getView binds each row through a holder kept as the row view's tag.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonNewReserveInfo;

import java.util.ArrayList;
import java.util.List;

public class ReserveAdapter2 extends BaseAdapter{
	
	private List<CJsonNewReserveInfo> reserves = new ArrayList<CJsonNewReserveInfo>();
	private Context context;
	private LayoutInflater inflater = null;
	
	@Override
	public Object getItem(int position) {
		return getReserve(position);
	}

	public ReserveAdapter2 (Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 更新预约列表
	 * 
	 * @param reserves
	 * @param type
	 *            1是清空后重新加载；2是追加；其他不处理
	 */
	@SuppressWarnings("deprecation")
	public void updateReserves(List<CJsonNewReserveInfo> reserves, final int type) {
		// Nothing changes when the batch is null, empty, or already fully contained by
		// CJsonNewReserveInfo equality. So type 1 with an empty batch leaves the old rows in
		// place, and a batch equal to the current contents is not reloaded. Listeners are notified
		// in every case.
		if (reserves != null && !this.reserves.containsAll(reserves) && reserves.size()>0) {
				switch (type) {
				case 1:
					// Clearing before adding is what makes type 1 a replacement rather than an
					// append.
					this.reserves.clear();
					this.reserves.addAll(reserves);
					break;
				case 2:
					this.reserves.addAll(reserves);
					break;
				default:
					break;
				}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Reads straight from the list, so a position outside 0 to getCount() - 1 throws
	 * IndexOutOfBoundsException.
	 */
	public CJsonNewReserveInfo getReserve(int position) {
		return reserves.get(position);
	}
	
	@Override
	public int getCount() {
		return reserves == null ? 0 : reserves.size();

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReserveViewHolder holder;
		if (convertView == null) {
			holder = new ReserveViewHolder();
			convertView = inflater.inflate(
			R.layout.activity_trainee_reserve_situation_layout, null);
			holder.titleView = (TextView) convertView
			.findViewById(R.id.traineeReserveTitle);
			holder.contentView = (TextView) convertView
			.findViewById(R.id.traineeReserveContent);
			holder.nameView = (TextView) convertView
			.findViewById(R.id.traineeReserveName);
			holder.timeView = (TextView) convertView
			.findViewById(R.id.traineeReserveTimeTv);
			holder.ideaView = (TextView) convertView
			.findViewById(R.id.coachIdeaTv);
			holder.reasonView = (TextView) convertView
			.findViewById(R.id.coachDisagressReasonTv);
			convertView.setTag(holder);
		} else {
			holder = (ReserveViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(reserves.get(position).getTITLE());
		holder.contentView.setText(reserves.get(position).getCONTENT());
		holder.nameView.setText(reserves.get(position).getCOACHNAME());
		holder.timeView.setText(reserves.get(position).getRESERVETIME());
		// Only status strings "1", "0" and "2" set the decision views. "1" shows agreed in green
		// and hides the reason. "0" shows refused in red and shows 拒绝原因 followed by the reason
		// text. "2" shows none yet, hides the reason and sets no colour.
		if ("1".equals(reserves.get(position).getSTATUS())) {
			holder.ideaView.setText("同意");
			holder.ideaView.setTextColor(context.getResources()
					.getColor(R.color.green));
			holder.reasonView.setVisibility(View.GONE);
		}
		if ("0".equals(reserves.get(position).getSTATUS())) {
			holder.ideaView.setText("拒绝");
			holder.ideaView.setTextColor(context.getResources()
					.getColor(R.color.red));
			holder.reasonView.setVisibility(View.VISIBLE);
			holder.reasonView.setText("拒绝原因"
					+ reserves.get(position).getREASON());
		}
		if ("2".equals(reserves.get(position).getSTATUS())) {
			holder.ideaView.setText("暂无");
			holder.reasonView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class ReserveViewHolder {
		 /**
		  * 标题
		  */
		private TextView titleView,
				/**
				 * 内容
				 */
				contentView,
				/**
				 * 教练名字
				 */
				nameView,
				/**
				 * 预约时间
				 */
				timeView,
				/**
				 * 教练意见
				 */
				ideaView,
				/**
				 * 拒绝原因
				 */
				reasonView;
		 
	}

}
