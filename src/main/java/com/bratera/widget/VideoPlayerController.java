/*
 * Plays one video on a SurfaceView using a MediaPlayer owned by the caller. A path starting with
 * "http" is prepared asynchronously and started in onPrepared, while any other path is looked up
 * in assets under image/ and then wsxx/, prepared synchronously and started. The playing flag is
 * set by play, cleared by surfaceDestroyed or by the caller through setPlaying, and read by
 * onPrepared. The surface callbacks run only if the caller registers this object with the holder.
 */
package com.bratera.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 题目视频播放: 用调用者的 MediaPlayer 在 SurfaceView 上播放 assets 中的视频 (与题目图片同在 image/ 或 wsxx/ 下),
 * 或 http 地址的教学视频 (异步准备好后开始).
 * 播放结束由调用者的 OnCompletionListener 调 setPlaying(false).
 */
public class VideoPlayerController implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

	private static final String[] MEDIA_DIRS = { "image/", "wsxx/" };

	private final SurfaceView surfaceView;
	private final Context context;
	private final String mediaPath;
	private final MediaPlayer mediaPlayer;
	private boolean playing;

	public VideoPlayerController(SurfaceView surfaceView, Context context, String mediaPath, MediaPlayer mediaPlayer) {
		this.surfaceView = surfaceView;
		this.context = context;
		this.mediaPath = mediaPath;
		this.mediaPlayer = mediaPlayer;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	/**
	 * 从头播放. 找不到视频文件或不能播放时什么也不做.
	 */
	public void play() {
		if (mediaPlayer == null) {
			return;
		}
		// Any path beginning with "http", including "https", takes the network branch.
		if (mediaPath.startsWith("http")) {
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(mediaPath);
				// The display is attached only when the surface is valid; otherwise surfaceCreated
				// attaches it later.
				if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
					mediaPlayer.setDisplay(surfaceView.getHolder());
				}
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.prepareAsync();
				// playing is set before preparation ends so onPrepared knows to start; if the
				// surface is destroyed first, the flag is cleared and the start is skipped.
				playing = true;
			} catch (IOException e) {
				// 地址不可用
			} catch (IllegalStateException e) {
				// 调用者已释放播放器
			}
			return;
		}
		for (String dir : MEDIA_DIRS) {
			try {
				// For "q1.mp4" this tries "image/q1.mp4" and then "wsxx/q1.mp4"; an IOException
				// moves on to the next directory.
				AssetFileDescriptor afd = context.getAssets().openFd(dir + mediaPath);
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} finally {
					// The descriptor is closed in finally whether or not setDataSource succeeded.
					afd.close();
				}
				if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
					mediaPlayer.setDisplay(surfaceView.getHolder());
				}
				mediaPlayer.prepare();
				mediaPlayer.start();
				playing = true;
				return;
			} catch (IOException e) {
				// 换下一个目录
			} catch (IllegalStateException e) {
				// An IllegalStateException ends the search instead of trying the next directory.
				return;
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A prepare that finishes after playback was stopped does not start the video.
		if (playing) {
			mp.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player is stopped only if it is playing, and the flag is cleared first.
		if (mediaPlayer != null && playing) {
			playing = false;
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				// 调用者已释放播放器
			}
		}
	}
}
