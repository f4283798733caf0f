package com.obnerel.android.core.exceptions;

public class AndroidHttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public AndroidHttpException() {
		super();
	}

	public AndroidHttpException(String message) {
		super(message);
	}

	public AndroidHttpException(Throwable cause) {
		super(cause);
	}

	public AndroidHttpException(String message, Throwable cause) {
		super(message, cause);
	}

}
