package com.bratera.adapter;

import android.content.Context;

/**
 * 城市搜索无结果时的提示: one row that cannot be clicked.
 */
public class CityHintAdapter extends PlaceholderAdapter {

	public CityHintAdapter(Context context) {
		super(context, "没有找到该城市，请输入城市名称或拼音");
	}
}
