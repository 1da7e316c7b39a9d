/*
 * Horizontally scrolling strip of time-slot cells, built by inflating every cell from a
 * HorizonScrollAdapter into one inner row. setCenter scrolls a chosen cell to the middle, and
 * setColor gives that cell the highlight colour. The two are independent, so callers usually call
 * both with the same index. Text colour is set on every TextView in a cell, however deeply it is
 * nested.
 */
package com.bratera.widget.horizonscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横向滚动的时段栏: 选中的一格滚到正中并换色.
 */
public class CenterLockHorizontalScrollview extends HorizontalScrollView {

	private static final int NORMAL_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFF1E88E5;

	/**
	 * The single horizontal row that holds every cell; HorizontalScrollView takes only one direct
	 * child.
	 */
	private final LinearLayout centerHorizonParent;

	public CenterLockHorizontalScrollview(Context context) {
		this(context, null);
	}

	public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		centerHorizonParent = new LinearLayout(context);
		centerHorizonParent.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow past the screen, which is what makes it scrollable.
		addView(centerHorizonParent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 按适配器重新生成全部格子.
	 */
	public void setAdapter(Context context, HorizonScrollAdapter adapter) {
		// Cells are rebuilt from scratch each time, passing null as convertView so that every view
		// is freshly inflated.
		centerHorizonParent.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			centerHorizonParent.addView(adapter.getView(i, null, centerHorizonParent));
		}
	}

	public ViewGroup getCenterHorizonParent() {
		return centerHorizonParent;
	}

	/**
	 * 把第 index 格滚到正中; 尚未布局时等布局完成再滚.
	 */
	public void setCenter(final int index) {
		// Posting delays the scroll until queued layout has run, so the child's left and width are
		// measured.
		post(new Runnable() {
			@Override
			public void run() {
				View child = centerHorizonParent.getChildAt(index);
				if (child != null) {
					// The target puts the child's centre under the strip's centre: a child with
					// left 300 and width 100 in a 400-wide strip gives 350 − 200 = 150.
					smoothScrollTo(child.getLeft() + child.getWidth() / 2 - getWidth() / 2, 0);
				}
			}
		});
	}

	/**
	 * 第 index 格的文字用选中色, 其余用普通色.
	 */
	public void setColor(int index) {
		// An index with no matching cell, such as -1, leaves every cell in the normal colour.
		for (int i = 0; i < centerHorizonParent.getChildCount(); i++) {
			setTextColor(centerHorizonParent.getChildAt(i), i == index ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	private void setTextColor(View view, int color) {
		// Recursion reaches TextViews inside nested layouts; views of any other kind are skipped.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setTextColor(group.getChildAt(i), color);
			}
		}
	}
}
