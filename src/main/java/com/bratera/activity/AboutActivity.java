package com.bratera.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.network.NetworkUtils;

public class AboutActivity extends BaseActivity {

	private TextView versionText;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.about);
	}

	@Override
	protected void initViews() {
		versionText = (TextView) findViewById(R.id.bb);

	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("关于软件");
		// Runs in initData, after initViews has bound versionText, so the version label is filled
		// only once the layout exists.
		versionText.setText("极速驾培 Android " + NetworkUtils.getVersionName(this));
	}
}
