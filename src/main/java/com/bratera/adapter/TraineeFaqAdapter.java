/*
 * Holds its own list of questions, which changes only through updateQuestions; that method either
 * replaces or extends the list and then refreshes the list view. getView binds the asker, time and
 * question text, and shows or hides the reply block depending on whether reply text is present.
 * Row views are recycled through a ViewHolder tag.
 */
package com.bratera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.CJsonAppQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 学车问答适配器: the question of each row, and the reply when there is one.
 */
public class TraineeFaqAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty and is never replaced, only cleared or appended to, so getCount is 0 until the
	 * first update.
	 */
	private List<CJsonAppQuestion> questions = new ArrayList<CJsonAppQuestion>();

	public TraineeFaqAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 更新问答列表
	 * 
	 * @param questions
	 * @param mode
	 *            1、重置列表 2、追加
	 */
	public void updateQuestions(List<CJsonAppQuestion> questions, int mode) {
		// Any mode other than 1 appends, including 0 or a negative number; for example, mode 2
		// with 10 new items on a list of 20 gives 30 rows.
		if (mode == 1) {
			this.questions.clear();
		}
		// A null list with mode 1 still clears the rows, so the call works as a reset.
		if (questions != null) {
			this.questions.addAll(questions);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_trainee_faq_listitem, null);
			holder.userText = (TextView) convertView.findViewById(R.id.faq_user_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.faq_time_tv);
			holder.contentText = (TextView) convertView.findViewById(R.id.faq_content_tv);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.faq_reply_ll);
			holder.replyContentText = (TextView) convertView.findViewById(R.id.faq_reply_content_tv);
			holder.replyTimeText = (TextView) convertView.findViewById(R.id.faq_reply_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CJsonAppQuestion question = questions.get(position);
		holder.userText.setText(question.getUSERNAME());
		holder.timeText.setText(question.getCRDATE());
		holder.contentText.setText(question.getCONTENT());
		// 没有回复时隐藏回复区域
		if (TextUtils.isEmpty(question.getREPLYCONTENT())) {
			// Both branches set visibility because a recycled row may still carry the previous
			// question's state.
			holder.replyLayout.setVisibility(View.GONE);
		} else {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.replyContentText.setText(question.getREPLYCONTENT());
			holder.replyTimeText.setText(question.getREPLYTIME());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView userText;
		TextView timeText;
		TextView contentText;
		LinearLayout replyLayout;
		TextView replyContentText;
		TextView replyTimeText;
	}
}
