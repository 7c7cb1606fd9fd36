package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.ArrayList;

public class LastPageRecommend extends NetResponse {
	private int status;
	private ArrayList<BookInfo> books;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setBooks(ArrayList<BookInfo> books) {
		this.books = books;
	}
}
