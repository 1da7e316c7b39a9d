/*
 * Holds one question and its answer, read only. A null or empty REPLYCONTENT marks the question as
 * unanswered, and TraineeFaqAdapter then hides the reply block.
 */
package com.bratera.model;

/**
 * 学车问答: filled by Gson from the "getAppQuestionsByJxbh" reply body.
 */
public class CJsonAppQuestion {

	private String USERNAME;
	private String CONTENT;
	private String CRDATE;
	private String REPLYCONTENT;
	private String REPLYTIME;

	public String getUSERNAME() {
		return USERNAME;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getCRDATE() {
		return CRDATE;
	}

	public String getREPLYCONTENT() {
		return REPLYCONTENT;
	}

	public String getREPLYTIME() {
		return REPLYTIME;
	}
}
