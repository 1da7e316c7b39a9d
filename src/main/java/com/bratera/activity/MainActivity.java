/*
 * Runs the app's home screen: a four-page pager with tab labels, a left drawer of account and
 * training actions, and the controls for the practice timer. The overridden setup hooks
 * initLayout, initViews, bindListeners and initData build the update checks, the broadcast
 * receivers, the pager pages and the two DAOs that the click handlers rely on later. Many drawer
 * items re-read identifyNum from shared preferences and then either open a feature screen or send
 * the user to login. Timing state lives in BaseActivity's static timerRunning and timerActive
 * flags. These flags are saved across recreation, cleared when timing stops or the activity is
 * destroyed, and checked before any upload. Pending training records go up through UploadTrainTask
 * and are marked done only after the server answers code "0".
 */
package com.bratera.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kestrel.dtmos.R;
import com.bratera.adapter.FragmentListPagerAdapter;
import com.bratera.api.WebServiceApi;
import com.bratera.application.SysApplication;
import com.bratera.config.AppConfig;
import com.bratera.database.DatabaseHelper;
import com.bratera.database.TrainRecordDao;
import com.bratera.http.HttpRequestHelper;
import com.bratera.location.LocationHelper;
import com.bratera.model.CJsonUpdateQuestion;
import com.bratera.model.TrainRecord;
import com.bratera.network.ImageUtils;
import com.bratera.network.NetworkUtils;
import com.bratera.network.SharedPrefs;
import com.bratera.network.UpdateChecker;
import com.bratera.picture.PictureHelper;
import com.bratera.receiver.ConnectivityReceiver;
import com.bratera.receiver.HomeKeyWatcher;
import com.bratera.g.BaseAsyncTask;
import com.bratera.ui.ChooseSchoolAndCoachFragment;
import com.bratera.ui.ContentFragment;
import com.bratera.ui.DrivingExamFragment;
import com.bratera.ui.LazyFragment;
import com.bratera.ui.NewsFragment;
import com.bratera.ui.Subject1MainFragment;
import com.bratera.util.SaveTimeReceiver;
import com.bratera.util.TripleDesCipher;
import com.bratera.widget.CircleImageView;
import com.bratera.widget.ConfirmDialog;
import com.bratera.widget.MessageDialog;
import com.bratera.widget.NoScrollerViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the click listener for every view registered in bindListeners; onClick picks the
 * action by view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private NoScrollerViewPager viewPager;
	private FragmentListPagerAdapter pagerAdapter;
	/**
	 * Its value is 5, so the requestCode == 5 test in onActivityResult also matches results
	 * returned under this code.
	 */
	public static int requestCodeTraineeDetail = 0X0005;

	TextView mainTab, schoolTab, coachTab, marketTab;
	TextView startExcText;

	private RelativeLayout mySchoolLayout, loginOffLayout,
			updateLayout, suggestionLayout, coachExitLayout, myPlanLayout,
			myReserveLayout, myStudyTimeLayout, myStudyLogLayout, coachAreaLayout,
			startExcLayout, myYuyueLayout, uploadExcLayout, mySignLayout,
			actionBarLayout;
	private LinearLayout traineeLoginLayout;
	private TextView schoolNameText, libsNameText, scanText, uploadExcText,
			aboutText, timerText,citysNameText;
	/**
	 * Holds the pending records that uploadTrainRecords fetched. UploadTrainTask.onPostExecute
	 * marks each of them done and then clears the list, so it must still hold the records the
	 * upload string was built from.
	 */
	List<TrainRecord> trainRecords;
	/**
	 * Created in initLayout and replaced with a fresh checker each time the update item in the
	 * drawer is tapped.
	 */
	private UpdateChecker appUpdater;
	TrainRecordDao trainRecordDao;
	private DatabaseHelper questionDao;
	private SharedPrefs prefs;
	/**
	 * Registered in initViews for SaveTimeReceiver.saveTimeAction and unregistered in onDestroy.
	 */
	private SaveTimeReceiver actionReceiver = new SaveTimeReceiver();
	/**
	 * Created in initLayout. bindListeners gives it a ConnectivityStateListener and onDestroy sets
	 * the listener back to null.
	 */
	private ConnectivityReceiver userReceiver;
	/**
	 * Created in initLayout. bindListeners gives it a NetworkChangeListener and onDestroy sets the
	 * listener back to null.
	 */
	private HomeKeyWatcher syncStateReceiver;
	/**
	 * Registered by registerTimerReceiver for AppConfig.timerAction and unregistered in onDestroy.
	 */
	private TimerReceiver timerReceiver;
	/**
	 * onActivityResult passes camera and gallery picture paths to this helper only while it is
	 * non-null.
	 */
	private PictureHelper pictureHelper;
	private DisplayImageOptions mainHeadOptions = SysApplication.getInstance().getMainHeadOptions();
	/**
	 * Bound to the main looper and passed to syncTrainRecords when toggleTiming starts a timing
	 * session.
	 */
	private Handler timerResultHandler = new TimerResultHandler(this, Looper.getMainLooper());

	/**
	 * identifyNo is re-read from identifyNum before each login check in onClick. identifyNumber is
	 * the value that the upload and the timing start send.
	 */
	private String identifyNo = "", loginType, studentName = "", studentNameDisplay = "", identifyNumber = "";
	private TextView drawerInfoText;
	private DrawerLayout drawerLayout;
	private RelativeLayout schoolLoginLayout, myCoachLayout, coachAboutLayout,
			coachHelpLayout, myTestLibsDrawerLayout, leftDrawer;
	private CircleImageView headImage, loginCircleImage;
	/**
	 * Static, so it outlives this activity instance. Once it is true, openLeftDrawer no longer
	 * loads the drawer avatar, although onResume still reloads both images.
	 */
	public static boolean headImgLoaded = false;
	/**
	 * Shared with FragmentListPagerAdapter and exposed through getPageFragments.
	 * loadPagerFragments refills it in place, and onKeyDown expects index 3 to hold the
	 * NewsFragment.
	 */
	private ArrayList<LazyFragment> pageFragments = new ArrayList<LazyFragment>();
	private int selectedIndex = -1;

	/**
	 * Holds either an absolute URL (any value containing "http") or a path that is appended to
	 * WebServiceApi.docBaseUrl. Every place that displays the avatar repeats this rule.
	 */
	private String headImgUrl = "";
	/**
	 * Key for the timer flag in the saved-state bundle. It is written in onSaveInstanceState and
	 * read in initLayout.
	 */
	public static String startTimerStateKey = "isStartTimey";
	/**
	 * Compared with getDrivingType when the library screen returns, to decide whether the pages
	 * must be rebuilt.
	 */
	private String drivingType = "1";// 1:驾驶 0：科一

	/**
	 * Restores the timer flag before the screen is built and creates the two receivers that
	 * bindListeners and onDestroy use. It then starts the app update check and the question-bank
	 * version check.
	 */
	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);

		// Only a recreated activity receives a bundle; on a fresh start BaseActivity.timerRunning
		// keeps whatever value it already had.
		if (savedInstanceState != null) {
			BaseActivity.timerRunning = savedInstanceState.getBoolean(startTimerStateKey);
		}

		userReceiver = new ConnectivityReceiver(this);
		syncStateReceiver = new HomeKeyWatcher(this);

		// timerIntent is a BaseActivity field. onDestroy, toggleTiming and confirmExit use it to
		// stop the timing service.
		timerIntent = createTimerIntent();

		appUpdater = new UpdateChecker(MainActivity.this);
		appUpdater.checkUpdate();

		// Asks the server whether the stored quesversion is current; on code "0" the task starts a
		// question sync.
		new UpdateCheckTask()
		.execute();
	}

	/**
	 * Binds the views, fills the avatar and labels from preferences, and registers the two
	 * broadcast receivers. It then builds the pager pages for the current driving mode and starts
	 * location updates.
	 */
	@Override
	protected void initViews() {
		viewPager = (NoScrollerViewPager) findViewById(R.id.content_vp);
		drawerLayout = (DrawerLayout) findViewById(R.id.miaxis_drawer);

		leftDrawer = (RelativeLayout) findViewById(R.id.drawer_left);
		myTestLibsDrawerLayout = (RelativeLayout) findViewById(R.id.drawerMyTestLibs);
		headImage = (CircleImageView) findViewById(R.id.head_iv);
		loginCircleImage = (CircleImageView) findViewById(R.id.LoginCircleIv);
		schoolLoginLayout = (RelativeLayout) findViewById(R.id.drawerSchoolLogin);
		myCoachLayout = (RelativeLayout) findViewById(R.id.drawerMyCoach);
		coachAboutLayout = (RelativeLayout) findViewById(R.id.drawerCoachAbout);
		coachHelpLayout = (RelativeLayout) findViewById(R.id.drawerCoachHelp);
		traineeLoginLayout = (LinearLayout) findViewById(R.id.drawerTraineeLogin);
		startExcLayout = (RelativeLayout) findViewById(R.id.drawerStartExc);
		uploadExcLayout = (RelativeLayout) findViewById(R.id.drawerUploadExc);
		actionBarLayout = (RelativeLayout) findViewById(R.id.actionBar_rl);
		mySchoolLayout = (RelativeLayout) findViewById(R.id.drawerMySchool);
		loginOffLayout = (RelativeLayout) findViewById(R.id.drawerLoginOff);
		updateLayout = (RelativeLayout) findViewById(R.id.drawerUpdate);
		suggestionLayout = (RelativeLayout) findViewById(R.id.drawerSuggestion);
		coachExitLayout = (RelativeLayout) findViewById(R.id.drawerCoachExit);
		myPlanLayout = (RelativeLayout) findViewById(R.id.drawerMyPlan);
		myReserveLayout = (RelativeLayout) findViewById(R.id.drawerMyReserve);
		mySignLayout = (RelativeLayout) findViewById(R.id.drawerMySign);
		coachAreaLayout = (RelativeLayout) findViewById(R.id.drawerCoachArea);
		myStudyTimeLayout = (RelativeLayout) findViewById(R.id.drawerMyStudytime);

		schoolNameText=(TextView) findViewById(R.id.drawer_left_school_name_tv);
		aboutText = (TextView) findViewById(R.id.tab_drawerabout_tv);
		startExcText = (TextView) findViewById(R.id.tab_drawerStartExc);
		uploadExcText = (TextView) findViewById(R.id.tab_drawerUploadExc);
		timerText = (TextView) findViewById(R.id.tab_drawertimer_tv);
		mainTab = (TextView) findViewById(R.id.tab_main_tv);
		coachTab = (TextView) findViewById(R.id.tab_coach_tv);
		schoolTab = (TextView) findViewById(R.id.tab_school_tv);
		marketTab = (TextView) findViewById(R.id.tab_market_tv);
		drawerInfoText = (TextView) findViewById(R.id.main_drawerLeft_info_tv);
		libsNameText = (TextView) findViewById(R.id.drawer_left_libs_name_tv);
		citysNameText=(TextView) findViewById(R.id.drawer_left_citys_name_tv);
		
		myStudyLogLayout=(RelativeLayout)findViewById(R.id.drawerMyStudyLog);
		myYuyueLayout = (RelativeLayout) findViewById(R.id.drawerMyYuyue);

		// Page 0 is shown first, so its tab starts with the active icon and colour.
		mainTab.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.groupinf_home_actived_ico, 0, 0);
		mainTab.setTextColor(getResources().getColor(R.color.tab_text_actived));

		scanText = (TextView) findViewById(R.id.common_title_scan_tv);
		scanText.setVisibility(View.VISIBLE);

		new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("carType", "");

		// sharedPrefs is inherited. onResume, switchToMainTab, logout and the scan result all read
		// it, so it is set here before any of those run.
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		loginType = sharedPrefs.getString("logintype", "");// 登录类型
		
		identifyNumber = sharedPrefs.getString("identifyNum", "");// identifyNum
		// 获取头像
		headImgUrl = sharedPrefs.getString("headImg", "");
		studentName = sharedPrefs.getString("stuName", "");
		// An empty value means there is no avatar. A value with "http" is used as it is; any other
		// value is a path, so "img/a.jpg" is shown from docBaseUrl + "img/a.jpg".
		if (!"".equals(headImgUrl)) {
			if (headImgUrl.contains("http")) {
				ImageLoader.getInstance().displayImage(headImgUrl, headImage, mainHeadOptions);
			} else {
				ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + headImgUrl, headImage,
						mainHeadOptions);
			}
		}

		aboutText.setText("版本号 " + NetworkUtils.getVersionName(this));
		IntentFilter actionFilter = new IntentFilter(
				SaveTimeReceiver.saveTimeAction);
		// Paired with the unregisterReceiver call for actionReceiver in onDestroy.
		registerReceiver(actionReceiver, actionFilter);

		updateCarTypeLabel();

		prefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		// The adapter receives pageFragments before the list is filled. notifyDataSetChanged after
		// loadPagerFragments tells it that the pages changed.
		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pageFragments);
		viewPager.setAdapter(pagerAdapter);
		// With four pages, a limit of 3 keeps every page alive once it is created, whichever page
		// is current.
		viewPager.setOffscreenPageLimit(3);
		drivingType = getDrivingType();
		loadPagerFragments();
		pagerAdapter.notifyDataSetChanged();

		registerTimerReceiver();
		actionBarLayout.setVisibility(View.VISIBLE);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

		LocationHelper.startLocation(this, 2000, new LocationUpdateListener(this));
	}

	/**
	 * Reads the isDriving flag, which defaults to true, and maps it to "1" or "0" in the same
	 * coding that drivingType uses.
	 */
	private String getDrivingType() {
		return prefs.getBoolean("isDriving", true) ? "1" : "0";
	}

	/**
	 * Both modes fill four pages and differ only at index 0. The tab clicks (indexes 1 to 3) and
	 * onKeyDown (index 3) depend on this count and order. Clearing the list first keeps it at four
	 * entries when it is reused.
	 */
	private void loadPagerFragments() {
		pageFragments.clear();
		if ("1".equals(drivingType)) {
			pageFragments.add(new ContentFragment());
			pageFragments.add(new DrivingExamFragment());
			pageFragments.add(new ChooseSchoolAndCoachFragment());
			pageFragments.add(new NewsFragment());

		} else {
			pageFragments.add(new Subject1MainFragment());
			pageFragments.add(new DrivingExamFragment());
			pageFragments.add(new ChooseSchoolAndCoachFragment());
			pageFragments.add(new NewsFragment());
		}

	}

	public ArrayList<LazyFragment> getPageFragments() {
		return this.pageFragments;
	}

	/**
	 * Stores the static timer flag so initLayout can restore it after the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(startTimerStateKey, timerRunning);
	}

	/**
	 * Paired with the unregisterReceiver call for timerReceiver in onDestroy.
	 */
	private void registerTimerReceiver() {
		timerReceiver = new TimerReceiver();
		IntentFilter timerFilter = new IntentFilter();
		timerFilter.addAction(AppConfig.timerAction);
		registerReceiver(timerReceiver, timerFilter);
	}

	/**
	 * Every view here sends its clicks to onClick. The two receivers get listener objects bound to
	 * this activity, and onDestroy clears them.
	 */
	@Override
	protected void bindListeners() {
		headImage.setOnClickListener(this);
		loginCircleImage.setOnClickListener(this);
		schoolLoginLayout.setOnClickListener(this);
		myCoachLayout.setOnClickListener(this);
		coachAboutLayout.setOnClickListener(this);
		coachHelpLayout.setOnClickListener(this);
		traineeLoginLayout.setOnClickListener(this);
		startExcLayout.setOnClickListener(this);
		uploadExcLayout.setOnClickListener(this);
		mySchoolLayout.setOnClickListener(this);
		loginOffLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		suggestionLayout.setOnClickListener(this);
		coachExitLayout.setOnClickListener(this);
		myReserveLayout.setOnClickListener(this);
		myPlanLayout.setOnClickListener(this);
		myTestLibsDrawerLayout.setOnClickListener(this);
		coachAreaLayout.setOnClickListener(this);
		mySignLayout.setOnClickListener(this);
		myStudyTimeLayout.setOnClickListener(this);
		myStudyLogLayout.setOnClickListener(this);
		scanText.setOnClickListener(this);
		mainTab.setOnClickListener(this);
		coachTab.setOnClickListener(this);
		schoolTab.setOnClickListener(this);
		marketTab.setOnClickListener(this);
		myYuyueLayout.setOnClickListener(this);

		syncStateReceiver.setListener(new NetworkChangeListener(this));
		userReceiver.setListener(new ConnectivityStateListener(this));
		viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
	}

	/**
	 * The upload and logout paths test trainRecordDao for null before they use it.
	 */
	@Override
	protected void initData() {
		trainRecordDao = new TrainRecordDao(this);
		questionDao = new DatabaseHelper(this);
		loadLoginInfo();
	}

	/**
	 * Follows the static AppConfig.isLoggedIn flag. When logged in, it shows the stored stuName
	 * and hides the pre-login hint.
	 */
	private void loadLoginInfo() {
		if (!AppConfig.isLoggedIn) {
			drawerInfoText.setText("立即登录");
		} else {
			studentNameDisplay = new SharedPrefs(this, SharedPrefs.PREFS_NAME)
					.getString("stuName", "");
			drawerInfoText.setText("欢迎 !\n" + studentNameDisplay);
			findViewById(R.id.login_bebore_info).setVisibility(View.GONE);
		}
	}

	/**
	 * Refreshes the login text each time the drawer opens. The drawer avatar is fetched only while
	 * headImgLoaded is false and a URL is stored, and the flag is set right after the first fetch.
	 */
	public void openLeftDrawer() {
		if (!drawerLayout.isDrawerOpen(leftDrawer)) {
			drawerLayout.openDrawer(leftDrawer);
			loadLoginInfo();
			if (!headImgLoaded && !"".equals(headImgUrl)) {
				if (headImgUrl.contains("http")) {
					ImageLoader.getInstance().displayImage(headImgUrl, loginCircleImage,
							mainHeadOptions);
				} else {
					ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + headImgUrl,
							loginCircleImage, mainHeadOptions);
				}
				headImgLoaded = true;
				if (AppConfig.isLoggedIn) {
					findViewById(R.id.login_bebore_info)
							.setVisibility(View.GONE);
				}
			}
		}
	}

	public void closeLeftDrawer() {
		if (drawerLayout.isDrawerOpen(leftDrawer)) {
			drawerLayout.closeDrawer(leftDrawer);
		}
	}

	/**
	 * Returns AppConfig.outId, or the stored "outId" preference when the field is null or empty
	 * (as after a restart).
	 */
	private String getOutId() {
		String outId = AppConfig.outId;
		if (outId == null || "".equals(outId)) {
			outId = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("outId",
					"");
		} else {
			outId = AppConfig.outId;
		}
		return outId;
	}

	/**
	 * An empty pending list shows a message and sends nothing. Otherwise the loading dialog opens
	 * and is dismissed in UploadTrainTask.onPostExecute.
	 */
	public void uploadTrainRecords() {
		trainRecords = null;
		trainRecords = trainRecordDao.getPendingRecords(getOutId());
		// Each record becomes "studentId,beginTime,endTime,trainTime;". Two records therefore give
		// "s1,b1,e1,t1;s2,b2,e2,t2;", with a trailing semicolon.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < trainRecords.size(); i++) {
			TrainRecord tmp = trainRecords.get(i);
			sb.append(tmp.getStudentId() + "" + ",");
			sb.append(tmp.getBeginTime() + "" + ",");
			sb.append(tmp.getEndTime() + "" + ",");
			sb.append(tmp.getTrainTime() + "" + ";");
		}

		if (trainRecords.size() == 0) {
			MessageDialog.create(this, "本地暂无学时明细", true).show();
		} else {
			getProgressDialog().show("正在上传学时");
			// doInBackground sends only params[0] and params[1]. The records are marked done later
			// with a fresh getOutId call.
			new UploadTrainTask().execute(sb.toString(), identifyNumber,
					getOutId());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		headImgUrl = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
				"headImg", "");
		if (headImgUrl != null && !"".equals(headImgUrl)) {
			if (headImgUrl.contains("http")) {
				ImageLoader.getInstance().displayImage(headImgUrl, headImage, mainHeadOptions);
				ImageLoader.getInstance().displayImage(headImgUrl, loginCircleImage, mainHeadOptions);
			} else {
				ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + headImgUrl, headImage,
						mainHeadOptions);
				ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + headImgUrl,
						loginCircleImage, mainHeadOptions);
			}
		}
		citysNameText.setText(sharedPrefs.getString("dqmc",""));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * When the timing service is not running, starting needs a network; it shows the connecting
	 * dialog and passes identifyNum and outId to syncTrainRecords. When the service is running, it
	 * stops it, resets both static flags and the label, and then asks whether to sync.
	 */
	public void toggleTiming() {
		if (!NetworkUtils.isServiceRunning(this)) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (getProgressDialog() != null) {
					getProgressDialog().show("正在连接服务器,请稍等.....");
				}
				identifyNumber = new SharedPrefs(this, SharedPrefs.PREFS_NAME)
						.getString("identifyNum", "");
				syncTrainRecords(timerResultHandler, identifyNumber, getOutId());
			} else {
				showNetworkDialog(this);
			}
		} else {
			if (NetworkUtils.isServiceRunning(this)) {
				// 停止计时
				if (timerIntent != null) {
					stopService(timerIntent);
					BaseActivity.timerRunning = false;
					BaseActivity.timerActive = false;
					startExcText.setText("开始计时");
					startExcText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.drawer_img09, 0, 0, 0);
				}
				timerText.setText("");
			}
			this.showSyncDialog();
		}
	}
	
	/**
	 * SyncDataDialogListener handles the sync choice and ResetStateDialogListener handles cancel;
	 * both are bound to this activity.
	 */
	private void showSyncDialog() {
		new AlertDialog.Builder(this).setTitle("提示框")
			.setMessage("计时结束,是否同步数据！")
			.setPositiveButton("同步", new SyncDataDialogListener(this))
			.setNegativeButton("取消", new ResetStateDialogListener(this))
			.show();
	}

	/**
	 * Stops the timing service and clears both static flags, then releases the receivers
	 * registered in initViews and the listeners set in bindListeners.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopService(timerIntent);
		timerRunning = false;
		timerActive = false;
		unregisterReceiver(timerReceiver);
		unregisterReceiver(actionReceiver);
		userReceiver.setListener(null);
		syncStateReceiver.setListener(null);
	}

	/**
	 * An inner class, so it writes straight into this activity's timerText; the time extra is
	 * shown exactly as it was sent.
	 */
	class TimerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String actionKey = intent.getAction();
			if (actionKey.equals(AppConfig.timerAction)) {
				String stringTime = intent.getStringExtra("time");
				timerText.setText(stringTime);
			}
		}
	}

	/**
	 * Tab items move the pager without animation and hide the action bar for pages 1 to 3. Request
	 * codes 7, 5 and 10 link the login, scan and library screens to branches in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		// Reports the click to the NBS event tracer before handling it.
		NBSEventTrace.onClickEvent(v);
		Intent intent;
		SharedPrefs loginPrefs;
		int viewId = v.getId();
		switch (viewId) {
		case R.id.tab_main_tv:
			switchToMainTab(false);
			break;
		case R.id.tab_school_tv:
			// Only this tab locks the drawer closed. The tabs for pages 2 and 3 leave the lock
			// mode unchanged, and switchToMainTab unlocks it again.
			actionBarLayout.setVisibility(View.GONE);
			viewPager.setCurrentItem(1, false);
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			break;
		case R.id.tab_coach_tv:
			actionBarLayout.setVisibility(View.GONE);
			viewPager.setCurrentItem(2, false);
			break;
		case R.id.tab_market_tv:
			actionBarLayout.setVisibility(View.GONE);
			viewPager.setCurrentItem(3, false);
			break;
		case R.id.head_iv:
			if (drawerLayout.isDrawerOpen(leftDrawer)) {
				closeLeftDrawer();
			} else {
				openLeftDrawer();
			}
			break;
		// Scanning needs both the isLoggedIn flag and a stored identifyNum. If either is missing,
		// login opens under request code 7, and a successful login then re-runs the question-bank
		// check.
		case R.id.common_title_scan_tv:

			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME)
					.getString("identifyNum", "");
			if (!AppConfig.isLoggedIn || "".equals(identifyNo)) {
				MessageDialog.create(this, "您尚未登录，请先登录", true).show();
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("titleName", "登录");
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				intent = new Intent(MainActivity.this, MipcaActivityCapture.class);
				startActivityForResult(intent, 5);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
			break;
		case R.id.drawerTraineeLogin:
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME)
					.getString("identifyNum", "");
			intent = new Intent();
			if (!AppConfig.isLoggedIn || "".equals(identifyNo)) {
				MessageDialog.create(this, "您尚未登录，请先登录", true).show();
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("titleName", "登录");
				startActivityForResult(intent, 7);

				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				drawerLayout.closeDrawers();
			} else {
				intent = new Intent(this, TraineeCenterDetailInfoActivity.class);
				intent.putExtra("titleName", "学员详情");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				drawerLayout.closeDrawers();
			}
			break;
		// Unlike the branches that also test isLoggedIn, this check relies only on the inherited
		// isIdentifyEmpty test of identifyNum.
		case R.id.LoginCircleIv:
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME)
					.getString("identifyNum", "");
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			} else {
				intent = new Intent(this, TraineeCenterDetailInfoActivity.class);
				intent.putExtra("titleName", "学员详情");
				// Started for a result so that onActivityResult can pick up a changed headImg
				// under requestCodeTraineeDetail.
				startActivityForResult(intent, requestCodeTraineeDetail);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		// A logged-in user gets no new screen from this item; the drawer just closes.
		case R.id.drawerSchoolLogin:
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
					"identifyNum", "");
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			}
			drawerLayout.closeDrawers();
			break;
		case R.id.drawerMySchool:
			// loginType is overwritten with AppConfig.areaType here and in several other items.
			// Only the timing and upload items test its value.
			loginType = AppConfig.areaType;
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME)
					.getString("identifyNum", "");
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			} else {
				intent = new Intent(this, SchoolCenterDetailInfoActivity.class);
				loginPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
				String schoolId = loginPrefs.getString("schoolId", "");
				intent.putExtra("schoolId", schoolId);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.drawerMyCoach:
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
					"identifyNum", "");
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			} else {
				intent = new Intent();
				intent.putExtra("titleName", "我的教练");
				intent.setClass(this, TraineeCoachListWithOutXMActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			drawerLayout.closeDrawers();
			break;
		case R.id.drawerMyTestLibs:
			// onActivityResult rebuilds the pages when this screen returns result code 10 and the
			// driving mode has changed.
			intent = new Intent(this, TraineeSelectQLibraryActivity.class);
			intent.putExtra("carType",
					new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
							"carType", ""));
			startActivityForResult(intent, 10);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			drawerLayout.closeDrawers();
			break;
		case R.id.drawerCoachArea:
			intent = new Intent(this, ChooseCityActivity.class);
			intent.putExtra("isFirstChoose", false);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		case R.id.drawerStartExc:
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
					"identifyNum", "");
			loginType = AppConfig.areaType;
			// Area type "2" turns off timing and uploading. That test runs after the login check,
			// so a logged-out user sees the login prompt first.
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			} else if ("2".equals(loginType)) {
				MessageDialog.create(this, "您所在地区未使用该功能", true).show();
			} else {
				toggleTiming();
			}
			break;
		case R.id.drawerUploadExc:
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
					"identifyNum", "");
			loginType = AppConfig.areaType;
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			} else if ("2".equals(loginType)) {
				MessageDialog.create(this, "您所在地区未使用该功能", true).show();
			} else {
				checkAndUploadTrain();
			}
			break;
		case R.id.drawerMyStudytime:
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
					"identifyNum", "");
			if (!AppConfig.isLoggedIn || "".equals(identifyNo)) {
				MessageDialog.create(this, "您尚未登录，请先登录", true).show();
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("titleName", "登录");
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				drawerLayout.closeDrawers();
			} else {
				intent = new Intent(this, TraineeTrainInfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				drawerLayout.closeDrawers();
			}

			break;
		case R.id.drawerMyPlan:
			loginType = AppConfig.areaType;
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
					"identifyNum", "");
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			} else {
				intent = new Intent();
				intent.setClass(this, TraineeCoachListWithOutXMActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("titleName", "选择教练");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.drawerMyReserve:
			loginType = AppConfig.areaType;
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
					"identifyNum", "");
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			} else {
				intent = new Intent();
				intent.putExtra("titleName", "我的预约情况");
				intent.setClass(this, TraineeMyReserveActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.drawerMyStudyLog:
			loginType = AppConfig.areaType;
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
					"identifyNum", "");
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			} else {
				intent = new Intent();
				intent.setClass(this, TraineeGetMyTeachLogActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.drawerMySign:
			loginType = AppConfig.areaType;
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
					"identifyNum", "");
			if (isIdentifyEmpty(identifyNo)) {
				showLoginRequired();
			} else {
				intent = new Intent(this, TraineeSignActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.drawerSuggestion:
			// Without an identifyNum, this opens the complaint screen directly with CongressType
			// "3". With one, a dialog offers four choices, and each listener receives this
			// activity and the dialog.
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("identifyNum", "");
			if (isIdentifyEmpty(identifyNo)) {
				intent = new Intent();
				intent.putExtra("titleName", "投诉建议");
				intent.setClass(this, TraineeCongressActivity.class);
				intent.putExtra("CongressType", "3");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				final Dialog dialog = new Dialog(MainActivity.this,
						R.style.DialogStyle);
				LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
				View view = inflater.inflate(
						R.layout.activity_dialog_choose_suggest_way_layout,
						null);
				TextView suggestCoachTv = (TextView) view
						.findViewById(R.id.suggest_coach_tv);
				TextView suggestSchoolTv = (TextView) view
						.findViewById(R.id.suggest_school_tv);
				TextView suggestSystemTv = (TextView) view
						.findViewById(R.id.suggest_system_tv);
				TextView suggestToMeTv = (TextView) view
						.findViewById(R.id.suggest_to_me_tv);

				suggestCoachTv.setOnClickListener(new ComplaintOneClickListener(this,dialog));
				suggestSchoolTv.setOnClickListener(new ComplaintTwoClickListener(this, dialog));
				suggestSystemTv.setOnClickListener(new AdviceClickListener(this,dialog));
				suggestToMeTv.setOnClickListener(new ComplaintThreeClickListener(this,dialog));

				dialog.setContentView(view);
				dialog.setCancelable(true);
				dialog.show();
			}

			break;
		case R.id.drawerMyYuyue:
			identifyNo = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString("identifyNum", "");
			if (!AppConfig.isLoggedIn || "".equals(identifyNo)) {
				MessageDialog.create(this, "您尚未登录，请先登录", true).show();
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("titleName", "登录");
				startActivityForResult(intent, 7);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				drawerLayout.closeDrawers();
			} else {
				intent = new Intent(this, LookMyYuYueInfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				drawerLayout.closeDrawers();
			}
			
			break;
		case R.id.drawerCoachAbout:
			intent = new Intent(MainActivity.this,AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			drawerLayout.closeDrawers();
			break;
		case R.id.drawerCoachHelp:
			intent = new Intent(MainActivity.this,HelpActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			drawerLayout.closeDrawers();
			break;
		case R.id.drawerUpdate:
			// reportCurrent is set only on this manual check, not on the checker created in
			// initLayout.
			appUpdater = new UpdateChecker(MainActivity.this);
			appUpdater.reportCurrent = true;
			appUpdater.checkUpdate();
			break;
		case R.id.drawerLoginOff:
			showLogoutDialog();
			break;
		case R.id.drawerCoachExit:
			// Uses the same exit path as the back key in onKeyDown.
			confirmExit(this, trainRecordDao, timerIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads the header avatar only when the stored headImg differs from the cached one. A
	 * headImg that was changed to "" falls into the else branch and displays docBaseUrl alone. It
	 * then shows page 0, unlocks the drawer and restores the action bar.
	 */
	private void switchToMainTab(boolean showToast) {
		if (!headImgUrl.equals(this.sharedPrefs.getString("headImg", ""))) {
			headImgUrl = this.sharedPrefs.getString("headImg", "");
			if (headImgUrl.contains("http")) {
				ImageLoader.getInstance().displayImage(headImgUrl, headImage,
						mainHeadOptions);
			} else {
				ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + headImgUrl, headImage,
						mainHeadOptions);
			}
		}
		viewPager.setCurrentItem(0, false);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		actionBarLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Refuses while timing runs, reports an empty local list, and needs a network before
	 * uploadTrainRecords, which queries the pending records again.
	 */
	private void checkAndUploadTrain() {

		if (BaseActivity.timerRunning) {
			MessageDialog.create(this, "正在计时练习,无法上传训练明细!", true).show();
		} else {
			if (trainRecordDao != null) {
				if (trainRecordDao.getPendingRecords(getOutId()).size() == 0) {
					MessageDialog.create(this, "本地无训练明细!", true).show();
				} else {
					if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
						uploadTrainRecords();
					} else {
						showNetworkDialog(MainActivity.this);
					}
				}
			}
		}
	}

	/**
	 * Back and Home both end in confirmExit and are consumed. The one exception is the news page:
	 * if its item dialog is not closed, the key re-shows that dialog instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			 if (viewPager.getCurrentItem() == 3) {
			 // Index 3 holds a NewsFragment in both modes; the instanceof test skips the dialog
			 // check for any other fragment.
			 LazyFragment lazyFragment = pageFragments.get(3);
			 if (lazyFragment instanceof NewsFragment) {
			 if (!((NewsFragment) lazyFragment).isDialogClosed()) {
			 ((NewsFragment) lazyFragment).reshowItemDialog();
			 return true;
			 }
			 }
			 }
			 confirmExit(this, trainRecordDao, timerIntent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The yes choice goes to ConfirmDialogListener and the no choice to EmptyDialogListener.
	 */
	private void showLogoutDialog() {
		new AlertDialog.Builder(this).setTitle("提示框")
				.setMessage("注销后当前的信息，题目的状态全部还原, 是否注销！")
				.setPositiveButton("是", new ConfirmDialogListener(this))
				.setNegativeButton("否", new EmptyDialogListener(this)).show();
	}

	/**
	 * Blocks while the timing service runs and does nothing without a network. With no pending
	 * records, it clears the static session fields and the stored account keys, resets three
	 * question flags and empties both avatars. Otherwise it offers to sync first.
	 */
	public void logout() {
		if (NetworkUtils.isNetworkAvailable(this) && NetworkUtils.isServiceRunning(this)) {
			new ConfirmDialog(this, "计时未结束，请先点击结束计时！", null).show();
		} else {
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (trainRecordDao != null) {
					if (trainRecordDao.getPendingRecords(getOutId()).size() == 0) {
						AppConfig.isLoggedIn = false;
						AppConfig.userCode = null;
						AppConfig.outId = null;
						AppConfig.autoLogin = false;
						com.bratera.e.AppConfig.emptyText = "";

						// The keys are blanked rather than removed, so the "".equals checks on
						// identifyNum in onClick treat the user as logged out.
						sharedPrefs.putString("userName", "");
						sharedPrefs.putString("stuId", "");
						sharedPrefs.putString("passWord", "");
						sharedPrefs.putString("cx", "");
						sharedPrefs.putString("outId", "");
						sharedPrefs.putString("identifyNum", "");
						sharedPrefs.putString("innerNum", "");
						sharedPrefs.putString("stuName", "");
						sharedPrefs.putString("telephone", "");
						sharedPrefs.putString("logintype", "");
						sharedPrefs.putString("schoolName", "");
						sharedPrefs.putString("schoolId", "");
						sharedPrefs.putString("headImg", "");
						sharedPrefs.putString("carNo", "");
						sharedPrefs.putString("sfzmlx", "");
						sharedPrefs.putString("lljlbh", "");
						sharedPrefs.putString("lljlmc", "");
						sharedPrefs.putString("sjjlbh", "");
						sharedPrefs.putString("sjjlmc", "");
						sharedPrefs.putString("qxbh", "");
						sharedPrefs.putString("dqbh", "");
						sharedPrefs.putString("dqmc", "");

						// Each call passes 0 together with a condition string for one question
						// flag: collected, done and state.
						questionDao.setCollectWhere(0, "  iscollect = 1");
						questionDao.setDoneWhere(0, "  isdone = 1");
						questionDao.setStateWhere(0, "  state = 1");

						MessageDialog.create(this, "注销成功", true).show();

						drawerLayout.closeDrawers();
						// Displaying an empty URL puts both image views into whatever state
						// mainHeadOptions defines for an empty URI.
						new SharedPrefs(this, SharedPrefs.PREFS_NAME).putString("headImg", "");
						headImgUrl = "";
						ImageLoader.getInstance().displayImage(headImgUrl, headImage, mainHeadOptions);
						ImageLoader.getInstance().displayImage(headImgUrl, loginCircleImage, mainHeadOptions);
					} else {
						// RetryDialogListener handles the sync choice and DismissDialogListener
						// handles cancel.
						new AlertDialog.Builder(MainActivity.this).setTitle("提示框")
							.setMessage("有数据未同步,是否同步！")
							.setPositiveButton("同步",new RetryDialogListener(this))
							.setNegativeButton("取消",new DismissDialogListener(this))
							.show();
					}
				}
			}
		}
	}

	/**
	 * Picks the library label from cx when it is non-empty, and from carType otherwise;
	 * afterwards, a numeric carType from "1" to "5" overrides it. The ifs are independent, so the
	 * last match wins: cx "B2" gives 货车, and carType "3" then replaces that with 危险品. Codes not
	 * listed leave the previous text.
	 */
	private void updateCarTypeLabel() {
		String carTypeText = new SharedPrefs(this, SharedPrefs.PREFS_NAME)
				.getString("carType", "C1");
		String sfzmlx = new SharedPrefs(this, SharedPrefs.PREFS_NAME).getString(
				"cx", "C1");
		// cx defaults to "C1", so the carType branch runs only when cx was stored as "", as logout
		// does.
		if (!"".equals(sfzmlx)) {
			if (sfzmlx.equals("C1") || sfzmlx.equals("C2")
					|| sfzmlx.equals("C3")) {
				libsNameText.setText("小车");
			}
			if (sfzmlx.equals("A2") || sfzmlx.equals("B2")) {
				libsNameText.setText("货车");
			}
			if (sfzmlx.equals("A1") || sfzmlx.equals("A3")
					|| sfzmlx.equals("B1")) {
				libsNameText.setText("客车");
			}
			if (sfzmlx.equals("D") || sfzmlx.equals("E") || sfzmlx.equals("F")) {
				libsNameText.setText("摩托");
			}
		} else {
			if ("C1".equals(carTypeText)) {
				libsNameText.setText("小车");
			}
			if ("A2".equals(carTypeText)) {
				libsNameText.setText("货车");
			}
			if ("A1".equals(carTypeText)) {
				libsNameText.setText("客车");
			}
			if ("D".equals(carTypeText)) {
				libsNameText.setText("摩托");
			}
		}

		if ("1".equals(carTypeText)) {
			libsNameText.setText("教练员");
		}
		if ("2".equals(carTypeText)) {
			libsNameText.setText("货运");
		}
		if ("3".equals(carTypeText)) {
			libsNameText.setText("危险品");
		}
		if ("4".equals(carTypeText)) {
			libsNameText.setText("客运");
		}
		if ("5".equals(carTypeText)) {
			libsNameText.setText("出租车");
		}
	}

	/**
	 * The avatar, picture, library and scan/login branches are separate ifs, so one result can
	 * pass through more than one of them.
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == requestCodeTraineeDetail) {
			if (data != null) {
				// The returned headImg replaces the cached URL, but only the header image is
				// refreshed here; the drawer image is updated in onResume.
				headImgUrl = data.getStringExtra("headImg");
				if (headImgUrl != null && !"".equals(headImgUrl)) {
					if (headImgUrl.contains("http")) {
						ImageLoader.getInstance().displayImage(headImgUrl, headImage, mainHeadOptions);
					} else {
						ImageLoader.getInstance().displayImage(WebServiceApi.docBaseUrl + headImgUrl, headImage, mainHeadOptions);
					}
				}
			}
		}
		
		// The camera path comes from ImageUtils rather than from the result intent. An empty path
		// skips the upload.
		if (requestCode == 16192) {
			if (pictureHelper != null) {
				String picturePath = ImageUtils.getCameraImagePath(this);
				if (!"".equals(picturePath)) {
					pictureHelper.uploadCameraImage(picturePath);
				}
			}
		}
		if (requestCode == 16193) {
			if (pictureHelper != null) {
				String picturePath = ImageUtils.getPathFromIntent(this, data);
				if (!"".equals(picturePath)) {
					pictureHelper.uploadGalleryImage(picturePath);
				}
			}
		}
		// Page 0 differs between the modes, so a mode change needs a new adapter. The old
		// adapter's fragments are cleared, a fresh adapter is set, and the refilled list is handed
		// to it.
		if (requestCode == 10 && resultCode == 10) {
			if (!getDrivingType().equals(drivingType)) {
				drivingType = getDrivingType();
				pagerAdapter.clearFragments();
				pagerAdapter = new FragmentListPagerAdapter(
						getSupportFragmentManager());
				viewPager.setAdapter(pagerAdapter);
				viewPager.setOffscreenPageLimit(3);
				loadPagerFragments();
				pagerAdapter.setFragments(pageFragments);
			}
			// The label is refreshed whether or not the mode changed.
			updateCarTypeLabel();
		}
		if (requestCode == 5) {
			// 处理扫描结果
			if (resultCode == RESULT_OK) {
				// The scan text, identifyNum and passWord are joined with semicolons, so X, N and
				// P give "X;N;P". That string is encrypted with TripleDesCipher and sent as the
				// user code of an update-question request; any failure is only printed.
				String result = data.getStringExtra("result");
				identifyNumber = sharedPrefs.getString("identifyNum", "");
				String password = sharedPrefs.getString("passWord", "");
				// 拼接要加密的字符串
				String userInfo = String.format("%s;%s;%s",result, identifyNumber, password);
				try {
					String userCode = TripleDesCipher.encrypt(userInfo);
			        new HttpRequestHelper<CJsonUpdateQuestion>().loadData(this,userCode,new UpdateQuestionRequest(this),new UpdateQuestionListener(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 7 && resultCode == RESULT_OK) {
			// After a successful login, the question-bank check runs again under a progress dialog
			// that UpdateCheckTask dismisses.
			showProgress("云同步题库");
			new UpdateCheckTask().execute();
			
		}
	}


	/**
	 * Sends the stored quesversion from the default preferences file to checkQuestionIsUpdate. On
	 * code "1" the body is shown as a message. On code "0" the body array is parsed into
	 * CJsonUpdateQuestion items and passed to syncQuestions. Parse errors are printed and
	 * otherwise ignored.
	 */
	private class UpdateCheckTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params)
				throws Exception {
			return WebServiceApi.queryVersion("checkQuestionIsUpdate",
					new SharedPrefs(MainActivity.this, SharedPrefs.DEFAULT_NAME).getString("quesversion", ""));
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject result) {
			dismissProgress();
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				// A null return property is replaced with empty text before parsing.
				JSONObject resultObj = NBSJSONObjectInstrumentation.init(
						result.getProperty("return") == null ? "" : result.getProperty("return")
								.toString());
				final String resultCode = resultObj.getString("code");
				if ("1".equals(resultCode)) {
					MessageDialog.create(MainActivity.this,
							resultObj.getString("body"), true).show();
				}
				if (!"-1".equals(resultCode) && "0".equals(resultCode)) {
					JSONArray jsonUpdateQuestion = resultObj
							.getJSONArray("body");
					List<CJsonUpdateQuestion> lstUpdateQuestion = new ArrayList<CJsonUpdateQuestion>();
					String version = "";
					for (int i = 0; i < jsonUpdateQuestion.length(); i++) {
						JSONObject item = jsonUpdateQuestion.getJSONObject(i);
						String json = item instanceof JSONObject ? NBSJSONObjectInstrumentation
								.toString(item) : item.toString();
						CJsonUpdateQuestion updateQuestion = gson.fromJson(json,
								CJsonUpdateQuestion.class);
						// Only the first item's version is kept: items with versions 7 and then 8
						// are synced under 7.
						if ("".equals(version)) {
							version = updateQuestion.getVersion();
						}
						lstUpdateQuestion.add(updateQuestion);
					}
					// The inherited handler is passed to syncQuestions together with the parsed
					// list and the version.
					getProgressDialog().show("正在更新题库");
					questionDao.syncQuestions(handler, lstUpdateQuestion,
							version);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Posts the record string and the identity number to uploadMoreTrainRecord. The progress
	 * dialog is dismissed first. Code "1" shows the body, and any parse error shows a retry
	 * message.
	 */
	private class UploadTrainTask extends BaseAsyncTask<String, Void, org.ksoap2.serialization.SoapObject> {
		@Override
		protected org.ksoap2.serialization.SoapObject doInBackground(String... params)
				throws Exception {
			return WebServiceApi.uploadTrainRecord("uploadMoreTrainRecord", "android", 
					params[0], params[1]);
		}

		@Override
		protected void onPostExecute(org.ksoap2.serialization.SoapObject result) {
					getProgressDialog().dismiss();
					try {
						new com.google.gson.Gson();
						JSONObject rObj;
						rObj = NBSJSONObjectInstrumentation.init(
								result.getProperty("return") == null ? "" : result.getProperty("return")
										.toString());
						final String code = rObj.getString("code");
						if ("1".equals(code)) {// 失败
							MessageDialog.create(MainActivity.this, rObj.getString("body"), true).show();
						} else if ("0".equals(code)) {
							// Code "0" means the server accepted the records, so the timer text is
							// cleared and each uploaded record is marked done by outId and begin
							// time.
							timerText.setText("");
							// Iterates over the records held since uploadTrainRecords. Records
							// written to the database after the upload string was built therefore
							// stay pending.
							for (int i = 0; i < trainRecords.size(); i++) {
								trainRecordDao.markRecordDone(getOutId(),
										trainRecords.get(i).getBeginTime());
							}
							trainRecords.clear();
							new ConfirmDialog(MainActivity.this, rObj.getString("body"), null).show();
							return;
						}
					} catch (Exception e) {
						MessageDialog.create(MainActivity.this, "数据错误，请稍后重试", true).show();
					}
				}
	}
}
