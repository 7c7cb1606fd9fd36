package com.bridetra.coolreader.model;

public class BookListByTypeResult extends BookListResult {
	/** The load state ("success", "no", "fail") that the consume screen's handler reads as the status. */
	public String getRequestResult() {
		return getStatus();
	}

	public void setRequestResult(String requestResult) {
		setStatus(requestResult);
	}
}
