/*
 * SQLiteOpenHelper for the history table, taking its name and version from DBInfo. onCreate runs
 * the create statement; onUpgrade drops the table and creates it again, so stored rows are lost on
 * an upgrade.
 */
package com.obnerel.android.media.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = DBInfo.DB_VERSION;
	private static final String DB_NAME = DBInfo.DB_NAME;

	/** 建表SQL语句 **/
	private static final String SQL_TB_MEDIA_LOADER_CREATE = "CREATE TABLE IF NOT EXISTS history(_id INTEGER PRIMARY KEY AUTOINCREMENT, res_id TEXT UNIQUE, res_name TEXT , res_actor TEXT , res_icon_url TEXT , res_url TEXT , res_create_time BIGINT ,res_modify_time BIGINT)";

	/** 删表 **/
	private static final String SQL_TB_MEDIA_LOADER_DROP = "DROP TABLE history";

	public DBHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		// Always passes DB_NAME, no factory and DB_VERSION to the superclass, whatever arguments
		// are given.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		// res_id is UNIQUE, so SQLite rejects a second row with the same id; DBManagerImpl checks
		// for an existing row before inserting.
		sqliteDatabase.execSQL(SQL_TB_MEDIA_LOADER_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
		if(oldVersion != newVersion){
			// The drop must come first, because CREATE TABLE IF NOT EXISTS would otherwise keep
			// the old table and schema.
			sqliteDatabase.execSQL(SQL_TB_MEDIA_LOADER_DROP);//删除原表
			onCreate(sqliteDatabase);
		}
	}

}
