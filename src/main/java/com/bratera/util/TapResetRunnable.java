/*
 * Runs on the listener's handler after a counted tap. A count of one reports onSingleTap, and two
 * toggles zoom between maxScale and 1:1 centred, then reports onZoomReset. The count is cleared on
 * every run.
 */
package com.bratera.util;

import android.graphics.Matrix;

class TapResetRunnable implements Runnable {

	final ImageZoomTouchListener owner;

	TapResetRunnable(ImageZoomTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.callback != null) {
			if (owner.tapCount == 1) {
				owner.callback.onSingleTap();
			} else if (owner.tapCount == 2) {
				owner.matrix.getValues(owner.matrixValues);
				// 重置
				owner.matrix.reset();
				owner.startMatrix.reset();
				// At or above maxScale the image returns to 1:1; otherwise it zooms to maxScale
				// centred, so a view 1000 wide with an image 400 wide gives an x offset of (1000 -
				// 1600) / 2 = -300.
				if (owner.matrixValues[Matrix.MSCALE_X] >= owner.maxScale) {
					owner.matrix.setScale(1f, 1f);
					owner.matrix.postTranslate(
							(owner.viewWidth - owner.imageWidth) / 2,
							(owner.viewHeight - owner.imageHeight) / 2);
				} else {
					owner.matrix.setScale(owner.maxScale, owner.maxScale);
					owner.matrix.postTranslate((owner.viewWidth - (owner.imageWidth * owner.maxScale)) / 2f,
							(owner.viewHeight - (owner.imageHeight * owner.maxScale)) / 2f);
				}
				if (owner.imageView != null) {
					owner.imageView.setImageMatrix(owner.matrix);
				}

				owner.callback.onZoomReset();
			}
		}
		owner.tapCount = 0;
	}

}
