/*
 * Wraps another list adapter so each row slides up into place while tilting back to flat. Each row
 * gets two animators: translationY from 400 pixels to 0 and rotationX from 15 degrees to 0, both
 * over the 400 ms duration.
 */
package com.bratera.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 从下而上的滑动动画Adapter
 * 
 */
public class SlideInAdapter extends com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter {

	/** 滑动距离 */
	private final float slideDistance = 400;

	/** 旋转角度 */
	private final float rotationAngle = 15;

	/** 时长 */
	private final long duration = 400;

	public SlideInAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected long getAnimationDelayMillis() {
		// A fixed 30 ms delay is handed to the base animation adapter alongside the 400 ms
		// duration.
		return 30;
	}

	@Override
	protected long getAnimationDurationMillis() {
		return duration;
	}

	@Override
	public com.nineoldandroids.animation.Animator[] getAnimators(ViewGroup parent, View view) {
		// 偏移
		com.nineoldandroids.animation.Animator translationYAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
				view, "translationY", new float[] { slideDistance, 0 });
		// 旋转
		com.nineoldandroids.animation.Animator rotationXAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(
				 view, "rotationX", new float[] { rotationAngle, 0 });
		return (new com.nineoldandroids.animation.Animator[] { translationYAnimator, rotationXAnimator });
	}
}
