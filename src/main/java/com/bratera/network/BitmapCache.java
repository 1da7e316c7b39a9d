/*
 * Caches bitmaps decoded from raw resources, keyed by resource id. The bitmaps are held through
 * soft references, so the garbage collector may reclaim them under memory pressure. getBitmap
 * returns a cached bitmap while its reference is still live; otherwise it decodes the resource
 * again and stores it. Each store first drains the reference queue, removing map entries whose
 * bitmaps have already been collected.
 */
package com.bratera.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {
	// 单例模式
	private BitmapCache() {
	}

	private static BitmapCache instance = null;

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	// 带缓存键的软引用
	private class SoftBitmapRef extends SoftReference<Bitmap> {
		/**
		 * The key travels with the reference so that cleanup can find and remove the map entry
		 * once the collector enqueues this reference.
		 */
		private Integer key = 0;

		public SoftBitmapRef(Bitmap bmp, ReferenceQueue<Bitmap> q, int key) {
			super(bmp, q);
			this.key = key;
		}
	}

	// 缓存图像
	private Hashtable<Integer, SoftBitmapRef> entries = new Hashtable<Integer, SoftBitmapRef>();
	// 垃圾引用队列
	private ReferenceQueue<Bitmap> refQueue = new ReferenceQueue<Bitmap>();

	private void put(Bitmap bmp, Integer key) {
		cleanup();
		SoftBitmapRef ref = new SoftBitmapRef(bmp, refQueue, key);
		entries.put(key, ref);
	}

	/**
	 * 获取图像
	 * 
	 * @param contrast
	 *            上下文
	 * @param key
	 *            raw资源id
	 */
	public Bitmap getBitmap(int key, Context contrast) {
		Bitmap bmp = null;
		// An entry can exist whose referent was already cleared. In that case bmp stays null, the
		// resource is decoded again, and the new reference replaces the stale entry.
		if (entries.containsKey(key)) {
			bmp = entries.get(key).get();
		}
		if (bmp == null) {
			InputStream in = contrast.getResources().openRawResource(key);
			try {
				bmp = NBSBitmapFactoryInstrumentation.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			put(bmp, key);
		}
		return bmp;
	}

	/**
	 * Polls without blocking. Every reference the collector has enqueued since the last call has
	 * its key removed from the map.
	 */
	private void cleanup() {
		SoftBitmapRef ref = null;
		while ((ref = (SoftBitmapRef) refQueue.poll()) != null) {
			entries.remove(ref.key);
		}
	}

	/**
	 * 清缓存
	 */
	public void clear() {
		cleanup();
		entries.clear();
		// 进行GC
		java.lang.System.gc();
		java.lang.System.runFinalization();
	}
}
