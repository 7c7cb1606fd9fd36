package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.List;

public class BookListResponse extends NetResponse {
	private List<BookInfo> books;
	private List firstCategories;
	private List secondCategories;
	private List thirdCategories;
	private BookStoreSection bannerModule;
	private BookStoreSection pictureModule;
	private BookStoreSection focusModule;
	private BookStoreSection topModule;
	private BookStoreSection hotModule;
	private BookStoreSection gridModule;
	private BookStoreSection categoryModule;
	private BookStoreSection femaleModule;
	private BookStoreSection publishModule;

	public List<BookInfo> getBooks() {
		return books;
	}

	public List<BookInfo> getBookList() {
		return books;
	}

	public void setTopBooks(List<BookInfo> books) {
		this.books = books;
	}

	public List getFirstCategories() {
		return firstCategories;
	}

	public void setGirlCategories(List firstCategories) {
		this.firstCategories = firstCategories;
	}

	public List getSecondCategories() {
		return secondCategories;
	}

	public void setBoyCategories(List secondCategories) {
		this.secondCategories = secondCategories;
	}

	public List getThirdCategories() {
		return thirdCategories;
	}

	public void setSaleCategories(List thirdCategories) {
		this.thirdCategories = thirdCategories;
	}

	public BookStoreSection getBannerModule() {
		return bannerModule;
	}

	public void setBoxListTop(BookStoreSection bannerModule) {
		this.bannerModule = bannerModule;
	}

	public BookStoreSection getPictureModule() {
		return pictureModule;
	}

	public void setBoxListMiddle(BookStoreSection pictureModule) {
		this.pictureModule = pictureModule;
	}

	public BookStoreSection getFocusModule() {
		return focusModule;
	}

	public void setBoxListFoot(BookStoreSection focusModule) {
		this.focusModule = focusModule;
	}

	public BookStoreSection getTopModule() {
		return topModule;
	}

	public void setOriginalRecommend(BookStoreSection topModule) {
		this.topModule = topModule;
	}

	public BookStoreSection getHotModule() {
		return hotModule;
	}

	public void setBoyRecommend(BookStoreSection hotModule) {
		this.hotModule = hotModule;
	}

	public BookStoreSection getGridModule() {
		return gridModule;
	}

	public void setWeekLimitFree(BookStoreSection gridModule) {
		this.gridModule = gridModule;
	}

	public BookStoreSection getCategoryModule() {
		return categoryModule;
	}

	public BookStoreSection getWeekRecommend() {
		return categoryModule;
	}

	public void setWeekRecommend(BookStoreSection categoryModule) {
		this.categoryModule = categoryModule;
	}

	public BookStoreSection getFemaleModule() {
		return femaleModule;
	}

	public void setGirlRecommend(BookStoreSection femaleModule) {
		this.femaleModule = femaleModule;
	}

	public BookStoreSection getPublishModule() {
		return publishModule;
	}

	public void setSaleRecommend(BookStoreSection publishModule) {
		this.publishModule = publishModule;
	}
}
