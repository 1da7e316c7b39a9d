/*
 * Holds a TraineeSignActivity reference as a Baidu map status-change listener.
 */
package com.bratera.activity;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 签到页面的地图状态监听. TraineeSignActivity 只持有它, 没有注册到地图上,
 * 地图的替代实现也不报告状态变化, 所以这里没有要处理的回调.
 */
class SignMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final TraineeSignActivity activity;

	SignMapStatusListener(TraineeSignActivity activity) {
		this.activity = activity;
	}
}
