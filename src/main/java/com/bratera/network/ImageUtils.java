/*
 * Starts the camera, gallery and crop screens with fixed request codes and resolves what they
 * return into file paths. Camera captures and crops both write to one cache file, and each of them
 * deletes that file before starting, so getCameraImagePath only reports an image from the latest
 * request. Gallery picks come back as Uris that getPathFromIntent turns into a readable path,
 * falling back to a private copy when the media store gives no existing file.
 */
package com.bratera.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照, 相册选图与裁剪. 请求码: 16192 拍照 (裁剪结果也写入拍照文件, 以 16192 返回), 16193 相册,
 * 16195 KitKat 文档选图 (随后交给裁剪).
 */
public class ImageUtils {
	private static final int REQUEST_CAMERA = 16192;
	private static final int REQUEST_GALLERY = 16193;
	private static final int REQUEST_GALLERY_KITKAT = 16195;

	private static final String CAMERA_FILE = "camera_image.jpg";

	/**
	 * 拍照, 照片写入 getCameraImagePath 的文件
	 */
	public static void openCamera(Activity activity) {
		File file = getCameraFile(activity);
		// With the old file removed, a cancelled capture leaves no file, so getCameraImagePath
		// returns an empty string instead of a stale photo.
		if (file.exists()) {
			file.delete();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public static void openGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	public static void openGalleryKitKat(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY_KITKAT);
	}

	/**
	 * 裁剪为正方形, 结果写入拍照文件
	 */
	public static void cropImage(Uri uri, Activity activity) {
		File file = getCameraFile(activity);
		if (file.exists()) {
			file.delete();
		}
		// The crop writes a 300 x 300 square into the camera file and returns under
		// REQUEST_CAMERA, so callers read a crop exactly like a photo through getCameraImagePath.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// With return-data false the cropped bitmap is not packed into the result Intent; only the
		// EXTRA_OUTPUT file holds it.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 拍照文件的路径, 文件不存在时为空串
	 */
	public static String getCameraImagePath(Context context) {
		File file = getCameraFile(context);
		return file.exists() && file.length() > 0 ? file.getAbsolutePath() : "";
	}

	/**
	 * 选图结果的文件路径; 内容 Uri 无文件路径时复制到缓存目录. 无结果时为空串
	 */
	public static String getPathFromIntent(Context context, Intent data) {
		if (data == null || data.getData() == null) {
			return "";
		}
		Uri uri = data.getData();
		// File Uris already carry a path; content Uris need the media store lookup below.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String path = index < 0 ? null : cursor.getString(index);
				// A DATA value that points at a missing file is ignored, and the content is copied
				// instead.
				if (path != null && new File(path).exists()) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the query throws, returns no row, or yields no usable path.
		return copyToCache(context, uri);
	}

	private static String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return "";
			}
			// Every copy uses the same name, so a new pick overwrites the previous copy.
			File file = new File(context.getCacheDir(), "picked_image.jpg");
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static File getCameraFile(Context context) {
		// getExternalCacheDir returns null when external storage is unavailable, hence the
		// fallback to the internal cache.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, CAMERA_FILE);
	}
}
