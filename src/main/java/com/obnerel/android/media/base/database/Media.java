/*
 * Column-name constants matching the history table created in DBHelper, used by DBManagerImpl in
 * selections, cursor reads and ContentValues.
 */
package com.obnerel.android.media.base.database;

import com.obnerel.android.core.models.loader.beans.BaseColumns;

public class Media implements BaseColumns {
	/**
	 * Resource id column; it is UNIQUE in the table and is the key that every lookup, update and
	 * delete in DBManagerImpl matches on.
	 */
	public static final String RES_ID = "res_id";
	/** 影视名称 (TEXT)*/
	public static final String RES_NAME = "res_name";
	/** 影视主演 (TEXT)*/
	public static final String RES_ACTOR = "res_actor";
	/** 影视图标 (TEXT)*/
	public static final String RES_ICON_URL = "res_icon_url";
	/** 影视链接(TEXT)*/
	public static final String RES_URL = "res_url";
	/** 影视类型(TEXT)*/
	public static final String RES_FILE_TYPE = "res_type";
	/** 创建时间(BIGINT) */
	public static final String RES_CREATE_TIME = "res_create_time";
	/** 修改时间(BIGINT) */
	public static final String RES_MODIFY_TIME = "res_modify_time";

}
