/*
 * Holds student and coach numbers, start and end times, a duration, subject numbers and an
 * added-at Date behind plain accessors. Nothing derives one field from another, so setting
 * starttime or endtime leaves totaltime unchanged.
 */
package com.bratera.model;

import java.util.Date;

public class TrainInfo {

	/**
	 * The Long wrapper fields start null; unboxing one into a long before it is set throws
	 * NullPointerException.
	 */
	private Long student;// 学员编号

	private String studentname;// 学员名称

	private Long coach;// 教练编号

	private String coachname;// 教练名称

	private String starttime;// 开始打卡时间

	private String endtime;// 结束打卡时间

	private Long totaltime;// 打卡时长

	private Long subject;// 打卡科目编号

	private String subjectname;// 打卡科目名称

	private Date addtime;// 打卡记录添加时间

	private String code;

	/**
	 * Primitive int, so it reads 0 until set; no range of states is enforced.
	 */
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Long getStudent() {
		return student;
	}

	public void setStudent(Long student) {
		this.student = student;
	}

	public Long getCoach() {
		return coach;
	}

	public void setCoach(Long coach) {
		this.coach = coach;
	}

	public String getCoachname() {
		return coachname;
	}

	public void setCoachname(String coachname) {
		this.coachname = coachname;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public Long getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(Long totaltime) {
		this.totaltime = totaltime;
	}

	public Long getExamsubject() {
		return examsubject;
	}

	public void setExamsubject(Long examsubject) {
		this.examsubject = examsubject;
	}

	public Long getSubject() {
		return subject;
	}

	public void setSubject(Long subject) {
		this.subject = subject;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}

	public Date getAddtime() {
		return addtime;
	}

	/**
	 * Stores the caller's Date object itself, and getAddtime returns that same object, so mutating
	 * it with setTime changes this record.
	 */
	public void setAddtime(Date addtime) {
		this.addtime = addtime;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Declared after its accessors, which Java permits; it starts null like the other Long fields.
	 */
	private Long examsubject;// 考试科目编号
}
