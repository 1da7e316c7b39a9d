package com.bratera.model;

/**
 * 话题收藏: filled by Gson from the "getMyTopicFavs" reply body.
 */
public class CJsonFav {

	private String ID;
	private String CONTENT;
	private String GROUPNAME;

	public String getID() {
		return ID;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public String getGROUPNAME() {
		return GROUPNAME;
	}
}
