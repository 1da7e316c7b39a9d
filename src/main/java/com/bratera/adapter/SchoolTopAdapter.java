/*
 * Shows at most the first five schools of an internal list as rows built from the ranking row
 * layout. updateList replaces or extends the list and notifies the view, while getCount caps how
 * many rows appear. getView fills each row through a holder kept in the tag and substitutes
 * fallback text for null or empty fields. It loads the head image with Universal Image Loader,
 * using display options taken from the application singleton.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonSchoolInfo;
import com.bratera.widget.ColoredRatingBar;

import java.util.ArrayList;
import java.util.List;

public class SchoolTopAdapter extends BaseAdapter {

	private List<CJsonSchoolInfo> schools;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Display options fetched once in the constructor and passed to every image request in
	 * getView.
	 */
	private DisplayImageOptions imageLoader;

	public SchoolTopAdapter(Context context) {
		super();
		schools = new ArrayList<CJsonSchoolInfo>();
		this.context = context;
		this.imageLoader = SysApplication.getInstance().getDisplayOptions();
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Caps rows at five: 3 schools give 3 rows and 8 give 5. Schools past index 4 stay in the
		// list but are never drawn.
		return schools.size() <= 5 ? schools.size() : 5;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the whole list, not the capped rows; the list itself is created in the
		// constructor and never reassigned.
		return schools != null ? (CJsonSchoolInfo) schools.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 1 replaces, so the visible five come from the new list. Type 2 appends after the
	 * existing schools, so appended entries only show while fewer than five are held before them.
	 */
	public void updateList(List<CJsonSchoolInfo> list, int type) {
		if (list != null && !this.schools.containsAll(list)) {
			if (list != null && list.size() > 0) {
				/**
				 * 1 初始第一次赋值 2 加载
				 */
				switch (type) {
				case 1:
					this.schools.clear();
					this.schools.addAll(list);
					break;
				case 2:
					this.schools.addAll(list);
					break;
				default:
					break;
				}

			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolTopViewHolder h;
		// Only a fresh row is inflated and searched for its views; the tagged holder spares
		// recycled rows those lookups.
		if (convertView == null) {
			h = new SchoolTopViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_school_ranking_listitem, null);
			h.nameView = (TextView) convertView
					.findViewById(R.id.SchoolNameTv);
			h.addressView = (TextView) convertView
					.findViewById(R.id.SchoolAddressTv);
			h.mobileView = (TextView) convertView
					.findViewById(R.id.SchoolMobileTv);
			h.watchView = (TextView) convertView
					.findViewById(R.id.SchoolWatchTv);
			h.priceView = (TextView) convertView
					.findViewById(R.id.SchoolPriceTv);
			h.ratingBar = (ColoredRatingBar) convertView
					.findViewById(R.id.school_rating_bar);
			h.distanceView=(TextView) convertView
					.findViewById(R.id.SchoolDistanceTv);
			h.imageView = (ImageView) convertView
					.findViewById(R.id.school_training_iv);
			convertView.setTag(h);
		} else {
			h = (SchoolTopViewHolder) convertView.getTag();
		}
		// Null or empty values get fixed fallback text, so a reused row never keeps the name,
		// address or phone of a previous school.
		if (schools.get(position).getJxmc() != null
				&& !"".equals(schools.get(position).getJxmc())) {
			h.nameView.setText(schools.get(position).getJxmc());
		} else {
			h.nameView.setText("暂无名称");
		}

		if (schools.get(position).getJxdz() != null
				&& !"".equals(schools.get(position).getJxdz())) {
			h.addressView.setText(schools.get(position).getJxdz());
		} else {
			h.addressView.setText("暂无联系地址");
		}
		if (schools.get(position).getDh() != null
				&& !"".equals(schools.get(position).getDh())) {
			h.mobileView.setText(schools.get(position).getDh());
		} else {
			h.mobileView.setText("暂无联系电话");
		}
		// Watch count and price carry a unit suffix; a missing value shows as zero with the
		// suffix.
		if (schools.get(position).getWatch() != null
				&& !"".equals(schools.get(position).getWatch())) {
			h.watchView.setText(schools.get(position).getWatch()
					+ "人");
		} else {
			h.watchView.setText("0人");
		}
		if (schools.get(position).getPrice() != null
				&& !"".equals(schools.get(position).getPrice())) {
			h.priceView.setText(schools.get(position).getPrice()
					+ "元");
		} else {
			h.priceView.setText("0元");
		}
		// A non-numeric star string makes Float.valueOf throw NumberFormatException; an empty or
		// null one gives zero stars.
		if (schools.get(position).getStar() != null
				&& !"".equals(schools.get(position).getStar())) {
			h.ratingBar
					.setRating(Float.valueOf(schools.get(position).getStar()));
		} else {
			h.ratingBar.setRating(Float.valueOf("0"));
		}
		// A present distance gets a fixed prefix and a kilometre suffix; otherwise the field is
		// cleared.
		if (schools.get(position).getDistance() != null
				&& !"".equals(schools.get(position).getDistance())) {
			h.distanceView.setText("距离您"+schools.get(position).getDistance()+"公里");
		} else {
			h.distanceView.setText("");
		}
		// The image URL is the shared base URL plus the bean's image path, loaded into the
		// holder's image view with the options held in imageLoader.
		ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl
				+ schools.get(position).getHeadImg(), h.imageView, imageLoader);

		return convertView;
	}

	static class SchoolTopViewHolder {
		private TextView nameView;
		private TextView addressView;
		private TextView mobileView;
		private TextView watchView;
		private TextView priceView;
		private TextView distanceView;
		private ColoredRatingBar ratingBar;
		private ImageView imageView;
	}

}
