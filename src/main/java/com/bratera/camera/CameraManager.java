/*
 * Runs one camera for scanning in portrait. openDriver opens it and picks a preview size,
 * startPreview and stopPreview track a previewing flag that gates frame and focus requests, and
 * closeDriver releases it. Results come back as messages on the caller's handler. The framing rect
 * and the luminance source both use the screen size measured in openDriver, so that call must come
 * first.
 */
package com.bratera.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机 (单例): 竖屏预览, 取景框为屏幕中央的正方形, 预览帧和自动对焦结果以消息交给调用者的 Handler.
 */
public final class CameraManager {

	/**
	 * Set by the first init call; get returns null until then, and later init calls keep the first
	 * Context.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Point screenResolution;
	private Point cameraResolution;
	private Rect framingRect;
	private boolean previewing;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera != null) {
			return;
		}
		camera = Camera.open();
		if (camera == null) {
			throw new IOException("no camera");
		}
		camera.setPreviewDisplay(holder);
		// Only the shown preview turns; the frame bytes stay landscape, which is why
		// buildLuminanceSource rotates them.
		camera.setDisplayOrientation(90);
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenResolution = new Point();
		manager.getDefaultDisplay().getSize(screenResolution);
		Camera.Parameters parameters = camera.getParameters();
		cameraResolution = findPreviewSize(parameters);
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
	}

	/**
	 * 选最接近屏幕 (按横向比较) 的预览尺寸.
	 */
	private Point findPreviewSize(Camera.Parameters parameters) {
		int screenLong = Math.max(screenResolution.x, screenResolution.y);
		int screenShort = Math.min(screenResolution.x, screenResolution.y);
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Camera.Size current = parameters.getPreviewSize();
		// Supported sizes are listed landscape, so the screen is compared long side against width
		// and short side against height.
		Point best = current == null ? new Point(screenLong, screenShort) : new Point(current.width, current.height);
		if (sizes != null) {
			int bestDiff = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				int diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
				// Ties keep the first size. On a 1080x1920 screen, 1920x1080 scores 0 and 1280x720
				// scores 640+360=1000.
				if (diff < bestDiff) {
					bestDiff = diff;
					best = new Point(size.width, size.height);
				}
			}
		}
		return best;
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Drops any pending one-shot request so no frame is posted after stopping.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 下一帧预览数据以 what 消息 (obj 为 byte[], arg1/arg2 为竖屏下的宽高) 发给 handler.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// One-shot: only the next frame arrives, so every frame must be requested again.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					if (handler != null) {
						handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * 对焦一次, 完成后发 what 消息给 handler.
	 */
	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (handler != null) {
							// Sent 1.5 s after focusing ends, whether or not it succeeded, so the
							// caller can refocus in a loop.
							handler.sendEmptyMessageDelayed(what, 1500L);
						}
					}
				});
			} catch (RuntimeException e) {
				// 不支持对焦的相机
			}
		}
	}

	/**
	 * 屏幕上的取景框: 居中的正方形, 边长为屏幕短边的 5/8.
	 */
	public Rect getFramingRect() {
		if (framingRect == null && screenResolution != null) {
			// Example on a 1080x1920 screen: side 675, left 202, top 622, giving 202,622 to
			// 877,1297; the rect is cached after the first call.
			int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
			int left = (screenResolution.x - side) / 2;
			int top = (screenResolution.y - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * 把横向的预览帧转成竖屏方向, 只取取景框内的部分.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Turns the Y plane 90 degrees clockwise: pixel (x, y) goes to row x, column
				// height-1-y.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		int rotatedWidth = height;
		int rotatedHeight = width;
		Rect frame = getFramingRect();
		// Scales the screen rect into the rotated frame. A 1280x720 frame becomes 720x1280, and on
		// a 1080x1920 screen the rect above becomes 134,414 to 584,864.
		Rect rect = new Rect(frame.left * rotatedWidth / screenResolution.x,
				frame.top * rotatedHeight / screenResolution.y,
				frame.right * rotatedWidth / screenResolution.x,
				frame.bottom * rotatedHeight / screenResolution.y);
		return new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}
}
