package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.Chapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implemented by ChapterDao, which also supplies the upgradeDatabase migration that
 * ChapterDbHelper calls. The lists are untyped; the element type is set by the implementation.
 * The default methods are the other names callers use for the same operations.
 */
public interface ChapterDao2 {	
    
	ArrayList getBookPaths();
	
	Chapter getFirstChapter(String path);
	
	Chapter getLocalChapter(String id,String name);
	
	ArrayList getChapters(String bookId);
	
	void deleteChapters(String id);
	
	void insertChapter(Chapter chapter);
	
	void loadChapterIds(String bookId, ArrayList oldChapters, ArrayList newChapters);
	
	void addChapters(ArrayList chapters);
	
	void saveChapters(List chapters);
	
	boolean updateCatalog(String userId, String bookId, String chapterId);
	
	boolean updateChapter(Chapter chapter);
	
	boolean updateChapterState(String userId, String bookId, String chapterId, int type);
	
	Chapter findChapter(String bookId, String name);
	
	Chapter findChapterByCid(int order, String bookId);
	
	Chapter findChapterByPath(String bookId);
	
	Chapter getLastChapter(String url);
	
	int getChapterCount(String bookId);
	
	ArrayList getChapterIdList(String bookId);

	ArrayList getFreeChapters(String bookId);

	default ArrayList loadAll() {
		return getBookPaths();
	}

	default Chapter findFirstChapter(String bookId) {
		return getFirstChapter(bookId);
	}

	default ArrayList findChapterList(String bookId) {
		return getChapters(bookId);
	}

	default ArrayList queryByBookId(String bookId) {
		return getChapters(bookId);
	}

	default void deleteChaptersByBookId(String bookId) {
		deleteChapters(bookId);
	}

	default void insertChapters(List chapters) {
		saveChapters(chapters);
	}

	default void loadChapterIndex(String bookId, ArrayList orders, ArrayList names) {
		loadChapterIds(bookId, orders, names);
	}

	default boolean saveChapterRecord(String bookId, String nextOrder, String chapterOrder) {
		return updateCatalog(bookId, nextOrder, chapterOrder);
	}

	default boolean updateChapterLink(String bookId, String chapterOrder, String nextOrder, int type) {
		return updateChapterState(bookId, chapterOrder, nextOrder, type);
	}

	default Chapter getChapter(String bookId, String chapterOrder) {
		return findChapter(bookId, chapterOrder);
	}

	default Chapter getCachedChapter(String bookId, String chapterOrder) {
		return findChapter(bookId, chapterOrder);
	}

	default Chapter findChapter(int order, String bookId) {
		return findChapterByCid(order, bookId);
	}

	default Chapter findChapter(String bookId) {
		return getLastChapter(bookId);
	}

	default Chapter getLatestChapter(String bookId) {
		return getLastChapter(bookId);
	}

	default Chapter getByPath(String path) {
		return findChapterByPath(path);
	}
}
