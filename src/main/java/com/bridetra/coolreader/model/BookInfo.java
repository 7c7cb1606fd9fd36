package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.List;

public class BookInfo extends NetResponse implements java.io.Serializable {
	private String bookId;
	private String bookName;
	private String author;
	private String category;
	private int bookStatus;
	private int chapterCount;
	private String updateChapter;
	private String iconUrl;
	private String iconPath;
	private String summary;
	private String readNum;
	private String endTime;
	private int isVip;
	private String vipEndTime;
	private int isOriginal;
	private List<BookInfo> recommendBooks;
	private int salesMode;
	private int free;
	private String lastChapter;
	private String firstChapter;
	private int size;
	private String price;
	private int priceInfo;
	private String firstInfo;
	private String secondInfo;
	private String thirdInfo;
	private int shelfState;
	private String minVersion;
	private String totalChapters;
	private int updateTime;
	private int downloadType;
	private int downloaded;
	private String lastRead;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getName() {
		return bookName;
	}

	public String getTitle() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setName(String bookName) {
		this.bookName = bookName;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorName() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorName(String author) {
		this.author = author;
	}

	public String getCategory() {
		return category;
	}

	public String getTag() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getBookStatus() {
		return bookStatus;
	}

	public int getStatus() {
		return bookStatus;
	}

	public int getFinishState() {
		return bookStatus;
	}

	public void setBookStatus(int bookStatus) {
		this.bookStatus = bookStatus;
	}

	public void setStatus(int bookStatus) {
		this.bookStatus = bookStatus;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapterCount(int chapterCount) {
		this.chapterCount = chapterCount;
	}

	public String getLatestChapter() {
		return updateChapter;
	}

	public void setUpdateChapter(String updateChapter) {
		this.updateChapter = updateChapter;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getCoverUrl() {
		return iconUrl;
	}

	public String getCover() {
		return iconPath;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setCover(String iconUrl) {
		this.iconPath = iconUrl;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getCoverPath() {
		return iconPath;
	}

	public String getLocalIconPath() {
		return iconPath;
	}

	public String getLocalPath() {
		return iconPath;
	}

	public String getSummary() {
		return summary;
	}

	public String getDescription() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getReaderCount() {
		return readNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public String getLimitFreeInfo() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getBadgeFlag() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public void setVipEndTime(String vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public void setIsOriginal(int isOriginal) {
		this.isOriginal = isOriginal;
	}

	public List<BookInfo> getChapterList() {
		return recommendBooks;
	}

	public void setRecommendBooks(List<BookInfo> recommendBooks) {
		this.recommendBooks = recommendBooks;
	}

	public int getBookType() {
		return salesMode;
	}

	public void setSalesMode(int salesMode) {
		this.salesMode = salesMode;
	}

	public int getFree() {
		return free;
	}

	public int getFreeFlag() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public String getLastChapter() {
		return lastChapter;
	}

	public String getLastReadChapter() {
		return lastChapter;
	}

	public void setLastChapter(String lastChapter) {
		this.lastChapter = lastChapter;
	}

	public void setFirstChapter(String firstChapter) {
		this.firstChapter = firstChapter;
	}

	public void setFirstChapterId(String firstChapter) {
		this.firstChapter = firstChapter;
	}

	public int getWordCount() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getPrice() {
		return price;
	}

	public String getPayInfo() {
		return price;
	}

	public int getPriceInfo() {
		return priceInfo;
	}

	public String getFirstInfo() {
		return firstInfo;
	}

	public String getSecondInfo() {
		return secondInfo;
	}

	public String getThirdInfo() {
		return thirdInfo;
	}

	public int getShelfState() {
		return shelfState;
	}

	public String getMinVersion() {
		return minVersion;
	}

	public String getTotalChapters() {
		return totalChapters;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
	}

	public void setLastRead(String lastRead) {
		this.lastRead = lastRead;
	}
}
