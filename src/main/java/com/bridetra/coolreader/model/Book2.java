package com.bridetra.coolreader.model;

import com.bridetra.coolreader.reader.model.TxtDocument;
import com.bridetra.coolreader.reader.source.ReaderSource;
import com.bridetra.coolreader.reader.source.file.TxtFileSource;
import com.bridetra.coolreader.reader.ui.BookViewController;

import java.io.File;

public class Book2 extends Book {
	public File file;
	public String filePath;
	public String title;
	public int type;
	private String bookId;
	private String iconPath;
	private String author;
	private String summary;
	private String format;
	private int size;
	private String encoding;
	private int updateChapters;
	private long updateTime;
	private int salesMode;
	private int online;
	private int firstChapter;
	private int downloadType;
	private String nameSortKey;
	private String authorSortKey;
	private int isTryRead;
	private int isOriginal;
	private Bookmark bookmark;
	private String category;
	private int currentChapterId;
	private String lastRead;
	private int lockState;
	private int mode;
	private String openPosition;
	private int payType;
	private String price;
	private int priceInfo;
	private int updateFlag;
	private int status;
	private int errorCode;
	private int flag;
	private int readProgress;
	private int readMode;
	private int totalChapters;
	private int feeType;

	public void setFile(File file) {
		this.file = file;
		this.filePath = file.getPath();
	}

	public String getFilePath() {
		return filePath;
	}

	public String getPath() {
		return filePath;
	}

	public String getName() {
		return title;
	}

	public String getBookName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public void setName(String title) {
		this.title = title;
	}

	public void setBookName(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public int getBookType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setBookType(int type) {
		this.type = type;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setCoverPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDescription(String summary) {
		this.summary = summary;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setFileType(String format) {
		this.format = format;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public int getUpdateChapters() {
		return updateChapters;
	}

	public int getUnreadCount() {
		return updateChapters;
	}

	public void setUpdateChapters(int updateChapters) {
		this.updateChapters = updateChapters;
	}

	public void setAddChapterNum(int updateChapters) {
		this.updateChapters = updateChapters;
	}

	public void setUpdateCount(int updateChapters) {
		this.updateChapters = updateChapters;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getSalesMode() {
		return salesMode;
	}

	public void setSalesMode(int salesMode) {
		this.salesMode = salesMode;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public int getFirstChapter() {
		return firstChapter;
	}

	public int getFirstChapterId() {
		return firstChapter;
	}

	public void setFirstChapter(int firstChapter) {
		this.firstChapter = firstChapter;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public int getDownloadState() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public void setDownloadState(int downloadType) {
		this.downloadType = downloadType;
	}

	public String getNameSortKey() {
		return nameSortKey;
	}

	public void setNameSortKey(String nameSortKey) {
		this.nameSortKey = nameSortKey;
	}

	public String getAuthorSortKey() {
		return authorSortKey;
	}

	public void setAuthorSortKey(String authorSortKey) {
		this.authorSortKey = authorSortKey;
	}

	public int getIsTryRead() {
		return isTryRead;
	}

	public int getTryRead() {
		return isTryRead;
	}

	public void setIsTryRead(int isTryRead) {
		this.isTryRead = isTryRead;
	}

	public void setTryRead(int isTryRead) {
		this.isTryRead = isTryRead;
	}

	public void setFreeRead(int isTryRead) {
		this.isTryRead = isTryRead;
	}

	public int getIsOriginal() {
		return isOriginal;
	}

	public void setIsOriginal(int isOriginal) {
		this.isOriginal = isOriginal;
	}

	public Bookmark getLastBookmark() {
		return bookmark;
	}

	public void setBookmark(Bookmark bookmark) {
		this.bookmark = bookmark;
	}

	public String getCategory() {
		return category;
	}

	public int getCurrentChapterId() {
		return currentChapterId;
	}

	public String getLastRead() {
		return lastRead;
	}

	public void setTag(String lastRead) {
		this.lastRead = lastRead;
	}

	public int getLockState() {
		return lockState;
	}

	public int getMode() {
		return mode;
	}

	public String getOpenPosition() {
		return openPosition;
	}

	public int getPayType() {
		return payType;
	}

	public String getPrice() {
		return price;
	}

	public int getPriceInfo() {
		return priceInfo;
	}

	// The shelf flag is the stored type: the shelf lists type 0, and a book stored with 1 is not on
	// it yet (ready to be added).
	public int getReadyFlag() {
		return type;
	}

	public int getShelfStatus() {
		return type;
	}

	public void setShelfFlag(int shelfStatus) {
		this.type = shelfStatus;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(int updateFlag) {
		this.updateFlag = updateFlag;
	}

	// The shelf's status is the online column: 2 marks a local book.
	public void setStatus(int status) {
		this.online = status;
	}

	public void setBookStatus(int status) {
		this.status = status;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setReadProgress(int readProgress) {
		this.readProgress = readProgress;
	}

	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}

	public void setTotalChapters(int totalChapters) {
		this.totalChapters = totalChapters;
	}

	public int getChapterCount() {
		return totalChapters;
	}

	public int getFeeType() {
		return feeType;
	}

	/**
	 * Books are TXT files, read through a file source.
	 */
	public ReaderSource getReaderSource() {
		return new TxtFileSource();
	}

	public TxtDocument createModel(BookViewController controller) {
		return new TxtDocument(this);
	}
}
