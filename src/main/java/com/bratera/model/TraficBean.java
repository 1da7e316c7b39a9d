/*
 * Holds an icon file name, a name and an int number. number is the only field with a setter, so it
 * alone can change after construction.
 */
package com.bratera.model;

/**
 * 交通标志分类: icon is the file name under assets/biaozi/.
 */
public class TraficBean {

	private String icon;
	private String name;
	private int number;

	public TraficBean(String icon, String name, int number) {
		super();
		this.icon = icon;
		this.name = name;
		this.number = number;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
