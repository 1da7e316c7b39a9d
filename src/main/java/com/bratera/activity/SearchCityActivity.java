/*
 * City search screen. Each edit to the input box runs a search through the CityManager singleton,
 * then reads its static searchResults list. If that list is empty, the screen shows a
 * CityHintAdapter; otherwise it shows CitySearchAdapter. Row taps go to CityItemClickListener, the
 * clear button empties the box, and the back button closes the screen with a slide-out.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.kestrel.dtmos.R;
import com.bratera.adapter.CityHintAdapter;
import com.bratera.adapter.CitySearchAdapter;
import com.bratera.database.CityManager;
import com.bratera.network.SharedPrefs;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 搜索城市界面
 */
public class SearchCityActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
	ListView resultList;
	CitySearchAdapter cityAdapter;
	private EditText inputEdit;
	private ImageButton clearButton;
	private ImageButton backButton;
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_city_layout);
	}
	
	@Override
	protected void initViews() {
		resultList = (ListView) findViewById(R.id.searchresult);
		inputEdit = (EditText) findViewById(R.id.input);
		clearButton=(ImageButton)findViewById(R.id.clear);
		backButton=(ImageButton)findViewById(R.id.left_title_button);
	}

	@Override
	protected void bindListeners() {
		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		inputEdit.addTextChangedListener(this);
		resultList.setOnItemClickListener(new CityItemClickListener(this));
	}
	
	@Override
	protected void initData() {
		// Assigns the sharedPrefs field inherited from BaseActivity, since no such field is
		// declared here.
		sharedPrefs=new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		// Created over the static result list, but only attached to the ListView once a search
		// returns at least one city.
		cityAdapter = new CitySearchAdapter(CityManager.searchResults, this);
	}
	
	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		// Lets BaseActivity handle the click too, before this screen's own ids are matched.
		super.onClick(arg0);
		switch (arg0.getId()){
			case R.id.left_title_button://返回
				SearchCityActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.clear://清空搜索框
				// Setting empty text fires afterTextChanged, which hides this button and runs the
				// null search.
				inputEdit.setText("");
				break;

		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so input of only spaces counts as empty.
		final String keyword = s.toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			clearButton.setVisibility(View.INVISIBLE);
			// Blank input is passed as null, not as an empty string.
			CityManager.getInstance().search(null);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			CityManager.getInstance().search(keyword);
		}
		// The static list is read right after search returns, and the adapter is picked from its
		// size.
		if (CityManager.searchResults.size() == 0) {
			resultList.setAdapter(new CityHintAdapter(this));
		} else {
			resultList.setAdapter(cityAdapter);
			// Hands the adapter the current results after it is attached, so the rows match the
			// latest search.
			cityAdapter.setCities(CityManager.searchResults);
		}
	}
}
