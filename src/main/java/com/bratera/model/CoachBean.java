/*
 * Holds one coach record as a mutable bean of twenty-three String fields, each read and written
 * through a matching getter and setter with no checks, so unset values are null. It implements
 * Serializable with a fixed serialVersionUID, so instances can go through Java serialization.
 * Nothing validates input, so callers own the meaning and format of every value, including numbers
 * such as ciAge that are kept as text.
 */
package com.bratera.model;

import java.io.Serializable;

public class CoachBean implements Serializable {

	/**
	 * Fixed at 1L, so the stream identifier does not change when members are edited; after a
	 * rename, reading an older stream matches fields by name, so the renamed field comes back
	 * null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// ID
	private String ciCode;// 编号
	private String ciName;// 姓名
	private String ciPy;// 姓名拼音
	private String ciSex;// 性别
	private String ciIdentifyNum;// 身份证号码
	private String ciPhoto;// 头像
	private String ciAddress;// 地址
	private String ciTelephone;// 电话号码
	/**
	 * Only the identifier is held here; ciSchoolName and ciSchoolShortName are set separately, and
	 * nothing in the class keeps the three consistent.
	 */
	private String ciSchool;// 驾校ID
	private String ciSchoolName;// 驾校全称
	private String ciSchoolShortName;// 驾校简称
	private String ciProvinceId;// 所在省ID
	/**
	 * ciCityId and ciCityName, like ciCountryId and ciCountryName below, are independent fields;
	 * changing an ID does not clear or update the matching name.
	 */
	private String ciCityId;// 所在市ID
	private String ciCityName;
	private String ciCountryId;
	private String ciCountryName; // 所在县名称
	private String ciTechLevel;// 技术等级
	private String ciDegree;// 学历
	/**
	 * Kept as a String, so no numeric range is enforced and any arithmetic needs parsing by the
	 * caller.
	 */
	private String ciAge;// 年龄
	private String ciMobile;// 手机号码
	private String ciTeachCarType;// 执教车型

	private String type; // 记录选中类型
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCiCode() {
		return ciCode;
	}

	public void setCiCode(String ciCode) {
		this.ciCode = ciCode;
	}

	public String getCiName() {
		return ciName;
	}

	public void setCiName(String ciName) {
		this.ciName = ciName;
	}

	public String getCiPy() {
		return ciPy;
	}

	public void setCiPy(String ciPy) {
		this.ciPy = ciPy;
	}

	public String getCiSex() {
		return ciSex;
	}

	public void setCiSex(String ciSex) {
		this.ciSex = ciSex;
	}

	public String getCiIdentifyNum() {
		return ciIdentifyNum;
	}

	public void setCiIdentifyNum(String ciIdentifyNum) {
		this.ciIdentifyNum = ciIdentifyNum;
	}

	public String getCiPhoto() {
		return ciPhoto;
	}

	public void setCiPhoto(String ciPhoto) {
		this.ciPhoto = ciPhoto;
	}

	public String getCiAddress() {
		return ciAddress;
	}

	public void setCiAddress(String ciAddress) {
		this.ciAddress = ciAddress;
	}

	public String getCiTelephone() {
		return ciTelephone;
	}

	public void setCiTelephone(String ciTelephone) {
		this.ciTelephone = ciTelephone;
	}

	public String getCiSchool() {
		return ciSchool;
	}

	public void setCiSchool(String ciSchool) {
		this.ciSchool = ciSchool;
	}

	public String getCiSchoolName() {
		return ciSchoolName;
	}

	public void setCiSchoolName(String ciSchoolName) {
		this.ciSchoolName = ciSchoolName;
	}

	public String getCiSchoolShortName() {
		return ciSchoolShortName;
	}

	public void setCiSchoolShortName(String ciSchoolShortName) {
		this.ciSchoolShortName = ciSchoolShortName;
	}

	public String getCiProvinceId() {
		return ciProvinceId;
	}

	public void setCiProvinceId(String ciProvinceId) {
		this.ciProvinceId = ciProvinceId;
	}

	public String getCiCityId() {
		return ciCityId;
	}

	public void setCiCityId(String ciCityId) {
		this.ciCityId = ciCityId;
	}
	
	public String getCiCityName() {
		return ciCityName;
	}

	public void setCiCityName(String ciCityName) {
		this.ciCityName = ciCityName;
	}

	public String getCiCountryId() {
		return ciCountryId;
	}

	public void setCiCountryId(String ciCountryId) {
		this.ciCountryId = ciCountryId;
	}
	
	public String getCiCountryName() {
		return ciCountryName;
	}

	public void setCiCountryName(String ciCountryName) {
		this.ciCountryName = ciCountryName;
	}

	public String getCiTechLevel() {
		return ciTechLevel;
	}

	public void setCiTechLevel(String ciTechLevel) {
		this.ciTechLevel = ciTechLevel;
	}

	public String getCiDegree() {
		return ciDegree;
	}

	public void setCiDegree(String ciDegree) {
		this.ciDegree = ciDegree;
	}

	public String getCiAge() {
		return ciAge;
	}

	public void setCiAge(String ciAge) {
		this.ciAge = ciAge;
	}

	public String getCiMobile() {
		return ciMobile;
	}

	public void setCiMobile(String ciMobile) {
		this.ciMobile = ciMobile;
	}

	public String getCiTeachCarType() {
		return ciTeachCarType;
	}

	public void setCiTeachCarType(String ciTeachCarType) {
		this.ciTeachCarType = ciTeachCarType;
	}

	public String getType() {
		return type;
	}

	/**
	 * Like every setter here, stores the argument as given, null included, and returns nothing, so
	 * calls cannot be chained.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	
}
