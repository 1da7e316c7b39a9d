/*
 * Lists map search results, each row showing a place's name and address, and marks at most one row
 * as selected by drawing it pressed. updatePois replaces the list and the selected index together
 * and then redraws, so the highlight always refers to the list it arrived with.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.kestrel.dtmos.R;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {
	/**
	 * Caches a row's views so a recycled row is rebound without new lookups.
	 */
	public class PoiViewHolder {
		public ImageView selectedIcon;
		public TextView nameText;
		public TextView addressText;
		public RelativeLayout rowLayout;
	}

	private Context context;
	private List<PoiInfo> pois;
	
	/**
	 * 选中项的位置，小于0表示没有选中项
	 */
	private int selectedPosition = -1;

	public PoiListAdapter(Context context, List<PoiInfo> poiList) {
		super();
		this.context = context;
		this.pois = poiList;
	}

	@Override
	public int getCount() {
		return pois.size();
	}

	@Override
	public Object getItem(int position) {
		return pois != null ? pois.get(position) : null;
	}
	
	/**
	 * 更新数据
	 * @param pois
	 * @param index	选中项的位置，小于0表示没有选中项
	 */
	public void updatePois(List<PoiInfo> pois, int index) {
		this.pois = pois;
		this.selectedPosition = index;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever updatePois replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PoiViewHolder holder;
		if (convertView == null) {
			holder = new PoiViewHolder();
			// 加载Item的布局
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mapview_location_poi_lv_item, null);

			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.ivMLISelected);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tvMLIPoiName);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.tvMLIPoiAddress);
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rlMLPIItem);

			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}
		// 设置布局中控件显示的内容
		holder.nameText.setText(pois.get(position).name);
		holder.addressText.setText(pois.get(position).address);
		holder.rowLayout.setPressed(false);
		
		// Every bind sets the pressed state explicitly, because a recycled row may still be
		// pressed from its previous position. For example, updatePois(list, 2) leaves only row 2
		// pressed, and any negative index leaves no row pressed.
		if(selectedPosition >= 0 && selectedPosition == position) {
			holder.rowLayout.setPressed(true);
		} else {
			holder.rowLayout.setPressed(false);
		}
		
		return convertView;
	}
}
