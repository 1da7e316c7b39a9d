/*
 * Turns touches on an ImageView into matrix changes: one finger drags, two fingers pinch-zoom
 * around the view centre within minScale and maxScale, and quick releases are counted as taps. The
 * matrix, start matrix and tap count are static and shared by all instances. TapResetRunnable
 * clears the count and may rewrite the matrix. setDimensions must be called first, since clamping
 * and centring use the view and image sizes.
 */
package com.bratera.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ImageZoomTouchListener implements View.OnTouchListener {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	static final int DOUBLE_TAP_THRESHOLD = 500;

	static int tapCount = 0;
	static final Matrix matrix = new Matrix();
	static final Matrix startMatrix = new Matrix();
	/**
	 * The handler is created when the class initializes, so it posts to that thread's Looper.
	 */
	private static final Handler handler = new Handler();
	private long lastTapTime;

	private int mode;

	// 拖拽
	private float startX, startY;

	private PointF startPoint;
	private PointF midPoint;

	private float minScale;
	float[] matrixValues;
	float maxScale;

	private Runnable tapRunnable = new TapResetRunnable(this);

	private float oldDist;
	int viewWidth;
	int viewHeight;
	int imageWidth;
	int imageHeight;

	ImageView imageView;
	ZoomCallback callback;

	public ImageZoomTouchListener() {
		mode = NONE;
		startPoint = new PointF();
		midPoint = new PointF();
		oldDist = 1f;
		minScale = 0.4f;
		maxScale = 4.0f;
		matrixValues = new float[9];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		imageView = (ImageView) v;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Only the first press of a tap sequence sets the timing reference.
			if (tapCount == 0) {
				lastTapTime = System.currentTimeMillis();
			}

			// Starting from the matrix the view currently shows keeps a new drag from jumping.
			matrix.set(imageView.getImageMatrix());
			startMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			startPoint.set(startX, startY);
			mode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px do not start a zoom, which keeps oldDist, later a divisor,
			// away from zero.
			if (oldDist > 10f) {
				startMatrix.set(matrix);
				midPoint(midPoint, event);
				mode = ZOOM;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Rebuilding from startMatrix with the total offset since touch-down keeps moves
				// from accumulating.
				matrix.set(startMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY()
						- startPoint.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					// 缩放比率：newDist / oldDist；中心点为视图中心
					matrix.set(startMatrix);
					// For example, fingers 100 px apart at the start and 200 px now give scale 2,
					// applied to the start matrix.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
					matrix.getValues(matrixValues);
					// Only the X scale is checked. Past a limit, the matrix becomes that scale
					// alone, centred: a view 1000 wide with an image 500 wide at min 0.4 gives an
					// x offset of (1000 - 200) / 2 = 400.
					if (matrixValues[Matrix.MSCALE_X] < minScale) {
						matrix.setScale(minScale, minScale);
						matrix.postTranslate(
								(viewWidth - (imageWidth * minScale)) / 2f,
								(viewHeight - (imageHeight * minScale)) / 2f);
					} else if (matrixValues[Matrix.MSCALE_X] > maxScale) {
						matrix.setScale(maxScale, maxScale);
						matrix.postTranslate(
								(viewWidth - (imageWidth * maxScale)) / 2f,
								(viewHeight - (imageHeight * maxScale)) / 2f);
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// A release within 500 ms of the reference counts a tap and, if a callback is set,
			// schedules TapResetRunnable 50 ms later.
			if (System.currentTimeMillis() - lastTapTime < DOUBLE_TAP_THRESHOLD) {
				lastTapTime = System.currentTimeMillis();
				tapCount++;
				if (callback != null) {
					handler.postDelayed(tapRunnable, 50L);
				}
			}
			mode = NONE;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		// Returning true keeps later events of the gesture coming here.
		imageView.setImageMatrix(matrix);
		return true;
	}

	/**
	 * This is the distance between pointers 0 and 1 (offsets 3 and 4 give 5), so it needs two
	 * pointers down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public void setDimensions(int viewW, int viewH, int imageW, int imageH) {
		this.viewWidth = viewW;
		this.viewHeight = viewH;
		this.imageWidth = imageW;
		this.imageHeight = imageH;
	}

	public void setZoomCallback(ZoomCallback callback) {
		this.callback = callback;
	}

	public interface ZoomCallback {
		public void onZoomReset();

		public void onSingleTap();
	}

}
