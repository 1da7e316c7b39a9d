/*
 * Shows the trainee's personal center: profile fields cached in shared preferences, a
 * training-progress bar filled from a remote query, and entries leading to the diary, exam
 * history, messages, favorites, password change and two info screens. initData loads preference
 * values into fields that later calls depend on: outId feeds the progress query, and identifyNum
 * feeds the password save and the info-screen gate. A new avatar arrives from a camera or gallery
 * result, passes through a confirm dialog, and reaches uploadHeadImg as a Base64 string.
 * UploadHeadTask sends it, and its success path calls onHeadImgSaved. Once the avatar has changed,
 * both the title back button and onKeyDown hand the new headImg back to the caller as the activity
 * result.
 */
package com.bratera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.gson.Gson;
import com.kestrel.dtmos.R;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.config.AppConfig;
import com.bratera.network.ImageUtils;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.g.BaseAsyncTask;
import com.bratera.ui.ImageConfirmDialog;
import com.bratera.ui.OptionDialog;
import com.bratera.ui.PasswordInputDialog;
import com.bratera.util.Base64Codec;
import com.bratera.util.StreamReader;
import com.bratera.widget.CircleImageView;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.HomeIndexRelativeLayout;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.MyProgress;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.ksoap2.serialization.SoapObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 个人中心
 * 
 */
public class TraineeCenterDetailInfoActivity extends BaseActivity implements View.OnClickListener,HomeIndexRelativeLayout.OnHomeClickListener{

	
	CircleImageView headImgView;
	private Button trainTimeButton;
	//个人信息和培训信息
	private HomeIndexRelativeLayout personalInfoItem,trainingInfoItem;
	private TextView nameView,carNoView,carTypeView,schoolView;
	private RelativeLayout favLayout,diaryLayout,subject1Layout,subject4Layout,messageLayout,passwordLayout;
	private MyProgress progressBar;
	/**
	 * Loaded in initData, where an empty string means no value. onHomeClick checks it, and
	 * SavePwdTask sends it.
	 */
	private String identifyNum="";
	String headImg = "";
	String tempImagePath = "";
	/**
	 * TrainTimeTask passes this to Long.valueOf, so it must hold a decimal number by the time that
	 * task runs.
	 */
	private String outId="";
	DisplayImageOptions headImgOptions = SysApplication.getInstance().getHomeHeadOptions();
	/**
	 * Only onHeadImgSaved sets this. It decides whether leaving the screen reports headImg back to
	 * the caller.
	 */
	private boolean headImgChanged = false;
	
	final boolean hasKitKat = Build.VERSION.SDK_INT >= 19;
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_center_detail_layout);
	}

	@Override
	protected void initViews() {
		schoolView=(TextView)findViewById(R.id.trainee_belong_school_tv);
		carTypeView=(TextView)findViewById(R.id.trainee_cartype_tv);
		carNoView=(TextView)findViewById(R.id.trainee_assign_car_tv);
		nameView=(TextView)findViewById(R.id.trainee_name);
		headImgView = (CircleImageView)findViewById(R.id.headtrainee_iv);
		trainTimeButton=(Button)findViewById(R.id.traintime_btn_get);
		//学习进度
		progressBar=(MyProgress)findViewById(R.id.pro);
		
		favLayout = (RelativeLayout) findViewById(R.id.my_collect_tv);
		diaryLayout =(RelativeLayout) findViewById(R.id.my_diary_layout);
		subject1Layout = (RelativeLayout)findViewById(R.id.my_result_subject1_tv);
		subject4Layout = (RelativeLayout)findViewById(R.id.my_result_subject4_tv);
		messageLayout = (RelativeLayout)findViewById(R.id.my_message_tv);
		personalInfoItem=(HomeIndexRelativeLayout)findViewById(R.id.trainee_personal_info);
		trainingInfoItem=(HomeIndexRelativeLayout)findViewById(R.id.trainee_training_info);
		passwordLayout=(RelativeLayout)findViewById(R.id.modify_password_tv);
	}

	@Override
	protected void bindListeners() {
		headImgView.setOnClickListener(this);
		trainTimeButton.setOnClickListener(this);
		trainingInfoItem.setOnHomeClick(this);
		personalInfoItem.setOnHomeClick(this);
		diaryLayout.setOnClickListener(this);
		subject1Layout.setOnClickListener(this);
		subject4Layout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		favLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initTitleBar();
		setTitleText(getIntent().getStringExtra("titleName"));
		// sharedPrefs is assigned here, before TrainTimeTask starts, because that task's
		// onPostExecute and onHeadImgSaved both write through it.
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		identifyNum = sharedPrefs.getString("identifyNum","");
		headImg = sharedPrefs.getString("headImg", "");
		outId=sharedPrefs.getString("outId","");
		// trainFlag is an app-wide static. Setting it to "1" here means the check at the end of
		// this method shows the training-info item.
		AppConfig.trainFlag = "1";
		// The dialog is shown before the query starts so that each branch of TrainTimeTask's
		// onPostExecute can dismiss it.
		if(getProgressDialog()!=null)
		{
			getProgressDialog().show("正在获取数据, 请稍后…");
		}
		new TrainTimeTask().execute();
		nameView.setText(sharedPrefs.getString("stuName","")); 
		// Empty preference values fall back to placeholder text. The school name has no fallback,
		// so its view keeps the text from the layout.
		if(!"".equals(sharedPrefs.getString("cx", "")))
		{
			carTypeView.setText(sharedPrefs.getString("cx", ""));
		}
		else
		{
			carTypeView.setText("暂无车型");
		}
		
		if(!"".equals(sharedPrefs.getString("carNo", "")))
		{
			carNoView.setText(sharedPrefs.getString("carNo", ""));
		}
		else
		{
			carNoView.setText("暂无");
		}
		
		if(!"".equals(sharedPrefs.getString("schoolName", "")))
		{
			schoolView.setText(sharedPrefs.getString("schoolName", ""));
		}
		
		// Posting to a new Handler queues CenterImageLoadTask on this thread, so it runs after
		// initData returns rather than immediately.
		loadInfoDelayed();
		
		if("1".equals(AppConfig.trainFlag))
		{
			trainingInfoItem.setVisibility(View.VISIBLE);
		}
		else
		{
			trainingInfoItem.setVisibility(View.GONE);
		}
	}
	
	private void loadInfoDelayed() {
		new Handler().post(new CenterImageLoadTask(this));
	}
	
	/**
	 * UploadHeadTask calls this after storing the server's returned value in headImg. The value is
	 * persisted, the displayed image is reloaded, and the change is flagged so that leaving the
	 * screen returns it.
	 */
	public void onHeadImgSaved(){
		sharedPrefs.putString("headImg", headImg);
		loadInfoDelayed();
		headImgChanged=true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns here, so no dialog opens and tempImagePath keeps its previous
		// value.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String imagePath = "";
		// For 16192 the path comes from ImageUtils' camera path, not from data, and is also kept
		// in tempImagePath. The confirm dialog opens only when the path is non-empty.
		if (requestCode == 16192) {
			imagePath = ImageUtils.getCameraImagePath(this);
			tempImagePath = imagePath;
			if (!TextUtils.isEmpty(imagePath)) {
				ImageConfirmDialog.show(getSupportFragmentManager(), new InfoSelectedCallback(this), imagePath);
			}
		} else if(requestCode == 16193){
			// For 16193 the path is read from the returned intent and confirmed through a
			// different callback than the camera case.
			imagePath = ImageUtils.getPathFromIntent(this, data);
			if (!TextUtils.isEmpty(imagePath)) {
				ImageConfirmDialog.show(getSupportFragmentManager(),
						new TraineeCenterDetailAvatarCallback(this) , imagePath);
			}
		}else if(requestCode == 16195){
			// For 16195 the picked file is wrapped as a file Uri and handed to cropImage instead
			// of going to the confirm dialog.
			String imgPath = ImageUtils.getPathFromIntent(this, data);
			Uri uri = Uri.fromFile(new File(imgPath));
			ImageUtils.cropImage(uri, this);
		}
	}
	
	protected void uploadHeadImg(String encoded){
		// AppConfig.stuId takes priority, and the "stuId" preference is used only when it is null.
		// UploadHeadTask parses the uid as an int, so "1024" works but "" does not.
		String uid = AppConfig.stuId;
		if(uid == null){
			SharedPrefs sp = new SharedPrefs(this,SharedPrefs.PREFS_NAME);
			uid = sp.getString("stuId",""); 
		}
		
		getProgressDialog().show("正在上传头像");
		UploadHeadTask task = new UploadHeadTask();
		// The argument order matters: doInBackground reads para[0] as the encoded image and
		// para[1] as the uid.
		task.execute(encoded,uid);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.headtrainee_iv:
			OptionDialog.show(getSupportFragmentManager(),
					new TraineeCenterDetailSelectListener(this),
					new TraineeCenterDetailPhotoSourceListener(this));
			break;
		case R.id.common_title_back:
			// The result code is MainActivity.requestCodeTraineeDetail rather than RESULT_OK, and
			// it is set only when the avatar was replaced. Otherwise the caller gets the default
			// result.
			if(headImgChanged){
				Intent intent = new Intent();
				intent.putExtra("headImg", headImg);
				setResult(MainActivity.requestCodeTraineeDetail,intent);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.traintime_btn_get:
			if(getProgressDialog() != null){
				getProgressDialog().show("正在获取数据, 请稍后…");
			}
			// The button re-runs the same progress query that initData starts.
			new TrainTimeTask().execute();
			break;
		case R.id.my_diary_layout:
			Intent intent = new Intent(this,TraineeDiaryActivity.class);
			intent.putExtra("user", sharedPrefs.getString("userName", ""));
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 我的成绩
		case R.id.my_result_subject1_tv:
			// 我的成绩页面
			intent = new Intent(this, TraineeMyResultHistroyActivity.class);
			intent.putExtra("subjectId", 1);
			intent.putExtra("titleName", "考试历史");
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.my_result_subject4_tv:
			// 我的成绩页面
			intent = new Intent(this, TraineeMyResultHistroyActivity.class);
			intent.putExtra("subjectId", 4);
			intent.putExtra("titleName", "考试历史");
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 我的消息
		case R.id.my_message_tv:
			// 消息中心页面
			intent = new Intent(this, TraineeMessageCenterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 我的收藏
		case R.id.my_collect_tv:
			// 我的收藏
			intent = new Intent(this, TraineeFavListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.modify_password_tv:
		   // This dialog asks for the old password with mode "1". showNewPwdDialog is the separate
		   // mode "2" dialog, which asks for the new password plus a confirmation.
		   PasswordInputDialog.show(getSupportFragmentManager(), "旧密码", "请输入旧密码", "",
				new TraineeCenterDetailPasswordCheckListener(this), "1");
		   break;
		default:
			break;
		}
	}
	
	
	class SavePwdTask extends BaseAsyncTask<Void, Void, SoapObject> {
		@Override
		protected SoapObject doInBackground(Void... para) throws Exception {
			// The password field is read on the background thread, so it must already hold the new
			// password when the task is executed.
			return WebServiceApi.registerAccount("savePwd",
					identifyNum, password, "1");
		}
		@Override
		protected void onPostExecute(SoapObject result) {
			dismissProgress();
			try {
				new Gson();
				// A null result throws on getProperty, which lands in the catch and shows the
				// generic error dialog.
				JSONObject object = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "" :result.getProperty("return").toString());
				String code = object.getString("code");
				// Code "1" shows the server's body text. Code "0" first stores the password under
				// "passWord" and then shows the body. Any other code shows nothing.
				if ("1".equals(code)) {
					// 错误提示
					new ConfirmDialog(TraineeCenterDetailInfoActivity.this,
							object.getString("body"), null).show();
				} else if ("0".equals(code)) {
					sharedPrefs.putString("passWord",password);
					new ConfirmDialog(TraineeCenterDetailInfoActivity.this,
							object.getString("body"), null).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MessageDialog.create(TraineeCenterDetailInfoActivity.this,
						"数据错误，请稍后重试", true).show();
			}
		}
	}
	
	protected void showNewPwdDialog() {
		PasswordInputDialog.show(getSupportFragmentManager(), "新密码", "请输入新密码",
				"确认密码", new TraineeCenterDetailChangePasswordListener(this), "2");
	}
	
	protected void uploadRawImage(int resid) {
		// Uploads a bundled raw resource as the avatar. A read error is only logged and no upload
		// starts. The stream is closed in finally either way.
		InputStream inputStream = getResources().openRawResource(resid);
		try {
			byte[] data = StreamReader.readAll(inputStream);
			String encoded = Base64Codec.encode(data);
			uploadHeadImg(encoded);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the image file at path and returns it Base64-encoded, or "" when it cannot be read.
	 */
	String encodeImage(String path) {
		try {
			InputStream inputStream = new java.io.FileInputStream(path);
			// The inner finally closes the stream even when reading fails. If opening fails there
			// is nothing to close, and the catch returns "".
			try {
				return Base64Codec.encode(StreamReader.readAll(inputStream));
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * SavePwdTask reads this field. It is persisted only after the server answers code "0".
	 */
	String password = "";
	

	/**
	 * 上传头像任务
	 */
	class UploadHeadTask extends BaseAsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... para) throws Exception {
			return WebServiceApi.uploadImage("uploadHeadImg",
					Integer.parseInt(para[1]), para[0]);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if(getProgressDialog() != null){
				getProgressDialog().dismiss();
			}
			try {
				new Gson();
				JSONObject object = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "":result.getProperty("return").toString());
				String code = object.getString("code");
				// For code "1" both branches show the same generic message, and the server's body
				// is not displayed.
				if ("1".equals(code)) {
					// 错误提示
					if (object.getString("body") == null) {
						MessageDialog.create(
								TraineeCenterDetailInfoActivity.this,
								"数据错误，请稍后重试", true).show();
					} else {
						MessageDialog.create(
								TraineeCenterDetailInfoActivity.this,
								"数据错误，请稍后重试", true).show();
					}

				} else if ("0".equals(code)) {

					// On code "0" the trimmed body becomes the new headImg.
					// MainActivity.headImgLoaded is cleared before onHeadImgSaved persists and
					// reloads the image.
					if (object.getString("body") != null) {
						headImg = object.getString("body").trim();
						MainActivity.headImgLoaded = false;
						onHeadImgSaved();
					} else {
						MessageDialog.create(
								TraineeCenterDetailInfoActivity.this,
								"数据错误，请稍后重试", true).show();
					}
				}
			} catch (Exception e) {
				MessageDialog.create(TraineeCenterDetailInfoActivity.this,
						"数据错误，请稍后重试", true).show();
				e.printStackTrace();
			}
		}
	}
	
	//计时的异步任务
	class TrainTimeTask extends BaseAsyncTask<String, Void, SoapObject> {
		@Override
		protected SoapObject doInBackground(String... para) throws Exception {
			return WebServiceApi.queryStudentRecords("getKmyStutus",
					Long.valueOf(outId));
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if(getProgressDialog() != null){
			    getProgressDialog().dismiss();
			}
			// A null result or one with no properties skips parsing and shows the generic error.
			if (null != result && result.getPropertyCount()!=0) {
				try {
					new Gson();
					JSONObject object = NBSJSONObjectInstrumentation.init(result.getProperty("return") == null ? "":result.getProperty("return").toString());
					String code = object.getString("code");
					if("1".equals(code)){
						// 错误提示
						if(object.getString("body")==null){
							MessageDialog.create(TraineeCenterDetailInfoActivity.this, "数据错误，请稍后重试", true).show();
						}else
						{
							MessageDialog.create(TraineeCenterDetailInfoActivity.this, object.getString("body"), true).show();
						}
						
					}else if("0".equals(code)){
						if(object.getString("body")==null){
							MessageDialog.create(TraineeCenterDetailInfoActivity.this, "数据错误，请稍后重试", true).show();
						}else
						{
							JSONObject jo=NBSJSONObjectInstrumentation.init(object.getString("body"));
							// The body's "realTime" value is read into needTime and its "needTime"
							// value into realTime. realTime becomes the bar's max and needTime its
							// progress. When progress exceeds max, it is clamped and "trainTime"
							// is stored as true: 130 against 100 gives 100 of 100. Otherwise the
							// flag is untouched: 60 against 100 stays 60 of 100.
							String needTime = jo.getString("realTime");
							String realTime = jo.getString("needTime");
							if(Integer.valueOf(needTime) > Integer.valueOf(realTime)){
							    sharedPrefs.putBoolean("trainTime", true);
							    needTime = realTime;
								
							}
							progressBar.setMax(Integer.valueOf(realTime));  
							progressBar.setProgress(Integer.valueOf(needTime)); 
							// The dialog reports the clamped progress value, not the raw one.
							MessageDialog.create(TraineeCenterDetailInfoActivity.this, "已训练"+NetworkUtils.formatDuration(Integer.valueOf(needTime)), true).show();
						}
					}
				} catch (Exception e) {
					if(getProgressDialog() != null){
					    getProgressDialog().dismiss();
					}
					MessageDialog.create(TraineeCenterDetailInfoActivity.this, "数据错误，请稍后重试", true).show();
					e.printStackTrace();
				}
			
			}else
			{
				if(getProgressDialog() != null){
				    getProgressDialog().dismiss();
				}
				MessageDialog.create(TraineeCenterDetailInfoActivity.this, "数据错误，请稍后重试", true).show();
			}
		}
	}

	@Override
	public void onHomeClick(int index) {
		switch (index) {

		case 1:
			// The tip shows when identification is not required, or when it is required but
			// identifyNum is empty. The user-info screen opens only when identification is
			// required and identifyNum is set.
			if((AppConfig.identifyRequired&&"".equals(identifyNum))||!AppConfig.identifyRequired){
				showUnverifiedTip();
			} else{
				Intent intent = new Intent(this,TraineeUserInfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;

		case 2:
		// The same gate as case 1 applies before opening the training-info screen.
		if((AppConfig.identifyRequired&&"".equals(identifyNum))||!AppConfig.identifyRequired){
			showUnverifiedTip();
		} else{
			Intent intent = new Intent(this,TraineeTrainInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		}

	}
	
		@Override
		public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
			// This runs for every key press, not only back. The result is set before super handles
			// the key, so a finish triggered by back carries the new headImg.
			if(headImgChanged){
				Intent intent = new Intent();
				intent.putExtra("headImg", headImg);
				setResult(MainActivity.requestCodeTraineeDetail,intent);
			}
			return super.onKeyDown(keyCode, event);
		}

}
