/*
 * Lists teaching-log records. updateRecords replaces or extends the internal list and notifies the
 * view. getView fills each row through a ViewHolder with the record's type name, time, coach and
 * content.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.e.AppConfig;
import com.bratera.model.CJsonRecordInfo;
import com.bratera.model.CJsonTeachTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学日志适配器: one row per log, with the teach type name looked up in AppConfig.teachTypes.
 */
public class DiaryRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CJsonRecordInfo> records = new ArrayList<CJsonRecordInfo>();

	public DiaryRecordAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 更新日志列表
	 * 
	 * @param records
	 * @param mode
	 *            1、重置列表 2、追加
	 */
	public void updateRecords(List<CJsonRecordInfo> records, int mode) {
		// Mode 1 clears first; any other mode only appends. A null list adds nothing, so
		// updateRecords(null, 1) empties the list.
		if (mode == 1) {
			this.records.clear();
		}
		if (records != null) {
			this.records.addAll(records);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_teach_log_listitem, null);
			holder.typeText = (TextView) convertView.findViewById(R.id.teach_log_type_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.teach_log_time_tv);
			holder.coachText = (TextView) convertView.findViewById(R.id.teach_log_coach_tv);
			holder.contentText = (TextView) convertView.findViewById(R.id.teach_log_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CJsonRecordInfo record = records.get(position);
		holder.typeText.setText(getTypeName(record.getTEACHTYPE()));
		holder.timeText.setText(record.getTEACHTIME());
		holder.coachText.setText("教练：" + record.getCOACHNAME());
		holder.contentText.setText(record.getCONTENT());
		return convertView;
	}

	/**
	 * 教学类型名称, 未知类型时为空
	 */
	private String getTypeName(String typeId) {
		// Linear scan of AppConfig.teachTypes, which must not be null. The first entry whose
		// non-null ID equals typeId wins, and a null typeId never matches.
		for (CJsonTeachTypeInfo type : AppConfig.teachTypes) {
			if (type.getID() != null && type.getID().equals(typeId)) {
				return type.getNAME();
			}
		}
		return "";
	}

	static class ViewHolder {
		TextView typeText;
		TextView timeText;
		TextView coachText;
		TextView contentText;
	}
}
