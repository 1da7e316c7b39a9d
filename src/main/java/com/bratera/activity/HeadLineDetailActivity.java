/*
 * Shows one headline article. initData shows a progress dialog and starts HeadLineDetailTask with
 * the "id" extra. The task asks the "getNewsInfo" service for that id and, on code "0", loads the
 * body as a URL in the WebView.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 驾考头条详情: 按 "id" 取得头条网页地址 ("getNewsInfo") 并显示.
 */
public class HeadLineDetailActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_headline_detail_layout);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.headline_detail_wv);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("头条详情");
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		showProgress("正在加载数据…");
		new HeadLineDetailTask().execute(getIntent().getStringExtra("id"));
	}

	private class HeadLineDetailTask extends BaseAsyncTask<String, Void, SoapObject> {
		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			// The id extra must be a decimal integer; a missing or non-numeric id makes parseInt
			// throw here.
			return WebServiceApi.getNewsById("getNewsInfo", Integer.parseInt(params[0]), 0);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			dismissProgress();
			try {
				// An absent "return" becomes an empty string, which JSONObject rejects. That case
				// and a null response both end in the catch's data-error dialog.
				JSONObject data = new JSONObject(result.getProperty("return") == null ? ""
						: result.getProperty("return").toString());
				// 0: body 为网页地址; 1: body 为提示信息
				if ("0".equals(data.getString("code"))) {
					webView.loadUrl(data.getString("body"));
				} else {
					MessageDialog.create(HeadLineDetailActivity.this, data.getString("body"), true).show();
				}
			} catch (Exception e) {
				MessageDialog.create(HeadLineDetailActivity.this, "数据错误，请稍后重试", true).show();
			}
		}
	}
}
