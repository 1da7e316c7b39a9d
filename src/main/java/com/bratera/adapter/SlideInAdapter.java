package com.bratera.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 从下而上的滑动动画Adapter
 * 
 */
public class SlideInAdapter extends com.e.a.b.a_2 {

	/** 滑动距离 */
	private final float slideDistance = 400;

	/** 旋转角度 */
	private final float rotationAngle = 15;

	/** 时长 */
	private final long duration = 400;

	/**
	 * Wraps another adapter so each row slides up 400 while tilting back from 15 degrees, over the
	 * duration below.
	 */
	public SlideInAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected long a() {
		return 30;
	}

	@Override
	protected long b() {
		return duration;
	}

	@Override
	public com.f.a.a_2[] a(ViewGroup parent, View view) {
		// 偏移
		com.f.a.a_2 translationYAnimator = com.f.a.j.a(
				view, "translationY", new float[] { slideDistance, 0 });
		// 旋转
		com.f.a.a_2 rotationXAnimator = com.f.a.j.a(
				 view, "rotationX", new float[] { rotationAngle, 0 });
		// Both animators end at 0, so the row settles at its normal position and angle.
		return (new com.f.a.a_2[] { translationYAnimator, rotationXAnimator });
	}
}
