package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

public class Chapter extends NetResponse implements java.io.Serializable {
	private String chapterOrder;
	private String chapterName;
	private String chapterPath;
	private String bookId;
	private int isFree;
	private String price;
	private int size;
	private int preOrder;
	private int nextOrder;
	private int type;
	private int freeChapter;
	private String prePrice;
	private String nextPrice;
	private String content;
	private String remainKubi;
	private String monthlyPrice;
	private String freeDays;
	private int downloadFlag;
	private int loadedSize;
	private int totalSize;
	private String version;
	private String fileName;
	private int endFlag;
	private String progress;
	private String offset;
	private int priority;
	private int readPosition;
	private String readStatus;
	private int state;

	public String getChapterOrder() {
		return chapterOrder;
	}

	public String getChapterId() {
		return chapterOrder;
	}

	public String getId() {
		return chapterOrder;
	}

	public String getOrder() {
		return chapterOrder;
	}

	public void setChapterOrder(String chapterOrder) {
		this.chapterOrder = chapterOrder;
	}

	public void setChapterId(String chapterOrder) {
		this.chapterOrder = chapterOrder;
	}

	public void setOrder(String chapterOrder) {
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

	public void setName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setTitle(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterPath() {
		return chapterPath;
	}

	public String getFilePath() {
		return chapterPath;
	}

	public String getPath() {
		return chapterPath;
	}

	public String getKey() {
		return chapterPath;
	}

	public void setChapterPath(String chapterPath) {
		this.chapterPath = chapterPath;
	}

	public void setFilePath(String chapterPath) {
		this.chapterPath = chapterPath;
	}

	public void setKey(String chapterPath) {
		this.chapterPath = chapterPath;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public void setFree(int isFree) {
		this.isFree = isFree;
	}

	public String getPrice() {
		return price;
	}

	public String getChargePrice() {
		return price;
	}

	public String getCost() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getPreOrder() {
		return preOrder;
	}

	public int getPrevCid() {
		return preOrder;
	}

	public int getOrderIndex() {
		return preOrder;
	}

	public void setPreOrder(int preOrder) {
		this.preOrder = preOrder;
	}

	public int getNextOrder() {
		return nextOrder;
	}

	public int getNextCid() {
		return nextOrder;
	}

	public int getVolumeIndex() {
		return nextOrder;
	}

	public void setNextOrder(int nextOrder) {
		this.nextOrder = nextOrder;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setChapterType(int type) {
		this.type = type;
	}

	public void setBookType(int type) {
		this.type = type;
	}

	public void setFreeChapter(int freeChapter) {
		this.freeChapter = freeChapter;
	}

	public String getPrePrice() {
		return prePrice;
	}

	public String getPrevPrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public String getNextPrice() {
		return nextPrice;
	}

	public void setNextPrice(String nextPrice) {
		this.nextPrice = nextPrice;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBalance() {
		return remainKubi;
	}

	public void setRemainKubi(String remainKubi) {
		this.remainKubi = remainKubi;
	}

	public void setMonthlyPrice(String monthlyPrice) {
		this.monthlyPrice = monthlyPrice;
	}

	public String getDays() {
		return freeDays;
	}

	public void setFreeDays(String freeDays) {
		this.freeDays = freeDays;
	}

	public int getDownloadFlag() {
		return downloadFlag;
	}

	public void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public int getLoadedSize() {
		return loadedSize;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFileName() {
		return fileName;
	}

	public int getEndFlag() {
		return endFlag;
	}

	public String getProgress() {
		return progress;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setReadPosition(int readPosition) {
		this.readPosition = readPosition;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setIndex(int index) {
		this.chapterOrder = String.valueOf(index);
	}
}
