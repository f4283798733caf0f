/*
 * Each helper always throws, wrapping the given exception as the cause of a framework exception.
 * None of them returns normally, so a call can end a catch block.
 */
package com.obnerel.android.core.exceptions;

/**
 * 把底层异常包装成框架异常并抛出
 */
public class AndroidExceptionUtils {

	public static void change2ServerExcetion(Exception e) throws AndroidServerException {
		throw new AndroidServerException(e);
	}

	public static void change2CacheExcetion(Exception e) throws AndroidCacheException {
		throw new AndroidCacheException(e);
	}

	public static void change2HttpException(Exception e) throws AndroidHttpException {
		throw new AndroidHttpException(e);
	}

}
