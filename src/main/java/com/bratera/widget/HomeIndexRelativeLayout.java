/*
 * A RelativeLayout that reads an integer homeIndex from its XML attributes and passes that number
 * to the registered OnHomeClickListener on every click. With no listener set, clicks do nothing.
 */
package com.bratera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.kestrel.dtmos.R;

/**
 * 首页入口块: 点击时把布局里 app:homeIndex 设定的入口编号交给 OnHomeClickListener.
 */
public class HomeIndexRelativeLayout extends RelativeLayout implements View.OnClickListener {

	public interface OnHomeClickListener {
		void onHomeClick(int index);
	}

	private int homeIndex;
	private OnHomeClickListener onHomeClickListener;

	public HomeIndexRelativeLayout(Context context) {
		this(context, null);
	}

	public HomeIndexRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeIndexRelativeLayout);
		// If the attribute is missing, the index defaults to 0, so an untagged block reports 0.
		homeIndex = a.getInt(R.styleable.HomeIndexRelativeLayout_homeIndex, 0);
		// The TypedArray is recycled as soon as the value has been read and must not be used after
		// this line.
		a.recycle();
		setClickable(true);
		// The layout listens to its own clicks; calling setOnClickListener later would replace
		// this and stop onHomeClick.
		setOnClickListener(this);
	}

	public void setOnHomeClick(OnHomeClickListener listener) {
		this.onHomeClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (onHomeClickListener != null) {
			onHomeClickListener.onHomeClick(homeIndex);
		}
	}
}
