package com.bratera.model;

/**
 * 版本信息: filled by Gson from the "getVersion" reply body.
 */
public class CJsonVersionInfo {

	private String versionCode;
	private String path;
	private String content;

	public String getVersionCode() {
		return versionCode;
	}

	public String getPath() {
		return path;
	}

	public String getContent() {
		return content;
	}
}
