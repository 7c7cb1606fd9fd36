/*
 * Declares the book store that DaoFactory supplies through its BookDao: id and status listings,
 * lookup by id, insert, update, removal and updates of a single named field.
 */
package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.Book2;

import java.util.ArrayList;

public interface BookDao2 {	
    
	ArrayList getOnlineBookIds();
	
	ArrayList listAllIds();
	
	ArrayList queryBooks(int type);
	
	ArrayList getBooksByStatus(int status);
	
	ArrayList findBooksByMode(int category);

	Book2 findById(String id);
	
	boolean insert(Book2 book);
	
	boolean updateBook(Book2 book);
	
	boolean removeBook(Book2 book);
	
	void deleteBook(String id);

	boolean updateField(String bookId, String field, String value);
}
