/*
 * Renders a feed of topic posts. Each row shows the author's avatar and name, date, text, group,
 * city, like and comment counts, and up to three pictures loaded with the universal image loader.
 * updateTopics replaces or extends the adapter-owned list. getView binds one row and attaches
 * separate click handlers to the comment count, the avatar and the like count. The comment and
 * avatar handlers are package classes that read this adapter's topics and context fields directly.
 * The like handler calls the hosting BaseActivity and writes the new like state back into the
 * list, so a rebound row shows it.
 */
package com.bratera.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.activity.BaseActivity;
import com.bratera.activity.LoginActivity;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonTopicInfo;
import com.bratera.network.NetworkUtils;
import com.bratera.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class TopicAdapter2 extends BaseAdapter {
	/**
	 * Package-visible so the comment and avatar listeners in this package can look up a row's
	 * topic by position at click time.
	 */
	List<CJsonTopicInfo> topics = new ArrayList<CJsonTopicInfo>();
	Context context;
	private LayoutInflater inflater;
	/**
	 * Holds display options, not a loader, taken from the application instance. Every displayImage
	 * call in this adapter passes these options.
	 */
	private DisplayImageOptions imageLoader = SysApplication.getInstance()
			.getDisplayOptions();
	
	public TopicAdapter2 (Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return topics != null ? topics.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return topics != null ? topics.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Type 1 replaces the list, so an empty batch empties it, and type 2 appends to it; any other
	 * type changes nothing. The batch is otherwise skipped when it is null, empty, or already fully
	 * held, as judged by CJsonTopicInfo equality. Listeners are notified in every case.
	 */
	public void updateTopics(List<CJsonTopicInfo> topics,final int type){
		// Needed because the guard below rejects empty batches, so without this step type 1 could
		// never empty the feed.
		if (type == 1 && topics != null && topics.isEmpty())
			this.topics.clear();
		if(topics!=null&&!this.topics.containsAll(topics)&&topics.size()>0){
			switch (type) {
			case 1:
				this.topics.clear();
				this.topics.addAll(topics);
				break;
			case 2:
				this.topics.addAll(topics);
				break;
			default:
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	static class TopicViewHolder {
		private CircleImageView headImage;
		private ImageView image1, image2, image3;
		private TextView userName, timeView, contentView, typeView, favView,cityView,
				commentView;
		private LinearLayout picsLayout;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TopicViewHolder holder;
		if (convertView == null) {
			holder = new TopicViewHolder();
			convertView = inflater.inflate(
				R.layout.activity_trainee_record_listitem, null);
			holder.headImage = (CircleImageView) convertView
					.findViewById(R.id.headtopic_iv);
			holder.userName=(TextView) convertView
					.findViewById(R.id.topic_name_tv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.topic_time_tv);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.topic_content);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.topic_img_1);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.topic_img_2);
			holder.image3 = (ImageView) convertView
					.findViewById(R.id.topic_img_3);
			holder.typeView=(TextView) convertView
					.findViewById(R.id.topic_type_tv);
			holder.favView=(TextView) convertView
					.findViewById(R.id.topic_fav_tv);
			holder.cityView=(TextView) convertView
					.findViewById(R.id.topic_city_tv);
			holder.commentView=(TextView) convertView
					.findViewById(R.id.topic_comment_tv);
			holder.picsLayout=(LinearLayout)convertView
					.findViewById(R.id.pics_layout);
			// Picture sizing is posted to a handler on the calling thread, so it runs after
			// getView returns. It happens only when a row is first inflated, because recycled rows
			// keep their layout params.
			new Handler().post(new PicSizeRunnable(holder.image1,1));
			new Handler().post(new PicSizeRunnable(holder.image2,2));
			new Handler().post(new PicSizeRunnable(holder.image3,3));
			
			convertView.setTag(holder);
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}
		// Unlike the fields below, the author name has no fallback text when missing.
		if(topics.get(position).getTI_CRUSERNAME()!=null&&!"".equals(topics.get(position).getTI_CRUSERNAME())){
			holder.userName.setText(topics.get(position).getTI_CRUSERNAME());
		}
		if(topics.get(position).getTI_CRDATE()!=null&&!"".equals(topics.get(position).getTI_CRDATE())){
			holder.timeView.setText(topics.get(position).getTI_CRDATE());
		}else{
			holder.timeView.setText("");
		}
		
		if(topics.get(position).getCONTENT()!=null&&!"".equals(topics.get(position).getCONTENT())){
			holder.contentView.setText(topics.get(position).getCONTENT());
		}else{
			holder.contentView.setText("暂无内容");
		}
		if(topics.get(position).getGROUPNAME()!=null&&!"".equals(topics.get(position).getGROUPNAME())){
			holder.typeView.setText(topics.get(position).getGROUPNAME());
		}else{
			holder.typeView.setText("");
		}
		if(topics.get(position).getCITY()!=null&&!"".equals(topics.get(position).getCITY())){
			holder.cityView.setText(topics.get(position).getCITY());
		}else{
			holder.cityView.setText("");
		}
		// Like and comment counts are strings shown as they are, and a missing or empty count is
		// shown as 0.
		if(topics.get(position).getPOINTNUMFROM()!=null&&!"".equals(topics.get(position).getPOINTNUMFROM())){
			holder.favView.setText(topics.get(position).getPOINTNUMFROM());
		}else{
			holder.favView.setText("0");
		}
		if(topics.get(position).getCOMMENTNUM()!=null&&!"".equals(topics.get(position).getCOMMENTNUM())){
			holder.commentView.setText(topics.get(position).getCOMMENTNUM());
		}else{
			holder.commentView.setText("0");
		}
		holder.commentView.setOnClickListener(new TopicDetailClickListener2(this,position));
		
		// PICTURES is a comma-separated list of paths relative to WebServiceApi.docBaseUrl, and an
		// empty or null value hides the whole picture strip.
		if(topics.get(position).getPICTURES()!=null&&!"".equals(topics.get(position).getPICTURES())){
			holder.picsLayout.setVisibility(View.VISIBLE);
			// Slots 2 and 3 are cancelled and cleared first because a recycled row may still be
			// showing, or loading, another topic's pictures. Slot 1 is loaded again on every path
			// of this branch.
			ImageLoader.getInstance().cancelDisplayTask(holder.image2);
			holder.image2.setImageDrawable(null);
			ImageLoader.getInstance().cancelDisplayTask(holder.image3);
			holder.image3.setImageDrawable(null);
			// split drops trailing empty strings, so "a.jpg," gives one part and takes case 1.
			// "a.jpg, b.jpg" gives two parts, and " b.jpg" is trimmed for slot 2. Four or more
			// parts show only the first three. The first path is never trimmed.
			if(topics.get(position).getPICTURES().contains(",")){
				switch (topics.get(position).getPICTURES().split(",").length){
				case 1:
					String paths[] = topics.get(position).getPICTURES().split(",");
					ImageLoader.getInstance()
					.displayImage(WebServiceApi.docBaseUrl + paths[0],
							holder.image1, imageLoader);
					break;
				case 2:
					String paths2[] = topics.get(position).getPICTURES().split(",");
					ImageLoader.getInstance()
						.displayImage(WebServiceApi.docBaseUrl + paths2[0],
								holder.image1, imageLoader);
					ImageLoader.getInstance()
						.displayImage(WebServiceApi.docBaseUrl + paths2[1].trim(),
								holder.image2, imageLoader);
					break;
				default:
					String paths1[] = topics.get(position).getPICTURES().split(",");
					ImageLoader.getInstance()
							.displayImage(WebServiceApi.docBaseUrl + paths1[0],
									holder.image1, imageLoader);
					ImageLoader.getInstance()
							.displayImage(WebServiceApi.docBaseUrl + paths1[1].trim(),
									holder.image2, imageLoader);
					ImageLoader.getInstance()
							.displayImage(WebServiceApi.docBaseUrl + paths1[2].trim(),
									holder.image3, imageLoader);
					break;
				}
			}else{
				ImageLoader.getInstance()
				.displayImage(WebServiceApi.docBaseUrl
						+ topics.get(position).getPICTURES(), holder.image1,
						imageLoader);
			}
		}else{
			holder.picsLayout.setVisibility(View.GONE);
		}
		// An avatar value containing "http" is used as a full URL, and any other value is prefixed
		// with docBaseUrl. The inner test repeats the outer one, so inside the else branch only
		// the prefixed load runs.
		if(topics.get(position).getHEADIMG().contains("http")){
			ImageLoader.getInstance().displayImage(topics.get(position).getHEADIMG(), holder.headImage, imageLoader);
		}else{
			if (topics.get(position).getHEADIMG().contains("http")) {
				
				ImageLoader.getInstance().displayImage(topics.get(position).getHEADIMG(), holder.headImage, imageLoader);
			} else {
				ImageLoader.getInstance()
						.displayImage(WebServiceApi.docBaseUrl
								+ topics.get(position).getHEADIMG(),
								holder.headImage, imageLoader);
			}
		}
		holder.headImage.setOnClickListener(new TopicDiaryClickListener(this,position));
		
		// The like icon follows ISPOINT, and only "0" or "1" changes it.
		if("0".equals(topics.get(position).getISPOINT())){
			holder.favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_fav_normal, 0, 0, 0);
		}
		if("1".equals(topics.get(position).getISPOINT())){
			holder.favView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_fav_press, 0, 0, 0);
		}
		// The tag carries the topic object for FavoriteClickListener to read. The position is
		// passed as well so the handler updates the list entry at that index.
		holder.favView.setTag(topics.get(position));
		holder.favView.setOnClickListener(new FavoriteClickListener(position));
		return convertView;
	}
	/**
	 * Sizes a picture cell to a third of the available screen width.
	 */
	private class PicSizeRunnable implements Runnable{
		private ImageView imageView;
		private int index = 0;
		public PicSizeRunnable(ImageView imageView,int index){
			this.imageView = imageView;
			this.index = index;
		}
		/**
		 * Worked example: with a 1080 px screen and an 8 px margin, (1080 - 40) / 3 - 8 = 346 - 8
		 * = 338 px square cells. Only cells 2 and 3 get a left margin, which spaces the three
		 * cells apart.
		 */
		public void run() {
			Resources resources = context.getResources();
			int screenWidth = NetworkUtils.getScreenWidth(context);
			int margin = resources.getDimensionPixelSize(R.dimen.dimen_4_dip);;
			int size = (screenWidth-5*margin)/3-margin;
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size,size);
			param.gravity = Gravity.CENTER;
			if(index!=1)
			param.leftMargin = margin;
			imageView.setLayoutParams(param);
			imageView.setScaleType(ScaleType.CENTER_CROP);
		}
		
	}
	private class FavoriteClickListener implements View.OnClickListener{
		private int position = 0;
		public FavoriteClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			CJsonTopicInfo topic = (CJsonTopicInfo) v.getTag();
			// A click does nothing unless the context is a BaseActivity. An empty login key opens
			// the login screen with a slide transition instead of changing the like.
			if(context instanceof BaseActivity){
				BaseActivity activity = (BaseActivity)context;
				String loginKey = activity.getLoginUser();
				if("".equals(loginKey)){
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					// ISPOINT "0" calls pointTopic, switches to the pressed icon and raises the
					// count, for example from "5" to "6". "1" calls cancelPointTopic and lowers
					// the count. Both the new flag and the new count are written back into the
					// list, so rebinding the row and opening its detail screen show the updated
					// state.
					if("0".equals(topic.getISPOINT())){
						activity.pointTopic(loginKey, topic.getID());
						if(v instanceof TextView)
							((TextView)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_fav_press, 0, 0, 0);
						Integer num  = Integer.parseInt(topic.getPOINTNUMFROM())+1;
						((TextView)v).setText(String.valueOf(num));
						topics.get(position).setISPOINT("1");
						topics.get(position).setPOINTNUMFROM(String.valueOf(num));
					}else if("1".equals(topic.getISPOINT())) {
						activity.cancelPointTopic(loginKey, topic.getID());
						if(v instanceof TextView)
							((TextView)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_fav_normal, 0, 0, 0);
						Integer num  = Integer.parseInt(topic.getPOINTNUMFROM())-1;
						((TextView)v).setText(String.valueOf(num));
						topics.get(position).setISPOINT("0");
						topics.get(position).setPOINTNUMFROM(String.valueOf(num));
					}
				}
			}
		}
	}
}
