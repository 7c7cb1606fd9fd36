/*
 * Declares the chapter store that DaoFactory supplies through its ChapterDao: lookups by book,
 * path, order and name, chapter counts and id lists, bulk inserts and saves, and per-user state
 * updates. List results are raw ArrayLists, so callers cast the elements.
 */
package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.Chapter;

import java.util.ArrayList;
import java.util.List;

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
}
