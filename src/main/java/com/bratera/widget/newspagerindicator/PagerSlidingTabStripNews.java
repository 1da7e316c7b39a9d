/*
 * Horizontal tab strip for news categories, with one TextView per NewsItems entry, labelled with
 * its NAME. Each tab carries its index as a tag, so a single click handler serves all of them.
 * selectTab recolours the tabs and scrolls the chosen one towards the centre. A click always
 * notifies the TabSelectListener, even when it lands on the tab that is already selected.
 */
package com.bratera.widget.newspagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratera.model.NewsItems;

import java.util.List;

/**
 * 资讯分类标签栏: 每个分类一个标签, 点击后选中该标签并通知 TabSelectListener.
 */
public class PagerSlidingTabStripNews extends HorizontalScrollView implements View.OnClickListener {

	public interface TabSelectListener {
		void onTabSelected(int index);
	}

	private static final int NORMAL_COLOR = 0xFF666666;
	private static final int SELECTED_COLOR = 0xFF1E88E5;

	private final LinearLayout tabsContainer;
	private TabSelectListener tabSelectListener;
	/**
	 * Index whose tab currently has the highlight colour; it is used to skip recolouring when the
	 * same tab is clicked again.
	 */
	private int selectedIndex;

	public PagerSlidingTabStripNews(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStripNews(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTabSelectListener(TabSelectListener listener) {
		this.tabSelectListener = listener;
	}

	/**
	 * 按分类重建标签, 选中第一个.
	 */
	public void setListData(List<NewsItems> items) {
		tabsContainer.removeAllViews();
		// The 12dp padding becomes pixels through the screen density: at density 2 that is 24 px.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(items.get(i).getNAME());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			// The tag is read back as an Integer in onClick to find the tab's index.
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabsContainer.addView(tab);
		}
		// On an empty list the loop in selectTab does nothing and getChildAt returns null, so only
		// selectedIndex is set, to 0.
		selectTab(0);
	}

	private void selectTab(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
		}
		View tab = tabsContainer.getChildAt(index);
		if (tab != null) {
			// The tab is centred within the strip using its last laid-out position.
			smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// Clicking the current tab skips the recolour and scroll but still reaches the listener
		// below.
		if (index != selectedIndex) {
			selectTab(index);
		}
		if (tabSelectListener != null) {
			tabSelectListener.onTabSelected(index);
		}
	}
}
