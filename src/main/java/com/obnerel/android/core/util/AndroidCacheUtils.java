/*
 * Manages a per-app file cache for JSON text keyed by URL. getCacheFile maps a URL to a file named
 * from its hash, in an external or internal directory depending on whether external storage is
 * writable. isCacheValid judges freshness from the file's modification time, and getCacheContent
 * reads the file back as UTF-8. clearCacheFile empties the external cache, the external image
 * folder and the internal "datafile" folder. All methods are static and share no state beyond the
 * paths they derive from the Context.
 */
package com.obnerel.android.core.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class AndroidCacheUtils {
	
	/**
	 * Durations in milliseconds for the cacheTime argument of isCacheValid: one hour is 3,600,000
	 * ms and two hours is 7,200,000 ms.
	 */
	public static final int CACHE_TIME_SHORT=60*60*1000;
	
	public static final int CACHE_TIME_LONG=2*60*60*1000;
	
	/**
	 * Passing zero makes isCacheValid always return false, because an absolute difference is never
	 * below zero.
	 */
	public static final int CACHE_TIME_NONE=0;
	/**
	 * 判断json文件是否需要更新
	 * 
	 * @param cacheFile
	 * @param cacheTime
	 * @return
	 */
	public static boolean isCacheValid(File cacheFile, long cacheTime) {
		// A null, missing or zero-length file is never valid, so an empty file just created by
		// getCacheFile counts as stale.
		boolean isValid = false;
		if (cacheFile != null && cacheFile.exists() && 0L != cacheFile.length()) {
			long timeNow = System.currentTimeMillis();
			long timeCache = cacheFile.lastModified();

			// Math.abs means a modification time in the future also counts by its distance; for
			// example, cacheTime 3,600,000 and a file written 10 minutes ago gives 600,000 <
			// 3,600,000, so it is valid.
			if (Math.abs(timeNow - timeCache) < cacheTime) {
				isValid = true;
			}
		}
		return isValid;

	}
	
	public static boolean isExtStorageAvailable() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		// Both checks must pass: a mounted but read-only volume gives false, so callers fall back
		// to internal storage.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    mExternalStorageAvailable =Environment.getExternalStorageDirectory().canWrite();
		}
		return mExternalStorageAvailable;
	}
	
	
	/**
	 * Uses the external "cachefile" directory when writable, otherwise the internal "datafile"
	 * folder that clearCacheFile clears.
	 */
	private static String getDirectory(Context context){
		String cacheDirectory="";
		if(isExtStorageAvailable()){
			cacheDirectory=getSDCacheDirectory(context);
		}else{
			File cacheFile=context.getCacheDir();
			cacheDirectory=cacheFile.getPath()+File.separator+"datafile";
		}
		return cacheDirectory;
	}
	
	public static String getSDCacheDirectory(Context context){
		// The path is external root, a fixed folder, the package name, then "cachefile", so each
		// app gets its own JSON cache; the image folder below omits the package name and is
		// shared.
		return Environment.getExternalStorageDirectory()+File.separator+"L&C Studio"+File.separator+context.getPackageName()+File.separator+"cachefile";
	}
	public static String getSDImgDirectory(Context context){
		return Environment.getExternalStorageDirectory()+File.separator+"L&C Studio"+File.separator+"IMG";
	}
	
	public static String getSysCacheDirectory(Context context){
		File cacheFile=context.getCacheDir();
		return cacheFile.getPath()+File.separator+"datafile";
	}
	

	public static File getCacheFile(Context context,String url) throws AndroidCacheException {
		if (TextUtils.isEmpty(url)) {
			throw new AndroidCacheException("Url is Null!");
		}
		String directoryPath = getDirectory(context);
		File directory = new File(directoryPath);
		// Creates the whole directory chain on first use.
		if (directory != null && !directory.exists()) {
			directory.mkdirs();
		}
		// The name is "json_" plus url.hashCode(), which can be negative (for example
		// "json_-12345"); two URLs with equal hash codes map to the same file.
		String fileName=directory.getPath()
				+ File.separatorChar
				+ "json_"
				+ url.hashCode();
		File cacheFilePath = new File(fileName);
		// An empty file is created if absent; an IOException is only printed, and the File object
		// is returned either way.
		if (cacheFilePath != null && !cacheFilePath.exists()) {
			try {
				cacheFilePath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cacheFilePath;
	}
	
	public static String getCacheContent(Context context,File cachePath) throws AndroidCacheException {
		String cacheJson = null;
		FileInputStream input = null;
		try {
			// The whole file is read into one string; the finally block closes the stream whether
			// or not reading failed.
			input = FileUtils.openInputStream(cachePath);
			cacheJson = IOUtils.toString(input, "UTF-8");
		} catch (IOException e) {
			AndroidExceptionUtils.change2CacheExcetion(e);
		} catch (Exception e) {
			AndroidExceptionUtils.change2CacheExcetion(e);
		} finally {
			IOUtils.closeQuietly(input);
		}
		return cacheJson;
	}

	public static File getExternalCacheDir(Context context) {
		// Builds the Android/data/<package>/cache path under the external root without creating
		// it.
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}
	
	public static void clearCacheFile(Context context){
		// External folders are cleared only when writable; the internal folder is cleared in every
		// case.
		if(isExtStorageAvailable()){
			String sdCachepath=getSDCacheDirectory(context);
			System.out.println("SD Path:"+sdCachepath);
			deleteFiles(new File(sdCachepath));
			
			String imgCachePath=getSDImgDirectory(context);
			System.out.println("SD IMG Path:"+imgCachePath);
			deleteFiles(new File(imgCachePath));
		}
		String sysCachepath=getSysCacheDirectory(context);
		System.out.println("SYS Path:"+sysCachepath);
		deleteFiles(new File(sysCachepath));
	}
	
	/**
	 * Deletes files recursively but leaves every directory, including the given one, in place; a
	 * null argument or a non-directory (listFiles returns null) does nothing.
	 */
	public static void deleteFiles(File file){
		if(file!=null){
			File[] tempFile=file.listFiles();
			if(tempFile!=null){
				for(File singleFile:tempFile){
					if(singleFile.isDirectory()){
						deleteFiles(singleFile);
					}else{
						singleFile.delete();
					}
				}
			}
		}
	}

}
