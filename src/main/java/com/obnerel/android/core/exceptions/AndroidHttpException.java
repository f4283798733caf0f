/*
 * Checked exception for HTTP failures; it only wraps a cause.
 */
package com.obnerel.android.core.exceptions;

public class AndroidHttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public AndroidHttpException(Throwable cause) {
		super(cause);
	}

}
