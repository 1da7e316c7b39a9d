/*
 * Holds one feedback entry and its reply, read only. Gson matches JSON keys to these exact field
 * names, and any key missing from the reply leaves its field null.
 */
package com.bratera.model;

/**
 * 意见反馈及回复: filled by Gson from the "getMySuggestReply" reply body.
 */
public class CJsonAdviceBean {

	private String ANSWERCONTENT;
	private String ANSWERTIME;
	private String REPLYCONTENT;
	private String REPLYTIME;
	private String REPLYUSER;

	public String getANSWERCONTENT() {
		return ANSWERCONTENT;
	}

	public String getANSWERTIME() {
		return ANSWERTIME;
	}

	public String getREPLYCONTENT() {
		return REPLYCONTENT;
	}

	public String getREPLYTIME() {
		return REPLYTIME;
	}

	public String getREPLYUSER() {
		return REPLYUSER;
	}
}
