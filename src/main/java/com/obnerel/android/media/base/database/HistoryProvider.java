/*
 * Serves one SQLite table through the ContentProvider interface. Each operation ignores the Uri's
 * path and passes its arguments straight to DBHelper's database for DBInfo.TB_NAME.
 */
package com.obnerel.android.media.base.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 播放历史的内容提供者，DBManagerImpl 通过 DBInfo.AuthorityUri.CONTENT_URI 读写 history 表
 */
public class HistoryProvider extends ContentProvider {

	private DBHelper mDBHelper;

	@Override
	public boolean onCreate() {
		mDBHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Every Uri reaches the same table, and a null selection returns all rows.
		return mDBHelper.getReadableDatabase().query(DBInfo.TB_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mDBHelper.getWritableDatabase().insert(DBInfo.TB_NAME, null, values);
		// SQLiteDatabase.insert returns -1 when the row is not inserted, so the returned Uri then
		// ends in -1 instead of a row id.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mDBHelper.getWritableDatabase().update(DBInfo.TB_NAME, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mDBHelper.getWritableDatabase().delete(DBInfo.TB_NAME, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is declared for any Uri.
		return null;
	}

}
