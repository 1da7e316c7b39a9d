/*
 * Wraps the Baidu map and search SDKs in static methods. Some place a marker, move the camera or
 * hide map controls; three others run one-shot asynchronous lookups: the device location, the
 * address of a coordinate, and a keyword POI search in a city. Each lookup stores the caller's
 * callback and its SDK client in static fields and starts the request. The matching listener turns
 * the SDK result into LocationBean objects, calls back, and then clears that client and its
 * callbacks. Because all of this state is static, starting a second request of the same kind
 * replaces the stored callback, so only the latest caller hears the answer.
 */
package com.bratera.location;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.bratera.model.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * description :
 *   百度地图地理位置 帮助
 *  1 : 定位
 *  2 : 经纬度逆解析地址
 *  3 : Poi 形式的搜索地址信息
 *
 * </pre>
 */
public class LocationHelper {
	/**
	 * Created lazily by startLocation and set back to null by stopLocation, so each session after
	 * a stop gets a new client.
	 */
	public static LocationClient locationClient = null;//百度地图定位 客户端
	public static LocationClientOption locationOption = null;
	public static LocationCallback locationCallback = null;//回调接口
	public static BaiduLocationListener locationListener = null;
	/**
	 * Holds the scan argument of startLocation and is only read by BaiduLocationListener, which
	 * compares it with 1000 to decide whether a failure ends the session. The interval actually
	 * sent to the SDK comes from LocationService.buildOption.
	 */
	public static int scanSpan = 500;// 默认定位频率(单次)

	public static SuggestionSearch suggestionSearch = null;//地址------联想  列表  搜索
	public static EmptyCallback emptyCallback = null;

	public static GeoCoder geoCoder = null;//地址---经纬度 转换
	/**
	 * GeoCoderListener notifies this and geoPoiCallback whenever they are non-null, and
	 * releaseGeoCoder clears both.
	 */
	public static AddressCallback addressCallback = null;
	public static GeoPoiCallback geoPoiCallback = null;

	public static PoiSearch poiSearch = null;//热点列表---搜索
	public static PoiListCallback poiListCallback = null;
	/**
	 * Notified by PoiSearchListener.onGetPoiDetailResult, and cleared together with
	 * poiListCallback by releasePoiSearch.
	 */
	public static PoiDetailCallback poiDetailCallback = null;


	/**
	 * 添加标签
	 */
	public static Marker addMarker(double latitude, double longitude, int imageId, BaiduMap baiduMap, int zIndex, boolean isMark) {
		// Builds a draggable marker at the given coordinates with a resource icon and a grow
		// animation; a higher zIndex draws it above lower ones. When isMark is true the camera is
		// moved there first. The overlay the map returns is cast to Marker.
		MarkerOptions options = null;
		Marker marker = null;
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(imageId);
		options = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(descriptor)
				.zIndex(zIndex).draggable(true);
		//动画
		options.animateType(MarkerOptions.MarkerAnimateType.grow);
		if (isMark) {
			// The camera animation starts before the overlay is added, within the same call.
			animateToLatLng(latitude, longitude, baiduMap);//移动到标签那里
		}
		marker = (Marker) baiduMap.addOverlay(options);//添加标签到地图上
		return marker;
	}

	/**
	 * 移动到  某个经纬度
	 */
	public static void animateToLatLng(double latitude, double longitude, BaiduMap baiduMap) {
		//已经获取到 经纬度 ，更新地图 状态 ++++ 进行--->动画移动
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
		// Only the map centre changes; the zoom level and rotation stay as they were.
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	/**
	 * 地图的控制
	 */
	public static void configureMapView(MapView mapView, boolean isLogo, boolean isZoom, boolean isScale) {
		// 去掉百度地图的--logo标签
		int count = mapView.getChildCount();
		// Every ImageView child of the map view is hidden when isLogo is true. The zoom and scale
		// calls run once per child, so with no children neither control is hidden.
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ImageView && isLogo) {
				child.setVisibility(View.GONE);
			}
			//删除 缩放条
			if (isZoom) {
				mapView.showZoomControls(false);
			}
			//地图比例尺控件
			if (isScale) {
				mapView.showScaleControl(false);
			}
		}
	}

	// ******************************************* 定位地图界面--  数据(LocationBean 对象) 获取****************************************


	/**
	 * 定位的 回调接口
	 */
	public static interface LocationCallback {

		/**
		 * 开始定位
		 */
		void onStart();

		/**
		 * 定位成功
		 */
		void onSuccess(LocationBean location);

		/**
		 * 定位失败
		 */
		void onFail();
	}


	/**
	 * 开启定位
	 */
	public static void startLocation(Context context, int scan, LocationHelper.LocationCallback callback) {
		// Replaces any earlier callback and scan value. An existing client is reused after it is
		// stopped.
		locationCallback = callback;// 设置回调接口
		scanSpan = scan;
		if (locationClient == null) {
			locationClient = new LocationClient(context);
		}
		if (locationClient.isStarted()) {
			locationClient.stop();// 停止掉上一次定位请求，否则定位SDK将会在原有定位请求的基础上更新设置
		}
		if (locationListener == null) {
			locationListener = new BaiduLocationListener();
		}
		locationClient.registerLocationListener(locationListener);// 注册定位回调
		if (locationOption == null) {
			// The option is built once and reused until stopLocation clears it, so later calls
			// send the same settings whatever scan value they pass.
			locationOption = LocationService.buildOption(context);
		}
		locationClient.setLocOption(locationOption);
		// Results arrive asynchronously in BaiduLocationListener.onReceiveLocation.
		locationClient.start();// 开始定位
	}


	/**
	 * 停止定位
	 */
	public static void stopLocation() {
		scanSpan = 500;// 重置定位频率为默认值
		if (locationClient != null) {
			if (locationListener != null) {
				locationClient.unRegisterLocationListener(locationListener);// 取消监听
			}
			locationClient.stop();// 停止定位
		}
		// Clearing all four fields makes the next startLocation build a new client, listener and
		// option. This also runs from inside the listener after each success.
		locationListener = null;
		locationCallback = null;
		locationClient = null;
		locationOption = null;
	}

	/**
	 * 百度地图 回调 监听器
	 */
	public static class BaiduLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) { // 百度地图回调
			// Called on every received result, not once per startLocation, so a running session
			// calls onStart before each onSuccess or onFail.
			if (locationCallback != null) {
				locationCallback.onStart();
			}
			// A result counts only when province and city are both non-null and a callback is set.
			// A result with a province but a null city goes to the failure branch.
			if (location != null && location.getProvince() != null
					&& location.getCity() != null && locationCallback != null) {
				LocationBean lBean = new LocationBean();
				lBean.setAddStr(location.getAddrStr());
				lBean.setProvince(location.getProvince());
				lBean.setCity(location.getCity());
				lBean.setDistrict(location.getDistrict());
				lBean.setStreet(location.getStreet());
				lBean.setLatitude(location.getLatitude());
				lBean.setLongitude(location.getLongitude());
				lBean.setTime(location.getTime());
				lBean.setLocType(location.getLocType());
				lBean.setRadius(location.getRadius());
				if (location.getPoiList() != null && location.getPoiList().size() > 0) {
					// Only the name of the first nearby POI is kept.
					lBean.setPoiAddress(((Poi) location.getPoiList().get(0)).getName());
				}
				// Only GPS results carry speed, satellite count and direction. Only network
				// results carry the street as a name and the operator; other types get neither.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
					lBean.setSpeed(location.getSpeed());// 速度 单位：公里每小时
					lBean.setSatellite(location.getSatelliteNumber());// 卫星
					lBean.setDirection(location.getDirection());// 方向
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
					lBean.setLocName(location.getStreet());// 获取地址描述信息
					lBean.setOperationers(location.getOperators());// 运营商信息
				}
				if (locationCallback != null) {
					locationCallback.onSuccess(lBean);
				}
				// 定位成功 停止 定位
				stopLocation();
			} else {
				// Reached for a null result, a missing province or city, or no callback.
				if (locationCallback != null) {
					locationCallback.onFail();
				}
				// 定位频率 小于1秒的情况下 定位失败 立即停止定位
				if (scanSpan < 1000) {
					// With the default 500, any failure ends the session. With a scan of 1000 or
					// more the client keeps running, and each further result calls onStart and
					// then onSuccess or onFail, until a success stops it.
					stopLocation();
				}
			}
		}
	}


	// ********************************************* 通过---百度地图的--- 经纬度获取--地址 --- 地址 转换成 --- 经纬度 *********************************

	public interface AddressCallback {
		/**
		 * 获取成功
		 */
		void onSuccess(LocationBean location);

		/**
		 * 获取失败
		 */
		void onFail();
	}


	/**
	 * geo 热点 回调接口
	 */
	public interface GeoPoiCallback {
		/**
		 * 获取成功
		 */
		void onSuccess(LocationBean location, List<PoiInfo> poiInfo);

		/**
		 * 获取失败
		 */
		void onFail();
	}

	/**
	 * geoCoder 通过经纬度搜索地址--百度地图回调接口
	 */
	public static class GeoCoderListener implements OnGetGeoCoderResultListener {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// A successful forward geocode is passed on as a reverse geocode on the same geoCoder,
			// so the address bean is built in onGetReverseGeoCodeResult. A failure notifies both
			// callbacks and releases the coder.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
			} else {
				if (addressCallback != null) {
					addressCallback.onFail();
				}
				if (geoPoiCallback != null) {
					geoPoiCallback.onFail();
				}
				releaseGeoCoder();
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// 逆解析失败时没有地址信息
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				if (addressCallback != null) {
					addressCallback.onFail();
				}
				if (geoPoiCallback != null) {
					geoPoiCallback.onFail();
				}
				releaseGeoCoder();
				return;
			}
			// The street name is stored both as locName and as street.
			LocationBean lBean = new LocationBean();
			lBean.setProvince(result.getAddressDetail().province);
			lBean.setCity(result.getAddressDetail().city);
			lBean.setDistrict(result.getAddressDetail().district);
			lBean.setLocName(result.getAddressDetail().street);
			lBean.setStreet(result.getAddressDetail().street);
			lBean.setStreetNum(result.getAddressDetail().streetNumber);
			lBean.setLatitude(result.getLocation().latitude);
			lBean.setLongitude(result.getLocation().longitude);
			if (addressCallback != null) {
				addressCallback.onSuccess(lBean);
			}
			if (geoPoiCallback != null) {
				// The POI list is handed over as the SDK returned it, without conversion or
				// filtering.
				geoPoiCallback.onSuccess(lBean, result.getPoiList());
			}
			// Release comes after both callbacks, because it clears the fields they are read from.
			releaseGeoCoder();
		}
	}


	/**
	 * 根据经纬度 来逆解析  地址
	 */
	public static void reverseGeocode(double latitude, double longitude, GeoPoiCallback callback) {
		// Replaces any pending callback. An existing coder is reused and gets a new listener on
		// each call.
		geoPoiCallback = callback;// 设置回调接口
		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
		}
		geoCoder.setOnGetGeoCodeResultListener(new GeoCoderListener());
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
	}

	/***
	 * 释放百度geo搜索
	 */
	public static void releaseGeoCoder() {
		// Destroying and nulling the coder makes the next reverseGeocode create a new one.
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		addressCallback = null;
		geoPoiCallback = null;
	}


	// ************************************************* 通过 POi(热点列表)--- 进行 百度地图 搜索 ***************

	/***
	 * 返回List<LocationBean>-> 的回调接口
	 */
	public static interface PoiListCallback {
		/**
		 * 返回成功
		 */
		void onSuccess(List<LocationBean> poiList, PoiResult result);

		/**
		 * 返回失败
		 */
		void onFail();
	}

	/**
	 * 返回LocationBean ->的回调接口
	 */
	public static interface PoiDetailCallback {
		/**
		 * 返回成功
		 */
		void onSuccess(LocationBean location);

		/**
		 * 返回失败
		 */
		void onFail();
	}

	/***
	 * 热点 搜索 百度地图 回调监听器
	 */
	public static class PoiSearchListener implements OnGetPoiSearchResultListener {
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			// Only a result with NO_ERROR is turned into a bean with name, address, coordinates
			// and uid. The search is released on both branches.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				LocationBean lBean = new LocationBean();
				lBean.setLocName(result.getName());
				lBean.setAddStr(result.getAddress());
				lBean.setLatitude(result.getLocation().latitude);
				lBean.setLongitude(result.getLocation().longitude);
				lBean.setUid(result.getUid());
				if (poiDetailCallback != null) {
					poiDetailCallback.onSuccess(lBean);
				}
				releasePoiSearch();
			} else {
				if (poiDetailCallback != null) {
					poiDetailCallback.onFail();
				}
				releasePoiSearch();
			}
		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			// Any error other than RESULT_NOT_FOUND is still accepted when getAllPoi is non-null.
			// For example, a NO_ERROR result with 10 POIs yields a list of 10 beans in SDK order.
			if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND
					&& result.getAllPoi() != null) {
				List<LocationBean> poiList = new ArrayList<LocationBean>();
				if (result.getAllPoi() != null) {
					for (PoiInfo poi : result.getAllPoi()) {
						LocationBean lBean = new LocationBean();


						lBean.setAddStr(poi.address);
						lBean.setCity(poi.city);
						lBean.setLatitude(poi.location.latitude);
						lBean.setLongitude(poi.location.longitude);
						lBean.setUid(poi.uid);
						lBean.setLocName(poi.name);
						poiList.add(lBean);
						// Logs each POI's coordinates and name at info level.
						Log.i("LocationHelper", "lat==" + poi.location.latitude + "--lon==" + poi.location.longitude
								+ "--热点名==" + poi.name);
					}
				}
				if (poiListCallback != null) {
					poiListCallback.onSuccess(poiList, result);
				}
				//删除监听
				releasePoiSearch();
			} else {
				if (poiListCallback != null) {
					poiListCallback.onFail();
				}
				//删除监听
				releasePoiSearch();
			}
		}

	}

	/**
	 * 搜索服务
	 */
	public static void searchPoi(String city, String key, int searchLimit, LocationHelper.PoiListCallback callback) {
		// A null city or keyword fails at once through the callback; releasePoiSearch then also
		// clears that callback.
		poiListCallback = callback;// 设置回调接口
		if(city==null||key==null){
			if (poiListCallback != null) {
				poiListCallback.onFail();
			}
			//删除监听
			releasePoiSearch();
			return;
		}
		if (poiSearch == null) {
			poiSearch = PoiSearch.newInstance();
		}
		poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener());
		// searchLimit is passed to pageNum, so it picks which page of results is returned rather
		// than how many.
		poiSearch.searchInCity(new PoiCitySearchOption()
				.city(city)
				.keyword(key)
				.pageNum(searchLimit));
	}


	/**
	 * 删除 热点搜索
	 */
	public static void releasePoiSearch() {
		// Both callbacks are cleared, so a list callback and a detail callback waiting at the same
		// time are both dropped.
		if (poiSearch != null) {
			poiSearch.destroy();
			poiSearch = null;
		}
		poiListCallback = null;
		poiDetailCallback = null;
	}


	/**
	 * 空的回调接口
	 */
	public interface EmptyCallback {
	}

}
