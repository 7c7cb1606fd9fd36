package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.Bookmark;

import java.util.ArrayList;

/**
 * In BookmarkDaoImpl, getBookmarks lists type 1 rows and getBookmarkByBook returns the type 0 row.
 */
public interface BookmarkDao {
	
	long addBookmark(Bookmark bookmark);
	
	ArrayList getBookmarks(String bookId);
	
	void deleteBookmark(long _id);
	
	void updateBookmark(Bookmark bookmark);
	
	void deleteBookmarksByBook(String bookId);
	
	Bookmark getBookmarkByBook(String bookId);
	
}
