/*
 * Holds one comment or message row from three reply shapes. Each shape sends only some of these
 * keys, so the rest stay null.
 */
package com.bratera.model;

/**
 * 话题评论及消息: filled by Gson from the "getTopicComments", "getMyMessagesOnFavAndPoints" and "getMessageInfos" reply bodies.
 */
public class CJsonTopicComment {

	private String TOPICID;
	private String TYPE;
	private String CONTENT;
	private String REPLYUSER;
	private String CRUSER;
	/**
	 * STUNAME, NAME and XM are separate fields filled by different replies, as are ADDTIME and
	 * CRDATE. Callers must pick the one their reply sets.
	 */
	private String STUNAME;
	private String NAME;
	private String XM;
	private String HEADIMG;
	private String ADDTIME;
	private String CRDATE;

	public String getTOPICID() {
		return TOPICID;
	}

	public String getTYPE() {
		return TYPE;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getREPLYUSER() {
		return REPLYUSER;
	}

	public String getCRUSER() {
		return CRUSER;
	}

	public String getSTUNAME() {
		return STUNAME;
	}

	public String getNAME() {
		return NAME;
	}

	public String getXM() {
		return XM;
	}

	public String getHEADIMG() {
		return HEADIMG;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public String getCRDATE() {
		return CRDATE;
	}
}
