/*
 * Lists a trainee's sign records for one date: it starts with the "time" extra passed by
 * TraineeSignActivity, and after that it uses whatever date is picked in a WheelTimeDialog. Each
 * load runs LoadSignDetailTask against the same getStuSignDetail query, puts the parsed
 * CJsonSignInfo records into signInfos and pushes them to SignDetailAdapter. A loading overlay
 * from loadingHelper covers listContainer while a request is running and is hidden on the handled
 * outcomes.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.adapter.SignDetailAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.model.CJsonSignInfo;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.bratera.widget.wv.OnTimePickedListener;
import com.bratera.widget.wv.WheelTimeDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class TraineeSignDetailActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private SignDetailAdapter adapter;
	private List<CJsonSignInfo> signInfos = new ArrayList<CJsonSignInfo>();

	FrameLayout listContainer;
	TextView currentTimeText;
	private TextView chooseTimeText;
	
	/**
	 * The date string sent to the server in the same form as the caller's displayed date; it comes
	 * from the "time" extra.
	 */
	String selectedTime ="";
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_sign_detail_layout);
	}
	

	
	@Override
	protected void initViews() {
		listContainer = (FrameLayout) findViewById(R.id.sign_list_fl);
		refreshListView = (PullToRefreshListView) findViewById(R.id.plv_dlg_sign_list_pulltofresh);
		listView = refreshListView.getRefreshableView();
		currentTimeText= (TextView) findViewById(R.id.current_time_tv);
		chooseTimeText = (TextView) findViewById(R.id.choose_time_tv);
		
		selectedTime = getIntent().getStringExtra("time");
		
		currentTimeText.setText(selectedTime);

	}

	@Override
	protected void bindListeners() {
		
		chooseTimeText.setOnClickListener(this);
		// The overlay is shown only when it is not already up, so repeated loads don't stack it.
		if (!loadingHelper.isLoading())
			loadingHelper.showLoading(TraineeSignDetailActivity.this, listContainer);
		//获取当前学员默认日期的签到信息
		new LoadSignDetailTask().execute(selectedTime);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		 super.onClick(v);
		switch (v.getId()) {
		case R.id.choose_time_tv:
			
			/*
			 * android弹出日期选择窗口
			 */
			WheelTimeDialog.newInstance(false, false, true, true, true,2015, Calendar.getInstance().get(Calendar.YEAR)).show(getSupportFragmentManager(), null);
			// The listener is registered through a static setter after the dialog is created, and
			// each tap on the date text registers a fresh one.
			WheelTimeDialog.setOnTimePickedListener(new OnTimePickedListener() {
				
				@Override
				public void onTimeChange(String serverTime, String clientTime, 
						int year, int month, int day, int hour, int min, int second) {
					
					// Month and day are zero-padded to two digits: year 2024, month 3, day 7 gives
					// "2024-03-07", while month 11 stays "11".
					String currentDate = year + "-" +((month>9)?month:("0"+month) ) + "-" + ((day>9)?day:("0"+day) );
					
					currentTimeText.setText(currentDate );
					
					if (!loadingHelper.isLoading())
						loadingHelper.showLoading(TraineeSignDetailActivity.this, listContainer);
					//获取当前学员选择日期的签到信息
					new LoadSignDetailTask().execute(currentDate);
					
				}
			});
			
			break;

		}
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText(getIntent().getStringExtra("name") + "签到");
		
		adapter = new SignDetailAdapter(this);
		listView.setAdapter(adapter);

		new LoadSignDetailTask().execute(selectedTime);
	}

	/**
	 * Same request and response format as TraineeSignActivity.LoadSignInfoTask, but the result
	 * fills the list instead of setting the sign state.
	 */
	class LoadSignDetailTask extends
			BaseAsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params)
				throws Exception {
			SoapObject apiResponse = WebServiceApi.queryByDate("getStuSignDetail",
					getLoginUser(), params[0]);
			return apiResponse;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			getProgressDialog().dismiss();
			if (null != result && result.getPropertyCount() != 0) {
				try {
					Gson gson = new Gson();
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(
							result.getProperty("return") == null ? "" : result.getProperty("return")
									.toString());
					// 获取成功与否的状态码
					String code = jsonObject.getString("code");

					// With code "1" the overlay is hidden and the body text is not shown.
					if ("1".equals(code)) {
						if (jsonObject.getString("body") == null) {
							loadingHelper.hideLoading();
							MessageDialog.create(TraineeSignDetailActivity.this, "数据错误，请稍后重试", true)
									.show();
						} else {
							loadingHelper.hideLoading();
						}

					} else if ("0".equals(code)) {
						if (jsonObject.getJSONArray("body") == null) {
							MessageDialog.create(TraineeSignDetailActivity.this, "数据错误，请稍后重试", true)
									.show();
						} else {
							JSONArray jsonArray = jsonObject
									.getJSONArray("body");
							// An empty array still clears signInfos and refreshes the adapter, so
							// records from the previously chosen date don't stay on screen.
							if(jsonArray.length()==0){
								signInfos.clear();
								adapter.updateList(signInfos, 1);
								loadingHelper.hideLoading();
							}else{
								signInfos.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									CJsonSignInfo signInfo = gson.fromJson(
											jsonArray.get(i).toString(),
											CJsonSignInfo.class);
									signInfos.add(signInfo);
								}

								adapter.updateList(signInfos, 1);
								loadingHelper.hideLoading();
							}
							
						}
					}

				} catch (Exception e) {
					// Hiding the overlay here keeps a parse failure from leaving the list covered.
					loadingHelper.hideLoading();
					e.printStackTrace();
				}
			} else {
				loadingHelper.hideLoading();
				MessageDialog.create(TraineeSignDetailActivity.this, "数据错误，请稍后重试", true).show();
			}

		}
	}
}
