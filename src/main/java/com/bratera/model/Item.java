package com.bratera.model;

/**
 * 训练信息子项: a name and its detail text.
 */
public class Item {

	private String name;
	private String detail;

	public Item(String name, String detail) {
		super();
		this.name = name;
		this.detail = detail;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}
}
