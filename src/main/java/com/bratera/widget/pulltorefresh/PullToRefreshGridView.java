/*
 * Pull-to-refresh wrapper around a GridView, with the refresh and load rows left at the base
 * class's default places above and below the grid.
 */
package com.bratera.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 下拉刷新的 GridView. 刷新行和加载行在表格的上方和下方.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// The XML attributes go to the inner GridView, so grid settings such as columns declared
		// on this view apply to it.
		GridView gridView = new GridView(context, attrs);
		gridView.setId(android.R.id.list);
		return gridView;
	}
}
