package com.bratera.entity;

/**
 * 城市: one search result of CityManager.
 */
public class City {

	private String code;
	private String name;

	public City(String code, String name) {
		super();
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
