/*
 * Holds one top-level category: its id, its display name and the list of sub-categories under it,
 * which CategoryPopup shows in its right-hand grid when this category is picked.
 */
package com.valvitec.wzred.shops.bean;

import java.util.List;

public class BigCategory {
	private String bigid;
	private String bigname;
	private List<SmallCategory> content;

	public String getBigid() {
		return bigid;
	}

	public String getBigname() {
		return bigname;
	}

	public List<SmallCategory> getContent() {
		return content;
	}

	public void setBigid(String bigid) {
		this.bigid = bigid;
	}

	public void setBigname(String bigname) {
		this.bigname = bigname;
	}

	public void setContent(List<SmallCategory> content) {
		this.content = content;
	}

}
