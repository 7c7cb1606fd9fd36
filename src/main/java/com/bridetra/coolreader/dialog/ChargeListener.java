package com.bridetra.coolreader.dialog;

/**
 * Receives the replies of the book and chapter requests that TaskExecutor sends. requestType is
 * the request's type code (14, 16, 17, 18 or 19); extra is the value that the request kept for
 * its reply.
 */
public interface ChargeListener {
	void onError(int requestType, int errorCode, String message, Object extra);

	void onResponse(int requestType, Object result, Object extra);
}
