package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.Book2;

import java.util.ArrayList;

/**
 * Implemented by BookDao. The lists are untyped; the element type is fixed by the implementation.
 */
public interface BookDao2 {	
    
	ArrayList getRecentBooks();
	
	ArrayList getAllBooks();
	
	ArrayList getBooksByType(int type);
	
	ArrayList getBooksByStatus(int status);
	
	ArrayList getBooksByCategory(int category);

	Book2 getBookById(String id);
	
	boolean addBook(Book2 book);
	
	boolean updateBook(Book2 book);
	
	boolean removeBook(Book2 book);
	
	void deleteBookById(String id);

	boolean isBookExist(String bookId, String type, String userId);
}
