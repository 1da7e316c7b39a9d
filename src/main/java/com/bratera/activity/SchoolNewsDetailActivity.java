/*
 * Shows one news item as a web page in a WebView. initData picks the title from the "type" and
 * "titleName" extras, shows a progress dialog and starts NewsDetailTask, which fetches the item by
 * the numeric "id" extra. On code "0" the response body becomes newsUrl, and showWebPage
 * configures the WebView and loads it. NewsWebViewClient keeps followed links inside the view and
 * dismisses the dialog when a page finishes, and the title-bar back button walks back through the
 * WebView history before leaving the screen.
 */
package com.bratera.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class SchoolNewsDetailActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener {

	private WebView webView;
	
	/**
	 * Set only from a code "0" response body, just before showWebPage loads it.
	 */
	private String newsUrl = "";

	@Override
	protected void initLayout(Bundle bundle) {
		setContentView(R.layout.activity_news_detail_layout);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.wv_main_show);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {
		initTitleBar();
		// Only type "2" uses the "titleName" extra or its fallback; any other type, or none, gets
		// the news title.
		if("2".equals(getIntent()
				.getStringExtra("type"))){
			if(getIntent().getStringExtra("titleName") != null){
				setTitleText(getIntent().getStringExtra("titleName"));
			}else {
				setTitleText("标识详情");
			}
			
		}else {
			setTitleText("新闻详情");
		}
		
		// parseDetail and onPageFinished both dismiss this dialog, so it closes on an error
		// message or once the page has loaded.
		getProgressDialog().show("正在加载数据…");
		new NewsDetailTask().execute();
	}

	/**
	 * 加载新闻网页
	 */
	private void showWebPage() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");// 设置编码

		webSettings.setJavaScriptEnabled(true);

		webSettings.setAllowFileAccess(true);

		/* 设置支持缩放 */
		webSettings.setBuiltInZoomControls(true);

		webSettings.setDatabaseEnabled(true);

		// Wide viewport together with overview mode scales the page out so its full width fits the
		// view.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		/* 设置不用系统浏览器打开,直接显示 */
		webView.setWebViewClient(new NewsWebViewClient());

		webView.loadUrl(newsUrl);
	}

	/**
	 * Untyped task: doInBackground and onPostExecute hand off to requestDetail and parseDetail,
	 * and the result is cast back to SoapObject.
	 */
	private class NewsDetailTask extends BaseAsyncTask {
		@Override
		protected Object doInBackground(Object... params) throws Exception {
			return requestDetail(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseDetail((SoapObject) result);
		}

		protected SoapObject requestDetail(Object... params) throws Exception {
			// The "id" extra must be a decimal integer string; Integer.parseInt throws on anything
			// else, including a missing extra.
			return WebServiceApi.getNewsById("getNewsInfo",Integer.parseInt(getIntent()
					.getStringExtra("id")),0);
		}

		protected void parseDetail(SoapObject response) {
			// Dismissing first means the dialog goes away whichever branch below runs, including
			// codes other than "0" and "1", which do nothing else.
			getProgressDialog().dismiss();
			try
			{
				Gson gson = new Gson();
				JSONObject data  = NBSJSONObjectInstrumentation.init(response.getProperty("return") == null ? "" : response.getProperty("return").toString());
				String code = data.getString("code");
				if ("1".equals(code)) {
					getProgressDialog().dismiss();
					MessageDialog.create(SchoolNewsDetailActivity.this,
							data.getString("body"), true)
									.show();
				} else if ("0".equals(code)) {
					newsUrl = data.getString("body");
					showWebPage();
				}
			}catch (Exception e1) {
				getProgressDialog().dismiss();
				MessageDialog
				.create(SchoolNewsDetailActivity.this,
						"数据错误，请稍后重试", true)
				.show();
			}
		}
	}

	private class NewsWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			/* 当需要从一个网页跳转到另一个网页时调用，在当前页面中打开 */
			view.loadUrl(url);
			// Returning true tells the WebView the app has already loaded the URL itself.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (getProgressDialog() != null) {
				getProgressDialog().dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.common_title_back:
			// Back steps through pages opened inside the WebView first, and only falls through to
			// BaseActivity's handling when there is no history.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onClick(v);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Both refresh callbacks are empty because bindListeners registers no pull view with this
	 * activity.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

}
