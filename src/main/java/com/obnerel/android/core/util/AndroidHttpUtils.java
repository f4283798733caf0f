/*
 * Performs HTTP GET over HttpURLConnection. getByGet escapes the address, requires status 200 and
 * returns the body bytes. getJsonByGet decodes them as UTF-8, rejects an empty body and optionally
 * writes the text to a cache file. IOExceptions are handed to AndroidExceptionUtils to become the
 * declared exception types.
 */
package com.obnerel.android.core.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import android.content.Context;

import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidHttpException;
import com.obnerel.android.core.exceptions.AndroidServerException;

/**
 * HTTP 请求工具
 */
public class AndroidHttpUtils {

	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds.
	 */
	private static final int TIME_OUT = 20 * 1000;

	/**
	 * GET 请求返回 json 文本，并写入缓存文件（cacheFile 为 null 时不写）。
	 * 网络失败抛 AndroidHttpException，服务器返回错误状态或空内容抛 AndroidServerException，
	 * 写缓存失败抛 AndroidCacheException。
	 */
	public static String getJsonByGet(Context context, String url, File cacheFile) throws AndroidHttpException, AndroidServerException, AndroidCacheException {
		String json = null;
		try {
			json = new String(getByGet(url), "UTF-8");
		} catch (IOException e) {
			AndroidExceptionUtils.change2HttpException(e);
		}
		if (json.length() == 0) {
			throw new AndroidServerException("Empty response: " + url);
		}
		if (cacheFile != null) {
			try {
				FileUtils.writeStringToFile(cacheFile, json, "UTF-8");
			} catch (IOException e) {
				AndroidExceptionUtils.change2CacheExcetion(e);
			}
		}
		return json;
	}

	/**
	 * 查询参数的值按 UTF-8 转义；null 或空串为 ""
	 */
	public static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			return value;
		}
	}

	/**
	 * 地址中的中文等非 ASCII 字符和空格按 UTF-8 转义，如设备上的 HTTP 客户端所做
	 */
	private static String encodeUrl(String url) throws IOException {
		StringBuilder result = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c > 0x7F || c == ' ') {
				// URLEncoder turns a space into "+", which the replace makes "%20". A non-ASCII
				// character becomes its UTF-8 bytes as %XX groups. ASCII characters, including "%"
				// and "?", pass through untouched, so an address that is already escaped is not
				// escaped a second time.
				result.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * GET 请求返回原始数据
	 */
	public static byte[] getByGet(String url) throws AndroidHttpException, AndroidServerException {
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			int code = connection.getResponseCode();
			// Any status other than 200 is reported as a server error carrying the code and the
			// address.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new AndroidServerException("HTTP " + code + ": " + url);
			}
			input = connection.getInputStream();
			return IOUtils.toByteArray(input);
		} catch (IOException e) {
			AndroidExceptionUtils.change2HttpException(e);
			return null;
		} finally {
			// The stream is closed and the connection released whether the call returns or throws.
			IOUtils.closeQuietly(input);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
