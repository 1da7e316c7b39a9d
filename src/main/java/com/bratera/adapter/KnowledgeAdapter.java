/*
 * Shows one row per knowledge item, with an image from getkIcon and a name from getKname; rows are
 * recycled through a ViewHolder.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.KnowledgeListBean;

import java.util.List;

/**
 * 知识列表适配器: each row shows the item's drawable icon and name. The caller's list is kept
 * itself, not a copy.
 */
public class KnowledgeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<KnowledgeListBean> knowledges;

	public KnowledgeAdapter(Context context, List<KnowledgeListBean> items) {
		// The list is not copied. Changes the caller makes appear after notifyDataSetChanged, and
		// a null list makes getCount throw.
		knowledges = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return knowledges.size();
	}

	@Override
	public Object getItem(int position) {
		return knowledges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_knowledge_listitem, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.knowledge_icon_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.knowledge_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getkIcon is used as a drawable resource id.
		holder.iconView.setImageResource(knowledges.get(position).getkIcon());
		holder.nameText.setText(knowledges.get(position).getKname());
		return convertView;
	}

	static class ViewHolder {
		ImageView iconView;
		TextView nameText;
	}
}
