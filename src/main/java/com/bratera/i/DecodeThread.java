/*
 * Prepares the decode hints for barcode scanning and runs a looper thread whose CaptureHandler
 * receives them. The constructor sets POSSIBLE_FORMATS, falling back to the combined ScanFormats
 * groups when none are given, then an optional CHARACTER_SET and the result point callback.
 * Callers start the thread and then call getHandler, which blocks until run has created the
 * handler on this thread.
 */
package com.bratera.i;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.bratera.activity.MipcaActivityCapture;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

	private final MipcaActivityCapture captureActivity;
	private final Hashtable<DecodeHintType, Object> decodeHints;
	private Handler handler;
	/**
	 * run counts this latch down once, right after it assigns handler.
	 */
	private final CountDownLatch readyLatch = new CountDownLatch(1);


	DecodeThread(MipcaActivityCapture activity,Vector<BarcodeFormat> decodeFormats,String characterSet, ResultPointCallback resultPointCallback) {
		
		this.captureActivity = activity;

		decodeHints = new Hashtable<DecodeHintType, Object>(3);

		if (decodeFormats == null || decodeFormats.isEmpty()) {
			// The fallback is a new Vector, so the shared ScanFormats groups are copied rather
			// than changed. That gives 9 extended, 1 product and 1 qr format, 11 in all.
			decodeFormats = new Vector<BarcodeFormat>();

			decodeFormats.addAll(ScanFormats.extendedFormats);

			decodeFormats.addAll(ScanFormats.productFormats);
			decodeFormats.addAll(ScanFormats.qrFormats);
		}
		decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {
			decodeHints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}

		decodeHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
		
	}

	Handler getHandler() {
		try {
			// This blocks until run releases the latch; if interrupted, it returns handler, which
			// may still be null.
			readyLatch.await();
		} catch (InterruptedException ie) {
		}
		return handler;
	}

	@Override
	public void run() {
	    // prepare must come before the handler is created so that the handler binds to this
	    // thread's looper.
	    Looper.prepare();
		handler = new CaptureHandler(captureActivity, decodeHints);
	    readyLatch.countDown();
	    // loop blocks here and dispatches decode messages until the looper is quit.
	    Looper.loop();
	}

}
