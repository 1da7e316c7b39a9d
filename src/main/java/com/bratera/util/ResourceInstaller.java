/*
 * Installs bundled raw resources as files on first use and turns an integer mask into permission
 * letters. initTransRules resolves the files directory through findDataDir, stores it and the
 * database path in static AppConfig fields, then copies the transrules resource if it is absent.
 * copyRawResource does the same copy into AppConfig.databaseDir. Code reading AppConfig.DB_PATH
 * depends on initTransRules having run.
 */
package com.bratera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.kestrel.dtmos.R;
import com.bratera.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class ResourceInstaller {
	public void initTransRules(Context context) {
		final String appName = "com.kestrel.dtmos";
		// findDataDir returns null when the package is not found, so this path is only meaningful
		// after a match.
		AppConfig.dataDir = findDataDir(appName, context);
		AppConfig.DB_PATH = AppConfig.dataDir + File.separator
				+ "transrules.db";

		File file = new File(AppConfig.DB_PATH);
		// An existing file is never overwritten, so a changed bundled resource is not copied
		// again.
		if (!file.exists()) {
			InputStream inputStream = context.getResources().openRawResource(R.raw.transrules);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(
						AppConfig.DB_PATH);

				byte[] buf = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) > 0) {
					fileOutputStream.write(buf, 0, len);
				}
				inputStream.close();
				fileOutputStream.close();
			} catch (Exception e) {
				Log.d("error", "write error");
				e.printStackTrace();
				// Removing the partial file lets the next call retry the copy.
				file.delete();
			} finally {
				try { inputStream.close(); } catch (Exception ignored) { }
				if (fileOutputStream != null) {
					try { fileOutputStream.close(); } catch (Exception ignored) { }
				}
			}
		}
	}

	/**
	 * Walks every installed package. A match returns this app's own files directory, not the
	 * matched package's, and no match returns null.
	 */
	public String findDataDir(String appNameParam, Context context) {
		String appDataDir = null;
		String appName = appNameParam;

		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager
				.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfoList) {
			if (packageInfo.packageName.equals(appName)) {
				appDataDir = context.getApplicationContext().getFilesDir()
						.getAbsolutePath();
			}
		}
		return appDataDir;
	}

	public void copyRawResource(Context context, String filename, int id) {
		String dir = AppConfig.databaseDir;
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			try {
				// mkdir creates only the last directory level, so its parent must already exist.
				dirFile.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		File file = new File(dirFile, filename);
		if (!file.exists()) {

			InputStream inputStream = context.getResources()
					.openRawResource(id);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(file);

				byte[] buf = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) > 0) {
					fileOutputStream.write(buf, 0, len);
				}
				inputStream.close();
				fileOutputStream.close();
			} catch (Exception e) {
				Log.d("error", "write error");
				e.printStackTrace();
				file.delete();
			} finally {
				try { inputStream.close(); } catch (Exception ignored) { }
				if (fileOutputStream != null) {
					try { fileOutputStream.close(); } catch (Exception ignored) { }
				}
			}
		}
	}

	/**
	 * Left-pads with zeros to 8 digits, so 5 gives '00000101'; values needing more than 8 bits
	 * come back unpadded.
	 */
	public String toBinary8(int permission) {
		String permissionBinary = Integer.toBinaryString(permission);
		if (permissionBinary.length() < 9) {
			String permissionBinaryZero = "";
			for (int i = 0; i < 8 - permissionBinary.length(); i++) {
				permissionBinaryZero += "0";
			}
			permissionBinaryZero += permissionBinary;
			return permissionBinaryZero;
		}
		return permissionBinary;
	}

	/**
	 * Reads the first four digits of the 8-digit form, which are bits 4 to 7: bit 4 gives A, 5
	 * gives B, 6 gives C and 7 gives D. So 48 ('00110000') gives 'AB'. Values over 255 shift which
	 * bits these positions hold.
	 */
	public String toPermissionLetters(int permission) {
		String letters = "";
		String permissionBinary = toBinary8(permission);
		if (permissionBinary.substring(3, 4).equals("1")) {
			letters += "A";
		}

		if (permissionBinary.substring(2, 3).equals("1")) {
			letters += "B";
		}

		if (permissionBinary.substring(1, 2).equals("1")) {
			letters += "C";
		}

		if (permissionBinary.substring(0, 1).equals("1")) {
			letters += "D";
		}

		return letters.trim();
	}
}
