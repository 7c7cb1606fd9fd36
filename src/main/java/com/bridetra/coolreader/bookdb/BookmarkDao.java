package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.Bookmark;

import java.util.ArrayList;

/**
 * In BookmarkDaoImpl, findByBookPath lists type 1 rows and findBookmark returns the type 0 row.
 */
public interface BookmarkDao {
	
	long insert(Bookmark bookmark);
	
	/**
	 * The reader keys its bookmarks by the book's path, which Bookmark keeps in bookid.
	 */
	ArrayList findByBookPath(String bookId);
	
	void deleteById(long _id);
	
	void update(Bookmark bookmark);
	
	void deleteBookmarks(String bookId);
	
	Bookmark findBookmark(String bookId);

	Bookmark findByChapterId(String chapterId);
}
