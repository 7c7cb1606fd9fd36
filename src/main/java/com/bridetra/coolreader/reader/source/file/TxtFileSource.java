/*
 * Reads a local text book through a RandomAccessFile. open detects the encoding from the first 128
 * bytes and records any byte order mark length as startOffset. seek adds that offset while
 * getLength and getPosition subtract it, so callers count positions from the first text byte.
 * read, seek, close and getLength throw IOException until a file has been opened.
 */
package com.bridetra.coolreader.reader.source.file;

import com.bridetra.coolreader.dialog.CharsetDetector;
import com.bridetra.coolreader.dialog.EncodingTable;
import com.bridetra.coolreader.model.Book;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.reader.source.ReaderSource;
import com.bridetra.coolreader.reader.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TxtFileSource implements ReaderSource
{
	RandomAccessFile file;
	Book2 book;
	long position;
	int startOffset;
	Logger log = Logger.getLogger(TxtFileSource.class.getName());
	
	@Override
	public int read(byte[] b, int offset, int len) throws IOException
	{
		if (file == null)
			throw new IOException();
		
		int result = file.read(b, offset, len);
		if (result != -1)
			position += result;
		
		return result;
	}

	@Override
	public void close() throws IOException
	{
		if (file == null)
			throw new IOException();
		
		file.close();
	}

	@Override
	public void seek(long pos) throws IOException
	{
		if (file == null)
			throw new IOException();
		
		// Example: with a 3-byte mark, seek(0) moves the file to byte 3.
		position = pos + startOffset;
		file.seek(position);
	}

	@Override
	public void open(Book source) throws FileNotFoundException
	{
		// Anything other than a Book2 whose file exists leaves the source unopened.
		if (source instanceof Book2)
		{
			Book2 book = (Book2) source;
			log.debug("TxtFileReader-->open--mFile=" + book.file);
			
			if ((book.file != null && book.file.exists()))
			{
				this.file = new RandomAccessFile(book.file, "r");
				this.book = book;
				
				//探测文本编码
				byte[] data = new byte[128];
				try
				{
					file.read(data);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				try
				{
					CharsetDetector charsetDetector = new CharsetDetector();
					int coding = charsetDetector.detect(data);
					// A byte order mark is the skipped prefix.
					startOffset = charsetDetector.getBomLength();
					String encodingName = EncodingTable.ENCODING_NAMES[coding];
					
					// When detection gives OTHER, the method returns without touching the book's
					// encoding, so the GBK fallback below is skipped.
					if(encodingName.equals(EncodingTable.ENCODING_NAMES[EncodingTable.OTHER]))
						return;
					
					log.debug("TxtFileReader-->encodingName=" + encodingName);
					if (encodingName != null)
					{
						this.book.setEncoding(encodingName);
						return;//探测编码成功
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				/*设置缺省编码*/
				if (this.book.getEncoding() == null)
				{
					this.book.setEncoding("GBK");
				}
			}
		}
	}

	@Override
	public void setEncoding(String coder)
	{
		log.info("set encoding to " + coder);

		// Ignored when a byte order mark was found, that is, when startOffset is not 0.
		if (book != null && coder != null && startOffset == 0)
			book.setEncoding(coder);
	}

	@Override
	public long getLength() throws IOException
	{
		if (file == null)
			throw new IOException();

		// Example: a 1003-byte file with a 3-byte mark reports a length of 1000.
		return file.length() - startOffset;
	}

	@Override
	public long getPosition()
	{
		return position - startOffset;
	}
	
	@Override
	public String getEncoding()
	{
		String encoder = null;

		if (book == null || book.getEncoding() == null)
		{
			log.info("getEncoder: use default encode GBK ");
			encoder = "GBK";
		}
		else
			encoder = book.getEncoding();

		return encoder;
	}
}
