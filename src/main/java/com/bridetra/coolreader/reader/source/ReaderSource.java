/*
 * Byte-level access to a book's text: open it, then read and seek by position within its length,
 * with the text encoding kept alongside.
 */
package com.bridetra.coolreader.reader.source;

import com.bridetra.coolreader.model.Book;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface ReaderSource {
	void open(Book book) throws FileNotFoundException;

	long getLength() throws IOException;

	long getPosition();

	void seek(long pos) throws IOException;

	int read(byte[] buffer, int offset, int length) throws IOException;

	void close() throws IOException;

	void setEncoding(String encoding);

	String getEncoding();
}
