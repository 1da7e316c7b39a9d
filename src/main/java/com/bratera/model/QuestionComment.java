/*
 * Holds one question comment as strings from the reply, with no setters. upNum and date stay text,
 * and a missing key leaves its field null.
 */
package com.bratera.model;

import java.io.Serializable;

/**
 * 题目评论: filled by Gson from the "getQuestionComments" reply body.
 */
public class QuestionComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String desc;
	private String date;
	private String upNum;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getDate() {
		return date;
	}

	public String getUpNum() {
		return upNum;
	}
}
