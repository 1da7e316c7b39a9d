/*
 * Immutable value object for one training record: a student id and three time strings, all set
 * once in the constructor and exposed only through getters, so a record never changes after it is
 * built.
 */
package com.bratera.model;

/**
 * 本地训练记录: one row of train_record, times decrypted.
 */
public class TrainRecord {

	private String studentId;
	private String beginTime;
	private String endTime;
	private String trainTime;

	public TrainRecord(String studentId, String beginTime, String endTime, String trainTime) {
		super();
		this.studentId = studentId;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.trainTime = trainTime;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTrainTime() {
		return trainTime;
	}
}
