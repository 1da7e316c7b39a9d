/*
 * Carries nine String values through plain getters and setters with no validation, so every field
 * starts null and any value, including null or empty, is stored as given; the class is not
 * Serializable.
 */
package com.bratera.model;

public class CJsonYuyueBean {
	private String ZKZMBH;
	private String SFZMHM;
	private String KSCS;
	private String KSCC;
	private String XM;
	private String KSRQ;
	private String KSCX;
	private String KSKM;

	public String getZKZMBH() {
		return ZKZMBH;
	}

	public void setZKZMBH(String zKZMBH) {
		ZKZMBH = zKZMBH;
	}

	public String getSFZMHM() {
		return SFZMHM;
	}

	public void setSFZMHM(String sFZMHM) {
		SFZMHM = sFZMHM;
	}

	public String getKSCS() {
		return KSCS;
	}

	public void setKSCS(String kSCS) {
		KSCS = kSCS;
	}

	public String getKSCC() {
		return KSCC;
	}

	public void setKSCC(String kSCC) {
		KSCC = kSCC;
	}

	public String getXM() {
		return XM;
	}

	public void setXM(String xM) {
		XM = xM;
	}

	public String getKSRQ() {
		return KSRQ;
	}

	public void setKSRQ(String kSRQ) {
		KSRQ = kSRQ;
	}

	public String getKSCX() {
		return KSCX;
	}

	public void setKSCX(String kSCX) {
		KSCX = kSCX;
	}

	public String getKSKM() {
		return KSKM;
	}

	public void setKSKM(String kSKM) {
		KSKM = kSKM;
	}

	public String getLSH() {
		return LSH;
	}

	public void setLSH(String lSH) {
		LSH = lSH;
	}

	/**
	 * Declared after its accessors, which Java allows, so its position has no effect on behaviour;
	 * like the other fields it stays null until setLSH is called.
	 */
	private String LSH;

}
