/*
 * Constants naming the database file, the schema version and the history table, plus the content
 * URI through which that table is reached.
 */
package com.obnerel.android.media.base.database;

import android.net.Uri;

/**
 * 数据库配置文件
 * 
 */
public class DBInfo {

	public static final String AUTHORITY = "cc.appmaker.A1204.provider";

	/**
	 * Raising this makes DBHelper.onUpgrade drop and recreate the history table.
	 */
	public static final int DB_VERSION = 3;

	public static final String DB_NAME = "lc_studio.db";

	public static final String TB_NAME = "history";

	/** 权限Uri对象 */
	public static class AuthorityUri {

		public static final String ITEM_TAG_HISTORY = "history";
		public static final int ITEM_INDEX_HISTORY = 1;

		public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/"+ITEM_TAG_HISTORY);
	}
}
