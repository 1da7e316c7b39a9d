/*
 * Lists videos with a cover image, title, duration and file size per row. The list passed to the
 * constructor is kept, appended to by addVideos and read by position in every row, so the
 * constructor needs a non-null list.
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
import com.bratera.model.CJsonVideoInfo;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	private Context context;
	private List<CJsonVideoInfo> videos;
	private LayoutInflater inflater = null;
	private DisplayImageOptions displayOptions = SysApplication
			.getInstance().getDisplayOptions();

	public VideoListAdapter(Context context, List<CJsonVideoInfo> videos) {
		super();
		this.context = context;
		this.videos = videos;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends the whole batch unless every item in it is already present according to equals; a
	 * batch with even one new item is appended in full, including items already in the list. The
	 * view is told to redraw either way.
	 */
	public void addVideos(List<CJsonVideoInfo> videos) {
		if (!this.videos.containsAll(videos)) {
			if (videos != null && videos.size() > 0) {
				this.videos.addAll(videos);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return getVideo(position);
	}

	public CJsonVideoInfo getVideo(int index) {
		return videos.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VideoViewHolder holder;
		// A row is inflated only when there is no view to reuse; its four views are looked up once
		// and kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_video_view_listitem, null);
			holder = new VideoViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.video_bg_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.video_name_tv);
			holder.lengthText = (TextView) convertView.findViewById(R.id.video_length_tv);
			holder.sizeText = (TextView) convertView.findViewById(R.id.video_size_tv);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		
		// Each field is set only when it is non-null, and size and length get fixed labels in
		// front of their values.
		if(videos.get(position).getTitle() != null)
			holder.nameText.setText(videos.get(position).getTitle());
		if(videos.get(position).getSize() != null)
			holder.sizeText.setText("视频大小:" + videos.get(position).getSize());
		if(videos.get(position).getViLength() != null)
			holder.lengthText.setText("视频时间:" + videos.get(position).getViLength());
		// Cover paths are relative to WebServiceApi.serviceBaseUrl, not the docBaseUrl used for
		// topic pictures.
		if(videos.get(position).getImage() != null)
			ImageLoader.getInstance().displayImage(WebServiceApi.serviceBaseUrl + videos.get(position).getImage(), holder.coverImage, displayOptions);

		return convertView;
	}
	
	/**
	 * Holds the four views looked up when a row is first inflated.
	 */
	static class VideoViewHolder {
		private ImageView coverImage;
		private TextView nameText;
		private TextView lengthText;
		private TextView sizeText;
	}
 }
