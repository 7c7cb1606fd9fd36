package com.bridetra.coolreader.model;

public class Bookmark implements java.io.Serializable {
	private long id;
	private String position;
	private String content;
	private String percentage;
	private String bookId;
	private String chapterOrder;
	private int type;
	private long createDate;
	private long offset;
	private int pageIndex;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setOpenPosition(String position) {
		this.position = position;
	}

	public String getContent() {
		return content;
	}

	public String getText() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setText(String content) {
		this.content = content;
	}

	public String getPercentage() {
		return percentage;
	}

	public String getPercent() {
		return percentage;
	}

	public String getProgress() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public void setPercent(String percentage) {
		this.percentage = percentage;
	}

	public String getBookId() {
		return bookId;
	}

	public String getBookPath() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setBookKey(String bookId) {
		this.bookId = bookId;
	}

	public void setBookPath(String bookId) {
		this.bookId = bookId;
	}

	public String getChapterOrder() {
		return chapterOrder;
	}

	public String getChapterId() {
		return chapterOrder;
	}

	public void setChapterOrder(String chapterOrder) {
		this.chapterOrder = chapterOrder;
	}

	public void setChapterId(String chapterOrder) {
		this.chapterOrder = chapterOrder;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFlag(int type) {
		this.type = type;
	}

	public long getTime() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setCreateTime(long createDate) {
		this.createDate = createDate;
	}

	public void setTimestamp(long createDate) {
		this.createDate = createDate;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
