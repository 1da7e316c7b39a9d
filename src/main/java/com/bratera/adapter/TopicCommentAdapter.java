/*
 * Feeds a question-and-answers list with two row types. Position 0 is a header built from the
 * intent extras; positions 1 onward are answers from comments. updateComments(list, 1) resets the
 * list with an empty placeholder at index 0 so the header has a slot, and mode 2 appends more
 * answers. setIntent and setHeaderText swap the header data and redraw. Taps open the author's
 * diary, the picture viewer or, inside TraineeAskQuestionDetailActivity, the reply input.
 */
package com.bratera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.bratera.activity.TraineeAskQuestionDetailActivity;
import com.bratera.activity.TraineeDiaryActivity;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.model.CJsonTopicComment;
import com.bratera.network.DateUtils;
import com.bratera.widget.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情适配器: the question version of TopicDetailAdapter. Position 0 is the question, built
 * from the extras of the given intent (setIntent replaces them, e.g. once the question is
 * finished), and every later position is one answer.
 */
public class TopicCommentAdapter extends BaseAdapter {
	Context context = null;
	/**
	 * Supplies every header field: headimg, user, name, jxmc, date, path, isfinish and content.
	 */
	Intent intent = null;
	/**
	 * Index 0 holds an empty placeholder once updateComments(..., 1) has run, so answer positions
	 * start at 1.
	 */
	List<CJsonTopicComment> comments = new ArrayList<CJsonTopicComment>();
	private LayoutInflater inflater = null;
	/**
	 * Like info for the header; null until setHeaderText, and not written to the view while null.
	 */
	private SpannableStringBuilder headerText = null;

	private DisplayImageOptions headOptions = SysApplication.getInstance().getHomeHeadOptions();
	private DisplayImageOptions picOptions = SysApplication.getInstance().getDisplayOptions();

	public TopicCommentAdapter(Context context, Intent intent) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.intent = intent;
	}

	@Override
	public int getCount() {
		// Zero until updateComments(..., 1) runs, so even the header stays hidden before the first
		// load. With three answers the count is 4 and the answers sit at positions 1 to 3.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新回答列表
	 * 
	 * @param comments
	 * @param index
	 *            1、重置列表 2、追加
	 */
	public void updateComments(List<CJsonTopicComment> comments, int index) {
		switch (index) {
		case 1:
			// Mode 1 needs a non-null list because addAll throws on null. An empty list still
			// leaves the placeholder, so the header alone is shown.
			this.comments.clear();
			// 首项为占位，对应问题头部
			this.comments.add(new CJsonTopicComment());
			this.comments.addAll(comments);
			break;
		case 2:
			// Mode 2 ignores null or empty lists; any other index only redraws.
			if (comments != null && comments.size() > 0) {
				this.comments.addAll(comments);
			}
			break;
		default:
			break;
		}
		notifyDataSetChanged();
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
		notifyDataSetChanged();
	}

	/**
	 * 点赞信息
	 */
	public void setHeaderText(SpannableStringBuilder headerText) {
		this.headerText = headerText;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types let the ListView recycle header and answer rows separately, so a reused
		// convertView always carries the holder for its own layout.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if (getItemViewType(position) == 0) {
				convertView = inflater.inflate(R.layout.activity_trainee_topic_detail_head_view, null);
				holder.headImage = (CircleImageView) convertView.findViewById(R.id.headtopic_iv);
				holder.nameText = (TextView) convertView.findViewById(R.id.topic_name_tv);
				holder.timeText = (TextView) convertView.findViewById(R.id.topic_time_tv);
				holder.contentText = (TextView) convertView.findViewById(R.id.topic_content);
				holder.typeText = (TextView) convertView.findViewById(R.id.topic_type_tv);
				holder.pointInfoText = (TextView) convertView.findViewById(R.id.pointinfo_tv);
				holder.cityText = (TextView) convertView.findViewById(R.id.topic_city_tv);
				holder.picsLayout = (LinearLayout) convertView.findViewById(R.id.pics_layout);
				holder.questionStatusIcon = (ImageView) convertView.findViewById(R.id.question_status_iv);
				// bindQuestion runs only when the header row is first inflated, so picture views
				// are added to picsLayout once. The fields it sets do not change after setIntent,
				// while bindStatus below runs on every bind.
				bindQuestion(holder);
			} else {
				convertView = inflater.inflate(R.layout.activity_topic_comment_listitem, null);
				holder.headImage = (CircleImageView) convertView.findViewById(R.id.headtopic_iv);
				holder.nameText = (TextView) convertView.findViewById(R.id.comment_name_tv);
				holder.timeText = (TextView) convertView.findViewById(R.id.comment_time_tv);
				holder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
				holder.publishText = (TextView) convertView.findViewById(R.id.publish_comment_tv);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (getItemViewType(position) == 0) {
			if (headerText != null)
				holder.pointInfoText.setText(headerText);
			// Re-read from the current intent on each bind, so a new "isfinish" from setIntent
			// appears on redraw.
			bindStatus(holder);
		} else {
			CJsonTopicComment comment = comments.get(position);
			// TYPE 2 是回复，回复对象显示为灰色前缀
			if ("2".equals(comment.getTYPE())) {
				String prefix = "回复" + comment.getREPLYUSER() + ":";
				SpannableStringBuilder style = new SpannableStringBuilder(prefix + comment.getCONTENT());
				// Only the prefix is grey. For a reply user "abc" the prefix "回复abc:" has 6
				// characters, so characters 0 to 5 are coloured and the content keeps the default
				// colour.
				style.setSpan(new ForegroundColorSpan(Color.rgb(144, 144, 144)), 0,
						prefix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.contentText.setText(style);
			} else {
				holder.contentText.setText(comment.getCONTENT());
			}
			holder.timeText.setText(comment.getADDTIME());
			holder.nameText.setText(comment.getSTUNAME());
			displayHead(comment.getHEADIMG(), holder.headImage);
			// New listeners are set on every bind, so a recycled row acts on its current comment
			// and not the one it first showed.
			holder.headImage.setOnClickListener(new DiaryClickListener(comment.getCRUSER()));
			holder.publishText.setOnClickListener(new ReplyClickListener(comment.getSTUNAME()));
		}
		return convertView;
	}

	/**
	 * 问题头部: author, school, date, content and pictures from the intent.
	 */
	private void bindQuestion(ViewHolder holder) {
		displayHead(intent.getStringExtra("headimg"), holder.headImage);
		holder.headImage.setOnClickListener(new DiaryClickListener(intent.getStringExtra("user")));
		holder.nameText.setText(intent.getStringExtra("name"));
		holder.cityText.setText(intent.getStringExtra("jxmc"));
		holder.typeText.setText("学车问答");
		if (intent.getStringExtra("date") != null)
			holder.timeText.setText(DateUtils.formatDate(intent.getStringExtra("date")));

		ArrayList<String> paths = new ArrayList<String>();
		String picPaths = intent.getStringExtra("path");
		// Picture paths come as a comma-separated list, and each part is trimmed: "a.jpg, b.jpg"
		// yields a.jpg and b.jpg.
		if (picPaths != null && !"".equals(picPaths)) {
			for (String path : picPaths.split(",")) {
				View view = inflater.inflate(R.layout.activity_topic_detail_pic_item, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.image_show);
				ImageLoader.getInstance().displayImage(
						WebServiceApi.docBaseUrl + path.trim(), imageView, picOptions);
				// paths.size(), taken before add, is the index of this picture (0, then 1). All
				// listeners share one list, which is complete once the loop ends, so the viewer
				// gets every path.
				view.setOnClickListener(new PicClickListener(paths.size(), paths));
				paths.add(path.trim());
				holder.picsLayout.addView(view);
			}
		}
	}

	/**
	 * 问题状态: solved or not by the "isfinish" extra, shown before the content.
	 */
	private void bindStatus(ViewHolder holder) {
		holder.questionStatusIcon.setVisibility(View.VISIBLE);
		// Only the string "1" counts as solved; a missing extra shows the unsolved icon.
		if ("1".equals(intent.getStringExtra("isfinish"))) {
			holder.questionStatusIcon.setBackgroundResource(R.drawable.ask_ques_solved);
		} else {
			holder.questionStatusIcon.setBackgroundResource(R.drawable.ask_ques_unsolve);
		}
		// Four full-width spaces (U+3000) indent the start of the content, which the status icon
		// precedes.
		holder.contentText.setText("\u3000\u3000\u3000\u3000" + intent.getStringExtra("content"));
	}

	/**
	 * Paths containing "http" are used as they are; others are appended to docBaseUrl.
	 */
	private void displayHead(String headImg, ImageView imageView) {
		// Paths containing "http" load as given. Anything else, including null, is joined to
		// docBaseUrl, where null becomes the text "null".
		if (headImg != null && headImg.contains("http")) {
			ImageLoader.getInstance().displayImage(headImg, imageView, headOptions);
		} else {
			ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + headImg, imageView,
					headOptions);
		}
	}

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
		private ImageView questionStatusIcon;
	}

	/**
	 * Opens the diary screen of the given user.
	 */
	private class DiaryClickListener implements OnClickListener {
		private String user;

		public DiaryClickListener(String user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Starts TraineeDiaryActivity from the adapter's context with the author as "user".
			Intent diaryIntent = new Intent(context, TraineeDiaryActivity.class);
			diaryIntent.putExtra("user", user);
			context.startActivity(diaryIntent);
		}
	}

	/**
	 * Asks the question screen to open the reply input for the given name.
	 */
	private class ReplyClickListener implements OnClickListener {
		private String userName;

		public ReplyClickListener(String userName) {
			this.userName = userName;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Only TraineeAskQuestionDetailActivity can open the reply input, and "2" is passed as
			// the reply type; in any other context the tap does nothing.
			if (context instanceof TraineeAskQuestionDetailActivity) {
				((TraineeAskQuestionDetailActivity) context).showReplyInput("2", userName);
			}
		}
	}

	/**
	 * Opens the picture viewer at the tapped index with the full list of paths.
	 */
	private class PicClickListener implements OnClickListener {
		private int position;
		private ArrayList<String> paths;

		public PicClickListener(int position, ArrayList<String> paths) {
			this.position = position;
			this.paths = paths;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			Intent picIntent = new Intent(context, LookUpPicDetailActivity.class);
			// The viewer receives the start index as "pos" and the full path list as "path".
			picIntent.putExtra("pos", position);
			picIntent.putStringArrayListExtra("path", paths);
			context.startActivity(picIntent);
		}
	}
}
