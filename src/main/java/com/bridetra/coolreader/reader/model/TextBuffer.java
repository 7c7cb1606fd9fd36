package com.bridetra.coolreader.reader.model;

/**
 * 文本缓冲区
 *
 */
public class TextBuffer {
	// Start index and end index of the buffer in TextReader
	public long startPos;
	public long endPos;
	public boolean isComplete;//当前buffer中的内容是否完整
	public boolean isEndOfText;//当前buffer的内容是否已经到了文件的尾部
	public int bufferSize = 2048;	// Current size of the buffer array 当前buffer数组的大小
	public int capacity = bufferSize; // Effective capacity of the buffer array 当前buffer数组的容量
	public char[] chars = new char[capacity];
	public boolean isFull;	// whether the buffer has been fully loaded. buffer是否已满。

	public int length = 0;
	/**
	 * 置空缓冲区
	 */
	public void reset() {
		length = 0;
		endPos =0;
		startPos =0;
		isComplete = false;
		isEndOfText = false;
		isFull = false;
	}
	
	public boolean isEmpty() {
		boolean empty = true;
		// A complete buffer is judged by its byte range, so startPos equal to endPos counts as
		// empty. Otherwise it is judged by char count.
		if ( isComplete ) {
			empty = endPos <= startPos;
		} else {
			empty = length <= 0;
		}
		return empty;
	}
}
