/*
 * Lets a trainee fine-tune an address on a Baidu map. initViews sets zoom 16, zoom gestures and
 * the my-location layer; initData then starts location through LocationHelper with 2000 and a
 * CurrentLocationCallback. moveToCoordinates sends a point to reverse geocoding, whose
 * PoiSearchCallback gets the mapNeedMove flag, and showPois fills the nearby list. The locate
 * button, the confirm button and the list items each get a separate listener class built with this
 * activity.
 */
package com.bratera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.kestrel.dtmos.R;
import com.bratera.adapter.PoiListAdapter;
import com.bratera.location.LocationHelper;
import com.bratera.widget.pulltorefresh.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 学员地址微调界面
 */
public class TraineeAddressAdjustmentActivity extends com.bratera.activity.BaseActivity implements View.OnClickListener {
	private MapView mapView;
	BaiduMap baiduMap;
	Marker locateMarker = null;// 中心位置marker
	Marker pinMarker = null;

	boolean hasMoved = false;

	String addressText = "";
	String searchKeyword = "";

	Double targetLat = 0d, targetLng = 0d;
	Double centerLat = 0d, centerLng = 0d;

	private TextView locateTv;
	private TextView confirmTv;

	private PullToRefreshListView poiRefreshList;//附近。刷新层
	private ListView poiListView;//附近列表
	private PoiListAdapter poiAdapter;//附近列表适配器
	List<PoiInfo> poiList;//列表附近数据

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_trainee_address_adjustment_layout);
	}

	@Override
	protected void initViews() {
		mapView = (MapView) findViewById(R.id.mMapView);
		baiduMap = mapView.getMap();

		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		baiduMap.getUiSettings().setZoomGesturesEnabled(true);
		LocationHelper.configureMapView(mapView, true, false, false);
		baiduMap.setMyLocationEnabled(true);

		initTitleBar();
		setTitleText("地址微调");

		locateTv = (TextView) findViewById(R.id.locate_tv);
		confirmTv = (TextView) findViewById(R.id.common_title_confirm_tv);
		confirmTv.setText("确认");
		confirmTv.setVisibility(View.VISIBLE);

		poiRefreshList = (PullToRefreshListView) findViewById(R.id.plv_dlg_poi_around_list_pulltofresh);
		poiListView = poiRefreshList.getRefreshableView();//获取ListView对象
		poiListView.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void onDestroy() {
		// The map view is torn down before the base class's teardown runs.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void bindListeners() {
		locateTv.setOnClickListener(new AddressRefreshClickListener(this));
		confirmTv.setOnClickListener(new AddressConfirmClickListener(this));
		// 附近列表
		poiListView.setOnItemClickListener(new PoiItemClickListener(this));// 点击item设置LatLng
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
	}

	@Override
	protected void initData() {
		requestLocation();
	}

	/*--------------------------------------------------------------------------------
	 *  定位
	 -----------------------------------------------------------------------------------*/
	/**
	 * 开始定位
	 */
	private void requestLocation() {
		// Results arrive later in CurrentLocationCallback, which holds this activity.
		LocationHelper.startLocation(this, 2000,
				new CurrentLocationCallback(this));
	}

	/**
	 * 移动地图到相应位置
	 * @param latitude 纬度
	 * @param longitude 经度
	 */
	protected void moveToCoordinates(Double latitude, Double longitude) {
		// The map is not moved here; any recentring and the nearby search come from the geocode
		// callback.
		moveMapTo(new LatLng(latitude, longitude), true);//移动中心地址, 获取附近信息
		showProgress("获取周边信息");//获取附近数据
	}

	/**
	 * mapNeedMove is passed to PoiSearchCallback unchanged, and nothing on the map changes in this
	 * method.
	 */
	public void moveMapTo(LatLng location, boolean mapNeedMove) {
		// 反向地理编码
		LocationHelper.reverseGeocode(location.latitude, location.longitude, new PoiSearchCallback(this, mapNeedMove));
	}

	/**
	 * 附近列表显示
	 */
	void showPois(List<PoiInfo> poiList, int position) {//显示附近位置
		// The adapter is created once with the first list; later calls pass the new list and the
		// selected position to updatePois.
		if (poiAdapter == null) {
			poiAdapter = new PoiListAdapter(this, poiList);
			poiListView.setAdapter(poiAdapter);
		} else {
			poiAdapter.updatePois(poiList, position);
		}
	}
}
