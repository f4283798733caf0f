package com.obnerel.android.media.base.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * 播放历史的内容提供者，DBManagerImpl 通过 DBInfo.AuthorityUri.CONTENT_URI 读写 history 表
 */
public class HistoryProvider extends ContentProvider {

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI(DBInfo.AUTHORITY, DBInfo.AuthorityUri.ITEM_TAG_HISTORY, DBInfo.AuthorityUri.ITEM_INDEX_HISTORY);
	}

	private DBHelper mDBHelper;

	@Override
	public boolean onCreate() {
		mDBHelper = new DBHelper(getContext());
		return true;
	}

	private void checkUri(Uri uri) {
		if (sUriMatcher.match(uri) != DBInfo.AuthorityUri.ITEM_INDEX_HISTORY) {
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		checkUri(uri);
		return mDBHelper.getReadableDatabase().query(DBInfo.TB_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkUri(uri);
		long id = mDBHelper.getWritableDatabase().insert(DBInfo.TB_NAME, null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		checkUri(uri);
		return mDBHelper.getWritableDatabase().update(DBInfo.TB_NAME, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		checkUri(uri);
		return mDBHelper.getWritableDatabase().delete(DBInfo.TB_NAME, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		checkUri(uri);
		return "vnd.android.cursor.dir/" + DBInfo.TB_NAME;
	}

}
