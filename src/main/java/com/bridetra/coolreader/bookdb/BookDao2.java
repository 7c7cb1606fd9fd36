package com.bridetra.coolreader.bookdb;

import com.bridetra.coolreader.model.Book2;

import java.util.ArrayList;

/**
 * Implemented by BookDao. The lists are untyped; the element type is fixed by the implementation.
 * The default methods are the other names callers use for the same operations.
 */
public interface BookDao2 {	
    
	ArrayList getOnlineBookIds();
	
	ArrayList listAllIds();
	
	ArrayList getBooksByType(int type);
	
	ArrayList getBooksByStatus(int status);
	
	ArrayList findBooksByMode(int category);

	Book2 findById(String id);
	
	boolean insert(Book2 book);
	
	boolean updateBook(Book2 book);
	
	boolean removeBook(Book2 book);
	
	void deleteBook(String id);

	boolean updateField(String bookId, String field, String value);

	default ArrayList queryBooks(int orderBy) {
		return getBooksByType(orderBy);
	}

	default ArrayList findBooks(int orderBy) {
		return getBooksByType(orderBy);
	}

	default Book2 getBook(String id) {
		return findById(id);
	}

	default Book2 findBook(String id) {
		return findById(id);
	}

	default Book2 queryBook(String id) {
		return findById(id);
	}

	default boolean insertBook(Book2 book) {
		return insert(book);
	}

	default boolean saveBook(Book2 book) {
		return insert(book);
	}

	default boolean update(Book2 book) {
		return updateBook(book);
	}
}
