/*
 * Each instance wraps one Baidu LocationClient. The constructor sets it up with buildOption and
 * registers a LocationReceiver bound to this service. start() begins periodic locating and tells
 * the callback, and the receiver then either reports a usable result or counts a failure in
 * retryCount. The receiver calls stop() after a success or after the third consecutive failure.
 * The lock guards start, stop and construction; the receiver reads callback and updates retryCount
 * through their package-private fields.
 */
package com.bratera.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * <pre>
 * description :
 *    1.start(),stop() 为开始和停止定位 ，成功定位后，通过 [LocationResultCallback] 返回结果 ,
 *    2:连续3次定位失败时, 回调 [LocationResultCallback] 的 onFail() 并停止定位 ,
 *    3:定位结果由 LocationReceiver 类处理
 *
 * </pre>
 */
public class LocationService {

    /** 客户端*/
    private LocationClient client = null;
    /**
     * Package-private so LocationReceiver can report onLocated and onFail.
     */
    LocationResultCallback callback;
    private Object lock = new Object();
    /**
     * Counts consecutive failed results since the last start or stop. At 3 the receiver reports
     * failure and stops.
     */
    int retryCount;//重连 次数

    /**
     * The field initialiser runs before the constructor body, so the receiver is bound to this
     * instance before it is registered.
     */
    BDLocationListener listener = new LocationReceiver(this);

    public LocationService(Context context, LocationResultCallback cb) {
        if(cb==null){
             new NullPointerException("LocationListener can't be null");
        }
        synchronized (lock) {
            callback = cb;
            client = new LocationClient(context);
            LocationClientOption option = buildOption(context);
            client.setLocOption(option);
            client.registerLocationListener(listener);
        }
    }

    public void start() {
        synchronized (lock) {
            client.start();
            // onLocateStart fires right after start, before any result, and retryCount is reset after
            // it.
            callback.onLocateStart();
            retryCount = 0;
        }
    }

    /**
     * Resetting the count here means a later start begins again from zero failures.
     */
    public void stop() {
        synchronized (lock) {
            client.stop();
            retryCount = 0;
        }
    }

    /**
     * 定位结果 回调接口
     */
    public static interface LocationResultCallback {
        void onLocateStart();

        void onLocated(BDLocation location);

        void onFail();

    }

    /**
     * Returns a new option on each call. LocationHelper.startLocation uses it too. bd09ll asks for
     * Baidu's latitude and longitude coordinates. The 3000 ms scan span makes results repeat until
     * stop(), which is what lets the receiver count up to three failures.
     */
    public static LocationClientOption buildOption(Context context) {
        LocationClientOption option = new LocationClientOption();
        option = new LocationClientOption();
        //设置定位模式 高精度
        option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回经纬度坐标类型
        option.setCoorType("bd09ll");
        // 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
        option.setScanSpan(3000);
        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        // 可选，设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        // 可选，设置是否需要设备方向结果
        option.setNeedDeviceDirect(false);
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(false);
        // 可选，定位SDK内部是一个service，并放到了独立进程。
        // 设置是否在stop的时候杀死这个进程，setIgnoreKillProcess(true) 为不杀死
        option.setIgnoreKillProcess(true);
        // 可选，设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        // 可选，定位时，是否需要周边poi信息
        option.setIsNeedLocationPoiList(true);
        // 可选，设置是否收集CRASH信息
        option.SetIgnoreCacheException(false);
        return option;
    }
}
