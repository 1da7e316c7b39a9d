/*
 * Shows a map zoomed to level 16 and searches for a place named by two intent extras: dqbh, an
 * area code looked up in the local area table, and dz, a keyword. When exactly one area matches,
 * its name and dz go to LocationHelper.searchPoi, with a PoiSearchListener receiving the results;
 * otherwise the progress dialog closes. The MapView lives in a static field and is driven through
 * the activity's resume, pause and destroy callbacks.
 */
package com.bratera.activity;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.kestrel.dtmos.R;
import com.bratera.database.DatabaseHelper;
import com.bratera.location.LocationHelper;
import com.bratera.model.AreaBean;
import com.bratera.widget.MessageDialog;

import java.util.List;

public class MapSearchActivity extends BaseActivity implements
		BaiduMap.OnMapClickListener {

	BaiduMap baiduMap;

	/** 定位方式为普通的定位模式 */
	private MyLocationConfiguration.LocationMode locationMode;
	/** 是否正在定位 */
	private volatile boolean locating = true;

	static MapView mapView = null;
	private PoiSearch poiSearch;
	private DatabaseHelper areaSearcher;
	LatLng currentLatLng = null;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		// The map SDK is initialized before setContentView inflates the layout that contains the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_search_layout);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleText("地图详情");
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {
		areaSearcher = new DatabaseHelper(this);
		poiSearch = PoiSearch.newInstance();
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(this);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16F);
		baiduMap.setMapStatus(msu);

		locationMode = MyLocationConfiguration.LocationMode.NORMAL;

		setMapClickHandler();

		BitmapDescriptor desc = BitmapDescriptorFactory
				.fromResource(R.drawable.navi_map_gps_locked);
		MyLocationConfiguration config = new MyLocationConfiguration(
				locationMode, true, desc);
		baiduMap.setMyLocationConfigeration(config);
		getProgressDialog().show("正在加载位置…");

		if (getIntent().getStringExtra("dqbh") != null) {
			// A digits-only code goes into the where clause unchanged; anything else is quoted by
			// sqlEscapeString, so 350200 gives " code = 350200" and a'b gives " code = 'a''b'".
			StringBuffer sb = new StringBuffer();
			String dqbh = getIntent().getStringExtra("dqbh");
			sb.append(" code = " + (TextUtils.isDigitsOnly(dqbh) ? dqbh
					: DatabaseUtils.sqlEscapeString(dqbh)));
			List<AreaBean> areas = areaSearcher.queryAreas(sb.toString());
			// Zero or several matches close the progress dialog with no message; a missing dqbh
			// extra shows the load-failure dialog instead.
			if (areas.size() == 1)
				searchAddress((areas.get(0).getName()));
			else
				getProgressDialog().dismiss();
		} else {
			getProgressDialog().dismiss();
			MessageDialog.create(MapSearchActivity.this, "加载失败", true)
					.show();
		}

	}

	public void searchAddress(String key) {

		// Reads the dz extra and trims it before use; the progress dialog opened in initData is
		// not closed here.
		LocationHelper.searchPoi(key,
				getIntent().getStringExtra("dz").trim(), 0, new PoiSearchListener(this));

	}

	private void setMapClickHandler() {
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				baiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		// Forwards the activity's lifecycle to the MapView, as the map SDK expects.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		poiSearch.destroy();
		MapView ownMapView = (MapView) findViewById(R.id.bmapView);
		ownMapView.onDestroy();
		// The static field is cleared only when it still points at this activity's view, so a view
		// set by a newer instance is kept.
		if (mapView == ownMapView)
			mapView = null;
		super.onDestroy();
	}



	@Override
	public void onMapClick(LatLng latLng) {
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return true;
	}
}
