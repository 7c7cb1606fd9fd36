package com.bridetra.coolreader.ui;

/**
 * A store page request through HttpApiV2 that failed: no connection, an HTTP error or a reply
 * that is not a JSON array.
 */
public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}
}
