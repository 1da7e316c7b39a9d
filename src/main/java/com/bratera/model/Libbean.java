/*
 * Holds an icon resource id, a name and a type name for one list entry, all fixed at construction
 * because there are no setters.
 */
package com.bratera.model;

/**
 * 题库项.
 */
public class Libbean {

	private int icon;
	private String name;
	private String typename;

	public Libbean(int icon, String name, String typename) {
		super();
		this.icon = icon;
		this.name = name;
		this.typename = typename;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getTypename() {
		return typename;
	}
}
