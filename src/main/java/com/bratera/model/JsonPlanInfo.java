/*
 * Holds one plan record in two parallel sets of String fields, an upper-case set and a camel-case
 * set, plus a boolean FLAG, all behind plain accessors. The two sets share no storage: setTEL
 * writes only TEL and setTel only tel, so a caller must read from the same set it filled.
 * JavaBeans naming keeps both visible as separate properties; for example getID yields property ID
 * and getId yields id.
 */
package com.bratera.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the stream identifier is computed
 * from the class structure and changes when members are added or removed.
 */
public class JsonPlanInfo implements Serializable {

	private String ID;
	private String USERNAME;
	private String PI_HAV_NUM;
	private String PI_NUM;
	private String CONTENT;
	private String TEL;
	private String TITLE;
	private String TEACH_ID;
	private String STATUS;
	private String TIMES;
	private String TASKTIME;
	private String KM;
	private String TIMEID;
	private String JSADDRESS;
	/**
	 * Primitive boolean, so it reads false until set and cannot express an unknown value, unlike
	 * the String fields, which start null.
	 */
	private boolean FLAG;

	/**
	 * Second set of fields; pairs such as id and ID, km and KM, tel and TEL are distinct fields,
	 * and none is derived from or copied into the other.
	 */
	private String id;
	private String user;
	private String title;
	private String content;
	private String timeId;
	private String num;
	/**
	 * crDate has no field of the same name in any case in the upper-case set, so it exists only in
	 * this camel-case set.
	 */
	private String crDate;
	private String tel;
	private String taskTime;
	private String userName;
	private String km;
	private String times;
	private String havNum;

	public String getJSADDRESS() {
		return JSADDRESS;
	}

	public void setJSADDRESS(String jSADDRESS) {
		JSADDRESS = jSADDRESS;
	}

	public String getKM() {
		return KM;
	}

	public void setKM(String kM) {
		KM = kM;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getTASKTIME() {
		return TASKTIME;
	}

	public void setTASKTIME(String tASKTIME) {
		TASKTIME = tASKTIME;
	}

	public String getTIMEID() {
		return TIMEID;
	}

	public void setTIMEID(String tIMEID) {
		TIMEID = tIMEID;
	}

	public String getTEACH_ID() {
		return TEACH_ID;
	}

	public void setTEACH_ID(String tEACH_ID) {
		TEACH_ID = tEACH_ID;
	}

	public String getPI_NUM() {
		return PI_NUM;
	}

	public void setPI_NUM(String pI_NUM) {
		PI_NUM = pI_NUM;
	}

	public String getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tEL) {
		TEL = tEL;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public String getPI_HAV_NUM() {
		return PI_HAV_NUM;
	}

	public void setPI_HAV_NUM(String pI_HAV_NUM) {
		PI_HAV_NUM = pI_HAV_NUM;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getHavNum() {
		return havNum;
	}

	public void setHavNum(String havNum) {
		this.havNum = havNum;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTimeId() {
		return timeId;
	}

	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCrDate() {
		return crDate;
	}

	public void setCrDate(String crDate) {
		this.crDate = crDate;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}

	/**
	 * The boolean getter uses the is prefix, so the JavaBeans property is FLAG; there is no
	 * getFLAG.
	 */
	public boolean isFLAG() {
		return FLAG;
	}

	public void setFLAG(boolean fLAG) {
		FLAG = fLAG;
	}

	public String getTIMES() {
		return TIMES;
	}

	public void setTIMES(String tIMES) {
		TIMES = tIMES;
	}

}
