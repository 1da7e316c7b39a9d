/*
 * Groups a titled entry with its list of Option values; both classes are Serializable, so a
 * populated instance can be serialized when the List implementation supports it.
 */
package com.bratera.model;

import java.io.Serializable;
import java.util.List;

public class Evaluate implements Serializable {
	private static final long serialVersionUID = 1L;

	private String INNER_NUM;
	private String PARENT_NUM;
	private String EVA_TITLE;
	private String TYPE;
	
	private List<Option> OPTIONS;

	public String getINNER_NUM() {
		return INNER_NUM;
	}

	public void setINNER_NUM(String iNNER_NUM) {
		INNER_NUM = iNNER_NUM;
	}

	public String getPARENT_NUM() {
		return PARENT_NUM;
	}

	public void setPARENT_NUM(String pARENT_NUM) {
		PARENT_NUM = pARENT_NUM;
	}

	public String getEVA_TITLE() {
		return EVA_TITLE;
	}

	public void setEVA_TITLE(String eVA_TITLE) {
		EVA_TITLE = eVA_TITLE;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public List<Option> getOPTIONS() {
		return OPTIONS;
	}

	/**
	 * Keeps the caller's list reference without copying, so later changes to that list show
	 * through getOPTIONS.
	 */
	public void setOPTIONS(List<Option> oPTIONS) {
		OPTIONS = oPTIONS;
	}

}
