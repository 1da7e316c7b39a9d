package com.bratera.model;

/**
 * 驾校班型: one item of the "products" array of the "getSchInfoById" reply.
 */
public class CJsonProductBean {

	private String shopType;
	private String permitCarType;
	private String price;
	private String priceUnit;

	public String getShopType() {
		return shopType;
	}

	public String getPermitCarType() {
		return permitCarType;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceUnit() {
		return priceUnit;
	}
}
