/*
 * Lists comments as rows of avatar, commenter name (XM), creation time and content, all taken from
 * CJsonTopicComment records. updateList replaces or appends to the adapter-owned list and then
 * asks the list view to redraw. getView binds each row from that list, reusing views through a
 * holder in the row tag and loading avatars with Universal Image Loader.
 */
package com.bratera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonTopicComment;
import com.bratera.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表适配器
 * 
 */

public class MessageInfoAdapter extends BaseAdapter {
	/**
	 * Only updateList changes this list, and getCount and getItem both read it, so the list view
	 * sees new data only after the notifyDataSetChanged call there.
	 */
	private List<CJsonTopicComment> items = new ArrayList<CJsonTopicComment>();
	private Context context;
	private LayoutInflater inflater;

	private DisplayImageOptions displayOptions;
	public MessageInfoAdapter(Context context) {
		this.context = context;
		displayOptions = SysApplication.getInstance().getHomeHeadOptions();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Mode 1 clears the list and then adds all of item, and mode 2 adds item only when it is
	 * non-null and non-empty. Any other mode adds nothing, and every call ends with a redraw.
	 */
	public void updateList(List<CJsonTopicComment> item, int operte) {
		switch (operte) {
		case 1:
			items.clear();
			items.addAll(item);
			break;
		case 2:
			if (item != null && item.size() > 0) {
				items.addAll(item);
			}
			break;

		default:
			break;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageInfoViewHolder holder = null;
		// A row is inflated and its four views are looked up only once, and later binds read them
		// back from the tag.
		if (convertView == null) {
			holder = new MessageInfoViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_trainee_messageinfo_listitem, null);
			holder.avatarView = (CircleImageView) convertView
					.findViewById(R.id.headtopic_iv);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.topic_name_tv);
			holder.timeText=(TextView)convertView.findViewById(R.id.topic_time_tv);
			holder.contentText=(TextView)convertView.findViewById(R.id.topic_content);
			convertView.setTag(holder);
		} else {
			holder = (MessageInfoViewHolder) convertView.getTag();
		}

		// HEADIMG is passed as the image URI. Universal Image Loader loads it into the avatar view
		// asynchronously, using the options read in the constructor.
		ImageLoader.getInstance().displayImage(items.get(position).getHEADIMG(), holder.avatarView,
				displayOptions);
		
		holder.nameText.setText(items.get(position).getXM());
		holder.timeText.setText(items.get(position).getCRDATE());
		holder.contentText.setText(items.get(position).getCONTENT());
		return convertView;
	}

	static class MessageInfoViewHolder {

		private CircleImageView avatarView;
		private TextView nameText;
		private TextView timeText;
		private TextView contentText;
	}

}
