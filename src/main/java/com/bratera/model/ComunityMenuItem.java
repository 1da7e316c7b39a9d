/*
 * Pairs an icon resource id with a label for one menu entry; only the label can change after
 * construction.
 */
package com.bratera.model;

/**
 * 社区分组菜单项.
 */
public class ComunityMenuItem {

	private int icon;
	private String name;

	public ComunityMenuItem(int icon, String name) {
		super();
		this.icon = icon;
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
