/*
 * Lists sign records, each row showing a trainee's name, address, a labelled sign-in or sign-out
 * time and a circular head image. updateList replaces or appends records and notifies the view.
 * getSign exposes a record by position, and getView fills rows through a holder stored in the view
 * tag.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonSignInfo;
import com.bratera.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SignDetailAdapter extends BaseAdapter {

	/**
	 * Created empty in the constructor and only changed in place, never reassigned, so getCount
	 * can read its size without a null check.
	 */
	private List<CJsonSignInfo> signs;
	private Context context;
	private LayoutInflater inflater = null;

	public SignDetailAdapter(Context context) {
		super();
		signs = new ArrayList<CJsonSignInfo>();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Type 1 replaces, so an empty list empties the data, and type 2 appends. A null list, an
	 * empty one to append, any other type, or a list already fully contained leaves the data as it
	 * is. The view is notified either way.
	 */
	public void updateList(List<CJsonSignInfo> list, int type) {
		// An empty list can never reach the replace branch below: containsAll of an empty list is
		// always true, and the size check excludes it too. This step is what lets a type 1 refresh
		// with no results clear the old records.
		if (type == 1 && list != null && list.isEmpty()) {
			this.signs.clear();
		}
		if (list != null && !this.signs.containsAll(list)) {
			if (list != null && list.size() > 0) {
				/**
				 * 1 初始第一次赋值 2 加载
				 */
				switch (type) {
				case 1:
					this.signs.clear();
					this.signs.addAll(list);
					break;
				case 2:
					this.signs.addAll(list);
					break;
				default:
					break;
				}

			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return signs.size();
	}

	@Override
	public Object getItem(int position) {
		return getSign(position);
	}

	/**
	 * Typed accessor behind getItem; ArrayList.get throws IndexOutOfBoundsException for a position
	 * outside 0 to getCount() minus 1.
	 */
	public CJsonSignInfo getSign(int position) {
		return signs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignDetailViewHolder h;
		if (convertView == null) {
			h = new SignDetailViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_stu_sign_detail_listitem, null);
			h.nameView = (TextView) convertView
					.findViewById(R.id.sign_trainee_name_tv);
			h.addressView = (TextView) convertView
					.findViewById(R.id.sign_trainee_address_tv);
			h.timeView = (TextView) convertView
					.findViewById(R.id.sign_trainee_time_tv);
			h.headImageView = (CircleImageView) convertView
					.findViewById(R.id.sign_trainee_headimg);
			convertView.setTag(h);
		} else {
			h = (SignDetailViewHolder) convertView.getTag();
		}
		h.nameView.setText(signs.get(position).getSS_NAME());
		h.addressView.setText(signs.get(position).getSS_ADDRESS());
		// Type "1" labels the time as a sign-in and "2" as a sign-out. The text is the label, a
		// line break, then the creation date and the time joined by one space.
		if ("1".equals(signs.get(position).getSS_TYPE())) {
			h.timeView.setText("签到时间:\n"+
					signs.get(position).getSS_CRDATE() + " "
							+ signs.get(position).getSS_TIME());
		}
		if ("2".equals(signs.get(position).getSS_TYPE())) {
			h.timeView.setText("签退时间:\n"+
					signs.get(position).getSS_CRDATE() + " "
							+ signs.get(position).getSS_TIME());
		}

		// The head image URL is the shared base URL plus the record's image path, displayed with
		// the application's home head options.
		ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl
				+ signs.get(position).getHEADIMG(), h.headImageView, SysApplication.getInstance().getHomeHeadOptions());
		return convertView;
	}

	static class SignDetailViewHolder {
		private TextView nameView;
		private TextView addressView;
		private TextView timeView;
		private CircleImageView headImageView;
	}

}
