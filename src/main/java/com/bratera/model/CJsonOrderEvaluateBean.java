/*
 * Holds one evaluation as strings taken from the reply.
 */
package com.bratera.model;

/**
 * 驾校/教练评价: filled by Gson from the "getSchOrCoachEvaluates" reply body.
 */
public class CJsonOrderEvaluateBean {

	private String ID;
	private String NAME;
	private String HEADIMG;
	private String PJCONTENT;
	private String PJSJ;
	private String STAR;
	private String POINTNUM;
	private String ISPOINT;

	public String getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
	}

	public String getHEADIMG() {
		return HEADIMG;
	}

	public String getPJCONTENT() {
		return PJCONTENT;
	}

	public String getPJSJ() {
		return PJSJ;
	}

	public String getSTAR() {
		return STAR;
	}

	public String getPOINTNUM() {
		return POINTNUM;
	}

	/**
	 * POINTNUM and ISPOINT are the only fields with setters, so they are the only values a caller
	 * can change after parsing. The count stays a string, so changing it means parsing and
	 * rewriting the text.
	 */
	public void setPOINTNUM(String pOINTNUM) {
		POINTNUM = pOINTNUM;
	}

	public String getISPOINT() {
		return ISPOINT;
	}

	public void setISPOINT(String iSPOINT) {
		ISPOINT = iSPOINT;
	}
}
