/*
 * Pull-to-refresh wrapper around a ListView that puts the refresh and load rows inside the list as
 * a header and a footer. The header shifts data rows to start at position 1, and setSelection(0)
 * in pullDown shows the header.
 */
package com.bratera.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView. 刷新行和加载行是列表的头和尾 (不可点), 所以数据行的 position 从 1 开始.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Unlike the grid version, the attributes are not passed on to the ListView.
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected void addLoadingViews(View header, View footer) {
		// Added during construction, so before any adapter is set, as older ListView versions
		// require for header and footer views; the false argument makes them unselectable.
		getRefreshableView().addHeaderView(header, null, false);
		getRefreshableView().addFooterView(footer, null, false);
	}
}
