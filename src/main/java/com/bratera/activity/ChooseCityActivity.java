/*
 * Shows the leaf areas from DatabaseHelper in a lettered list and lets the user pick one, with a
 * header row that reports the current location from LocationService. initViews adds the header
 * row. initData starts location, loads areas, builds CityAdapter (which fills sectionPositions and
 * sectionTitles) and adds the letter overlay window. The letter bar jumps to a section through
 * LetterListener and briefly shows the overlay. A list tap stores the area in SharedPrefs and
 * hands the matching rows to uiHandler. The location callbacks update the header and
 * locationReady, which decides whether a tap on the header opens AreaListFragment.
 */
package com.bratera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.kestrel.dtmos.R;
import com.bratera.database.CityManager;
import com.bratera.database.DatabaseHelper;
import com.bratera.database.TrainRecordDao;
import com.bratera.location.LocationService;
import com.bratera.model.AreaBean;
import com.bratera.network.SharedPrefs;
import com.bratera.ui.AreaListFragment;
import com.bratera.widget.MyLetterListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCityActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		LocationService.LocationResultCallback {
	private TextView searchEditText;
	private ListView cityListView;
	/**
	 * Built at field initialization with this activity; used only as an argument to confirmExit.
	 */
	private TrainRecordDao appSession = new TrainRecordDao(this);
	private MyLetterListView letterListView;
	/**
	 * Maps a name_sort letter to the index in areas where that section starts; the CityAdapter
	 * constructor rebuilds it.
	 */
	private HashMap<String, Integer> sectionPositions;
	/**
	 * Same length as areas; only section-start indices hold a title, and the others stay null.
	 */
	private String[] sectionTitles;
	private TextView overlayText;
	private Handler handler;
	private ChooseCityActivity.HideOverlayTask hideOverlayTask;
	private WindowManager windowManager;
	private DatabaseHelper appDatabase;
	private LocationService locationHelper;
	/**
	 * 当前定位城市的布局包含进度和文字
	 */
	private View locateView;
	private TextView locateStateText;
	private ProgressBar locateProgress;
	private ImageView locateSuccessIcon;
	private View locateFailedView;

	/**
	 * Set true only when onLocated receives a non-empty city; the header click in onClick does
	 * nothing while it is false.
	 */
	private boolean locationReady = false;
	/**
	 * 区域集合
	 */
	private List<AreaBean> areas = new ArrayList<AreaBean>();
	private BaseAdapter adapter;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_public_city_search_layout);
	}

	@Override
	protected void initViews() {
		LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		this.searchEditText = (TextView) findViewById(R.id.city_search_edittext);
		this.cityListView = (ListView) findViewById(R.id.public_allcity_list);
		// The header is inflated against the list for its layout params and added before
		// bindCityList sets the adapter, so adapter rows start at position 1 in onItemClick.
		View localView = localLayoutInflater.inflate(
				R.layout.city_locate_layout, this.cityListView, false);
		locateView = localView.findViewById(R.id.city_locating_state);
		locateStateText = ((TextView) localView
				.findViewById(R.id.city_locate_state));
		locateProgress = ((ProgressBar) localView
				.findViewById(R.id.city_locating_progress));
		locateSuccessIcon = ((ImageView) localView
				.findViewById(R.id.city_locate_success_img));
		locateFailedView = localView.findViewById(R.id.city_locate_failed);
		cityListView.addHeaderView(localView);
	}

	@Override
	protected void bindListeners() {
		this.cityListView.setOnItemClickListener(this);
		this.locateView.setOnClickListener(this);
		this.searchEditText.setOnTouchListener(this);
		this.letterListView
				.setOnTouchingLetterChangedListener(new LetterListener());
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void initData() {
		initTitleBar();
		setTitleText("选择区县");
		// 新安装的应用是第一次打开，不应该有返回按钮
		if (getIntent().getBooleanExtra("isFirstChoose", false)) {
			backButton.setVisibility(View.GONE);
		}
		this.sectionPositions = new HashMap<String, Integer>();
		this.handler = new Handler();
		this.hideOverlayTask = new ChooseCityActivity.HideOverlayTask();
		sharedPrefs = new SharedPrefs(this, SharedPrefs.PREFS_NAME);
		// Location results come back to this activity through onLocateStart, onLocated and onFail.
		locationHelper = new LocationService(this, this);
		locationHelper.start();
		appDatabase = new DatabaseHelper(this);
		// The same list goes to the adapter and stays in areas, so the pos - 1 lookup in
		// onItemClick matches the rows shown.
		areas = appDatabase.queryLeafAreas();
		this.bindCityList(areas);
		// Runs last in setup, so the overlay exists before any letter touch reaches
		// LetterListener.
		showOverlay();
	}

	/**
	 * 添加手指拖动时显示拼音字母的全局视图
	 */
	private void showOverlay() {
		overlayText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);

		// The window is neither touchable nor focusable, so it floats over the list without taking
		// touches or focus from the activity; onDestroy removes it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.city_locating_state:// 定位成功
			// Looks up the shown city by exact name and opens AreaListFragment only when exactly
			// one row matches; zero or several matches do nothing.
			if (locationReady) {
				List<AreaBean> cityBeen = appDatabase
						.queryAreas(" name = '"
								+ locateStateText.getText().toString().trim()
								+ "'");
				if (cityBeen.size() == 1) {
					AreaListFragment.show(
							getSupportFragmentManager(),
							cityBeen.get(0).getCode(),
							new ChooseCityCallback(this));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocateStart() {
		this.locateFailedView.setVisibility(View.GONE);
		// 0 is View.VISIBLE; the state text and progress show while the failed view and the
		// success icon are hidden.
		this.locateStateText.setVisibility(0);
		this.locateProgress.setVisibility(0);
		this.locateSuccessIcon.setVisibility(View.GONE);
		this.locateStateText.setText(getString(R.string.locating));
	}

	@Override
	public void onLocated(BDLocation localBDLocation) {
		locateProgress.setVisibility(View.GONE);
		// A null result only hides the progress and clears the flag, leaving the last state text
		// in place.
		if (localBDLocation == null) {
			locationReady = false;
		} else {
			// A null or empty city counts as failure, and the failed view replaces the text.
			if (localBDLocation.getCity() == null
					|| localBDLocation.getCity().equals("")) {
				locateStateText.setVisibility(View.GONE);
				locateFailedView.setVisibility(View.VISIBLE);
				locationReady = false;
			} else {
				locationReady = true;
				locateFailedView.setVisibility(View.GONE);
				locateStateText.setVisibility(View.VISIBLE);
				locateProgress.setVisibility(View.GONE);
				locateSuccessIcon.setVisibility(View.VISIBLE);
				locateStateText.setText(localBDLocation.getCity());
				List<AreaBean> cityBeen = appDatabase
						.queryAreas(" name = '"
								+ localBDLocation.getCity() + "'");
				// The code and name are saved under "dqbh" and "dqmc" only for a unique match.
				if (cityBeen.size() == 1) {
					sharedPrefs.putString("dqbh", cityBeen.get(0).getCode());
					sharedPrefs.putString("dqmc", cityBeen.get(0)
							.getName());
				}
			}
		}
	}

	@Override
	public void onFail() {
		locationReady = false;
		// Unlike an empty-city result, failure hides the whole locate row.
		locateView.setVisibility(View.GONE);
		locateFailedView.setVisibility(View.VISIBLE);
	}

	private void bindCityList(List<AreaBean> cities) {
		if (cities != null) {
			adapter = new ChooseCityActivity.CityAdapter(this,
					cities);
			this.cityListView.setAdapter(adapter);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		// The CityManager singleton is reset before the search screen opens; returning false
		// leaves the touch to the view's normal handling.
		CityManager.getInstance().reset();
		startActivity(new Intent(this, SearchCityActivity.class));
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// 位置 0 是定位头部视图
		if (pos < 1) {
			return;
		}
		// Stores the tapped area's code and name, queries the area again by code, and posts the
		// result list as message.obj to uiHandler.
		sharedPrefs.putString("qxbh", areas.get(pos - 1).getCode());
		sharedPrefs.putString("dqmc", areas.get(pos - 1)
				.getName());
		showProgress("请稍后…");
		List<AreaBean> cityBeen = appDatabase.queryAreas(" code = '"
				+ areas.get(pos - 1).getCode() + "'");
		Message message = new Message();
		message.obj = cityBeen;
		uiHandler.sendMessage(message);
	}

	private class LetterListener implements MyLetterListView.LetterTouchListener {
		@Override
		public void onTouchingLetter(String s) {
			// A letter with no section in the list is ignored.
			if (sectionPositions.get(s) != null) {
				int position = sectionPositions.get(s);
				// The header count is added because sectionPositions holds indices into areas, not
				// list rows.
				ChooseCityActivity.this.cityListView.setSelection(position
						+ ChooseCityActivity.this.cityListView.getHeaderViewsCount());
				overlayText.setText(sectionTitles[position]);
				overlayText.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1500 ms timer on each letter
				// change, so the overlay stays up while the finger moves.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1500L);
			}
		}
	}

	private class CityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<AreaBean> areas;

		public CityAdapter(Context context, List<AreaBean> areas) {
			inflater = LayoutInflater.from(context);
			this.areas = areas;
			sectionPositions = new HashMap<String, Integer>();
			sectionTitles = new String[areas.size()];
			// A row starts a section when its name_sort differs from the previous row's, and the
			// first row is compared with a single space. Example: A, A, B gives sectionPositions
			// {A=0, B=2} and titles [A, null, B]. A letter that appears again in a later run
			// overwrites its earlier index.
			for (int i = 0; i < areas.size(); i++) {
				String currentStr = areas.get(i).getName_sort();
				String previewStr = (i - 1) >= 0 ? areas.get(i - 1)
						.getName_sort() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = areas.get(i).getName_sort();
					sectionPositions.put(name, i);
					sectionTitles[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return areas.size();
		}

		@Override
		public Object getItem(int position) {
			return this.areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.public_cityhot_item,
						null);
				holder = new ViewHolder();
				holder.alphaText = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.public_cityhot_item_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(this.areas.get(position).getName());
			String name = this.areas.get(position).getName_sort();
			String preName = (position - 1) >= 0 ? this.areas.get(position - 1)
					.getName_sort() : " ";
			// Uses the same comparison as the constructor; the GONE branch matters because a
			// recycled row may still show a letter from its earlier position.
			if (!preName.equals(name)) {
				holder.alphaText.setVisibility(View.VISIBLE);
				holder.alphaText.setText(name);
			} else {
				holder.alphaText.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alphaText;
			TextView nameText;
		}

	}

	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the overlay that showOverlay added; the null checks cover a destroy that happens
		// before initData ran.
		if (windowManager != null && overlayText != null) {
			windowManager.removeView(overlayText);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a first-time choose, back and home are consumed and routed to confirmExit; otherwise
		// the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			if (getIntent().getBooleanExtra("isFirstChoose", false)) {
				this.confirmExit(ChooseCityActivity.this, appSession,
						exitCallback);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
