/*
 * Feeds the news tab list from an internal list of CJsonNewsBean that only updateNews changes,
 * either by replacing it or by appending a batch. getView recycles rows through a NewsViewHolder
 * tag and fills image, summary, title, time and read count from the item at that position.
 * Pictures load through the shared ImageLoader with the application's display options. getItem
 * goes through getNewsAt, which returns null while the list is empty.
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

/**
 * 新闻选项卡适配器
 */
public class NewsAdapter extends BaseAdapter {

	private List<CJsonNewsBean> items = new ArrayList<>();
	private Context context;
	private DisplayImageOptions imageOptions;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return getNewsAt(position);
	}

	class NewsViewHolder {
		private TextView contentTv;
		private TextView titleTv;
		private TextView timeTv;
		private TextView watchTv;
		private ImageView imageView;
	}

	public NewsAdapter(Context cxt) {
		this.context = cxt;
		imageOptions = SysApplication.getInstance().getDisplayOptions();
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * @param news
	 *            更新新闻列表
	 * */
	public void updateNews(List<CJsonNewsBean> news, int method) {
		// A method value of 1 replaces the whole list, 2 appends to it, and any other value
		// changes nothing. The batch is skipped when it is empty or when every item is already
		// present, yet the view is notified either way.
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
		return items.size();
	}

	/**
	 * @param index
	 *            索引获取新闻对象的信息
	 * */
	public CJsonNewsBean getNewsAt(int index) {
		// Returns null only for an empty list; an index past the end of a non-empty list goes
		// straight to List.get, which throws.
		return items.size() > 0 ? items.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means a fresh row: inflate it and cache the five view lookups in its
		// tag; otherwise reuse the cached holder.
		NewsViewHolder holder;
		if (convertView == null) {
			holder = new NewsViewHolder();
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
			holder = (NewsViewHolder) convertView.getTag();
		}

		// The image view is hidden unless ISIMG is exactly "1", so a recycled row never shows the
		// previous item's picture.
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
			// A LIGHT value of "1" colors the title red and any other value black; both branches
			// set the color, so a recycled row does not keep the old one.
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
