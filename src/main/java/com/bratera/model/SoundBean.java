/*
 * Pairs an icon resource id and a name with the int id of a sound resource, all fixed at
 * construction.
 */
package com.bratera.model;

/**
 * 灯光/语音项: pathId is the raw sound resource.
 */
public class SoundBean {

	private int icon;
	private String name;
	private int pathId;

	public SoundBean(int icon, String name, int pathId) {
		super();
		this.icon = icon;
		this.name = name;
		this.pathId = pathId;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public int getPathId() {
		return pathId;
	}
}
