package com.obnerel.android.sdk.izhimeng.beans;

/**
 * An izhimeng category (type_id, type_name, list_dir). It carries no parent id; otherwise it is the
 * ivideo CategoryInfo.
 */
public class CategoryInfo extends com.obnerel.android.sdk.ivideo.beans.CategoryInfo {

	private static final long serialVersionUID = 4671203588931290711L;

	public CategoryInfo(String id, String cnName, String enName) {
		super(id, "0", cnName, enName);
	}

}
