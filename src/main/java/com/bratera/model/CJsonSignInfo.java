/*
 * Holds one sign-in record as six strings taken from the reply. SS_TYPE, SS_CRDATE and SS_TIME
 * stay unparsed text, and keys missing from the reply leave their fields null.
 */
package com.bratera.model;

/**
 * 签到记录: filled by Gson from the "getStuSignDetail" reply body.
 */
public class CJsonSignInfo {

	private String SS_NAME;
	private String SS_ADDRESS;
	private String SS_TYPE;
	private String SS_CRDATE;
	private String SS_TIME;
	private String HEADIMG;

	public String getSS_NAME() {
		return SS_NAME;
	}

	public String getSS_ADDRESS() {
		return SS_ADDRESS;
	}

	public String getSS_TYPE() {
		return SS_TYPE;
	}

	public String getSS_CRDATE() {
		return SS_CRDATE;
	}

	public String getSS_TIME() {
		return SS_TIME;
	}

	public String getHEADIMG() {
		return HEADIMG;
	}
}
