/*
 * Lists a school's questions and answers page by page from a SOAP web service, keyed by the "id"
 * intent extra, in a pull-to-refresh list, and opens a form screen from the add button.
 * loadFirstPage, pull-down and retry start from page 1 in replace mode (loadMode 1). Pull-up keeps
 * pageIndex and asks for the next page in append mode (loadMode 2). FaqLoadTask parses the JSON
 * "return" property, fills faqItems with the page's rows and passes them with loadMode to the
 * adapter. Empty pages go through finishLoading; errors and server messages show a dialog and post
 * a delayed refresher.
 */
package com.bratera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.SlideInAdapter;
import com.bratera.adapter.TraineeFaqAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.model.CJsonAppQuestion;
import com.bratera.t.StatusViewHelper;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * @title:学车问答
 */
public class TraineeFAQActivity extends BaseActivity implements View.OnClickListener, StatusViewHelper.OnRetryListener,PullToRefreshBase.OnRefreshListener{
	PullToRefreshListView pullList;
	private ListView listView;
	
	private TextView addButton;
	private FrameLayout container;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_trainee_faq_layout);
	}

	@Override
	protected void initViews() {
		addButton = (TextView) findViewById(R.id.add_faq_tv);
		container = (FrameLayout) findViewById(R.id.trainee_faq_fl);
		pullList = (PullToRefreshListView) findViewById(R.id.plv_dlg_trainee_faq_pulltofresh);
		listView = pullList.getRefreshableView();
			listView.setBackgroundColor(getResources().getColor(R.color.white));
		listView.setVerticalScrollBarEnabled(false);
		
		// The first page is requested as soon as the views are found, without waiting for a pull
		// gesture.
		loadFirstPage();

	}

	

	/**
	 * 重新加载数据方法
	 */
	private void loadFirstPage() {
		if (!loadingHelper.isLoading()) {
			loadingHelper.showLoading(this, container);
		}
		pageIndex = 1;
		loadMode = 1;
		new FaqLoadTask().execute();
	}

	@Override
	protected void bindListeners() {
		addButton.setOnClickListener(this);
		loadingHelper.setListener(this);
		pullList.setOnRefreshListener(this);
	}

	

	private TraineeFaqAdapter adapter;

	@Override
	protected void initData() {
		
		initTitleBar();
		setTitleText("学车问答");
		adapter = new TraineeFaqAdapter(this);
	
		// The slide-in wrapper is given the list view before it becomes the list's adapter, so
		// rows animate as they appear.
		SlideInAdapter slideInAdapter = new SlideInAdapter(adapter);
		slideInAdapter.setAbsListView(listView);
		listView.setAdapter(slideInAdapter);
		
	}

	/**
	 * 最近一次加载模式；1:覆盖模式；2:追加模式
	 */
	private int loadMode;
	private List<CJsonAppQuestion> faqItems = new ArrayList<CJsonAppQuestion>();
	private int pageIndex = 1;

	/**
	 * 完成一次加载后的操作
	 */
	private void finishLoading() {
		// The refresher runs 100 ms later, whichever branch below is taken.
		new Handler().postDelayed(new TraineeFAQRefresher(this), 100);
		
		// faqItems still holds the previous page's rows, so in append mode a non-empty list means
		// earlier rows exist and this empty page is past the end, which the dialog reports.
		if (loadMode == 1) {
			// 清除当前列表并隐藏提示框
			faqItems.clear();
			
			loadingHelper.hideLoading();

		} else {
			if (faqItems.size() == 0) {
				loadingHelper.hideLoading();
			} else {
				MessageDialog.create(TraineeFAQActivity.this, "已经是最后一页了", true).show();
				// 隐藏提示框
				loadingHelper.hideLoading();
				
			}

		}
	}

	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);	
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_faq_tv:
			// Forwards the "type" and "id" extras with iscomment false to the form screen, then
			// plays a slide-left transition.
			Intent intent=new Intent(this, TraineeSendRatingSchoolActivity.class);
			intent.putExtra("type", this.getIntent().getStringExtra("type"));
			intent.putExtra("id", this.getIntent().getStringExtra("id"));
			intent.putExtra("iscomment", false);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		loadMode = 1;
		// Pull gestures show a progress dialog rather than the overlay; onPostExecute dismisses it
		// before doing anything else.
		this.showProgress("正在加载数据…");
		new FaqLoadTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadMode = 2;
		this.showProgress("正在加载数据…");
		new FaqLoadTask().execute();
	}

	@Override
	public void onRetry() {
		loadFirstPage();
	}

	/**
	 * 学车问答加载协议
	 *
	 */
	class FaqLoadTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
		final TraineeFAQActivity activity = TraineeFAQActivity.this;
		

		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params) throws Exception {
			
			// The school key is the "id" intent extra, and pageIndex is read when the background
			// call runs.
			return WebServiceApi.querySchoolRecords("getAppQuestionsByJxbh",
				TraineeFAQActivity.this.
					getIntent().getStringExtra("id"), "1", 10, pageIndex);
		}
		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject response) {
			// Dismissed before parsing, so the progress dialog closes on success and on failure
			// alike.
			dismissProgress();
			try {
				// 获取到map对象
				com.google.gson.Gson gson=new com.google.gson.Gson();
				Object obj = response.getProperty("return")==null?"":response.getProperty("return").toString();
				JSONObject map = new JSONObject(obj.toString());
				String code = map.getString("code");
				// Code "1" carries a server message in "body"; code "0" carries an array of
				// entries; any other code leaves the list and dialogs unchanged.
				if ("1".equals(code)) {
					MessageDialog.create(TraineeFAQActivity.this, map.getString("body"), true).show();
					if(loadingHelper.isLoading()){
						loadingHelper.hideLoading();
					}
					new Handler().postDelayed(
							new TraineeFAQInnerRefresher(this), 100);
				}else if ("0".equals(code)) {
					// 加载正常返回的数据内容
					if (map.getJSONArray("body") == null) {
						MessageDialog.create(TraineeFAQActivity.this, "数据错误，请稍后重试", true).show();
					} else {
						JSONArray array = map.getJSONArray("body");
						// An empty page leaves pageIndex unchanged, so the next pull-up requests
						// the same page again.
						if (array.length() == 0) {
							finishLoading();
						} else {
							
							CJsonAppQuestion question;
							if(faqItems.size()>0){
								faqItems.clear();
							}
							for(int i=0;i<array.length();i++){ 
								JSONObject ss=array.getJSONObject(i);
								question = gson.fromJson(NBSJSONObjectInstrumentation.toString(ss), CJsonAppQuestion.class);
								faqItems.add(question);
							} 
							
							// Advances only once rows arrive: after page 1 loads, pageIndex is 2
							// for the next pull-up.
							pageIndex++;
							loadingHelper.hideLoading();						
							adapter.updateQuestions(faqItems, loadMode);
							// 加载成功更新适配器数据
							new Handler().postDelayed(
									new TraineeFAQSecondInnerRefresher(this), 100);
						}
					}
				}
			} catch (Exception e) {
				
				// Any exception, such as a null response or a missing "code" key, hides the
				// overlay and shows a generic error.
				loadingHelper.hideLoading();			
				MessageDialog.create(TraineeFAQActivity.this, "数据错误，请稍后重试", true).show();
				new Handler().postDelayed(
						new TraineeFAQInnerRefresher(this), 100);
			}		
		}
	}
}
