/*
 * Lists a user's messages in a pull-to-refresh list, fetched ten per page from the
 * getMyMessagesOnFavAndPoints web service. newInstance puts Index and user in the arguments;
 * onCreateView reads them, wires the list and starts the first LoadCommentsTask. Pull-down and
 * retry reset pageNo to 1 with loadMode 1, and pull-up keeps pageNo with loadMode 2. onPostExecute
 * parses the reply, and pageNo advances only after a non-empty page. loadedComments gathers every
 * loaded page and serves item clicks, while comments holds only the latest batch.
 */
package com.bratera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.ksoap2.serialization.SoapObject;
import com.google.gson.Gson;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.kestrel.dtmos.R;
import com.bratera.activity.TraineeTopicDetailActivity;
import com.bratera.adapter.FavPointAdapter;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.model.CJsonTopicComment;
import com.bratera.g.BaseAsyncTask;
import com.bratera.t.StatusViewHelper;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的评论
 */
public class TraineeMessageFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, StatusViewHelper.OnRetryListener, PullToRefreshBase.OnRefreshListener {

	private FrameLayout container;

	private FavPointAdapter messageAdapter;

	public static TraineeMessageFragment newInstance(int _index,String user) {
		TraineeMessageFragment frg = new TraineeMessageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("Index", _index);
		bundle.putString("user", user);
		frg.setArguments(bundle);
		return frg;
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != savedInstanceState) {
			savedInstanceState.putInt("Index", index);
			savedInstanceState.putString("user", userName);
		}
	}
	
	PullToRefreshListView refreshList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_trainee_msg_layout,
				container, false);
		refreshList = (PullToRefreshListView) view
				.findViewById(R.id.plv_dlg_trainee_mymessage_pulltofresh);
		this.container = (FrameLayout) view
				.findViewById(R.id.frg_stu_message);
		listView = (ListView) refreshList.getRefreshableView();

		// Arguments take priority over the saved bundle, so Index and user normally come from
		// newInstance.
		if (null != getArguments()) {
			savedInstanceState = getArguments();
		}

		if (null != savedInstanceState) {
			index = savedInstanceState.getInt("Index");
			userName = savedInstanceState.getString("user");
		}

		if (index == 0) {
			indexCode = "0";
		} else if (index == 1) {
			indexCode = "1";
		}
		// The first load counts as a refresh, so it replaces any list content.
		loadMode = 1;

		listView.setOnItemClickListener(this);
		helper.setListener(this);
		refreshList.setOnRefreshListener(this);

		messageAdapter = new FavPointAdapter(getActivity());
		// The list shows the SlideInAdapter wrapper, but new data is given to messageAdapter.
		AnimationAdapter recruTopicAdapter = new SlideInAdapter(messageAdapter);
		recruTopicAdapter.setAbsListView(listView);
		listView.setAdapter(recruTopicAdapter);

		// refreshOrLoadMore reacts only while helper reports loading, so showing it here lets a
		// failed first load reach the retry view.
		helper.showLoading(getActivity(), this.container);
		new LoadCommentsTask().execute(new String[0]);
		return view;
	}

	private boolean firstPage = true;
	private String indexCode = "";

	class LoadCommentsTask extends
			BaseAsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params)
				throws Exception {
			// Asks for 10 items of page pageNo for userName.
			return WebServiceApi
					.queryUserList("getMyMessagesOnFavAndPoints", userName,
							"1", 10, pageNo);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			refreshActivity();
			try {
				Gson gson = new Gson();
				String returnMsg = "";
				// A missing return property is parsed as an empty string.
				if (result.getProperty("return") == null) {
					returnMsg = "";
				} else {
					returnMsg = result.getProperty("return").toString();
				}
				JSONObject temp = NBSJSONObjectInstrumentation.init(returnMsg);
				String code = temp.getString("code");
				// Code 1 carries a text body that is shown in a ConfirmDialog, code 0 carries an
				// array of comments, and other codes match neither branch.
				if ("1".equals(code)) {
					String msg = temp.getString("body");

					ConfirmDialog dialog = new ConfirmDialog(getActivity(),
							msg, null);
					dialog.show();
					refreshOrLoadMore();
				} else if ("0".equals(code)) {
					JSONArray jsonArray = temp.getJSONArray("body");
					// An empty page is handled like a failure and pageNo is not advanced, so the
					// next pull-up asks for the same page.
					if (jsonArray.length() == 0) {
						refreshOrLoadMore();
						return;
					}
					// A refresh drops earlier pages so that loadedComments matches what the
					// adapter will show.
					if (loadMode == 1) {
						loadedComments.clear();
					}
					// comments is reused as the buffer for this batch only.
					comments.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						CJsonTopicComment comment = gson.fromJson(!(object instanceof JSONObject)?object.toString():NBSJSONObjectInstrumentation       .toString((JSONObject)object), CJsonTopicComment.class);
						comments.add(comment);

					}
					loadedComments.addAll(comments);
					// After page 1 succeeds pageNo is 2, so the next pull-up fetches page 2.
					pageNo++;
					messageAdapter.updateList(comments, loadMode);
					helper.hideLoading();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							refreshList.onRefreshComplete();
						}
					}, 100);

				}
			} catch (Exception e) {
				// Any exception while parsing ends the refresh the same way as an empty or error
				// reply.
				refreshOrLoadMore();
			}
		}
	}

	// 1 = refresh from the first page, 2 = load the next page
	private int loadMode;
	private int pageNo = 1;

	/**
	 * Ends the pull gesture after 100 ms, then settles the status view while helper is still
	 * loading. On a refresh it clears comments and shows retry/no-data. On a load-more it shows
	 * retry/no-data only when nothing has been loaded yet, otherwise it just hides the loading
	 * view.
	 */
	private void refreshOrLoadMore() {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshList.onRefreshComplete();
			}
		}, 100);

		if (helper.isLoading()) {
			if (loadMode == 1) {
				comments.clear();
				helper.showRetryNoData();
			} else {
				if (loadedComments.size() == 0) {
					helper.showRetryNoData();
				} else {
					helper.hideLoading();
				}
			}
		}
	}

	private List<CJsonTopicComment> comments = new ArrayList<CJsonTopicComment>();

	private List<CJsonTopicComment> loadedComments = new ArrayList<CJsonTopicComment>();
	private int index;
	private String userName;
	private ListView listView;

	/**
	 * Starts over from page 1 as a refresh and shows the loading view again.
	 */
	@Override
	public void onRetry() {
		pageNo = 1;

		loadMode = 1;
		helper.showLoading(getActivity(), container);
		new LoadCommentsTask().execute(new String[0]);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageNo = 1;
		loadMode = 1;
		forwardMessage("正在加载数据…");
		new LoadCommentsTask().execute(new String[0]);
	}

	/**
	 * pageNo is left as is, so this fetches the page after the last one that loaded.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadMode = 2;
		forwardMessage("正在加载数据…");
		new LoadCommentsTask().execute(new String[0]);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent dtIntent = new Intent(getActivity(),
				TraineeTopicDetailActivity.class);
		dtIntent.putExtra("isfap", true);
		dtIntent.putExtra("isself", false);

		// The position is one higher than the index in loadedComments: position 1 opens the first
		// loaded comment's topic.
		dtIntent.putExtra("id",loadedComments.get(position-1).getTOPICID());
		startActivity(dtIntent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
