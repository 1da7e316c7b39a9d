/*
 * Supplies news rows to an Android list. updateList fills or extends an internal list of news
 * beans and then notifies the view. getView turns the bean at a position into a recycled row that
 * shows its title, time and source. The list is built once in the constructor and only changed in
 * place, so every count, item and row read goes through that one list.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonNewsBean;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter2 extends BaseAdapter {

	/**
	 * Created empty in the constructor and only changed in place by updateList, never reassigned.
	 */
	private List<CJsonNewsBean> items;
	private Context context;
	private LayoutInflater inflater = null;

	public NewsAdapter2(Context context) {
		super();
		items = new ArrayList<CJsonNewsBean>();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (CJsonNewsBean) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 1 replaces the data and type 2 appends to it. Nothing changes for a null or empty list,
	 * for any other type, or for a list whose beans all already appear by equals; for example,
	 * appending the same page twice is ignored the second time. The view is notified in every
	 * case.
	 */
	public void updateList(List<CJsonNewsBean> list,int type) {
		if (list != null && !this.items.containsAll(list)) {
			if (list != null && list.size() > 0) {
				/**
				 * 1 初始第一次赋值 2 加载
				 */
				switch (type) {
				case 1:
					this.items.clear();
					this.items.addAll(list);
					break;
				case 2:
					this.items.addAll(list);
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
		NewsViewHolder h;
		// Only a fresh row is inflated and has its text views looked up; the holder stored as the
		// tag lets recycled rows skip findViewById.
		if (convertView == null) {
			h = new NewsViewHolder();
			convertView = inflater.inflate(
					R.layout.actitivity_news_listitem, null);
			h.titleView = (TextView) convertView
					.findViewById(R.id.school_news_tv);
			h.timeView = (TextView) convertView
					.findViewById(R.id.school_news_time_tv);
			h.fromView = (TextView) convertView
					.findViewById(R.id.school_news_from_tv);
			convertView.setTag(h);
		} else {
			h = (NewsViewHolder) convertView.getTag();
		}
		if (items.get(position).getTitle() != null) {
			h.titleView.setText(items.get(position).getTitle());
		}
		if (items.get(position).getAddTime() != null) {
			h.timeView.setText(items.get(position).getAddTime());
		}
		if (items.get(position).getFrom() != null) {
			h.fromView.setText(items.get(position).getFrom());
		}
		return convertView;
	}

	static class NewsViewHolder {
		private TextView titleView;
		private TextView timeView;
		private TextView fromView;
	}

}
