/*
 * Holds a mutable chapter row filled field by field through setters. ID and number are primitives
 * and read 0 until set, while the strings stay null.
 */
package com.bratera.model;

/**
 * 章节: one row of the local chapter table, with its question count.
 */
public class CJsonCharacter {

	private int ID;
	private String title;
	private String cartype;
	private String subject;
	private int number;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
