/*
 * Holds one topic as strings from four reply shapes. Most fields have only getters and come from
 * parsing. ISPOINT and POINTNUMFROM also have setters, so a caller can change those two after
 * parsing, while POINTNUM, COMMENTNUM and the rest stay as sent.
 */
package com.bratera.model;

/**
 * 话题: filled by Gson from the "getTopicInfos", "getTopicByJxbh", "getTopicByUser" and "getTopicInfo" reply bodies.
 */
public class CJsonTopicInfo {

	private String ID;
	private String TI_TYPE;
	private String TI_CRUSER;
	private String TI_CRUSERNAME;
	private String HEADIMG;
	private String CONTENT;
	/**
	 * PICTURES is a single string as sent and is not split here.
	 */
	private String PICTURES;
	private String CITY;
	private String JXMC;
	private String GROUPNAME;
	/**
	 * ISPOINT, ISFAV, ISTOP and TI_IS_FINISH are flag-like values kept as text, and each is null
	 * when the reply lacks its key.
	 */
	private String ISPOINT;
	private String ISFAV;
	private String ISTOP;
	private String POINTNUM;
	private String POINTNUMFROM;
	private String COMMENTNUM;
	private String TI_CRDATE;
	private String TI_IS_FINISH;

	public String getID() {
		return ID;
	}

	public String getTI_TYPE() {
		return TI_TYPE;
	}

	public String getTI_CRUSER() {
		return TI_CRUSER;
	}

	public String getTI_CRUSERNAME() {
		return TI_CRUSERNAME;
	}

	public String getHEADIMG() {
		return HEADIMG;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getPICTURES() {
		return PICTURES;
	}

	public String getCITY() {
		return CITY;
	}

	public String getJXMC() {
		return JXMC;
	}

	public String getGROUPNAME() {
		return GROUPNAME;
	}

	public String getISPOINT() {
		return ISPOINT;
	}

	public void setISPOINT(String iSPOINT) {
		ISPOINT = iSPOINT;
	}

	public String getISFAV() {
		return ISFAV;
	}

	public String getISTOP() {
		return ISTOP;
	}

	public String getPOINTNUM() {
		return POINTNUM;
	}

	public String getPOINTNUMFROM() {
		return POINTNUMFROM;
	}

	public void setPOINTNUMFROM(String pOINTNUMFROM) {
		POINTNUMFROM = pOINTNUMFROM;
	}

	public String getCOMMENTNUM() {
		return COMMENTNUM;
	}

	public String getTI_CRDATE() {
		return TI_CRDATE;
	}

	public String getTI_IS_FINISH() {
		return TI_IS_FINISH;
	}
}
