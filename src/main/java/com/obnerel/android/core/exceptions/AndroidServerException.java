/*
 * Checked exception for server or parse failures, built from a message or a cause.
 */
package com.obnerel.android.core.exceptions;

public class AndroidServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public AndroidServerException(String message) {
		super(message);
	}

	public AndroidServerException(Throwable cause) {
		super(cause);
	}

}
