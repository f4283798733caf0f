/*
 * Checked exception for cache failures, built from a message or by wrapping a cause.
 */
package com.obnerel.android.core.exceptions;

public class AndroidCacheException extends Exception {

	private static final long serialVersionUID = 1L;

	public AndroidCacheException(String message) {
		super(message);
	}

	public AndroidCacheException(Throwable cause) {
		super(cause);
	}

}
