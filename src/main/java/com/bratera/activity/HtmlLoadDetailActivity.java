/*
 * Shows the page named by the "url" extra in a JavaScript-enabled WebView, titled from
 * "titleName".
 */
package com.bratera.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kestrel.dtmos.R;

/**
 * 显示 "url" 指定的网页 (assets 页面或网址), 标题为 "titleName".
 */
public class HtmlLoadDetailActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_html_load_detail_layout);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.html_load_wv);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		// 页面内的链接在当前页面打开
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// A missing or empty url loads nothing and leaves the WebView blank.
		if (url != null && !"".equals(url)) {
			webView.loadUrl(url);
		}
	}
}
