/*
 * Shows the bundled assets/help.html in a WebView under the "帮助" title, decoding text as UTF-8 by
 * default.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.kestrel.dtmos.R;

/**
 * 帮助页面, 显示 assets/help.html.
 */
public class HelpActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_help_layout);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.help_wv);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("帮助");
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadUrl("file:///android_asset/help.html");
	}
}
