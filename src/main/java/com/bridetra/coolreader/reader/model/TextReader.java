/*
 * Reads decoded characters forward and backward from a byte source through a sliding window of at
 * most bufferSize bytes, so a reader can page either way from any byte offset. The byte position
 * is filePos + bufferPos. loadNextBlock and loadPrevBlock slide the window so it starts at, or
 * ends at, that position, and the codec's nextChar/prevChar walk a ByteCursor over the window.
 * When a character straddles the window edge the codec returns false, the window is reloaded and
 * the same slot is retried. open must run first, since it sets the source and codec every read
 * needs.
 */
package com.bridetra.coolreader.reader.model;

import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.reader.model.codec.ByteCursor;
import com.bridetra.coolreader.reader.model.codec.Codec;
import com.bridetra.coolreader.reader.model.codec.CodecUtil;
import com.bridetra.coolreader.reader.source.ReaderSource;
import com.bridetra.coolreader.reader.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class TextReader {
	private Logger logger = Logger.getLogger(TextReader.class.getName());
	// 读取缓冲区的大小
	public int bufferSize = 2048;
	// 读取缓冲区
	public byte[] buffer = new byte[bufferSize];
	// 缓冲区读位置，与filePos共同确定读位置
	public int bufferPos = 0;
	// 读文件位置，和缓冲区共同标识读位置
	public long filePos = 0;
	// 缓冲区实际数据长度
	public int bufferLen = 0;
	/**
	 * Chosen from the source's encoding by initCodec; while null, readNext and readPrev return len
	 * without touching cbuf.
	 */
	private Codec codec;
	ReaderSource source;
	/**
	 * Reused for every read; its start index becomes the new bufferPos when a read ends.
	 */
	private ByteCursor cursor = new ByteCursor();
	/**
	 * Scratch space where readPrev collects characters in reverse before flipping them into cbuf,
	 * so readPrev's len must not exceed bufferSize.
	 */
	private char[] charBuf = new char[bufferSize];

	/**
	 * 从数据源读取bufferLength个字节到缓冲区
	 * 
	 * @param bufferLength
	 *            字节数
	 * @throws IOException
	 *             异常
	 */
	private void fillBuffer(int bufferLength) throws IOException {
		// bufferLen takes whatever count the source reports, which can be less than requested near
		// the end of the data.
		bufferLen = source.read(buffer, 0, bufferLength);
	}

	/**
	 * 加载filePos之前的缓冲.
	 * 
	 * @exception IOException
	 *                IO异常
	 */
	private void loadPrevBlock() throws IOException {
		// Picks a window that ends exactly at the current position: with filePos 3000 and
		// bufferPos 100 it reads 2048 bytes from 1052, but with position 500 it reads only bytes 0
		// to 499.
		long blockStart = 0;
		long blockLen = bufferSize;
		if (blockLen < filePos + bufferPos) {
			blockStart = filePos + bufferPos - blockLen;
		} else {
			blockLen = filePos + bufferPos;
			blockStart = 0;
		}
		source.seek(blockStart);
		// Taken from the source rather than blockStart, so the window start matches where the
		// source actually is.
		filePos = source.getPosition();
		fillBuffer((int) blockLen);
		// Puts the cursor at the window's end, which is the old position, ready for backward
		// reads.
		bufferPos = bufferLen;
	}

	/**
	 * 读取filePos处的缓冲区
	 * 
	 * @exception IOException
	 *                IO异常
	 */
	private void loadNextBlock() throws IOException {
		// Folds the consumed bytes into filePos so the new window begins at the current position;
		// the request is capped at the bytes left in the source.
		filePos += bufferPos;
		source.seek(filePos);
		long leftLen = source.getLength() - filePos;
		long blockLen = bufferSize <= leftLen ? bufferSize : leftLen;
		fillBuffer((int) blockLen);
		bufferPos = 0;
	}

	/**
	 * 在文件中向前读取len个字符到cbuf数组中.
	 * 
	 * @param cbuf
	 *            字符数组
	 * @param off
	 *            起始位置
	 * @param len
	 *            字符数
	 * @return 向前读取的字符数
	 * @exception IOException
	 *                IO异常
	 */
	public int readPrev(char[] cbuf, int off, int len) throws IOException {
		if (codec == null) {
			return len;
		}
		int maxCharLen = codec.maxCharBytes();
		// Reloads when fewer bytes precede the cursor than len characters could need at worst,
		// e.g. 100 UTF-8 characters can need 600 bytes.
		if (bufferPos < len * maxCharLen && filePos > 0) {
			// buffer not enough to find the character
			loadPrevBlock();
		}

		if (bufferPos > 0) {
			// read chars from buffer;
			cursor.set(buffer, bufferPos, 0);
			int realLen = 0;
			for (realLen = 0; realLen < len; realLen++) {
				// Characters come out last-first, so charBuf fills in reverse file order.
				if (codec.prevChar(cursor)) {
					charBuf[realLen] = cursor.ch;
				} else { // not enough chars in buffer
					// A partial character sits at the window start: record how far the cursor got,
					// load the bytes before it, and undo the loop increment so the same slot is
					// filled again; at file start the read stops short.
					bufferPos = cursor.start;
					if (filePos > 0) { // in file, load prev buffer.
						loadPrevBlock();
						cursor.set(buffer, bufferPos, 0);
						realLen--;
						continue;
					} else {
						break;
					}
				}
			}
			// set the position back after chars read.
			// because the text moves front, we need set the
			// pointer after last character read.
			for (int i = realLen - 1; i >= 0; i--) {
				// Reverses charBuf into cbuf so cbuf holds the characters in file order.
				cbuf[off++] = charBuf[i];
			}
			// Leaves the position at the first byte of the earliest character read, so the next
			// readPrev continues further back.
			bufferPos = cursor.start;
			len = realLen;
		} else {
			// Nothing precedes the cursor: position 0 or an empty window.
			len = 0;
		}
		return len;
	}

	/**
	 * Needs an open source; setEncoding calls it again so a new encoding applies to the next read.
	 */
	public void initCodec() {
		codec = CodecUtil.create(source.getEncoding());
	}

	/**
	 * Negative positions clamp to 0. A target inside the loaded window only moves bufferPos;
	 * otherwise the window is emptied and the next read loads bytes around the new filePos.
	 */
	public void seek(long pos) throws IOException {
		if (pos < 0) {
			pos = 0;
		}
		// 如果pos在当前的缓冲区内，只需要重置bufferPos
		if (pos >= filePos && pos < filePos + bufferLen) {
			bufferPos = (int) (pos - filePos);
		} else if (source != null) {
			// 如果pos是缓冲区之外的位置，则重置缓冲区
			source.seek(pos);
			filePos = source.getPosition();
			bufferPos = 0;
			bufferLen = 0;
		}
	}

	/**
	 * Opens the book's source, builds the codec from its encoding and stores the codec's charset
	 * name back on the book.
	 */
	public void open(Book2 book) throws FileNotFoundException {
		ReaderSource source = book.getReaderSource();
		source.open(book);
		this.source = source;
		initCodec();
		book.setEncoding(getCodec().getCharsetName());
	}

	/**
	 * Does nothing until open has set a source; bytes already in the window stay and are decoded
	 * with the new codec.
	 */
	public void setEncoding(String encoding) {
		if (source != null) {
			source.setEncoding(encoding);
			initCodec();
		}
	}

	public void reset() {
	}

	public int readNext(char[] cbuf, int off, int len) throws IOException {
		if (codec == null) {
			return len;
		}
		int maxCharLen = codec.maxCharBytes();
		// Reloads only if the bytes left might not hold len characters and the window does not
		// already reach the source end; e.g. UTF-8 with len 100 reloads when fewer than 600 bytes
		// remain.
		if ((bufferLen - bufferPos) < len * maxCharLen
				&& (filePos + bufferLen) < source.getLength()) {
			// buffer not enough to find the character
			loadNextBlock();
		}

		// Stays 0 after a seek outside the window to a position at or past the end, so nothing is
		// read.
		if (bufferLen > 0) {
			// read chars from buffer;
			cursor.set(buffer, bufferPos, bufferLen);
			int realLen = 0;
			for (realLen = 0; realLen < len; realLen++) {
				if (codec.nextChar(cursor)) {
					cbuf[off++] = cursor.ch;
				} else { // not enough chars in buffer
					// The codec needs more bytes than the window holds: slide the window to the
					// cursor and retry the same slot; at the source end the read returns short.
					bufferPos = cursor.start;
					if ((filePos + bufferLen) < source.getLength()) { // in file, load next buffer.
						loadNextBlock();
						cursor.set(buffer, bufferPos, bufferLen);
						realLen--;
						continue;
					} else {
						break;
					}
				}
			}
			// set the position back after chars read.
			bufferPos = cursor.start;
			len = realLen;
		} else {
			len = 0;
		}
		return len;
	}

	/**
	 * After close, buffer and codec are null, so reads return len unchanged and move no bytes.
	 */
	public void close() throws IOException {
		if (source != null) {
			source.close();
		}
		if (buffer != null) {
			buffer = null;
		}
		codec = null;
	}

	/**
	 * Encodes the chars with the codec's charset and returns the byte count, e.g. two CJK
	 * characters give 4 bytes in GBK and 6 in UTF-8; returns 0 when there is no codec, the charset
	 * name is unsupported or the range is out of bounds.
	 */
	public int countEncodedBytes(char[] cbuf, int off, int len) {
		int value = 0;
		try {
			String str = String.valueOf(cbuf, off, len);
			if (str != null) {
				if (codec == null) {
					logger.warn("mEncoder is null");
				} else {
					byte[] bytes = str.getBytes(codec.getCharsetName());
					if (bytes != null) {
						value = bytes.length;
					} else {
						logger.warn("bytes is null");
					}
				}

			} else {
				logger.warn("str is null");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return value;
	}

	public ReaderSource getSource() {
		return source;
	}

	public Codec getCodec() {
		return codec;
	}

	/**
	 * True once the position reaches the source length; needs an open source.
	 */
	public boolean isEnd() throws IOException {
		if ((filePos + bufferPos) >= source.getLength()) {
			return true;
		}
		return false;
	}

	/**
	 * Clamped to the source length because a seek past the end leaves filePos beyond it; returns 0
	 * if the length cannot be read.
	 */
	public long getPosition() {
		long position = filePos + bufferPos;
		try {
			if (source != null && position > source.getLength()) {
				position = source.getLength();
			}
		} catch (IOException e) {
			e.printStackTrace();
			position = 0;
			return position;
		}
		return position;
	}
}
