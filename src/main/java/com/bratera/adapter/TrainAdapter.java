/*
 * Shows one row per training record from a list the caller owns. The adapter keeps that same list
 * rather than a copy, so later changes to it appear only after the caller notifies the ListView.
 * Each row view is built once and then recycled through a ViewHolder tag, and every bind rewrites
 * all four texts.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.TrainInfo;

import java.util.List;

/**
 * 训练明细适配器: start, end, length in minutes and upload state of each training record. State 1
 * marks a local record that is not uploaded yet.
 */
public class TrainAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference and must not be null, since getCount calls size on it.
	 */
	private List<TrainInfo> trainInfos;

	public TrainAdapter(Context context, List<TrainInfo> trainInfos) {
		inflater = LayoutInflater.from(context);
		this.trainInfos = trainInfos;
	}

	@Override
	public int getCount() {
		return trainInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return trainInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it shifts when records are inserted or removed above
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_train_detail_listitem, null);
			holder.startText = (TextView) convertView.findViewById(R.id.train_start_time_tv);
			holder.endText = (TextView) convertView.findViewById(R.id.train_end_time_tv);
			holder.totalText = (TextView) convertView.findViewById(R.id.train_total_time_tv);
			holder.stateText = (TextView) convertView.findViewById(R.id.train_state_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TrainInfo info = trainInfos.get(position);
		holder.startText.setText("开始时间：" + info.getStarttime());
		holder.endText.setText("结束时间：" + info.getEndtime());
		holder.totalText.setText("训练时长：" + info.getTotaltime() + "分钟");
		// Only state 1 reads as not uploaded; 0, 2 or any other value shows as uploaded.
		holder.stateText.setText(info.getState() == 1 ? "未上传" : "已上传");
		return convertView;
	}

	static class ViewHolder {
		TextView startText;
		TextView endText;
		TextView totalText;
		TextView stateText;
	}
}
