package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.ArrayList;
import java.util.List;

public class ChapterInfo extends NetResponse implements java.io.Serializable {
	private String chapterOrder;
	private String chapterName;
	private String chapterPath;
	private String bookId;
	private int isFree;
	private String price;
	private String prePrice;
	private String nextPrice;
	private int preOrder;
	private int nextOrder;
	private int size;
	private int type;
	private int freeChapter;
	private int chapterCount;
	private String chapterDate;
	private ArrayList<String> chapterIds;
	private List chapters;
	private int pageIndex;
	private String freeDays;
	private String monthlyPrice;
	private int payState;
	private int downloadFlag;
	private int loadedSize;
	private int totalSize;
	private String version;

	public String getChapterId() {
		return chapterOrder;
	}

	public void setChapterOrder(String chapterOrder) {
		this.chapterOrder = chapterOrder;
	}

	public void setChapterId(String chapterOrder) {
		this.chapterOrder = chapterOrder;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getTitle() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setChapterPath(String chapterPath) {
		this.chapterPath = chapterPath;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getIsFree() {
		return isFree;
	}

	public int getFeeType() {
		return isFree;
	}

	public int getChargeType() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public void setNextPrice(String nextPrice) {
		this.nextPrice = nextPrice;
	}

	public void setPreOrder(int preOrder) {
		this.preOrder = preOrder;
	}

	public void setNextOrder(int nextOrder) {
		this.nextOrder = nextOrder;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFreeChapter(int freeChapter) {
		this.freeChapter = freeChapter;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}

	public void setChapterDate(String chapterDate) {
		this.chapterDate = chapterDate;
	}

	public void setChapterIds(ArrayList<String> chapterIds) {
		this.chapterIds = chapterIds;
	}

	public List getChapters() {
		return chapters;
	}

	public void setChapters(List chapters) {
		this.chapters = chapters;
	}

	public int getBlockIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getDays() {
		return freeDays;
	}

	public void setFreeDays(String freeDays) {
		this.freeDays = freeDays;
	}

	public void setMonthlyPrice(String monthlyPrice) {
		this.monthlyPrice = monthlyPrice;
	}

	public int getPayState() {
		return payState;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	public void setState(int payState) {
		this.payState = payState;
	}

	public void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public void setLoadedSize(int loadedSize) {
		this.loadedSize = loadedSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
