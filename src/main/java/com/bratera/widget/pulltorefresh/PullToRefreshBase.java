/*
 * Vertical container around an AbsListView that turns drags and end-of-list scrolling into refresh
 * callbacks. Touches are intercepted once a drag passes the touch slop and the list is at the
 * right end. Releasing after at least 60dp then calls pullDown for a downward drag from the top,
 * or pullUp for an upward drag at the bottom. Scrolling to rest on the last item also calls
 * pullUp. The refreshing flag blocks every new pull until the caller calls onRefreshComplete,
 * which hides the status rows again.
 */
package com.bratera.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kestrel.dtmos.R;

/**
 * 下拉刷新、上拉加载的列表外壳. 列表在顶部时下拉, 调 onPullDownToRefresh; 列表到底时上拉或滚到最后一条,
 * 调 onPullUpToRefresh. 进行中显示"正在刷新"/"正在加载"一行, 直到调用者调 onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout implements AbsListView.OnScrollListener {

	public interface OnRefreshListener<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 触发刷新所需的拉动距离 (dp) */
	private static final int PULL_DISTANCE_DP = 60;

	/**
	 * Built by the subclass, then placed in a weighted 0-height slot so that it takes whatever
	 * height the status rows leave.
	 */
	private final T refreshableView;
	private final TextView headerText;
	private final TextView footerText;
	/**
	 * Minimum finger movement, in pixels, before a drag counts as a pull.
	 */
	private final int touchSlop;
	/**
	 * At density 2 this is 60 × 2 = 120 px.
	 */
	private final int pullDistance;
	private OnRefreshListener<T> onRefreshListener;
	/**
	 * True from a pull until onRefreshComplete; pullDown and pullUp both return early while it is
	 * set.
	 */
	private boolean refreshing;
	/**
	 * Y position at ACTION_DOWN; every later dy is measured from it.
	 */
	private float downY;
	/** 1 下拉中, -1 上拉中, 0 未拉动 */
	private int pullDirection;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
		// This runs inside the base constructor, so subclass fields are still unset when
		// createRefreshableView runs, and the override must not depend on them.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setOnScrollListener(this);
		headerText = createLoadingText(context, R.string.widget_refreshing);
		footerText = createLoadingText(context, R.string.widget_loading_more);
		FrameLayout header = wrap(context, headerText);
		FrameLayout footer = wrap(context, footerText);
		// Height 0 with weight 1 gives the list all the space not taken by the header and footer.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Runs after refreshableView is assigned, so overrides can reach it through
		// getRefreshableView.
		addLoadingViews(header, footer);
	}

	/**
	 * 生成被包在里面的列表.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 放置刷新行和加载行: 默认放在列表的上方和下方.
	 */
	protected void addLoadingViews(View header, View footer) {
		// Index 0 puts the header above the list, which was added first.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createLoadingText(Context context, int textRes) {
		TextView text = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setText(textRes);
		// Hidden until a refresh or load starts.
		text.setVisibility(View.GONE);
		return text;
	}

	/** 包一层, 文字隐藏时这一行高度为 0 */
	private FrameLayout wrap(Context context, View child) {
		FrameLayout frame = new FrameLayout(context);
		frame.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return frame;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	/**
	 * 结束刷新或加载, 隐藏提示行.
	 */
	public void onRefreshComplete() {
		// Clears both rows whichever kind of pull was running.
		refreshing = false;
		headerText.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}

	private void pullDown() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		headerText.setVisibility(View.VISIBLE);
		// Jumping to position 0 brings the refresh row into view where it sits inside the list, as
		// in ListView.
		refreshableView.setSelection(0);
		if (onRefreshListener != null) {
			onRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void pullUp() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		footerText.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onPullUpToRefresh(this);
		}
	}

	private boolean isAtTop() {
		// An empty or not yet laid out list counts as both top and bottom, so a drag either way
		// can start a pull.
		if (refreshableView.getCount() == 0 || refreshableView.getChildCount() == 0) {
			return true;
		}
		// At the top only when the first item is visible and its top edge has not scrolled above
		// the list's top padding.
		return refreshableView.getFirstVisiblePosition() == 0
				&& refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
	}

	private boolean isAtBottom() {
		int count = refreshableView.getCount();
		if (count == 0 || refreshableView.getChildCount() == 0) {
			return true;
		}
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		// At the bottom only when the last item is visible and its bottom edge fits inside the
		// list's bottom padding.
		return refreshableView.getLastVisiblePosition() == count - 1
				&& last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}

	/**
	 * 按拉动方向和列表位置判断是否开始下拉或上拉.
	 */
	private boolean startPull(float dy) {
		// The direction is chosen once per gesture and kept until the next DOWN, UP or cancel, and
		// no pull can start during a refresh.
		if (pullDirection == 0 && !refreshing) {
			if (dy > touchSlop && isAtTop()) {
				pullDirection = 1;
			} else if (dy < -touchSlop && isAtBottom()) {
				pullDirection = -1;
			}
		}
		return pullDirection != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN goes on to the list, but its y is recorded here because onTouchEvent sees only
			// the events after interception.
			downY = ev.getY();
			pullDirection = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture away from the list and routes it to
			// onTouchEvent.
			return startPull(ev.getY() - downY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			startPull(dy);
			return true;
		case MotionEvent.ACTION_UP:
			// Direction alone is not enough: with pullDistance 120, a release at dy 130 refreshes
			// and one at dy 100 does nothing.
			if (pullDirection == 1 && dy >= pullDistance) {
				pullDown();
			} else if (pullDirection == -1 && -dy >= pullDistance) {
				pullUp();
			}
			pullDirection = 0;
			return true;
		default:
			// Cancel and other actions end the gesture without a callback.
			pullDirection = 0;
			return true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 手指滚到最后一条停下时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// pullUp's refreshing guard stops repeated idle states at the bottom from starting a
			// second load.
			pullUp();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
