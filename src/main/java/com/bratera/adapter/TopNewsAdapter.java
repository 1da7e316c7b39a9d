/*
 * Binds rows the same way as the news adapter, but the list shows at most the first five items
 * held: getCount caps at 5 while updateNews may keep more. Items live in an internal list changed
 * only by updateNews. Rows are recycled through a TopNewsViewHolder tag, and pictures load through
 * the shared ImageLoader with the application's display options.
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
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonNewsBean;
import com.bratera.network.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TopNewsAdapter extends BaseAdapter {
	private List<CJsonNewsBean> items = new ArrayList<>();
	private Context context;
	private DisplayImageOptions imageOptions;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return getNewsAt(position);
	}

	class TopNewsViewHolder {
		private TextView contentTv;
		private TextView titleTv;
		private TextView timeTv;
		private TextView watchTv;
		private ImageView imageView;
	}

	public TopNewsAdapter(Context cxt) {
		this.context = cxt;
		imageOptions = SysApplication.getInstance().getDisplayOptions();
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void updateNews(List<CJsonNewsBean> news, int method) {
		// A method value of 1 replaces the list and 2 appends to it. Other values, an empty batch,
		// or a batch whose items are all already present change nothing, but the view is notified
		// regardless.
		if (!items.containsAll(news) && news != null && news.size() > 0) {
			switch (method) {
			case 1:
				items.clear();
				items.addAll(news);
				break;
			case 2:
				items.addAll(news);
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps the rows at five: with 12 items held, positions 0 to 4 are shown and the rest are
		// never bound.
		return items.size()<5?items.size():5;
	}

	/**
	 * @param index
	 *            索引获取新闻对象
	 * */
	public CJsonNewsBean getNewsAt(int index) {
		// Returns null only when the list is empty.
		return items.size() > 0 ? items.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TopNewsViewHolder holder;
		if (convertView == null) {
			holder = new TopNewsViewHolder();
			convertView = inflater.inflate(R.layout.activity_news_listitem,
					null);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.train_news_content_tv);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_pic_iv);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.train_news_title_tv);
			holder.watchTv = (TextView) convertView
					.findViewById(R.id.train_news_watch_tv);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.train_news_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (TopNewsViewHolder) convertView.getTag();
		}
		
		// The image view is hidden unless ISIMG is exactly "1"; when shown, IMGPATH is loaded
		// asynchronously into this row's image view.
		if ("1".equals(items.get(position).getISIMG())) {
			holder.imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(items.get(position).getIMGPATH(), holder.imageView, imageOptions);
			
		}else{
			holder.imageView.setVisibility(View.GONE);
		}

		// 内容
		if (!"".equals(items.get(position).getREMARK())) {
			holder.contentTv.setText(items.get(position).getREMARK());
		}

		// 标题
		if (!"".equals(items.get(position).getTITLE())) {
			holder.titleTv.setText(items.get(position).getTITLE());
			// A LIGHT value of "1" marks the title red and any other value black; the color is
			// reset on every bind that has a non-empty title.
			if ("1".equals(items.get(position).getLIGHT())) {
				holder.titleTv.setTextColor(context.getResources().getColor(
						R.color.red));
			} else {
				holder.titleTv.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		}

		// 时间
		if( items.get(position).getADDTIME()!= null && !"".equals(items.get(position).getADDTIME())){
			holder.timeTv.setText(DateUtils.formatTime(items.get(position).getADDTIME()));
		}
		
		// 阅读次数
		if (!"".equals(items.get(position).getREADNUM())) {
			holder.watchTv.setText(items.get(position).getREADNUM());
		} else {
			holder.watchTv.setText("0");
		}

		return convertView;
	}

}
