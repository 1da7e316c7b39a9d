package com.bratera.model;

/**
 * 话题点赞人: filled by Gson from the "getTopicPoints" reply body.
 */
public class CJsonTopicPoints {

	private String XM;

	public String getXM() {
		return XM;
	}
}
