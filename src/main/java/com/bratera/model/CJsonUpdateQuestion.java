/*
 * Holds one question row from the update reply, all as strings, with no setters.
 */
package com.bratera.model;

/**
 * 题库更新: filled by Gson from the "checkQuestionIsUpdate" reply body; each item is one question row.
 */
public class CJsonUpdateQuestion {

	private String id;
	private String subject;
	private String chapter;
	/**
	 * answer is text here, while Question keeps its answer as an int bitmask. Copying a row into
	 * Question therefore needs this value parsed, and a null or non-numeric answer cannot be
	 * copied as is.
	 */
	private String answer;
	private String question;
	private String explain;
	private String media;
	private String opA;
	private String opB;
	private String opC;
	private String opD;
	private String kind;
	private String optionType;
	private String carType;
	private String questionLabel;
	/**
	 * version is a string, and ordering it as text puts "10" before "9", so a numeric comparison
	 * needs a parse first.
	 */
	private String version;

	public String getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public String getChapter() {
		return chapter;
	}

	public String getAnswer() {
		return answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getExplain() {
		return explain;
	}

	public String getMedia() {
		return media;
	}

	public String getOpA() {
		return opA;
	}

	public String getOpB() {
		return opB;
	}

	public String getOpC() {
		return opC;
	}

	public String getOpD() {
		return opD;
	}

	public String getKind() {
		return kind;
	}

	public String getOptionType() {
		return optionType;
	}

	public String getCarType() {
		return carType;
	}

	public String getQuestionLabel() {
		return questionLabel;
	}

	public String getVersion() {
		return version;
	}
}
