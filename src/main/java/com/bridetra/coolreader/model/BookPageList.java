package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.List;

public class BookPageList extends NetResponse {
	protected List books;
	protected int type;

	public List getBooks() {
		return books;
	}

	public int getType() {
		return type;
	}
}
