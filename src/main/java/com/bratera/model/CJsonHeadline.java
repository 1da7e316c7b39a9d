package com.bratera.model;

/**
 * 驾考头条: filled by Gson from the "getTopicNews" reply body.
 */
public class CJsonHeadline {

	private String ID;
	private String TITLE;
	private String IMG;
	private String READNUM;
	private String CRDATE;

	public String getID() {
		return ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public String getIMG() {
		return IMG;
	}

	public String getREADNUM() {
		return READNUM;
	}

	public String getCRDATE() {
		return CRDATE;
	}
}
