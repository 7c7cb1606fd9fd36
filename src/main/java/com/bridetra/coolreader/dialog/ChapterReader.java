/*
 * Finds chapter headings in a plain text book. parseFile maps the file read-only, picks an
 * encoding from its first 128 bytes, and steps through it line by line with readLine, handing each
 * line to matchChapter, which turns lines of the form 第, a number, then a keyword, into Chapter
 * objects and records; the chapters are then saved in one batch. The scan position lives in the
 * shared fields offset and chapterOffset, which readLine and matchChapter also move. run, reached
 * directly or through startAsync, parses and then posts the records to the handler with what
 * -9999.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.os.Message;

import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.util.BookUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ChapterReader implements Runnable {

	private int offset = 0;
	private int chapterOffset = 0;
	private int bomLength = 0;
	private MappedByteBuffer buffer = null;
	private int fileSize = 0;
	private RandomAccessFile file;
	private Book2 book;
	private Handler handler;
	private String encoding = "UTF-8";
	private String chapterKeyword;
	private boolean matched = false;
	private Pattern numberPattern = Pattern
			.compile("^[0-9一二三四五六七八九十百千 ]+$");
	private String[] chapterKeywords = { "章", "回", "节", "卷", "集", "部", "篇" };
	private ArrayList items = new ArrayList();
	private ArrayList chapters = new ArrayList();
	private Chapter chapter;

	/**
	 * A null book is ignored here, but parseFile then dereferences it, so a book is required; a
	 * null handler only means no result message is sent.
	 */
	public ChapterReader(Book2 book, Handler handler) {
		if (book != null) {
			this.book = book;
		}
		if (handler != null) {
			this.handler = handler;
		}
	}

	public void startAsync() {
		Thread th = new Thread(this);
		th.start();
	}

	/**
	 * 根据关键词生成章节
	 * 
	 * @param line
	 * @param offsetLine
	 */
	public void matchChapter(String line, int offsetLine) {

		// Keywords are tried in array order and the first one whose text between 第 and it is all
		// digits, Chinese numerals or spaces wins. Example: for 第三卷第五章, 章 gives 三卷第五 and fails,
		// then 卷 gives 三 and matches.
		if (line.contains("第")) {
			for (int i = 0; i < chapterKeywords.length; i++) {
				chapterKeyword = chapterKeywords[i];
				if (line.contains(chapterKeyword)
						&& line.indexOf(chapterKeyword) > line.indexOf("第")) {
					String content = line.substring(line.indexOf("第") + 1,
							line.indexOf(chapterKeyword));
					matched = numberPattern.matcher(content).matches();
					if (matched) {
						chapter = new Chapter();
						chapter.setBookId(book.getBookId());
						chapter.setFilePath(book.filePath);
						chapter.setTitle(line);
						chapter.setIndex(0);
						chapter.setBookType(book.type);

						chapter.setState(0);
						chapter.setType(1);
						// chapterOffset still holds the start of this line, because parseFile only
						// updates it after matchChapter returns. The id is the heading's position
						// as the reader counts it, after any byte order mark.
						chapter.setChapterId(String.valueOf(chapterOffset - bomLength));
						items.add(BookUtils.toBookRecord(chapter));
						chapters.add(chapter);
						// parseFile has already advanced past this line, so this skips a further
						// 2048 bytes; a heading inside that span is not found, and the scan may
						// resume in the middle of a line.
						offset += 2048;
						break;
					}
				}
			}
		}

	}

	/**
	 * Returns the bytes from offset up to and including the next newline, found as one byte or as
	 * a two-byte unit for UTF-16. Lines of 64 bytes or more return null and instead move the field
	 * offset past those 64 bytes; the parameter shadows that field. Example: abc\n at 10 gives 4
	 * bytes, while a 100-byte line skips 64 bytes and the next call reads its last 36 as a line.
	 */
	protected byte[] readLine(int offset) {
		byte[] b = null;

		if (buffer != null) {

			int i = offset;

			if (encoding.equals("UTF-16LE")) {
				do {
					// i < fileSize - 1 makes sure both bytes of a unit exist; with only one byte
					// left nothing is read and an empty array comes back.
					if ((i < fileSize - 1) && (i - offset < 64)) {
						byte byte1 = buffer.get(i++);
						byte byte2 = buffer.get(i++);
						if ((byte1 == '\n') && (byte2 == 0x00)) {
							break;
						}
					} else {
						break;
					}
				} while (true);

			} else if (encoding.equals("UTF-16BE")) {
				do {
					if ((i < fileSize - 1) && (i - offset < 64)) {
						byte byte1 = buffer.get(i++);
						byte byte2 = buffer.get(i++);
						if ((byte1 == 0x00) && (byte2 == '\n')) {
							break;
						}
					} else {
						break;
					}
				} while (true);
			} else {
				if (buffer != null)
					while ((i < fileSize) && (i - offset < 64)
							&& (buffer.get(i++) != '\n')) {
					}
			}

			int count = i - offset;
			if (count < 64) {
				b = new byte[count];
				for (int k = 0; k < count; k++) {
					b[k] = buffer.get(offset + k);
				}
			} else {
				// 超过64字节的行不作为章节标题，直接跳过
				this.offset += count;
			}

		}

		return b;

	}

	public void parseFile() {

		if ((book.file != null) && book.file.exists()) {
			long length = book.file.length();
			fileSize = (int) length;
			// 缓存对象
			try {
				file = new RandomAccessFile(book.file, "r");
				// 通过环境类得到 FileChannel 对象
				FileChannel channel = file.getChannel();
				// 得到 MappedByteBuffer 对象
				buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, length);
				// 测试编码
				byte[] buf = new byte[128];
				try {
					// Reads from position 0, since mapping the channel does not move the file
					// pointer.
					file.read(buf);
				} catch (IOException e) {
					e.printStackTrace();
				}
				CharsetDetector encodingDetector = new CharsetDetector();
				int id = encodingDetector.detect(buf);
				// the scan starts after a byte order mark
				bomLength = encodingDetector.getBomLength();
				offset = chapterOffset = bomLength;
				String _encoding = EncodingTable.ENCODINGS[id];
				// If the table holds no name for the detected id, the UTF-8 default stays.
				if (_encoding != null) {
					encoding = _encoding;
				}

				// Closing the file does not unmap the buffer, so the scan below still reads from
				// it.
				file.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		while (offset < fileSize) {

			// 案行读取TXT
			byte[] buf = readLine(offset);
			// 判断条件+循环读取文件内容
			if (buf != null) {
				if (buf.length == 0) {
					// a lone trailing byte of a UTF-16 file holds no line
					break;
				}
				offset += buf.length;
				String line = null;
				try {
					line = new String(buf, encoding);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// Returns before saving, but run still posts whatever records were gathered so
					// far.
					return;
				}

				// 调用matchChapter方法
				matchChapter(line, 0);

			}
			// Also reached after a null from readLine, when offset was already moved past a long
			// line inside readLine.
			chapterOffset = offset;
		}

		// 批量保存章节
		BookUtils.saveChapters(chapters);

	}

	@Override
	public void run() {

		parseFile();

		// The message is sent even when no chapters were found, carrying an empty list.
		if (handler != null) {
			Message msg = new Message();
			msg.obj = items;
			msg.what = -9999;
			handler.sendMessage(msg);
		}
	}

}
