package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.List;

public class BookUpdateInfo extends NetResponse {
	private String bookId;
	private String bookName;
	private int updateCount;
	private String latestChapterId;
	private List<BookUpdateInfo> books;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public int getAddChapterNum() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public String getLatestChapterId() {
		return latestChapterId;
	}

	public void setLastPurchasedChapterId(String latestChapterId) {
		this.latestChapterId = latestChapterId;
	}

	public void setVersion(String latestChapterId) {
		this.latestChapterId = latestChapterId;
	}

	public List<BookUpdateInfo> getUpdateList() {
		return books;
	}

	public void setBooks(List<BookUpdateInfo> books) {
		this.books = books;
	}
}
