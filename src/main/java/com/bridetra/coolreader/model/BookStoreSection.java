package com.bridetra.coolreader.model;

import java.util.List;

public class BookStoreSection {
	private String order;
	private List<BookInfo> books;
	private List<BoxItem> boxItems;

	public String getPosition() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public List<BookInfo> getBookList() {
		return books;
	}

	public List<BookInfo> getBooks() {
		return books;
	}

	public void setBooks(List<BookInfo> books) {
		this.books = books;
	}

	public List<BoxItem> getImageList() {
		return boxItems;
	}

	public void setBoxItems(List<BoxItem> boxItems) {
		this.boxItems = boxItems;
	}
}
