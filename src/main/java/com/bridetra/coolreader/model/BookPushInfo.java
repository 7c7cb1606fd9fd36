package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class BookPushInfo extends NetResponse {
	private String bookId;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
}
