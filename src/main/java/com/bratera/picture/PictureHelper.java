/*
 * Uploads a profile picture in the background. The file is read whole, Base64-encoded and sent
 * through WebServiceApi.uploadImage; on a success code, the returned path is saved as headImg in
 * the user preferences. The camera variant deletes its temporary file after encoding.
 */
package com.bratera.picture;

import android.content.Context;

import com.bratera.api.WebServiceApi;
import com.bratera.config.AppConfig;
import com.bratera.g.BaseAsyncTask;
import com.bratera.network.SharedPrefs;
import com.bratera.util.Base64Codec;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 上传头像图片 ("uploadHeadImg"), 成功后保存返回的图片路径 (headImg).
 */
public class PictureHelper {
	private Context context;

	public PictureHelper(Context context) {
		this.context = context;
	}

	/**
	 * 上传拍照得到的临时图片, 上传后删除该文件
	 */
	public void uploadCameraImage(String path) {
		new UploadTask(true).execute(path);
	}

	/**
	 * 上传相册中的图片
	 */
	public void uploadGalleryImage(String path) {
		new UploadTask(false).execute(path);
	}

	private class UploadTask extends BaseAsyncTask<String, Void, SoapObject> {
		private final boolean deleteAfter;

		UploadTask(boolean deleteAfter) {
			this.deleteAfter = deleteAfter;
		}

		@Override
		protected SoapObject doInBackground(String... params) throws Exception {
			File file = new File(params[0]);
			String encoded = Base64Codec.encode(readFile(file));
			// The file is deleted after encoding but before the upload, so it is gone whatever the
			// upload outcome.
			if (deleteAfter) {
				file.delete();
			}
			SharedPrefs prefs = new SharedPrefs(context, SharedPrefs.PREFS_NAME);
			// Uses the in-memory id when it is set, otherwise the saved stuId; Integer.parseInt
			// needs a numeric id.
			String uid = AppConfig.stuId == null ? prefs.getString("stuId", "") : AppConfig.stuId;
			return WebServiceApi.uploadImage("uploadHeadImg", Integer.parseInt(uid), encoded);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				// A missing "return" property becomes an empty string, which JSONObject rejects.
				// That and any other failure land in the catch block, and nothing is saved.
				JSONObject json = new JSONObject(result.getProperty("return") == null ? ""
						: result.getProperty("return").toString());
				// Only code "0" stores the new path.
				if ("0".equals(json.getString("code"))) {
					new SharedPrefs(context, SharedPrefs.PREFS_NAME).putString("headImg", json.getString("body"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads in 8 KB chunks into memory and closes the input stream even when a read fails.
	 */
	private static byte[] readFile(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
