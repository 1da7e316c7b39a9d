/*
 * Runs the scan loop between two instances that share the message codes. The main instance asks
 * the camera for a frame addressed to the decode thread's handler. That handler decodes the frame
 * and answers with success or failure, and each failure triggers the next frame request. Autofocus
 * runs as a parallel loop on the main instance, and the previewing flag stops both loops after a
 * result or a quit.
 */
package com.bratera.i;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bratera.activity.MipcaActivityCapture;
import com.bratera.camera.CameraManager;
import com.bratera.viewcallback.ResultPointForwarder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码的消息处理, 有两种用法:
 * 主线程上用 (MipcaActivityCapture, formats, charset) 构造, 启动 DecodeThread 和预览, 收到解码结果后交给 handleDecode;
 * DecodeThread 里用 (MipcaActivityCapture, hints) 构造, 把每帧预览数据交给 ZXing 解码, 结果发回主线程的 handler.
 */
public final class CaptureHandler extends Handler {

	/**
	 * DECODE and QUIT are for the decode-thread instance and the rest are for the main one. The
	 * main instance has no multiFormatReader and the decode instance has no decodeThread.
	 */
	private static final int DECODE = 1;
	private static final int QUIT = 2;
	private static final int DECODE_SUCCEEDED = 3;
	private static final int DECODE_FAILED = 4;
	private static final int AUTO_FOCUS = 5;

	private final MipcaActivityCapture activity;
	/** 主线程用 */
	private DecodeThread decodeThread;
	private boolean previewing;
	/** 解码线程用 */
	private MultiFormatReader multiFormatReader;

	public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ResultPointForwarder(activity.getViewfinderView()));
		decodeThread.start();
		previewing = true;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	CaptureHandler(MipcaActivityCapture activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DECODE:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case QUIT:
			// Stops the looper of the thread this handler runs on, which ends the decode thread.
			Looper.myLooper().quit();
			break;
		case DECODE_SUCCEEDED:
			// Cleared first so stray failure or focus messages no longer request frames.
			previewing = false;
			activity.handleDecode((Result) message.obj, null);
			break;
		case DECODE_FAILED:
			if (previewing) {
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			}
			break;
		case AUTO_FOCUS:
			if (previewing) {
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		default:
			break;
		}
	}

	private void restartPreviewAndDecode() {
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
		CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
		activity.drawViewfinder();
	}

	/**
	 * 解码线程上: 解一帧, 成功或失败都告诉主线程的 handler.
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
					CameraManager.get().buildLuminanceSource(data, width, height)));
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 这一帧没有条码
		} finally {
			// The reader is reset whatever the outcome, so state from this frame does not carry
			// over.
			multiFormatReader.reset();
		}
		Handler mainHandler = activity.getHandler();
		if (mainHandler == null) {
			return;
		}
		if (rawResult != null) {
			Message.obtain(mainHandler, DECODE_SUCCEEDED, rawResult).sendToTarget();
		} else {
			Message.obtain(mainHandler, DECODE_FAILED).sendToTarget();
		}
	}

	/**
	 * 主线程上: 停止预览和解码线程.
	 */
	public void quit() {
		// Cleared before stopping so messages still in the queue do not restart frame or focus
		// requests.
		previewing = false;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			// Waits at most 500 ms for the decode thread, then drops any queued results so
			// handleDecode is not called after quitting.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// 继续退出
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
