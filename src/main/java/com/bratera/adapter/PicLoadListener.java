/*
 * Resizes a topic picture's item once its bitmap has loaded, keeping the image's aspect ratio at
 * the adapter's fixed width and capping the height. The start, failure and cancel callbacks do
 * nothing, so a picture that never loads keeps its layout's own size.
 */
package com.bratera.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.kestrel.dtmos.R;

class PicLoadListener implements ImageLoadingListener {
	final TopicDetailAdapter adapter;
	private final View view;

	public PicLoadListener(TopicDetailAdapter adapter, View view) {
		super();
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onLoadingStarted(String imageUri, View imageView) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
		// Example: a 1000×1600 bitmap with imageWidth 500 gives wScale 2 and a height of 800,
		// which is then cut to imageMaxHeight if that is smaller.
		float wScale = (float) (bitmap.getWidth()) / (float) (adapter.imageWidth);
		int imgHeight = (int) (bitmap.getHeight() / wScale);

		if (imgHeight > adapter.imageMaxHeight)
			imgHeight = adapter.imageMaxHeight;

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				adapter.imageWidth, imgHeight);

		// 按图片比例设置图片项的大小
		linearParams.setMargins(3, adapter.context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip), 3, adapter.context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip));
		// The new size goes on the whole inflated item view passed to the constructor, not on the
		// image view given to the callback.
		view.setLayoutParams(linearParams);
	}

	@Override
	public void onLoadingFailed(String imageUri, View imageView, FailReason reason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View imageView) {
	}

}
