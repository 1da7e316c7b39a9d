/*
 * Shows one news item in a WebView and lets the user share it. The item comes in as a serialized
 * CJsonNewsBean under "news". Its page URL is WebServiceApi.docBaseUrl joined to its HTML path.
 * The title bar's confirm text becomes a share button that opens ShareDialog with the item's
 * title, remark, image path and that same URL. The back button walks the WebView's history before
 * leaving the screen.
 */
package com.bratera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.model.CJsonNewsBean;
import com.bratera.ui.ShareDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 新闻详情页面，使用WebView展示新闻内容并支持分享
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private WebView webView;
	private TextView shareButton;
	
	private CJsonNewsBean news;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_detail_layout);
		// Initializes the sharing SDK with its app key before the share button can open
		// ShareDialog.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
	}

	@Override
	protected void initViews() {
		webView = (WebView)findViewById(R.id.wv_main_show);
		shareButton = (TextView)findViewById(R.id.common_title_confirm_tv);
		shareButton.setText("分享");
		shareButton.setVisibility(View.VISIBLE);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void bindListeners() {
		shareButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("新闻详情");
		// The caller must put a CJsonNewsBean under "news": both the page load and the share data
		// read from it.
		news = (CJsonNewsBean)getIntent().getSerializableExtra("news");
		loadNewsContent();
	}

	private void loadNewsContent() {
		WebSettings settings = webView.getSettings();
		
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultFontSize(15);
		// Together with overview mode, lays the page out at its own width and scales it to fit the
		// screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
		settings.setCacheMode(WebSettings.LOAD_DEFAULT); 
		webView.setWebViewClient(new NewsWebViewClient());
		// Plain concatenation, so the HTML path must be relative to docBaseUrl.
		String addr = WebServiceApi.docBaseUrl+news.getHTML();
		webView.loadUrl(addr);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
			case R.id.common_title_back:
				// Pages opened from links are in the WebView's history, so back first steps
				// through them and only then falls to the base class handler.
				if (webView.canGoBack()) {
					webView.goBack(); // goBack()表示返回WebView的上一页面
				}else {
					super.onClick(view);
				}
				break;
			
			case R.id.common_title_confirm_tv:
				ShareDialog.show(this.getSupportFragmentManager(), news.getTITLE(), news.getREMARK(), news.getIMGPATH(), WebServiceApi.docBaseUrl+news.getHTML());
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only replaces the stored intent; initData does not run again, so the page already shown
		// stays until the activity is recreated.
		setIntent(intent);
	}
	
	private class NewsWebViewClient extends WebViewClient{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the base class progress dialog, if one is showing, once the page has loaded.
			if(getProgressDialog() != null){
				getProgressDialog().dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int i, String str, String str2) {
			super.onReceivedError(view, i, str, str2);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this same WebView and returns true so no other app handles it,
			// which keeps the navigation in the history used by the back button.
			view.loadUrl(url);
			return true;
		}
		
	}
}
