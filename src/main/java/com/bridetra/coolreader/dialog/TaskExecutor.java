package com.bridetra.coolreader.dialog;

/**
 * Book and chapter requests. One BookChapterApi serves every caller, so a reply goes to the
 * listener of the latest request.
 */
public interface TaskExecutor {
	BookChapterApi INSTANCE = new BookChapterApi();

	static TaskExecutor getInstance() {
		return INSTANCE;
	}

	void requestChapter(int type, String bookId, String chapterId, ChargeListener listener);

	void execute(ChargeListener listener);

	void requestUserChapterList(String bookId, int blockIndex, int blockSize, String chapterId, int forwardShow,
			ChargeListener listener);

	void requestFreeContent(String bookId, ChargeListener listener);

	void requestBookInfo(String bookId, ChargeListener listener);
}
