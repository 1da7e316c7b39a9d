package com.bratera.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * <pre>
 * description : 接收 百度地图 的回调信息 --  处理信息 【 定位成功【调用】定位回调接口---》停止百度地图Client客户端 】
 * 【 未定位成功-->再次获取定位信息 --> 定位到了信息 -->定位回调接口---》停止百度地图Client客户端 】
 * 【<--结合 重定位3次的逻辑 其中 一次有信息 --》立即调用定位回调接口，再停止 百度地图Client客户端 】
 * |--> 定位3次 ，没有一次 定位到信息  --》则调用失败回调并停止 百度地图Client客户端 】
 *
 * </pre>
 */
class LocationReceiver implements BDLocationListener {

    final LocationService service;

    LocationReceiver(LocationService service) {
        this.service = service;
    }

    @Override
    public void onReceiveLocation(BDLocation location) { //百度地图回调 --》 新的定位状态
        // Only network-type or GPS results with a non-empty city count as success; other results
        // are counted as failures.
        boolean succ = location != null
                && (BDLocation.TypeNetWorkLocation == location.getLocType()
                || BDLocation.TypeGpsLocation == location.getLocType())
                && !TextUtils.isEmpty(location.getCity());
        if (succ) {
            service.callback.onLocated(location);
            service.stop();
        } else {
            // Counts consecutive failures since the last start or stop; this increment is not done
            // under the service lock.
            service.retryCount++;
            if (service.retryCount >= 3) {
                service.callback.onFail();//  --》 连续3次定位失败
                // stop also resets retryCount to 0.
                service.stop();
            }
        }
    }

}
