package com.bratera.model;

import java.io.Serializable;

/**
 * 驾校场地图片: one item of the "schPlaces" array of the "getSchInfoById" reply.
 */
public class SchPlacesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String filePath;

	public String getTitle() {
		return title;
	}

	public String getFilePath() {
		return filePath;
	}
}
