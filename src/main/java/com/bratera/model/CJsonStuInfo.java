/*
 * Holds the student record returned at login as strings. There are no setters, so the values are
 * exactly what the reply sent, and keys missing from it leave their fields null.
 */
package com.bratera.model;

/**
 * 学员登录信息: filled by Gson from the "stuLogin" reply body.
 */
public class CJsonStuInfo {

	/**
	 * Field names are the reply's keys, case included; renaming one drops that value without
	 * error.
	 */
	private String id;
	private String sfzmhm;
	private String uuid;
	private String xm;
	private String lxdh;
	private String jxmc;
	/**
	 * No value is checked or converted here, so a value that is empty in the reply stays empty.
	 */
	private String jxbh;
	private String cx;
	private String headImg;
	private String outId;
	private String carNo;
	private String sfzmlx;
	private String lljlbh;
	private String lljlmc;
	private String sjjlbh;
	private String sjjlmc;
	private String dqbh;
	private String qxbh;
	private String dqmc;

	public String getId() {
		return id;
	}

	public String getSfzmhm() {
		return sfzmhm;
	}

	public String getUuid() {
		return uuid;
	}

	public String getXm() {
		return xm;
	}

	public String getLxdh() {
		return lxdh;
	}

	public String getJxmc() {
		return jxmc;
	}

	public String getJxbh() {
		return jxbh;
	}

	public String getCx() {
		return cx;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getOutId() {
		return outId;
	}

	public String getCarNo() {
		return carNo;
	}

	public String getSfzmlx() {
		return sfzmlx;
	}

	public String getLljlbh() {
		return lljlbh;
	}

	public String getLljlmc() {
		return lljlmc;
	}

	public String getSjjlbh() {
		return sjjlbh;
	}

	public String getSjjlmc() {
		return sjjlmc;
	}

	public String getDqbh() {
		return dqbh;
	}

	public String getQxbh() {
		return qxbh;
	}

	public String getDqmc() {
		return dqmc;
	}
}
