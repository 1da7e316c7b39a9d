/*
 * Describes six steps of a fixed sequence, each with an id, a display position, a label taken by
 * index from AppConfig.stepNames and the fragment class that shows it. Labels are copied when the
 * enum initializes, so stepNames needs at least six entries by then.
 */
package com.bratera.util;

import com.bratera.e.AppConfig;
import com.bratera.ui.ApplyFragment;
import com.bratera.ui.SubjectOneFragment;
import com.bratera.ui.SubjectTwoFragment;
import com.bratera.ui.SubjectThreeFragment;
import com.bratera.ui.Subject4Fragment;
import com.bratera.ui.TakeBookFragment;

/**
 * 功能描述：枚举类型<br>
 */
public enum SubjectType {
	SUBJECT0(0, 0, AppConfig.stepNames[0], ApplyFragment.class), SUBJECT1(1, 1,
			AppConfig.stepNames[1], SubjectOneFragment.class), SUBJECT2(2, 2,
			AppConfig.stepNames[2], SubjectTwoFragment.class), SUBJECT3(3, 3,
			AppConfig.stepNames[3], SubjectThreeFragment.class), SUBJECT4(4, 4,
			AppConfig.stepNames[4], Subject4Fragment.class), SUBJECT5(5, 5,
			AppConfig.stepNames[5], TakeBookFragment.class);

	private int id;
	private int position;
	private Class<?> type;
	private String label;

	SubjectType(int id, int position, String label, Class<?> type) {
		this.id = id;
		this.type = type;
		setPosition(position);
		setLabel(label);
	}

	/**
	 * Searches linearly by id; an unknown id falls back to SUBJECT1 rather than null.
	 */
	public static SubjectType fromId(int id) {
		for (SubjectType type : values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		return SUBJECT1;
	}

	public Class<?> getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Enum constants are single shared instances, so setting a label or position changes it for
	 * every user.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
