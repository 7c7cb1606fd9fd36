package com.bridetra.coolreader.model;

public class BookListByTypeResult extends BookListResult {
	private String requestResult;

	public String getRequestResult() {
		return requestResult;
	}

	public void setRequestResult(String requestResult) {
		this.requestResult = requestResult;
	}
}
