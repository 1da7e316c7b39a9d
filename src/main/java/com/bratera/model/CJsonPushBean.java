package com.bratera.model;

/**
 * 推送消息: filled by Gson from the push payload.
 */
public class CJsonPushBean {

	private String id;
	private String code;
	private String title;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}
}
