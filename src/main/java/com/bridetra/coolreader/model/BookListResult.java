package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.ArrayList;

public class BookListResult extends NetResponse {
	private ArrayList items;
	private int pageIndex;
	private int pageNumber;
	private int pageSum;
	private int type;
	private String status;
	private String errorMessage;
	private boolean hasNextPage;
	private boolean allLoaded;
	private int scrollPosition;

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setRecords(ArrayList items) {
		this.items = items;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSum() {
		return pageSum;
	}

	public void setPageSum(int pageSum) {
		this.pageSum = pageSum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDateChip(int type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean hasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(boolean hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public boolean isNoMoreData() {
		return allLoaded;
	}

	public void setAllLoaded(boolean allLoaded) {
		this.allLoaded = allLoaded;
	}

	public int getScrollPosition() {
		return scrollPosition;
	}

	public int getSelectedPosition() {
		return scrollPosition;
	}

	public void setScrollPosition(int scrollPosition) {
		this.scrollPosition = scrollPosition;
	}
}
