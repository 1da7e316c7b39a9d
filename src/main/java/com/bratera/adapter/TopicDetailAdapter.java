/*
 * Shows a topic and its comments in one list: position 0 is a header built from the extras of the
 * Intent that opened the screen, and each later position is a comment row. updateComments keeps a
 * blank placeholder at index 0 of the comment list, so list positions and comment indexes match.
 * The header's author, labels, date and picture strip are set only when its view is first
 * inflated, while its point info and content are rebound on every call. Click listeners open the
 * author's diary, a picture viewer or the host activity's comment input, and PicLoadListener reads
 * imageWidth and imageMaxHeight to size pictures.
 */
package com.bratera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.activity.LookUpPicDetailActivity;
import com.bratera.activity.TraineeTopicDetailActivity;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonTopicComment;
import com.bratera.network.DateUtils;
import com.bratera.network.DensityUtils;
import com.bratera.network.HtmlImageGetter;
import com.bratera.network.NetworkUtils;
import com.bratera.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAdapter extends BaseAdapter {
	/**
	 * These three fields are package-private so the listener classes in this package can read the
	 * context, the topic's extras and the current comments.
	 */
	Context context = null;
	Intent intent = null;
	List<CJsonTopicComment> comments = new ArrayList<CJsonTopicComment>();
	private LayoutInflater inflater = null;
	private Html.ImageGetter imageGetter;
	/**
	 * Shown in the header only when non-null; replaced through setPointInfo.
	 */
	private SpannableStringBuilder pointInfo = null;

	private DisplayImageOptions headOptions = SysApplication.getInstance().getHomeHeadOptions();
	private DisplayImageOptions picOptions = SysApplication.getInstance().getDisplayOptions();

	/**
	 * Width every topic picture is laid out at, and the cap on its scaled height; both are fixed
	 * in the constructor.
	 */
	int imageWidth;
	int imageMaxHeight;

	public TopicDetailAdapter(Context context, Intent intent) {
		this.context = context;
		imageGetter = new HtmlImageGetter(this.context);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.intent = intent;
		int screenWidth = NetworkUtils.getScreenWidth(context);
		// Takes 20 density-scaled pixels off each side: on a 1080-pixel-wide screen at density 3
		// the padding is 120, so imageWidth is 960.
		int paddingPixels = (int) (NetworkUtils.getDensity(context) * 20 * 2.0F);
		imageWidth = screenWidth - paddingPixels;
		// Keeps a picture at least 96 dp shorter than the screen.
		imageMaxHeight = NetworkUtils.getScreenHeight(context)
				- DensityUtils.dp2px(context, 96.0F);
	}

	@Override
	public int getCount() {
		// The count includes the placeholder, so after a reset with n comments it is n + 1.
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return comments != null ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新帖子评论
	 * 
	 * @param comments
	 * @param index
	 *            1、重置评论列表 2、追加评论
	 */
	public void updateComments(List<CJsonTopicComment> comments, int index) {
		// Mode 1 clears the list, adds the placeholder, then the new comments; mode 2 appends a
		// non-empty page; any other mode changes nothing but still redraws. Example: a reset with
		// 10 comments followed by an append of 5 gives 16 entries, the first one empty.
		switch (index) {
		case 1:
			this.comments.clear();
			// 首项为占位，对应帖子头部
			this.comments.add(new CJsonTopicComment());
			this.comments.addAll(comments);
			break;
		case 2:
			if (comments != null && comments.size() > 0) {
				this.comments.addAll(comments);
			}
			break;
		default:
			break;
		}
		notifyDataSetChanged();
	}

	/**
	 * Redrawing here lets the header pick up the new point info when it is rebound.
	 */
	public void setPointInfo(SpannableStringBuilder pointInfo) {
		this.pointInfo = pointInfo;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header type; together with the view type count of 2 this makes
		// the list recycle header and comment views separately.
		switch (position) {
		case 0:
			return 0;
		default:
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A view is inflated only when nothing is offered for reuse; since reuse follows view
		// type, a header view only comes back for position 0 and a comment view only for comment
		// positions.
		if (convertView == null) {
			holder = new ViewHolder();

			switch (getItemViewType(position)) {
			case 0:
				convertView = inflater.inflate(
						R.layout.activity_trainee_topic_detail_head_view, null);
				holder.headImage = (CircleImageView) convertView
						.findViewById(R.id.headtopic_iv);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.topic_name_tv);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.topic_time_tv);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.topic_content);

				holder.typeText = (TextView) convertView
						.findViewById(R.id.topic_type_tv);
				holder.pointInfoText = (TextView) convertView
						.findViewById(R.id.pointinfo_tv);
				holder.cityText = (TextView) convertView
						.findViewById(R.id.topic_city_tv);
				holder.picsLayout = (LinearLayout) convertView
						.findViewById(R.id.pics_layout);
				holder.imageShow = (ImageView) convertView
						.findViewById(R.id.image_show);
				holder.questionStatusIcon = (ImageView) convertView
						.findViewById(R.id.question_status_iv);
				holder.istopIcon = (ImageView) convertView
						.findViewById(R.id.question_istop_iv);

				// An avatar value containing "http" is used as a full URL; anything else is
				// treated as a path under WebServiceApi.docBaseUrl. Comment rows use the same
				// rule.
				if (intent.getStringExtra("headimg") != null
						&& intent.getStringExtra("headimg").contains("http")) {
					ImageLoader.getInstance().displayImage(intent.getStringExtra("headimg"),
							holder.headImage, headOptions);
				} else {
					ImageLoader.getInstance().displayImage(
							WebServiceApi.docBaseUrl
									+ intent.getStringExtra("headimg"),
							holder.headImage, headOptions);
				}

				// 点击头像事件
				holder.headImage
						.setOnClickListener(new TopicDiaryClickListener2(this));

				// Each text extra is shown only when it is not empty; an empty one leaves the
				// layout's default text.
				if (!"".equals(intent.getStringExtra("jxmc")))
					holder.cityText.setText(intent.getStringExtra("jxmc"));

				if (!"".equals(intent.getStringExtra("name")))
					holder.nameText.setText(intent.getStringExtra("name"));

				if (!"".equals(intent.getStringExtra("content"))) {
					bindTopicContent(intent, holder.contentText,
							holder.questionStatusIcon, holder.istopIcon);
				}

				// Type "1" shows the group name, or a fixed label when there is none; types "2" to
				// "4" each map to their own fixed label; any other value leaves the label as it
				// is.
				if (intent.getStringExtra("type") != null
						&& !"".equals(intent.getStringExtra("type"))) {
					if ("1".equals(intent.getStringExtra("type"))) {
						if (intent.getStringExtra("groupname") != null
								&& !"".equals(intent.getStringExtra("groupname")))
							holder.typeText.setText(intent
									.getStringExtra("groupname"));
						else
							holder.typeText.setText("吐槽");
					}
					if ("2".equals(intent.getStringExtra("type")))
						holder.typeText.setText("学车记录");
					if ("3".equals(intent.getStringExtra("type")))
						holder.typeText.setText("学车直播");
					if ("4".equals(intent.getStringExtra("type")))
						holder.typeText.setText("学车问答");
				}

				if (!"".equals(intent.getStringExtra("date")))
					holder.timeText.setText(DateUtils.formatDate(intent
							.getStringExtra("date")));

				ArrayList<String> paths = new ArrayList<String>();

				// The path extra is a comma-separated list: "a.jpg,b.jpg" yields two picture
				// views, and each piece is recorded in paths in the same order. A value without
				// commas yields a single view.
				if (!"".equals(intent.getStringExtra("path"))) {
					String picPaths = intent.getStringExtra("path");
					if (picPaths.contains(",")) {
						for (String path : picPaths.split(",")) {
							View view = createPicView(path.trim());
							paths.add(path);
							holder.picsLayout.addView(view);
						}
					} else {
						if (!"".equals(picPaths)) {
							View view = createPicView(picPaths);
							paths.add(picPaths);
							holder.picsLayout.addView(view);
						}
					}
				}

				// Each picture child gets its own index plus the whole path list, so tapping the
				// second picture opens the viewer at position 1.
				for (int i = 0; i < holder.picsLayout.getChildCount(); i++) {
					holder.picsLayout.getChildAt(i).setOnClickListener(
							new PicClickListener(i, paths));
				}
				convertView.setTag(holder);
				break;
			case 1:
				convertView = inflater.inflate(
						R.layout.activity_topic_comment_listitem, null);
				holder.headImage = (CircleImageView) convertView
						.findViewById(R.id.headtopic_iv);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.comment_name_tv);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.comment_time_tv);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.comment_content);
				holder.publishText = (TextView) convertView
						.findViewById(R.id.publish_comment_tv);
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs for new and recycled views alike; for the header it only refreshes point info and
		// content.
		switch (getItemViewType(position)) {
		case 0:
			if (pointInfo != null)
				holder.pointInfoText.setText(pointInfo);
			bindTopicContent(intent, holder.contentText,
					holder.questionStatusIcon, holder.istopIcon);
			break;
		case 1:
			// Comment type "1" shows the content as it is; type "2" is a reply whose prefix naming
			// the replied-to user is greyed. Null or empty content is not set.
			if (comments.get(position).getCONTENT() != null
					&& !"".equals(comments.get(position).getCONTENT())) {
				if ("1".equals(comments.get(position).getTYPE())) {
					holder.contentText.setText(comments.get(position)
							.getCONTENT());
				}
				if ("2".equals(comments.get(position).getTYPE())) {
					String prefix = "回复" + comments.get(position).getREPLYUSER()
							+ ":";
					String venue = comments.get(position).getCONTENT(); // 第二个字符串
					String source = prefix + venue; // 拼接字符串
					int rColor = Color.rgb(144, 144, 144);
					// The grey span covers exactly the prefix: for a reply user "ab" the prefix is
					// 5 characters, so characters 0 to 4 are grey and the content keeps the
					// default colour.
					SpannableStringBuilder style = new SpannableStringBuilder(
							source);
					style.setSpan(new ForegroundColorSpan(rColor), 0,
							prefix.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.contentText.setText(style);
				}
			}

			if (comments.get(position).getADDTIME() != null
					&& !"".equals(comments.get(position).getADDTIME()))
				holder.timeText.setText(comments.get(position).getADDTIME());

			if (comments.get(position).getSTUNAME() != null
					&& !"".equals(comments.get(position).getSTUNAME()))
				holder.nameText.setText(comments.get(position).getSTUNAME());

			// Same avatar rule as the header: a full URL when it contains "http", otherwise a path
			// under docBaseUrl.
			if (comments.get(position).getHEADIMG().contains("http"))
				ImageLoader
						.getInstance()
						.displayImage(comments.get(position).getHEADIMG(),
								holder.headImage, headOptions);
			else
				ImageLoader.getInstance().displayImage(
						WebServiceApi.docBaseUrl
								+ comments.get(position).getHEADIMG(),
						holder.headImage, headOptions);

			// Listeners are recreated on every bind, so a recycled row never keeps the previous
			// position's target.
			holder.headImage
					.setOnClickListener(new CommentAvatarClickListener(this, position));
			holder.publishText.setOnClickListener(new ReplyClickListener(
					comments.get(position).getSTUNAME()));
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Captures the commenter's name when the row is bound; a tap opens the comment input in mode
	 * "2" for that name only when the context is the topic detail activity, and does nothing
	 * otherwise.
	 */
	private class ReplyClickListener implements OnClickListener {
		private String userName = "";

		public ReplyClickListener(String userName) {
			super();
			this.userName = userName;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			if (context instanceof TraineeTopicDetailActivity) {
				((TraineeTopicDetailActivity) context).showCommentInput("2",
						userName);
			}
		}
	}

	/**
	 * Inflates one picture item and starts loading its path under docBaseUrl; the item keeps the
	 * layout's size until PicLoadListener resizes it once the bitmap arrives.
	 */
	private View createPicView(String path) {
		View view = inflater.inflate(R.layout.activity_topic_detail_pic_item,
				null);
		ImageView iv = (ImageView) view.findViewById(R.id.image_show);

		ImageLoader.getInstance()
				.displayImage(WebServiceApi.docBaseUrl + path, iv, picOptions,
						new PicLoadListener(this, view));
		return view;
	}

	/**
	 * Does nothing for empty content. Questions (isask true or type "4") show the status icon, the
	 * solved one when isfinish is "1", and indent the content by four wide spaces. Otherwise a
	 * topic with istop "1" shows its icon and a three-space indent, and any other topic hides that
	 * icon and has no indent.
	 */
	private void bindTopicContent(Intent intent, TextView contentText,
			ImageView questionStatusIcon, ImageView istopIcon) {
		if (!"".equals(intent.getStringExtra("content"))) {
			contentText.setText("");
			if (intent.getBooleanExtra("isask", false) || "4".equals(intent.getStringExtra("type"))) {
				questionStatusIcon.setVisibility(View.VISIBLE);
				if ("1".equals(intent.getStringExtra("isfinish"))) {
					questionStatusIcon.setBackgroundResource(R.drawable.ask_ques_solved);
					contentText.setText("\u3000\u3000\u3000\u3000"+intent.getStringExtra("content"));
				} else {
					questionStatusIcon.setBackgroundResource(R.drawable.ask_ques_unsolve);
					contentText.setText("\u3000\u3000\u3000\u3000"+intent.getStringExtra("content"));
				}
			} else {
				if ("1".equals(intent.getStringExtra("istop"))) {
					istopIcon.setVisibility(View.VISIBLE);
					contentText.setText("\u3000\u3000\u3000"+intent.getStringExtra("content"));
				} else {
					istopIcon.setVisibility(View.GONE);
					contentText.setText(intent.getStringExtra("content"));
				}
			}
		}
	}

	/**
	 * One holder type serves both row kinds: header rows fill most fields, comment rows only
	 * avatar, name, time, content and publishText, and the unused fields stay null.
	 */
	static class ViewHolder {
		private CircleImageView headImage;
		private TextView nameText;
		private TextView timeText;
		private TextView contentText;
		private TextView typeText;
		private TextView pointInfoText;
		private TextView cityText;

		private TextView publishText;

		private LinearLayout picsLayout;
		private ImageView imageShow;
		private ImageView questionStatusIcon;
		private ImageView istopIcon;
	}

	/**
	 * Opens the picture viewer with the tapped index as "pos" and every path of the topic as
	 * "path".
	 */
	private class PicClickListener implements OnClickListener {
		private int position;
		private ArrayList<String> paths;

		public PicClickListener(int position, ArrayList<String> paths) {
			super();
			this.position = position;
			this.paths = paths;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			Intent intent = new Intent(context, LookUpPicDetailActivity.class);
			intent.putExtra("pos", position);
			intent.putStringArrayListExtra("path", paths);
			context.startActivity(intent);
		}
	}
}
