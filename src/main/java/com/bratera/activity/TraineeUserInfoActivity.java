/*
 * Shows a trainee's stored profile: name, identity document type and number, vehicle type and
 * school name. Each is read from shared preferences under a fixed key; nothing is fetched from the
 * network.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kestrel.dtmos.R;
import com.bratera.model.StudentInfo;
import com.bratera.network.SharedPrefs;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

//个人信息
public class TraineeUserInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView nameView;
	private TextView identifyTypeView;
	private TextView identifyNumView;
	private TextView carTypeView;
	private TextView schoolNameView;
	StudentInfo studentInfo = new StudentInfo();
	
	
	@Override
	protected void initLayout(Bundle arg0) {
		setContentView(R.layout.trainee_userinfo_activity);
	}

	@Override
	protected void initViews() {
		nameView = (TextView) findViewById(R.id.user_name);
		identifyTypeView = (TextView) findViewById(R.id.identifyType);
		identifyNumView = (TextView) findViewById(R.id.identifyNum);
		carTypeView = (TextView) findViewById(R.id.carType);
		schoolNameView = (TextView) findViewById(R.id.schoolname);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("个人信息");
		// The preferences object must be opened before the reads below. A missing key shows as
		// empty text.
		sharedPrefs = new SharedPrefs(this,
				SharedPrefs.PREFS_NAME);
		nameView.setText(sharedPrefs.getString("stuName",""));
		identifyTypeView.setText(sharedPrefs.getString("sfzmlx", ""));
		identifyNumView.setText(sharedPrefs.getString("identifyNum", ""));
		carTypeView.setText(sharedPrefs.getString("cx", ""));
		schoolNameView.setText(sharedPrefs.getString("schoolName", ""));
	}

	@Override
	public void onClick(View v) {
		// The click is only traced and passed on to the base class; no listeners are bound to the
		// views here.
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
	}

}
