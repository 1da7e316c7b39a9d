/*
 * Runs a camera barcode scan screen and hands the decoded text back to the activity that started
 * it. The camera is opened either from onResume, when the preview surface already exists, or from
 * surfaceCreated; hasSurface records which path applies. Opening the camera through CameraManager
 * creates a CaptureHandler, which reports each decode to handleDecode. handleDecode beeps and
 * vibrates, returns the text as a "result" extra with RESULT_OK, and finishes. onPause quits the
 * handler and closes the camera driver, and onDestroy shuts down the inactivity timer and releases
 * the beep player.
 */
package com.bratera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.kestrel.dtmos.R;
import com.bratera.camera.CameraManager;
import com.bratera.i.CaptureHandler;
import com.bratera.i.InactivityTimer;
import com.bratera.viewcallback.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {
	private CaptureHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True only between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	/**
	 * Registered as the beep player's completion listener in initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(
			this);

	@Override
	protected void initLayout(Bundle icicle) {
		setContentView(R.layout.activity_scan_code_layout);

		// Must run before any CameraManager.get() call in initCamera or onPause.
		CameraManager.init(getApplicationContext());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// On the first resume the surface does not exist yet, so the callback is registered and
		// surfaceCreated opens the camera; a later resume with the surface still alive opens it
		// directly.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Both are passed unchanged to the CaptureHandler constructor in initCamera.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, while vibration below stays on in
		// every mode.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the field lets the null check in initCamera build a fresh handler on the next
		// resume.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		// 这里处理解码完成后的结果，此处将参数回传到Activity处理
		playBeepAndVibrate();
		String resultInfo = rawResult.getText();
		// An empty text only shows a toast and sets no result, so the caller receives the default
		// cancelled result once the screen finishes.
		if (resultInfo.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		}else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultInfo);
			resultIntent.putExtras(bundle);
			MipcaActivityCapture.this.setResult(RESULT_OK, resultIntent);
		}
		// Runs on both branches, so one decode always ends the screen.
		MipcaActivityCapture.this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// An open failure creates no handler: the user is told and the screen closes.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(MipcaActivityCapture.this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(MipcaActivityCapture.this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Only one handler is created per camera session, even if initCamera runs twice.
		if (handler == null) {
			handler = new CaptureHandler(MipcaActivityCapture.this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume then waits for a new surfaceCreated before reopening the camera.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null before the camera opens, after a failed open, and after onPause.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	private void initBeepSound() {
		// The player is built once and kept across resumes until onDestroy; if the first resume
		// had a non-normal ringer, a later resume in normal mode builds it then.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Plays the beep at one tenth of full volume on both channels.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Without a prepared player, playBeepAndVibrate skips the sound and only vibrates.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200L);
		}
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleText("扫码登录");
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {

	}

}
