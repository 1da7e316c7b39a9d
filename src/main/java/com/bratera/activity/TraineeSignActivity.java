/*
 * Runs the trainee's sign-in/sign-out screen: it shows the student's name and head image from
 * SharedPrefs, loads today's sign records, then lets the trainee upload a sign-in ("1") or
 * sign-out ("2") tagged with the displayed date, time and address. LoadSignInfoTask must finish
 * with code "0" before the sign button is enabled, because the parity of today's record count
 * decides which status the next upload sends. UploadSignTask then flips that state locally on each
 * success instead of reloading. The address and map marker can be replaced by a result from
 * TraineeAddressAdjustmentActivity, and the address name shown is the location that gets uploaded.
 */
package com.bratera.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.location.LocationHelper;
import com.bratera.model.CJsonSignInfo;
import com.bratera.model.LocationBean;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.widget.CircleImageView;
import com.bratera.widget.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.ksoap2.serialization.SoapObject;

public class TraineeSignActivity extends BaseActivity implements View.OnClickListener {
	private MapView mapView;
	private CircleImageView headImage;
	TextView addressNameText, addressDetailText;
	private TextView adjustmentText;
	private LinearLayout signButton;
	private TextView signNumText;
	private TextView weekdayText;
	private TextView weekdayValueText;
	private TextView timeValueText;
	private TextView statsText;
	private TextView nameText;
	private TextView signInfoText;

	private List<CJsonSignInfo> signInfos = new ArrayList<CJsonSignInfo>();
	/**
	 * Number of today's records as loaded from the server, raised by one after each successful
	 * upload and shown in signNumText.
	 */
	private int signCount = 0;
	/**
	 * True when today's record count is odd, meaning the next press of the sign button sends
	 * status "2" (sign-out) instead of "1" (sign-in).
	 */
	private boolean signedIn = false;

	private boolean firstLocation = true;
	LocationBean locationBean;
	BaiduMap baiduMap;

	/**
	 * Marker placed from the address adjustment result; null until the first adjustment, when the
	 * whole map is cleared instead.
	 */
	Marker marker = null;
	/**
	 * 纬度和经度
	 */
	Double latitude = 0.0, longitude = 0.0;

	BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new SignMapStatusListener(this);

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_sign_layout);
	}

	@Override
	protected void initViews() {
		mapView = (MapView) findViewById(R.id.mMapView);
		headImage = (CircleImageView) findViewById(R.id.headtrainee_iv);
		addressNameText = (TextView) findViewById(R.id.sign_address_name_tv);
		addressDetailText = (TextView) findViewById(R.id.sign_address_detail_name_tv);
		adjustmentText = (TextView) findViewById(R.id.sign_address_adjustment_tv);
		signNumText = (TextView) findViewById(R.id.trainee_sign_num_tv);
		weekdayText = (TextView) findViewById(R.id.today_weekday_tv);
		signButton = (LinearLayout) findViewById(R.id.start_sign_bt);
		weekdayText = (TextView) findViewById(R.id.today_weekday_tv);
		timeValueText = (TextView) findViewById(R.id.today_time_value_tv);
		weekdayValueText = (TextView) findViewById(R.id.today_weekday_value_tv);

		nameText = (TextView) findViewById(R.id.trainee_name_tv);

		statsText = (TextView) findViewById(R.id.common_title_tongji_tv);
		statsText.setVisibility(View.VISIBLE);

		signInfoText = (TextView) findViewById(R.id.sign_info_tv);

		// Kept disabled until LoadSignInfoTask receives code "0", so no upload can go out before
		// signedIn reflects today's records.
		signButton.setEnabled(false);

		/**
		 * 地图的操作
		 */
		baiduMap = mapView.getMap();

		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);

		LocationHelper.configureMapView(mapView, true, true, true);
		baiduMap.setMyLocationEnabled(true);
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void bindListeners() {
		adjustmentText.setOnClickListener(this);
		signButton.setOnClickListener(this);
		statsText.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("学员签到");

		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		nameText.setText(sharedPrefs.getString("stuName", ""));

		// 签到次数加下划线
		signNumText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		signNumText.getPaint().setAntiAlias(true);
		// The date shown here doubles as the query date for LoadSignInfoTask and the date sent by
		// UploadSignTask, and timeValueText supplies the uploaded time.
		weekdayText.setText(NetworkUtils.getWeekday() + ": ");
		weekdayValueText.setText(NetworkUtils.getCurrentDate());
		timeValueText.setText(NetworkUtils.getTime());

		String imageUrl = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("headImg", "");
		// An empty stored path loads nothing; a value containing "http" is used as a full URL,
		// otherwise it is treated as a path under WebServiceApi.docBaseUrl.
		if (null != imageUrl && !"".equals(imageUrl)) {
			if (imageUrl.contains("http")) {
				ImageLoader.getInstance().displayImage(imageUrl, headImage,
						SysApplication.getInstance().getHomeHeadOptions());
			} else {
				ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + imageUrl, headImage,
						SysApplication.getInstance().getHomeHeadOptions());
			}
		}

		// The dialog is dismissed in LoadSignInfoTask.onPostExecute whatever the outcome.
		showProgress("获取签到信息…");
		// 获取当天学员签到信息
		new LoadSignInfoTask().execute(weekdayValueText.getText().toString());

		/**
		 * 开始定位获取当前地址信息
		 */
		LocationHelper.startLocation(this, 2000, new SignLocationCallback(this));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		/*
		 * 点击弹出详细签到的情况
		 */
		case R.id.common_title_tongji_tv:
			// The detail screen uses "time" as its first query date and "name" in its title.
			Intent intent = new Intent(this, TraineeSignDetailActivity.class);
			intent.putExtra("time", weekdayValueText.getText().toString());
			intent.putExtra("name", sharedPrefs.getString("stuName", ""));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		/*
		 * 跳转到地址调整
		 */
		case R.id.sign_address_adjustment_tv:
			Intent intent2 = new Intent(this, TraineeAddressAdjustmentActivity.class);
			// The adjustment screen answers through onActivityResult with request code 0.
			intent2.putExtra("lat", latitude);
			intent2.putExtra("long", longitude);
			startActivityForResult(intent2, 0);
			overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
			break;

		case R.id.start_sign_bt:
			// Example: after three records signedIn is true, so the press sends "2"; with zero or
			// two records it sends "1".
			if (signedIn) {
				showProgress("签退中…");
				new UploadSignTask().execute("2");
			} else {
				showProgress("签到中…");
				new UploadSignTask().execute("1");
			}

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode -1 is Activity.RESULT_OK; name1 becomes the address name that UploadSignTask
		// uploads, and name2 becomes the detail line.
		if (requestCode == 0 && resultCode == -1 && data != null) {
			addressDetailText.setText(data.getStringExtra("name2"));
			addressNameText.setText(data.getStringExtra("name1"));
			// A coordinate of 0 counts as absent, so the marker moves only when both latitude and
			// longitude come back non-zero.
			if (data.getDoubleExtra("lat", 0) != 0 && data.getDoubleExtra("longi", 0) != 0) {
				if (marker != null) {
					marker.remove();
				} else {
					baiduMap.clear();
				}
				latitude = data.getDoubleExtra("lat", 0);

				longitude = data.getDoubleExtra("longi", 0);
				marker = LocationHelper.addMarker(latitude, longitude, R.drawable.point_current, baiduMap, 0, true);
			}
		}

	}

	/**
	 * Fetches the logged-in user's records for the date in params[0] and derives signCount,
	 * signedIn and the button label from them.
	 */
	class LoadSignInfoTask extends BaseAsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			SoapObject apiResponse = WebServiceApi.queryByDate("getStuSignDetail", getLoginUser(), params[0]);
			return apiResponse;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			getProgressDialog().dismiss();
			// The SOAP "return" property holds a JSON string with "code" and "body"; code "1"
			// shows body as a message, and code "0" carries the records as an array.
			if (null != result && result.getPropertyCount() != 0) {
				try {
					Gson gson = new Gson();
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? ""
							: result.getProperty("return").toString());
					// 获取成功与否的状态码
					String code = jsonObject.getString("code");

					if ("1".equals(code)) {
						if (jsonObject.getString("body") == null) {
							MessageDialog.create(TraineeSignActivity.this, "数据错误，请稍后重试", true).show();
						} else {
							MessageDialog.create(TraineeSignActivity.this, jsonObject.getString("body"), true)
									.show();
						}

					} else if ("0".equals(code)) {
						// 签到按钮设置为点击状态
						signButton.setEnabled(true);
						if (jsonObject.getJSONArray("body") == null) {
							MessageDialog.create(TraineeSignActivity.this, "数据错误，请稍后重试", true).show();
						} else {
							JSONArray jsonArray = jsonObject.getJSONArray("body");
							if (jsonArray.length() != 0) {
								signInfos.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									CJsonSignInfo signInfo = gson.fromJson(jsonArray.get(i).toString(),
											CJsonSignInfo.class);
									signInfos.add(signInfo);
								}

								// 签到次数
								signCount = signInfos.size();
								// 签到次数为偶数则是签到,奇数是签退
								if (signInfos.size() % 2 == 0) {
									signedIn = false;
									signInfoText.setText("签到");
								} else if (signInfos.size() % 2 != 0) {
									signedIn = true;
									signInfoText.setText("签退");
								}

								signNumText.setText(String.valueOf(signInfos.size()));
							}
						}
					}

				} catch (Exception e) {
					// A parse failure only logs; if it happens before code "0" is handled, the
					// sign button stays disabled.
					e.printStackTrace();
				}
			} else {
				MessageDialog.create(TraineeSignActivity.this, "数据错误，请稍后重试", true).show();
			}

		}
	}

	/**
	 * Uploads one record whose status is params[0] ("1" or "2"), with the name, date, time and
	 * address name read from the screen.
	 */
	class UploadSignTask extends BaseAsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			/*
			 * 签到 方法名称:uploadStuSignInOut 1.学员姓名 2.userCode 3.日期 4.时间 5.状态 6.地点
			 */

			SoapObject apiResponse = WebServiceApi.submitAddress("uploadStuSignInOut",
					sharedPrefs.getString("stuName", ""), getLoginUser(),
					weekdayValueText.getText().toString(), timeValueText.getText().toString(), params[0],
					addressNameText.getText().toString());

			return apiResponse;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			getProgressDialog().dismiss();
			if (null != result && result.getPropertyCount() != 0) {
				try {
					Gson gson = new Gson();
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? ""
							: result.getProperty("return").toString());
					// 获取成功与否的状态码
					String code = jsonObject.getString("code");

					if ("1".equals(code)) {
						if (jsonObject.getString("body") == null) {
							MessageDialog.create(TraineeSignActivity.this, "数据错误，请稍后重试", true).show();
						} else {
							MessageDialog.create(TraineeSignActivity.this, jsonObject.getString("body"), true)
									.show();
						}

					} else if ("0".equals(code)) {
						if (jsonObject.getString("body") == null) {
							MessageDialog.create(TraineeSignActivity.this, "数据错误，请稍后重试", true).show();
						} else {
							MessageDialog.create(TraineeSignActivity.this, jsonObject.getString("body"), true)
									.show();

							// 设置签到文本
							if (signedIn) {
								signedIn = false;
								signInfoText.setText("签到");
							} else {
								signedIn = true;
								signInfoText.setText("签退");
							}

							// 更新签到次数和时间
							signNumText.setText(String.valueOf(++signCount));
							// The date and time are refreshed so that the next upload carries the
							// current moment instead of the time the screen opened.
							weekdayText.setText(NetworkUtils.getWeekday() + ": ");
							weekdayValueText.setText(NetworkUtils.getCurrentDate());
							timeValueText.setText(NetworkUtils.getTime());
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				MessageDialog.create(TraineeSignActivity.this, "数据错误，请稍后重试", true).show();
			}

		}
	}
}
