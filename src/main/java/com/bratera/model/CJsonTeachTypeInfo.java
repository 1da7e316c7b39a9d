package com.bratera.model;

/**
 * 教学类型: filled by Gson from the "getTeachTypes" reply body.
 */
public class CJsonTeachTypeInfo {

	private String ID;
	private String NAME;

	public String getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
	}
}
