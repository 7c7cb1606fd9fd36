package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.ArrayList;

public class BookUpdateResult extends NetResponse {
	private ArrayList<BookUpdateInfo> updates;

	public ArrayList<BookUpdateInfo> getUpdates() {
		return updates;
	}

	public void setBooks(ArrayList<BookUpdateInfo> updates) {
		this.updates = updates;
	}
}
