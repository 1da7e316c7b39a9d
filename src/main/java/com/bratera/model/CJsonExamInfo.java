/*
 * Holds one exam score as strings. Code can set the camelCase fields through the setters, or
 * deserialization can fill them. The EI_ fields have only getters, so they come only from the
 * reply.
 */
package com.bratera.model;

/**
 * 考试成绩: a local resultbean row or a "myScore" reply item (camelCase fields), or a "scoreRank" reply item (EI_ fields).
 */
public class CJsonExamInfo {

	/**
	 * Each source fills one group and leaves the other group's fields null, so callers must read
	 * the getters that match their source.
	 */
	private String userSfzhm;
	private String userName;
	private String kskm;
	private String startDate;
	private String endDate;
	/**
	 * The score and the dates are kept as unparsed text.
	 */
	private String socre;
	private String crdate;
	private String EI_USERNAME;
	private String EI_TOTAL_TIME;
	private String EI_SOCRE;

	public String getUserSfzhm() {
		return userSfzhm;
	}

	public void setUserSfzhm(String userSfzhm) {
		this.userSfzhm = userSfzhm;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getKskm() {
		return kskm;
	}

	public void setKskm(String kskm) {
		this.kskm = kskm;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSocre() {
		return socre;
	}

	public void setSocre(String socre) {
		this.socre = socre;
	}

	public String getCrdate() {
		return crdate;
	}

	public void setCrdate(String crdate) {
		this.crdate = crdate;
	}

	public String getEI_USERNAME() {
		return EI_USERNAME;
	}

	public String getEI_TOTAL_TIME() {
		return EI_TOTAL_TIME;
	}

	public String getEI_SOCRE() {
		return EI_SOCRE;
	}
}
