/*
 * Holds one coach record as plain strings from two reply shapes, one with lower-case and
 * ci-prefixed keys and one with upper-case keys. With no setters, values come only from
 * deserialization, and keys absent from a reply leave their fields null.
 */
package com.bratera.model;

import java.io.Serializable;

/**
 * 教练: filled by Gson from the "getCoachInfoList" (ci* fields) and "getMyCoachInfosNew" (upper-case fields) reply bodies.
 */
public class CJsonCoachInfo implements Serializable {

	/**
	 * Kept fixed so that serialized copies still load while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Field names must equal the JSON keys exactly, case included. Renaming one silently drops its
	 * value, and star and STAR are separate fields.
	 */
	private String id;
	private String ciIdentifyNum;
	private String ciName;
	private String ciSchoolName;
	private String ciMobile;
	private String ciAddress;
	private String ciDrivingNum;
	/**
	 * Numbers such as star, price and count stay text, so callers parse them and must cope with
	 * null.
	 */
	private String star;
	private String price;
	private String desc;
	private String headImg;
	private String photo;
	private String count;
	private String NAME;
	private String SFZHM;
	private String SEX;
	private String MOBILE;
	private String CARTYPE;
	private String SCHOOLNAME;
	private String STAR;
	private String HEADIMG;
	private String PHOTO;

	public String getId() {
		return id;
	}

	public String getCiIdentifyNum() {
		return ciIdentifyNum;
	}

	public String getCiName() {
		return ciName;
	}

	public String getCiSchoolName() {
		return ciSchoolName;
	}

	public String getCiMobile() {
		return ciMobile;
	}

	public String getCiAddress() {
		return ciAddress;
	}

	public String getCiDrivingNum() {
		return ciDrivingNum;
	}

	public String getStar() {
		return star;
	}

	public String getPrice() {
		return price;
	}

	public String getDesc() {
		return desc;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCount() {
		return count;
	}

	public String getNAME() {
		return NAME;
	}

	public String getSFZHM() {
		return SFZHM;
	}

	public String getSEX() {
		return SEX;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public String getCARTYPE() {
		return CARTYPE;
	}

	public String getSCHOOLNAME() {
		return SCHOOLNAME;
	}

	public String getSTAR() {
		return STAR;
	}

	public String getHEADIMG() {
		return HEADIMG;
	}

	public String getPHOTO() {
		return PHOTO;
	}
}
