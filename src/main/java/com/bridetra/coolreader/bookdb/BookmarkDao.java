package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.Bookmark;

import java.util.ArrayList;

/**
 * In BookmarkDaoImpl, getBookmarks lists type 1 rows and findBookmark returns the type 0 row.
 * The default methods are the other names callers use for the same operations.
 */
public interface BookmarkDao {
	
	long insert(Bookmark bookmark);
	
	ArrayList getBookmarks(String bookId);
	
	void deleteById(long _id);
	
	void updateBookmark(Bookmark bookmark);
	
	void deleteBookmarks(String bookId);
	
	Bookmark findBookmark(String bookId);

	Bookmark findByChapterId(String chapterId);

	/**
	 * The reader keys its bookmarks by the book's path, which Bookmark keeps in bookid.
	 */
	default ArrayList findByBookPath(String bookPath) {
		return getBookmarks(bookPath);
	}

	default void update(Bookmark bookmark) {
		updateBookmark(bookmark);
	}

	default void deleteBookmarksByBookId(String bookId) {
		deleteBookmarks(bookId);
	}

	default Bookmark getBookmark(String bookId) {
		return findBookmark(bookId);
	}

	default Bookmark getAutoBookmark(String bookId) {
		return findBookmark(bookId);
	}
}
