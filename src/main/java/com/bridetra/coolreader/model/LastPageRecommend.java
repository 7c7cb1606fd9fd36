package com.bridetra.coolreader.model;

import java.util.ArrayList;

/** The end-of-book reply as the parser builds it; its status is the list's type. */
public class LastPageRecommend extends BookPageList {
	public void setStatus(int status) {
		this.type = status;
	}

	public void setBooks(ArrayList<BookInfo> books) {
		this.books = books;
	}
}
