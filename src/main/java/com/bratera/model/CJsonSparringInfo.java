/*
 * Holds one list entry as strings with no setters, and is Serializable so an entry can be passed
 * on whole.
 */
package com.bratera.model;

import java.io.Serializable;

/**
 * 学车/陪驾/预约: filled by Gson from the "getSparringList" reply body.
 */
public class CJsonSparringInfo implements Serializable {

	/**
	 * A fixed UID keeps serialized copies loadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String star;
	/**
	 * fxPrice, plPrice, star, watch and ordernum are text, so callers parse them and must handle
	 * null when a key is absent.
	 */
	private String fxPrice;
	private String plPrice;
	private String watch;
	private String mobile;
	private String address;
	private String desc;
	private String siDqbh;
	private String headimg;
	private String ordernum;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStar() {
		return star;
	}

	public String getFxPrice() {
		return fxPrice;
	}

	public String getPlPrice() {
		return plPrice;
	}

	public String getWatch() {
		return watch;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getDesc() {
		return desc;
	}

	public String getSiDqbh() {
		return siDqbh;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getOrdernum() {
		return ordernum;
	}
}
