package com.obnerel.android.sdk.ivideo.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One category from "categorylist" (list_id, list_pid, list_name, list_dir) with its direct
 * children. Passed between screens as the Serializable "ninfo" argument.
 */
public class CategoryInfo implements Serializable {

	private static final long serialVersionUID = -6374419563128742213L;

	private String id;
	private String cnName;
	/**
	 * True for the topic category (list_dir "special"), which opens the special list.
	 */
	private boolean special;
	/**
	 * Typed with a wildcard so the izhimeng subclass can hand in a list of its own type.
	 */
	private List<? extends CategoryInfo> childList;

	public CategoryInfo() {
	}

	public CategoryInfo(String id, String pid, String cnName, String enName) {
		this.id = id;
		this.cnName = cnName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public boolean hasChild() {
		return getChildCount() > 0;
	}

	public int getChildCount() {
		return childList == null ? 0 : childList.size();
	}

	public List<? extends CategoryInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<? extends CategoryInfo> childList) {
		this.childList = childList;
	}

}
