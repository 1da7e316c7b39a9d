package com.bratera.model;

/**
 * 教学视频: filled by Gson from the "getQuestionVedios" reply body.
 */
public class CJsonVideoInfo {

	private String title;
	private String image;
	private String size;
	private String viLength;
	private String viPath;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getSize() {
		return size;
	}

	public String getViLength() {
		return viLength;
	}

	/** 视频文件, 相对 WebServiceApi.serviceBaseUrl */
	public String getViPath() {
		return viPath;
	}
}
