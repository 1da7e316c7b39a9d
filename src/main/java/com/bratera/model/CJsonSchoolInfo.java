/*
 * Holds one school record as strings from several reply shapes. Each reply fills only the keys it
 * sends and leaves the rest null. There are no setters, so a record changes only by parsing
 * another reply, and Serializable lets whole records go through Java serialization.
 */
package com.bratera.model;

import java.io.Serializable;

/**
 * 驾校: filled by Gson from the "getSchInfoListNew", "getSchInfoListByTujian", "getMySchInfo" and "getSchOrCoachEvaluate" reply bodies.
 */
public class CJsonSchoolInfo implements Serializable {

	/**
	 * Kept fixed so that serialized copies still load while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Field names are the JSON keys; renaming one drops that value without any error.
	 */
	private String id;
	private String jxbh;
	private String jxmc;
	private String dqbh;
	private String dh;
	private String jxdz;
	private String jgzrs;
	private String xlczmj;
	private String headImg;
	private String xkzh;
	private String xkzyxq;
	private String lxr;
	private String pxjb;
	private String route;
	private String desc;
	private String price;
	private String watch;
	/**
	 * distance, star, count and the four per-aspect star fields arrive as text, so callers parse
	 * them and must handle null or empty values.
	 */
	private String distance;
	private String star;
	private String count;
	private String serviceStar;
	private String siteStar;
	private String teachStar;
	private String tollStar;

	public String getId() {
		return id;
	}

	public String getJxbh() {
		return jxbh;
	}

	public String getJxmc() {
		return jxmc;
	}

	public String getDqbh() {
		return dqbh;
	}

	public String getDh() {
		return dh;
	}

	public String getJxdz() {
		return jxdz;
	}

	public String getJgzrs() {
		return jgzrs;
	}

	public String getXlczmj() {
		return xlczmj;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getXkzh() {
		return xkzh;
	}

	public String getXkzyxq() {
		return xkzyxq;
	}

	public String getLxr() {
		return lxr;
	}

	public String getPxjb() {
		return pxjb;
	}

	public String getRoute() {
		return route;
	}

	public String getDesc() {
		return desc;
	}

	public String getPrice() {
		return price;
	}

	public String getWatch() {
		return watch;
	}

	public String getDistance() {
		return distance;
	}

	public String getStar() {
		return star;
	}

	public String getCount() {
		return count;
	}

	public String getServiceStar() {
		return serviceStar;
	}

	public String getSiteStar() {
		return siteStar;
	}

	public String getTeachStar() {
		return teachStar;
	}

	public String getTollStar() {
		return tollStar;
	}
}
