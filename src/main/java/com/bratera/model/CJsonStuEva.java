package com.bratera.model;

/**
 * 我的评价: filled by Gson from the "getMyEvaluate" reply body.
 */
public class CJsonStuEva {

	private String content;
	private String score;

	public String getContent() {
		return content;
	}

	public String getScore() {
		return score;
	}
}
