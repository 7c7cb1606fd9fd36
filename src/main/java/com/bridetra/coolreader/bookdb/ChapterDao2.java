package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.Chapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implemented by ChapterDao, which also supplies the upgradeDatabase migration that
 * ChapterDbHelper calls. The lists are untyped; the element type is set by the implementation.
 */
public interface ChapterDao2 {	
    
	ArrayList getAllChapters();
	
	Chapter getChapterByPath(String path);
	
	Chapter getChapterByBookAndOrder(String id,String name);
	
	ArrayList getChaptersByBook(String bookId);
	
	void deleteChaptersByBook(String id);
	
	void addChapter(Chapter chapter);
	
	void replaceChapters(String bookId, ArrayList oldChapters, ArrayList newChapters);
	
	void addChapters(ArrayList chapters);
	
	void deleteChapters(List chapters);
	
	boolean hasChapter(String userId, String bookId, String chapterId);
	
	boolean updateChapterInfo(Chapter chapter);
	
	boolean updateChapterType(String userId, String bookId, String chapterId, int type);
	
	Chapter getChapterByName(String bookId, String name);
	
	Chapter getChapterByOrder(int order, String bookId);
	
	Chapter getPrevChapter(String bookId);
	
	Chapter getChapterByUrl(String url);
	
	int countChapters(String bookId);
	
	ArrayList getPaidChapters(String bookId);

	ArrayList getFreeChapters(String bookId);
	
}
