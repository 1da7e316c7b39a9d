package com.bratera.model;

/**
 * 知识列表项: kid is the item's page id or URL.
 */
public class KnowledgeListBean {

	private int kIcon;
	private String kname;
	private String kid;

	public KnowledgeListBean(int kIcon, String kname, String kid) {
		super();
		this.kIcon = kIcon;
		this.kname = kname;
		this.kid = kid;
	}

	public int getkIcon() {
		return kIcon;
	}

	public String getKname() {
		return kname;
	}

	public String getKid() {
		return kid;
	}
}
