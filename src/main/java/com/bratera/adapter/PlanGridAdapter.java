/*
 * Shows plan slots in a grid. Each cell gives the time range, the booked and required counts, and
 * a state label whose colours and background depend on whether the slot has started and on its
 * STATUS code. updateList fills the adapter-owned list. For each cell, getView first decides
 * expiry from TASKTIME plus the start of TIMES, then styles the cell for its status, and finally
 * attaches a PlanClickListener that reports the position, expiry and status to the listener given
 * to setListener.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.JsonPlanInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanGridAdapter extends BaseAdapter {

	private List<JsonPlanInfo> items = new ArrayList<JsonPlanInfo>();
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * This listener is set through setListener, and clicks are dropped while it is null.
	 */
	private OnPlanClickListener listener;

	public PlanGridAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateList(List<JsonPlanInfo> item, int operat) {
		// Nothing is added when every element of item is already present (compared with equals) or
		// when item is empty. Otherwise mode 1 replaces the list and mode 2 appends, and the
		// redraw runs either way.
		if (!items.containsAll(item) && item != null && item.size() > 0) {
			switch (operat) {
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

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the plan at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanGridViewHolder holder = null;
		if (convertView == null) {
			holder = new PlanGridViewHolder();
			convertView = inflater.inflate(R.layout.activity_plan_griditem,
					null);
			holder.situationText = (TextView) convertView
					.findViewById(R.id.plan_situation_tv);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.plan_time_tv);
			holder.backgroundLayout = (LinearLayout) convertView
					.findViewById(R.id.plan_show_bg_ll);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.plan_number_tv);
			convertView.setTag(holder);
		} else {
			holder = (PlanGridViewHolder) convertView.getTag();
		}
		// A TIMES value such as "08:00-10:00" splits into {"08:00","10:00"}, so planTimeStr
		// becomes TASKTIME plus " 08:00". When TIMES has no '-', times[0] stays null and the
		// string ends in "null".
		String[] times=new String[2];
		if(items.get(position).getTIMES().contains("-")){
			times=items.get(position).getTIMES().split("-");
		}
		String planTimeStr=items.get(position).getTASKTIME()+" "+times[0];
		// A string that does not match yyyy-MM-dd HH:mm throws ParseException, which leaves
		// isTimeOut false, so the cell is styled as not yet started.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		boolean isTimeOut=false;
		try {
			// A slot counts as expired once its start is before the current time. An expired cell
			// is greyed here, and the status branches below then skip their colour changes.
			isTimeOut=format.parse(planTimeStr).before(new Date());
			if(isTimeOut){
				holder.backgroundLayout.setBackgroundResource(R.drawable.plan_state_deprecate);
				holder.numberText.setTextColor(context.getResources().getColor(R.color.gray));
				holder.timeText.setTextColor(context.getResources().getColor(R.color.gray));
				holder.situationText.setTextColor(context.getResources().getColor(R.color.gray));
				holder.situationText.setText("已过期");
			}else{
				holder.situationText.setTextColor(context.getResources().getColor(R.color.white));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// 计划时间
		holder.timeText.setText(items.get(position).getTIMES());
		// 计划状况状态即预约状态
		if ("-1".equals(items.get(position).getSTATUS())) {
			// Status -1 shows 未预约 only for a slot not yet started, so an expired one keeps 已过期.
			if(!isTimeOut){
				holder.backgroundLayout.setBackgroundResource(R.drawable.bg_plan_select_selector);
				holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
				holder.timeText.setTextColor(context.getResources().getColor(R.color.white));
				holder.situationText.setTextColor(context.getResources().getColor(R.color.white));
				holder.situationText.setText("未预约");
			}
		} else if ("0".equals(items.get(position).getSTATUS())) {
			if(!isTimeOut){
				holder.backgroundLayout.setBackgroundResource(R.drawable.plan_state_deprecate);
				holder.numberText.setTextColor(context.getResources().getColor(R.color.black));
				holder.timeText.setTextColor(context.getResources().getColor(R.color.black));
				holder.situationText.setTextColor(context.getResources().getColor(R.color.black));
			}
			// For statuses 0, 1 and 2 the label is set regardless of expiry, so it replaces 已过期
			// while the grey colours remain.
			holder.situationText.setText("已被拒绝");
		} else if ("1".equals(items.get(position).getSTATUS())) {
			if(!isTimeOut){
				holder.backgroundLayout.setBackgroundResource(R.drawable.plan_state_deprecate);
				holder.numberText.setTextColor(context.getResources().getColor(R.color.black));
				holder.timeText.setTextColor(context.getResources().getColor(R.color.black));
				holder.situationText.setTextColor(context.getResources().getColor(R.color.black));
			}
			holder.situationText.setText("已同意");
		} else if ("2".equals(items.get(position).getSTATUS())) {
			if(!isTimeOut){
				holder.backgroundLayout.setBackgroundResource(R.drawable.bg_plan_select_selector);
				holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
				holder.timeText.setTextColor(context.getResources().getColor(R.color.white));
			}
			holder.situationText.setText("正在预约中");
		}
		// 已报数量/需要数量
		holder.numberText.setText(items.get(position).getPI_HAV_NUM() + "/"
				+ items.get(position).getPI_NUM());
		
		// 动态设置预约计划获取焦点时的背景图片
		if (!isTimeOut) {
			// For a slot not yet started, this background replaces the one set in the status
			// branches: the pressed drawable when FLAG is true and the normal one otherwise.
			if (items.get(position).isFLAG()) {
				holder.backgroundLayout.setBackground(context.getResources()
						.getDrawable(R.drawable.plan_state_press));
			} else {
				holder.backgroundLayout.setBackground(context.getResources()
						.getDrawable(R.drawable.plan_state_normol));
			}
		}
		
		// A new listener is created on every bind, so a reused cell reports its current position,
		// expiry and status.
		holder.backgroundLayout.setOnClickListener(new PlanClickListener(isTimeOut,position,items.get(position).getSTATUS()));
		return convertView;
	}

	private class PlanClickListener implements View.OnClickListener {
		private boolean isSelected = false;
		private int position = 0;
		private String status = "";

		/**
		 * isSelected receives the cell's expiry flag, not a selection state.
		 */
		public PlanClickListener(boolean isSelected, int position, String status) {
			this.isSelected = isSelected;
			this.position = position;
			this.status = status;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Both branches pass the same three values, so the listener receives the expiry flag
			// as isSelected and must decide itself what a click on an expired slot means.
			if(!isSelected){
				if(listener!=null){
					listener.onPlanSelected(position, isSelected, status);
				}
			}else{
				if(listener!=null){
					listener.onPlanSelected(position, isSelected,status);
				}
			}
		}

	}

	public void setListener(OnPlanClickListener listener) {
		this.listener = listener;
	}

	public interface OnPlanClickListener {
		public void onPlanSelected(int position, boolean isSelected,
				String status);
	}

	static class PlanGridViewHolder {
		private LinearLayout backgroundLayout;
		private TextView timeText;
		private TextView numberText;
		private TextView situationText;
	}

}
