/*
 * Singleton that reads and writes history rows as VideoInfo through the ContentResolver at the
 * history content URI; open and close only create and release the DBHelper. addTask looks a row up
 * by resource id, then inserts or updates it, and both paths build their values with
 * videoInfo2ContentValues, while every read goes through cursor2VideoInfo. getInstance must run
 * before anything else, since the private constructor reads the static context it sets.
 */
package com.obnerel.android.media.base.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obnerel.android.media.base.database.DBInfo.AuthorityUri;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.ArrayList;

/**
 * 数据库管理操作类
 * 
 * 单例对象
 * 
 */
public class DBManagerImpl implements IDBManager {

	private final String TAG = "DaoManager";

	/**
	 * Taken from the context given to the call that creates the instance, and kept for the
	 * singleton's life.
	 */
	private ContentResolver mContentResolver = null;
	
	
	private DBHelper mDBHelper;

	/** 单例对象 **/
	private static DBManagerImpl mInstance = null;

	/** 单例模式的Context对象 */
	static Context mContext = null;

	private DBManagerImpl() {
		mContentResolver = mContext.getContentResolver();
	}
	/**
	 * Not synchronized: the first call creates the instance, and later calls only replace the
	 * stored context and return it.
	 */
	public static IDBManager getInstance(Context context) {

		mContext = context;

		if (mInstance == null) {
			mInstance = new DBManagerImpl();
		}
		return mInstance;
	}
	
	
	@Override
	public void open() {
		mDBHelper = new DBHelper(mContext);
	}

	@Override
	public void close() {
		// Without a prior open, or on a second call, mDBHelper is null and this throws a
		// NullPointerException.
		mDBHelper.close();
		mDBHelper = null;
	}
	
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * 添加信息，已存在时更新
	 * 
	 * @param info
	 *            影视信息
	 * @return
	 */
	public boolean addTask(VideoInfo info) {
		// The existence check by resource id decides between insert and update.
		VideoInfo temp = queryTaskExistById(info.getvId());
		if (temp == null) {
			info.createTime = System.currentTimeMillis();
			info.latestTime = System.currentTimeMillis();
			addTask2DB(info);
		} else {
			// The update path also resets createTime to now, so re-adding an item refreshes both
			// timestamps.
			info.createTime = System.currentTimeMillis();
			info.latestTime = System.currentTimeMillis();
			updateTask2DB(info);
		}
		// Returns true on both paths.
		return true;
	}

	/**
	 * 更新信息
	 * 
	 * @param downloadTaskInfo
	 */
	public void updateTask(VideoInfo downloadTaskInfo) {
		updateTask2DB(downloadTaskInfo);
	}

	/**
	 * 获取所有的任务
	 * 
	 * @return
	 */
	public ArrayList<VideoInfo> queryInfoList() {
		ArrayList<VideoInfo> arrayList = new ArrayList<VideoInfo>();
		Cursor mCursor = null;
		Uri mUri = AuthorityUri.CONTENT_URI;
		// "*" selects every column, and rows come back ordered by _id, which AUTOINCREMENT raises
		// with each insert.
		String[] projection = { "*" };
		String sortOrder = "_id";
		mCursor = mContentResolver.query(mUri, projection, null, null,sortOrder);
		// A null cursor gives an empty list; on an empty cursor isAfterLast is true at once, so
		// the loop is skipped.
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				VideoInfo vInfo = cursor2VideoInfo(mCursor);
				arrayList.add(vInfo);
				mCursor.moveToNext();
			}
		}
		closeCursor(mCursor);
		return arrayList;
	}

	/**
	 * 任务是否存在
	 * 
	 * @param resId
	 * @return
	 */
	public VideoInfo queryTaskExistById(String resId) {
		return queryTaskInfoByResId(resId);
	}

	/**
	 * 通过Id查询指定的任务结果
	 * 
	 * @param resId
	 * @return
	 */
	public VideoInfo queryTaskInfoByResId(String resId) {
		VideoInfo vInfo = null;
		Cursor mCursor = null;
		Uri mUri = AuthorityUri.CONTENT_URI;
		String[] projection = { "*" };
		String selection = Media.RES_ID + " = ? ";
		// String.valueOf turns a null resId into the text "null", which is then matched literally.
		String[] selectionArgs = { String.valueOf(resId) };
		String sortOrder = "_id";
		mCursor = mContentResolver.query(mUri, projection, selection, selectionArgs, sortOrder);
		if (mCursor != null) {
			mCursor.moveToFirst();
			// Keeps the last matching row; with res_id UNIQUE there is at most one, and null is
			// returned when none matches.
			while (!mCursor.isAfterLast()) {
				vInfo = cursor2VideoInfo(mCursor);
				mCursor.moveToNext();
			}
		}
		closeCursor(mCursor);
		return vInfo;
	}

	
	public void deletWhenOver(){
		
	}
	
	/**
	 * 删除所有记录
	 */
	public void deletAll() { 
		// A null selection deletes every row of the table.
		mContentResolver.delete(AuthorityUri.CONTENT_URI,null,null);
	}

	/**
	 * 根据资源Id删除记录
	 * 
	 * @param resId
	 */
	public void deleteByResId(String resId) {
		String where = Media.RES_ID + "=?";
		String[] selectionArgs = { resId };
		mContentResolver.delete(AuthorityUri.CONTENT_URI, where, selectionArgs);
	}

	/**
	 * 更新资源的修改时间
	 * 
	 * @param resId
	 * @param resStatus
	 */
	public void updateTaskStateByResid(String resId, int resStatus) {
		ContentValues mContentValues = new ContentValues();
		// Only the modify time is written; resStatus is not stored.
		mContentValues.put(Media.RES_MODIFY_TIME, System.currentTimeMillis());

		String selection = Media.RES_ID + "=?";
		String[] whereArgs = { resId };

		mContentResolver.update(AuthorityUri.CONTENT_URI, mContentValues,
				selection, whereArgs);
	}

	/**
	 * 将游标对应的数据转换为Item对象
	 * 
	 * @param mCursor
	 *            当前数据库游标
	 * @return
	 */
	private VideoInfo cursor2VideoInfo(Cursor mCursor) {
		VideoInfo temp;

		// Columns are looked up by name, so each must be in the projection; the "*" projection
		// used by both queries supplies them all.
		int recordId = mCursor.getInt(mCursor
				.getColumnIndex("_id"));
		String resourceId = mCursor.getString(mCursor
				.getColumnIndex(Media.RES_ID));
		String resourceName = mCursor.getString(mCursor
				.getColumnIndex(Media.RES_NAME));
		String resourceActor = mCursor.getString(mCursor
				.getColumnIndex(Media.RES_ACTOR));
		String resourceUrl = mCursor.getString(mCursor
				.getColumnIndex(Media.RES_URL));
		String resourceIcon = mCursor.getString(mCursor
				.getColumnIndex(Media.RES_ICON_URL));
		
		// The result carries the resource id, the name as title, the actor and the icon; the
		// timestamps are not read back.
		temp = new VideoInfo();
		{
				temp.setvId(resourceId);
				temp.setTitle(resourceName);
				temp.setActor(resourceActor);
				temp.setIconImg(resourceIcon);
		}
		return temp;
	}

	/**
	 * 将影视信息转换为 ContentValues
	 * 
	 * @param info
	 *            影视信息
	 * @return
	 */
	private ContentValues videoInfo2ContentValues(VideoInfo info) {
		ContentValues mContentValues = new ContentValues();
		{
			// Writes id, name, actor, icon and both timestamps; the url column is not in these
			// values, so an update leaves it as it was and an insert leaves it null.
			mContentValues.put(Media.RES_ID, info.getvId());
			mContentValues.put(Media.RES_NAME,
					info.getName());
			mContentValues.put(Media.RES_ACTOR,
					info.getActor());
			mContentValues.put(Media.RES_ICON_URL,
					info.getIconImg());
			mContentValues.put(Media.RES_CREATE_TIME,
					info.createTime);
			mContentValues.put(Media.RES_MODIFY_TIME,
					info.latestTime);
		}

		return mContentValues;
	}

	/**
	 * 添加一条记录到数据库
	 * 
	 * @param info
	 *            影视信息
	 * @return
	 */
	private boolean addTask2DB(VideoInfo info) {
		ContentValues mContentValues = videoInfo2ContentValues(info);
		mContentResolver.insert(AuthorityUri.CONTENT_URI, mContentValues);
		return true;
	}

	/**
	 * 更新整条记录到数据库
	 * 
	 * @param info
	 *            影视信息
	 */
	private void updateTask2DB(VideoInfo info) {
		ContentValues mContentValues = videoInfo2ContentValues(info);

		String selection = Media.RES_ID + "=?";
		// Matches the row by the info's own resource id, so each column in the values is replaced,
		// res_id with the same value.
		String[] whereArgs = { info.getvId()};

		mContentResolver.update(AuthorityUri.CONTENT_URI, mContentValues,
				selection, whereArgs);
	}

}
