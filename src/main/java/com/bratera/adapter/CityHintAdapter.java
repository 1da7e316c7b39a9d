package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;

/**
 * 城市搜索无结果时的提示: one row that cannot be clicked.
 */
public class CityHintAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public CityHintAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_hint_item, null);
		}
		((TextView) convertView.findViewById(R.id.list_hint_tv)).setText("没有找到该城市，请输入城市名称或拼音");
		return convertView;
	}
}
