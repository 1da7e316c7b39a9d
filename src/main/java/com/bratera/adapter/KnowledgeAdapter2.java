/*
 * Shows knowledge topics as rows with a title and an icon, reading KnowledgeListBean entries
 * straight from the list given to the constructor. The adapter holds no copy and has no update
 * method, so the count and rows follow that list. getView reuses rows through a holder stored in
 * the row tag.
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
import com.bratera.application.SysApplication;
import com.bratera.model.KnowledgeListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 知识列表适配器
 */
public class KnowledgeAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	private List<KnowledgeListBean> knowledges;
	private DisplayImageOptions displayOptions;

	public KnowledgeAdapter2(Context context,
			List<KnowledgeListBean> items) {
		// The caller's list is kept by reference. It must not be null, since getCount calls size
		// on it directly.
		knowledges = items;
		inflater = LayoutInflater.from(context);
		displayOptions = SysApplication.getInstance().getHomeHeadOptions();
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KnowledgeViewHolder holder = null;
		if (convertView == null) {
			holder = new KnowledgeViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_trainee_knows_listitem, null);
			
			holder.titleText = (TextView) convertView
					.findViewById(R.id.traffic_common_icon_tv);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.traffic_common_icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (KnowledgeViewHolder) convertView.getTag();
		}

		holder.titleText.setText(knowledges.get(position).getKname());
		ImageLoader.getInstance().displayImage("drawable://"+knowledges.get(position).getkIcon(),
				holder.iconView, displayOptions);
		return convertView;
	}


	public class KnowledgeViewHolder {
		TextView titleText;

		ImageView iconView;

	}
}
