/*
 * Shows a list of comments on a question and lets the user upvote them. The comments arrive as a
 * serialized list under "comment" and the login code under "logincode". CommentAdapter holds the
 * rows and is wrapped in SlideInAdapter so rows slide in as they appear. Each row binds an
 * UpvoteClickListener built from the adapter and the row position. voteQuestion runs
 * UpdateVoteTask, which sends the vote to the web service with loginCode and ignores the answer.
 */
package com.bratera.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.kestrel.dtmos.R;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.model.QuestionComment;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class QuestionEvaluationListActivity extends BaseActivity {

	private PullToRefreshListView pullToRefresh;
	private ListView listView;
	
	private CommentAdapter adapter;
	private List<QuestionComment> commentList = new ArrayList<QuestionComment>();
	
	/**
	 * Starts as an empty string but is replaced in initViews by the "logincode" extra, which is
	 * null if the caller omitted it.
	 */
	private String loginCode = "";
	
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_question_evaluate_layout);
	}
	
	@Override
	protected void initViews() {
		pullToRefresh = (PullToRefreshListView)findViewById(R.id.plv_dlg_question_evaluation_pulltofresh);
		listView = pullToRefresh.getRefreshableView();
		listView.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		// May be null when the extra is absent; addComments ignores a null list.
		commentList = (List<QuestionComment>)getIntent().getSerializableExtra("comment"); 
		adapter = new CommentAdapter(this);
		adapter.addComments(commentList);
		// The animation wrapper is tied to the list view before it becomes that list's adapter.
		AnimationAdapter animationAdapter = new SlideInAdapter(adapter);
		animationAdapter.setAbsListView(listView);
		listView.setAdapter(animationAdapter);
		
		loginCode = getIntent().getStringExtra("logincode");
	}

	@Override
	protected void bindListeners() {
		
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		
	}

	class CommentAdapter extends BaseAdapter{
		final QuestionEvaluationListActivity activity = QuestionEvaluationListActivity.this;

		private LayoutInflater inflater;
		private Context context;
		
		List<QuestionComment> comments = new ArrayList<QuestionComment>();

		@Override
		public Object getItem(int pId) {
			return getComment(pId);
		}
		
		private CommentAdapter(Context pContext) {
			this.context = pContext;
			inflater = (LayoutInflater)pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public void addComments(List<QuestionComment> pComments)
		{
			// Adds only a non-null, non-empty list that is not already fully contained, as judged
			// by QuestionComment equals; passing the same list twice adds it once. The view is
			// refreshed in every case.
			if(pComments!=null && !comments.containsAll(pComments) && pComments.size()>0)
			{
				comments.addAll(pComments);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return comments.size();
		}
		
		public QuestionComment getComment(int pPosition)
		{
			// Returns null for an empty list; with items present, an out-of-range position still
			// throws from List.get.
			return comments.size()>0? comments.get(pPosition):null;
		}
		
		@Override
		public long getItemId(int pId) {
			// The row position serves as the item id.
			return pId;
		}

		@Override
		public View getView(int pPosition, View pView, ViewGroup pParent) {
			CommentViewHolder viewHolder;
			// Inflates a row and caches its four text views in a holder only when no recycled view
			// is offered; recycled rows reuse the holder kept in their tag.
			if(pView == null){
				viewHolder = new CommentViewHolder();
				pView = inflater.inflate(R.layout.activity_question_evaluate_listitem, null);
				viewHolder.nameView = (TextView)pView.findViewById(R.id.question_evaluate_name_tv);
				viewHolder.contentView = (TextView)pView.findViewById(R.id.question_evaluate_content_tv);
				viewHolder.timeView = (TextView)pView.findViewById(R.id.question_evaluate_time_tv);
				viewHolder.approveView = (TextView)pView.findViewById(R.id.question_evaluate_apprive_tv);
				
				pView.setTag(viewHolder);
			}else {
				viewHolder = (CommentViewHolder)pView.getTag();
			}

			viewHolder.nameView.setText(comments.get(pPosition).getName());
			viewHolder.contentView.setText(comments.get(pPosition).getDesc());
			viewHolder.timeView.setText(comments.get(pPosition).getDate());
			viewHolder.approveView.setText(comments.get(pPosition).getUpNum());
			
			// A new listener is bound on every call, because a recycled row may now show a
			// different position.
			viewHolder.approveView.setOnClickListener(new UpvoteClickListener(this, pPosition));
			
			return pView;
		}
		
		class CommentViewHolder{
			private TextView nameView;
			private TextView contentView;
			private TextView timeView;
			private TextView approveView;
		}
		
	}
	
	/**
	 * 提交点赞，
	 * 点赞结果不关心
	 * @param questionId
	 */
	final void voteQuestion(String questionId)
	{
		// The id is passed as the single task parameter.
		new UpdateVoteTask().execute(new String[]{questionId});
	}
	
	private class UpdateVoteTask extends BaseAsyncTask<String, Void, SoapObject>
	{
		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// The question id must be a decimal integer string; Integer.parseInt throws for
			// anything else.
			return WebServiceApi.queryCourseCollection("updateQuestionUpOrDwon", Integer.parseInt(params[0]), "1", loginCode);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			
		}
	}
}
