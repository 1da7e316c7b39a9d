package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;

/**
 * One row that tells the list is empty. The row cannot be clicked, so item listeners that index
 * the list data are never reached.
 */
public class PlaceholderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String hint;

	public PlaceholderAdapter(Context context) {
		this(context, "暂无数据");
	}

	protected PlaceholderAdapter(Context context, String hint) {
		inflater = LayoutInflater.from(context);
		this.hint = hint;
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
		((TextView) convertView.findViewById(R.id.list_hint_tv)).setText(hint);
		return convertView;
	}
}
