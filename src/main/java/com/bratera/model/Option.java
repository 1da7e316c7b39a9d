/*
 * Serializable holder for one option's four String values and an int EO_INNER_NUM, with plain
 * accessors and no validation.
 */
package com.bratera.model;

import java.io.Serializable;

public class Option implements Serializable {
	private static final long serialVersionUID = 1L;

	private String EO_OPTION_TEXT;
	private String EO_EVA_ID;
	private String EO_OPTION_VALUE;
	private String EO_TYPE;
	/**
	 * Primitive int, so it defaults to 0 and an unset value cannot be told apart from an explicit
	 * 0; the String fields default to null instead.
	 */
	private int EO_INNER_NUM;

	public int getEO_INNER_NUM() {
		return EO_INNER_NUM;
	}

	public void setEO_INNER_NUM(int eO_INNER_NUM) {
		EO_INNER_NUM = eO_INNER_NUM;
	}

	public String getEO_OPTION_TEXT() {
		return EO_OPTION_TEXT;
	}

	public void setEO_OPTION_TEXT(String eO_OPTION_TEXT) {
		EO_OPTION_TEXT = eO_OPTION_TEXT;
	}

	public String getEO_OPTION_VALUE() {
		return EO_OPTION_VALUE;
	}

	public void setEO_OPTION_VALUE(String eO_OPTION_VALUE) {
		EO_OPTION_VALUE = eO_OPTION_VALUE;
	}

	public String getEO_EVA_ID() {
		return EO_EVA_ID;
	}

	public void setEO_EVA_ID(String eO_EVA_ID) {
		EO_EVA_ID = eO_EVA_ID;
	}

	public String getEO_TYPE() {
		return EO_TYPE;
	}

	public void setEO_TYPE(String eO_TYPE) {
		EO_TYPE = eO_TYPE;
	}

}
