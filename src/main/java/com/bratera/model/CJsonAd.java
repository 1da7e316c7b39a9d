package com.bratera.model;

/**
 * 广告: filled by Gson from the ad reply body.
 */
public class CJsonAd {

	private String TITLE;
	private String IMG;
	private String URL;
	private String OPENTYPE;

	public String getTITLE() {
		return TITLE;
	}

	public String getIMG() {
		return IMG;
	}

	public String getURL() {
		return URL;
	}

	public String getOPENTYPE() {
		return OPENTYPE;
	}
}
