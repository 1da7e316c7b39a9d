/*
 * Holds one reservation as six strings read only from the reply. STATUS and RESERVETIME stay raw
 * text for the caller to interpret, and absent keys leave their fields null.
 */
package com.bratera.model;

/**
 * 我的预约: filled by Gson from the "getMyReserveInfo" reply body.
 */
public class CJsonNewReserveInfo {

	private String TITLE;
	private String CONTENT;
	private String COACHNAME;
	private String RESERVETIME;
	private String STATUS;
	private String REASON;

	public String getTITLE() {
		return TITLE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getCOACHNAME() {
		return COACHNAME;
	}

	public String getRESERVETIME() {
		return RESERVETIME;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public String getREASON() {
		return REASON;
	}
}
