/*
 * Holds one area row whose five values are set in the constructor and only read afterwards.
 */
package com.bratera.model;

/**
 * 地区: one row of DIC_AREA_CODE in area1212.db.
 */
public class AreaBean {

	/**
	 * parent_code of the provinces.
	 */
	public static final String AREA_PARENT = "0";

	private String code;
	private String name;
	private String parent_code;
	private String pinyin;
	private String name_sort;// 首字母, 城市列表按它分组

	public AreaBean(String code, String name, String parent_code, String pinyin, String name_sort) {
		super();
		this.code = code;
		this.name = name;
		this.parent_code = parent_code;
		this.pinyin = pinyin;
		this.name_sort = name_sort;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * Compare with AREA_PARENT to tell provinces apart from their child areas.
	 */
	public String getParent_code() {
		return parent_code;
	}

	public String getName_sort() {
		return name_sort;
	}
}
