/*
 * Holds one news item from two reply shapes. Upper-case keys fill the first group and camelCase
 * keys fill the second, so title and TITLE, or addTime and ADDTIME, are separate fields filled by
 * different replies.
 */
package com.bratera.model;

import java.io.Serializable;

/**
 * 资讯: filled by Gson from the "getNewsInfoByItemId" (upper-case fields) and "getNewsInfoByJxbh" (camelCase fields) reply bodies.
 */
public class CJsonNewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String TITLE;
	private String REMARK;
	private String IMGPATH;
	private String HTML;
	/**
	 * Flag-like values such as ISIMG and LIGHT are kept as strings and are not interpreted here.
	 */
	private String ISIMG;
	private String LIGHT;
	private String READNUM;
	private String ADDTIME;
	private String id;
	private String title;
	private String addTime;
	private String from;

	public String getTITLE() {
		return TITLE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public String getIMGPATH() {
		return IMGPATH;
	}

	public String getHTML() {
		return HTML;
	}

	public String getISIMG() {
		return ISIMG;
	}

	public String getLIGHT() {
		return LIGHT;
	}

	public String getREADNUM() {
		return READNUM;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getFrom() {
		return from;
	}
}
