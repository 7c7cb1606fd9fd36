/*
 * Carries one reader task request: an action code, a book and a chapter source.
 */
package com.bridetra.coolreader.reader.model;

import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Chapter;

public class ReaderRequest
{
	public int action;
	public Book2 book;
	public Chapter source;
}
