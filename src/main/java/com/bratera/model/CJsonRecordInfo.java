package com.bratera.model;

/**
 * 教学日志: filled by Gson from the "getMyTeachLogs" reply body. TEACHTYPE is the ID of a CJsonTeachTypeInfo.
 */
public class CJsonRecordInfo {

	private String TEACHTYPE;
	private String COACHNAME;
	private String CONTENT;
	private String TEACHTIME;

	public String getTEACHTYPE() {
		return TEACHTYPE;
	}

	public String getCOACHNAME() {
		return COACHNAME;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getTEACHTIME() {
		return TEACHTIME;
	}
}
