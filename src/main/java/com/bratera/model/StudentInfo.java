/*
 * Holds one student record as twenty-one String fields with getters and setters that store values
 * unchanged, so every field starts null and no format is checked. The class is not Serializable.
 * Fields named isActive, isFinish and similar are Strings rather than booleans, so their values
 * are whatever the caller supplies, not a set fixed by this class.
 */
package com.bratera.model;

public class StudentInfo {

	private String innerNum;
	private String name;
	private String cardType;
	private String sex;
	private String siPhoto;
	private String school;

	/**
	 * Stored and returned as the raw String passed in; the getter hands it back unchanged to any
	 * caller.
	 */
	private String passWord;
	private String area;
	private String isActive;
	private String isFinish;
	private String cardNum;
	/**
	 * activeTime and openTime are Strings, so no date parsing or ordering check happens here.
	 */
	private String activeTime;
	private String openTime;
	private String isToback;
	private String carType;
	private String isUseMachine;
	private String isUsePhone;
	private String address;
	private String telephone;
	private String theoryCoach;
	private String isAppraise;

	public String getInnerNum() {
		return innerNum;
	}

	public void setInnerNum(String innerNum) {
		this.innerNum = innerNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Because the type is String and the getter starts with get, the JavaBeans property name is
	 * isActive, not active; the same holds for getIsFinish, getIsToback and the other is-named
	 * fields.
	 */
	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getIsToback() {
		return isToback;
	}

	public void setIsToback(String isToback) {
		this.isToback = isToback;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getIsUseMachine() {
		return isUseMachine;
	}

	public void setIsUseMachine(String isUseMachine) {
		this.isUseMachine = isUseMachine;
	}

	public String getIsUsePhone() {
		return isUsePhone;
	}

	public void setIsUsePhone(String isUsePhone) {
		this.isUsePhone = isUsePhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTheoryCoach() {
		return theoryCoach;
	}

	public void setTheoryCoach(String theoryCoach) {
		this.theoryCoach = theoryCoach;
	}

	/**
	 * sex, siPhoto and school are declared with the first group of fields, but their accessors
	 * come last; declaration order has no effect.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSiPhoto() {
		return siPhoto;
	}

	public void setSiPhoto(String siPhoto) {
		this.siPhoto = siPhoto;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getIsAppraise() {
		return isAppraise;
	}

	public void setIsAppraise(String isAppraise) {
		this.isAppraise = isAppraise;
	}

}
