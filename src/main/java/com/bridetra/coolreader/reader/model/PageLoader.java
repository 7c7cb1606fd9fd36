/*
 * Lays out text from a TextReader into PageContent pages, paging forward and backward through a
 * book. prevMark and nextMark hold the byte offsets where the current page starts and where the
 * next page begins: loadNextPage seeks to nextMark and lays lines out forward, while loadPrevPage
 * and loadPrevPageSimple seek to prevMark and collect whole paragraphs backward before trimming.
 * The reading helpers share charBuf and the cursor pair bufPos/bufLen, and layoutLine continues
 * from whatever that pair still holds, so most helpers reset it before returning. setSource must
 * open a book before pages are loaded, and close releases the reader, the marks and the buffer.
 */
package com.bridetra.coolreader.reader.model;

import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.reader.model.codec.Codec;
import com.bridetra.coolreader.reader.model.codec.CodecUtil;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.reader.ui.TextPainter;
import com.bridetra.coolreader.reader.ui.ViewConfig;
import com.bridetra.coolreader.reader.util.Logger;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PageLoader {

	private Book2 source;
	private Logger log = Logger.getLogger(PageLoader.class.getName());
	public TextReader reader; // 读取文件的工具
	/**
	 * Refilled in layoutLine each time charBuf is reloaded, indexed in parallel with charBuf, so
	 * charWidths[bufPos] is the width of charBuf[bufPos].
	 */
	float[] charWidths = new float[0]; // 当前缓冲区字符集的渲染宽度
	HashMap widthCache = new HashMap(); // 缓存集合
	 
	/**
	 * Shared 256-char window that the forward and backward scans all overwrite, so any scan
	 * between two layoutLine calls discards the unconsumed rest.
	 */
	char[] charBuf = new char[256];
	private char[] scratchA = new char[10];
	private char[] scratchB = new char[10];

	/**
	 * When bufPos >= bufLen the window counts as used up and layoutLine reads a new chunk; setting
	 * both to 0 (or both to -1) forces that reread from the reader's current position.
	 */
	int bufPos = 0;//正在处理的字符在当前buffer中的位置
	int bufLen = 0;//当前buffer中的字符数
	
	private TextPainter textMeasurer;
	private TextBuffer paraBuf = new TextBuffer();
	public PositionUtil prevMark = new PositionUtil();//记录当前页开始的位置
	public PositionUtil nextMark = new PositionUtil();//记录下一页开始的位置
	/**
	 * Assigned only in loadNextPage; the backward loaders compare the reader position against
	 * whatever value it last stored.
	 */
	long fileLength;
	
	public PageLoader() {
		reader = new TextReader();
		nextMark.markType=PositionUtil.MARK_PARA_START;
		textMeasurer=TextPainter.getInstance();
	}
	
	/**
	 * Reads backward chunk by chunk and scans each chunk from its last char; on a break (or any
	 * space when stopAtSpace) it adds to the reader position the encoded size of the chars before
	 * the match, e.g. position 1000 with the match at index 3 under a one-byte codec gives 1003.
	 * Returns 0 when the file start is reached first.
	 */
	private long findBreakBefore(boolean stopAtSpace) throws IOException {
		
		
		if(reader!=null){

			while ((bufLen = reader.readPrev(charBuf, 0, charBuf.length)) > 0) {
			 	
				// look for break char backward
				for (bufPos = bufLen - 1; bufPos >= 0; bufPos--) {
					char ch = charBuf[bufPos];
					if (CodecUtil.isBreak(ch) || (stopAtSpace && CodecUtil.isAnySpace(ch)))
						return reader.getPosition() + reader.countEncodedBytes(charBuf, 0, bufPos);
				}
				 
			}
			 
		}
		

		return 0;
	}

	/**
	 * Fills buf with the byte span from the previous break up to the current position and marks it
	 * complete, so TextBuffer.isEmpty compares positions rather than length; the reader is left
	 * wherever the backward scan stopped.
	 */
	private void readPrevParagraph(TextBuffer buf) throws IOException {
		
		if(reader==null){
			log.info("mstream is null in readPrevTextParagraph");
		}else{
			bufLen = 0;
			bufPos = 0;
			
			buf.endPos = reader.getPosition();
			reader.getCodec();
			buf.endPos = reader.getPosition();
			buf.startPos = findBreakBefore(false);			
	
			// A span that would be empty or reversed away from the file start is widened to one
			// byte, so the caller lays it out instead of treating it as empty.
			if ( buf.startPos >= buf.endPos && buf.startPos > 0 ) {
				buf.startPos = buf.endPos - 1;
			}
	
			buf.isComplete = true;
		}
	}

	/**
	 * Returns 0 when no break or space exists before pos, and -1 only when there is no reader or
	 * the read fails.
	 */
	private long findPrevBreak(long pos) {
		if(reader!=null){
			try {
				reader.seek(pos);
				return findBreakBefore(true);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * Lays out lines forward over the span startPos..endPos of buf, adds each non-empty line's
	 * height to ctx.pageHeight, and inserts them ahead of the lines already on the page, since
	 * each earlier paragraph is read after the later ones.
	 */
	private void fillPrevPage(PageContent ctx, TextBuffer buf) throws IOException {
		ArrayList newlines = new ArrayList();

		if(reader!=null){

			buf.length = 0;
			long startPos = buf.startPos;
			long pos = startPos;
			long endPos = buf.endPos;

			reader.seek(buf.startPos);

			TextLine line;
			boolean _continue = true;
			// -1/-1 makes bufPos >= bufLen true, so the first layoutLine call reads fresh text
			// from buf.startPos.
			bufLen = -1;
			bufPos = -1;
			while (pos < endPos) {
				line = new TextLine();
				_continue = layoutLine(line);
				pos = line.endPos.txtPos;			
				// A line may end up to two bytes past the span before the loop gives up on it.
				if (pos > endPos+2){
					log.info("the start position is out of bound, break!!! start : "+pos+", end Pos : "+endPos);
					break;
				}
				if (!_continue) {
					
					if (reader.getPosition() >= fileLength){
						ctx.reachedEnd = true;
					}else{
						ctx.reachedEnd = false;
					}
					
					// 文件已读完
					if (!line.isEmpty()) {
						ctx.pageHeight += line.lineSpacing + line.pageWidth;
						newlines.add(line);
					}
					break;
				}
				if (line.isEmpty()) {
					if (reader.isEnd() && bufPos >= bufLen) {
						break;
					}
				} else {
					ctx.pageHeight += line.lineSpacing + line.pageWidth;
					newlines.add(line);
				}
				
				
			}

			ctx.lines.addAll(0, newlines);
			newlines.clear();
			 
			long pos1 = buf.startPos;
			// Leaves the reader at the paragraph's start so the next readPrevParagraph searches
			// before it.
			reader.seek(pos1);
			
		}else{
			log.info("stream is null in fillPrevPageUsePos");
		}
		 
	}

	/**
	 * Clamps to 0..fileLen-1, then under a Unicode codec rounds down to a whole character, e.g.
	 * 1001 with 2 bytes per char gives 1000; otherwise looks for the next break or space, falling
	 * back to the previous one.
	 */
	public long alignPosition(long startPos) {
		if (startPos <= 0) {
			return 0;
		}	
	
		try {
			long fileLen = reader.getSource().getLength();

			
			if (startPos >= fileLen - 1) {
				return fileLen - 1;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		long result = -1;

		if (reader != null) {
			Codec codec = reader.getCodec();

			if (codec != null && codec.isUnicode()) {
				int bpc = codec.maxCharBytes();
				result = (startPos / bpc) * bpc;
				startPos = result;
			} else {
				result = findBreakAfter(startPos);
				if (result == -1) {
					result = findPrevBreak(startPos);
				}
			}
		}
		bufPos = 0;
		bufLen = 0;

		// Non-local books get the searched result, which stays -1 without a reader; local books
		// get startPos, which only the Unicode branch changes.
		if (!BookViewController.getInstance().isLocalBook()) {

			return result;
		}

		return startPos;
	}
	
	/**
	 * After readNext the reader sits past the chunk, so subtracting the encoded size of the
	 * unscanned tail gives the match's offset: position 1256 after 256 one-byte chars with the
	 * match at index 10 gives 1256 - 246 = 1010. bufPos/bufLen are left pointing into charBuf.
	 */
	public long findBreakAfter(long pos) {
		try {
			if ( reader == null )
				return -1;

			reader.seek(pos);
			while ((bufLen = reader.readNext(charBuf, 0, charBuf.length)) > 0) {
				bufPos = 0;
				long filePos = reader.getPosition();
				while (bufPos < bufLen) {

					char ch = charBuf[bufPos];
					if (CodecUtil.isBreak(ch) || CodecUtil.isAnySpace(ch))
						return filePos - reader.countEncodedBytes(charBuf, bufPos, bufLen - bufPos);
					bufPos++;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 

		return -1;
	}

	/**
	 * Skips breaks, tabs, CRs and spaces from pos and returns the byte offset of the first other
	 * char, or -1 if the text ends first; the cursor is reset to 0 on return.
	 */
	private long findNextBreak(long pos) throws IOException {
		long finalPos = -1;
		reader.seek(pos);
		bufLen = 0;
		bufPos = 0;

		while ( finalPos == -1 ) {
			if ( bufPos >= bufLen ) {
				bufLen = reader.readNext(charBuf, 0, charBuf.length);
				if ( bufLen <= 0 )
					break;				
				bufPos = 0;
			}

			char ch = charBuf[bufPos];

			if (CodecUtil.isBreak(ch) || CodecUtil.isTabOrCr(ch) || CodecUtil.isAnySpace(ch)) {
				// skip break and blank chars
			} else {

				// some char found
				finalPos = reader.getPosition();

				if ( bufPos < bufLen ) {

					if (this.charBuf == null) {
						log.info("mCharBuff is null");
					}
					finalPos -= reader.countEncodedBytes(this.charBuf, bufPos, bufLen - bufPos);
				}

			}
			bufPos++;
		}
		bufPos = 0;
		bufLen = 0;

		return finalPos;
	}

	/**
	 * Does nothing once close has cleared the reader.
	 */
	public void setSource(Book2 _source) throws FileNotFoundException {
		if (reader != null) {
			source = _source;
			reader.open(source);
			
			if ( source instanceof Book2 ) {
				isAtFileEnd();
			}
		}
	}

	/**
	 * 阅读下一页
	 * 
	 * @param ctx
	 * @throws IOException
	 */
	public void loadNextPage(PageContent ctx) throws IOException {
		// 清空缓存
		ctx.lines.clear();
		// The page is rebuilt from scratch; pageHeight is not summed in this method.
		ctx.pageOffset = 0;
		ctx.pageHeight = 0;
		
		if(reader.getSource()!=null){
				
			//添加一个标志位，用来标示当前指针的位置是一节的最后一页还是一节的第一页
			if(this.nextMark.markType==PositionUtil.MARK_PARA_START){
				atParaStart = true;
			}else if(this.nextMark.markType==PositionUtil.MARK_IN_PARA){
				atParaStart = false;
			}else if(this.nextMark.markType==PositionUtil.MARK_UNALIGNED){
				// An unaligned mark is snapped to a break or char boundary; atParaStart keeps its
				// previous value in this case.
				this.nextMark.txtPos=alignPosition(this.nextMark.txtPos);
			}
			
			if(nextMark!=null){
				reader.seek(nextMark.txtPos);
				log.debug("mNextPageMark.mTxtPos--------"+nextMark.txtPos);
			}
			
			
			// Provisional start of the page, replaced below by the first line's start when any
			// lines are produced.
			prevMark.txtPos = reader.getPosition();//当前的下一页的位置

			bufLen = 0;
			bufPos=0;
				// Lines per page = bottomPadding / (line height + spacing), truncated: 810 / (30 +
				// 10) gives 20.
				int lineNumber =(int) (ViewConfig.bottomPadding/(TextPainter.getInstance().getLineHeight()+ViewConfig.getInstance().getLayout().getLineSpacing()));
				 
				double g=0;
				double h = (ViewConfig.bottomPadding%(textMeasurer.getLineHeight()+ViewConfig.getInstance().getLayout().getLineSpacing()));
				if(h>0){					 
					g=h/lineNumber;
				}
				 // Exactly lineNumber lines are laid out and each is added, even when empty. When
				 // layoutLine reports the end of text, the marks are not recomputed: nextMark
				 // becomes the reader position and the method returns early.
				 for(int i=0;i<lineNumber;i++){
					 TextLine rl=new TextLine();
					 boolean tf=this.layoutLine(rl);
					 ctx.lines.add(rl);
						if (!tf) {
							// 文件已读完
							rl.close();
							fileLength = reader.getSource().getLength();

							if (reader.getPosition() >= fileLength){
								ctx.reachedEnd = true;
							}else{
								ctx.reachedEnd = false;
							}
							nextMark.txtPos = reader.getPosition();
							ctx.state = PageContent.STATE_READY;
							return;
						}
				 }
			
			//计算下一页起始位置
			if (ctx.lines.size() > 0) {
				// In fullscreen the page starts at the second line unless the first is at the file
				// start, and nextMark points at the last line's start, so that line is shown again
				// on the next page; a closed last line sends nextMark to the file length.
				if (ViewConfig.isFullscreen && ctx.lines.size() > 1) {
					TextLine line = (TextLine) ctx.lines.get(0);
					if (!this.isFirstLine(line)) {
						line = (TextLine) ctx.lines.get(1);
					}
					prevMark.txtPos = line.startPos.txtPos;
					prevMark.markType = line.startPos.markType;

					line = (TextLine) ctx.lines.get(ctx.lines.size() - 1);
					nextMark.txtPos = line.startPos.txtPos;
					nextMark.markType = line.startPos.markType;
					if (isLineValid(line))
						nextMark.txtPos = reader.getSource().getLength();

				} else {
					TextLine line = (TextLine) ctx.lines.get(0);
					
					prevMark.txtPos=line.startPos.txtPos;
					
					line = (TextLine) ctx.lines.get(ctx.lines.size() - 1);
					// The next page starts at the last line's end position.
					nextMark.txtPos= line.endPos.txtPos;
					
					// atParaStart was left true by layoutLine when the last line ended on a break,
					// so the next page starts indented.
					if(this.atParaStart){
						this.nextMark.markType=PositionUtil.MARK_PARA_START;
					}else{
						this.nextMark.markType=PositionUtil.MARK_IN_PARA;
					}

				}
			}else{
				nextMark.txtPos = reader.getPosition();
			}

			fileLength = reader.getSource().getLength();
			// At the end of the file, reachedEnd is set only if everything after the last line is
			// blank.
			if (reader.getPosition() >= fileLength) {
				long lastLineEndPos = reader.getPosition();
				if (ctx.lines.size() > 0)
					lastLineEndPos = ((TextLine) ctx.lines.get(ctx.lines.size() - 1)).endPos.txtPos;
				ctx.reachedEnd = isRestBlankFrom(lastLineEndPos);

			} else {
				ctx.reachedEnd = false;
			}
			bufLen=0;
			bufPos=0;
			ctx.state = PageContent.STATE_READY;
		}
	}

	//==========================================================================


	boolean atParaStart; 
	
	public void loadPrevPage(PageContent ctx) throws IOException {

		// Returns with an empty page when prevMark is at the file start.
		ctx.lines.clear();
		ctx.pageOffset = 0;
		ctx.pageHeight = 0;

		if(isAtFileStart())return;

			if(prevMark!=null)
			reader.seek(prevMark.txtPos);
			// The old page start becomes the end of the page being built.
			nextMark.txtPos= reader.getPosition();
			//添加一个标志位，用来标示当前指针的位置是一节的最后一页还是一节的第一页
			if(atParaStart){
				nextMark.markType=PositionUtil.MARK_PARA_START;
			}else{
				nextMark.markType=PositionUtil.MARK_IN_PARA;
			}
			
			bufPos = -1;
				TextBuffer oldBuf = paraBuf;
				// Prepends whole paragraphs until their summed height reaches bottomPadding; an
				// empty paragraph at the file start stops the loop, and any other empty one is
				// skipped by seeking to its start.
				while (ctx.pageHeight < ViewConfig.bottomPadding) {
					oldBuf.reset();
					readPrevParagraph(oldBuf);
					if (!oldBuf.isEmpty()) {
						fillPrevPage(ctx, oldBuf);
					} else {
						if (oldBuf.startPos <= 0)// 文件开头
							break;
						reader.seek(oldBuf.startPos);
					}
				}

		// fillPrevPage left the reader at the earliest paragraph's start.
		prevMark.txtPos = reader.getPosition();

		
		//判断需要多少行
		int lineNumber =(int) (ViewConfig.bottomPadding/(TextPainter.getInstance().getLineHeight()+ViewConfig.getInstance().getLayout().getLineSpacing()));
		 
		// g spreads the leftover height over the lines: with bottomPadding 810 and a 40-pixel
		// step, h = 10 and g = 0.5 per forward-filled line.
		double g=0;
		double h = (ViewConfig.bottomPadding%(textMeasurer.getLineHeight()+ViewConfig.getInstance().getLayout().getLineSpacing()));
		if(h>0){					 
			g=h/lineNumber;
		}else{
			g=h;
		}
		
		// Still short only when the backward walk stopped at the file start; lines are then added
		// forward after the last collected line, or from 0 when none were collected.
		if(ctx.pageHeight <ViewConfig.bottomPadding){
			reader.seek(nextMark.txtPos);
			if(ctx.lines.size()>0){
				long start=((TextLine) ctx.lines.get(ctx.lines.size()-1)).endPos.txtPos;
				reader.seek(start);
			}else{

				reader.seek(0);
			}
			

			bufLen = 0;
			bufPos = 0;
			
			while (ctx.pageHeight <ViewConfig.bottomPadding) {
				TextLine tmp = new TextLine();
				boolean tf=this.layoutLine(tmp);
				if(tf){
					if(!tmp.isEmpty()){
						ctx.pageHeight += tmp.lineSpacing + tmp.pageWidth+g;
						// The line that overflows the page is not added; its start type is kept in
						// nextMark.
						if(ctx.pageHeight >ViewConfig.bottomPadding){
							nextMark.markType=tmp.startPos.markType;
							break;
						}
						ctx.lines.add(tmp);
					}else{
						if (reader.isEnd() && bufPos >= bufLen) {
							break;
						}
					}
					
				}else{
					// 文件已读完
					if (!tmp.isEmpty()) {
						if(ctx.pageHeight >ViewConfig.bottomPadding){
							nextMark.markType=tmp.startPos.markType;
						}
						ctx.lines.add(tmp);
					}

					if (reader.getPosition() >= fileLength){
						ctx.reachedEnd = true;
					}else{
						ctx.reachedEnd = false;
					}
					ctx.state = PageContent.STATE_READY;
					return;
				}
				
			}
		}


		
		// Lines are removed from the top, keeping the lines nearest the old page start, until at
		// most lineNumber remain, and their heights are subtracted.
		while (ctx.lines.size() > lineNumber) {
			TextLine tmp = (TextLine) ctx.lines.get(0);
			nextMark.markType=tmp.startPos.markType;
			ctx.lines.remove(0);
			ctx.pageHeight -= tmp.lineSpacing + tmp.pageWidth;
		}

		if (ctx.lines.size() > 0) {
			// Same fullscreen overlap rule as loadNextPage.
			if (ViewConfig.isFullscreen && ctx.lines.size() > 1) {
				TextLine line = (TextLine) ctx.lines.get(0);
				if (!this.isFirstLine(line))//第一行不在文件开头时，取第二行的起始位置
					line = (TextLine) ctx.lines.get(1);
				prevMark.txtPos = line.startPos.txtPos;
				prevMark.markType=line.startPos.markType;
				line = (TextLine) ctx.lines.get(ctx.lines.size() - 1);
				nextMark.txtPos = line.startPos.txtPos;
				nextMark.markType=line.startPos.markType;

			} else {
				TextLine line = (TextLine) ctx.lines.get(0);
				prevMark.txtPos=line.startPos.txtPos;
				line = (TextLine) ctx.lines.get(ctx.lines.size() - 1);
				nextMark.txtPos= line.endPos.txtPos;
			}
		}

		bufLen = 0;
		bufPos = 0;
		

		bufLen = 0;
		bufPos = 0;
		
		
		log.info("readPrevPage end mPrevPageMark :" + prevMark.txtPos + ";mark.mTxtPos="+nextMark.txtPos);
		
		if (reader.getPosition() >= fileLength){
			ctx.reachedEnd =true;
		}else{
			ctx.reachedEnd =false;
		}
		ctx.state = PageContent.STATE_READY;
	}


	public boolean isAtFileStart() {
		if ( prevMark != null ) {
		}
		// True only when a mark exists and it is at or before offset 0.
		return prevMark!=null && prevMark.txtPos<= 0 ;
	}

	 
	/**
	 * Two offsets count as the same break when both skip forward to the same first non-blank char;
	 * the reader position is restored, but the cursor is reset.
	 */
	public boolean isSameBreak(long lhs, long rhs) throws IOException {
		long origPos = reader.getPosition();
		lhs = findNextBreak(lhs);
		rhs = findNextBreak(rhs);
		reader.seek(origPos);

		return lhs == rhs;
	}



	public boolean isLineValid(TextLine line) {
		// A line is closed only when layoutLine ran out of text while building it.
		return line != null ? line.isClosed() : false;
	}

	public boolean isAtFileEnd() {
		return false;
	}
	
	public boolean isFirstLine(TextLine line){
		return line!= null && line.startPos.txtPos <= 0;
	}

	/**
	 * Also clears the controller's shared cached list while holding that list's lock.
	 */
	public void close() {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			reader = null;
		}
		
		prevMark = null;
		nextMark = null;
		
		ArrayList cachedList = BookViewController.getInstance().cachedList;
		if(cachedList!=null){
			synchronized (cachedList) {
				cachedList.clear();
			}
		}
		
		charBuf = null;
	}

	//==========================================================================
 
	public  void loadPrevPageSimple(PageContent ctx) throws IOException {

		// Follows loadPrevPage, but trims the page to lineNumber - 2 lines (18 of 20) and always
		// sets the marks from the first line's start and the last line's end, with no fullscreen
		// overlap.
		ctx.lines.clear();
		ctx.pageOffset = 0;
		ctx.pageHeight = 0;

		if(isAtFileStart())return;

			if(prevMark!=null)
			reader.seek(prevMark.txtPos);
			nextMark.txtPos= reader.getPosition();
			//添加一个标志位，用来标示当前指针的位置是一节的最后一页还是一节的第一页
			if(atParaStart){
				nextMark.markType=PositionUtil.MARK_PARA_START;
			}else{
				nextMark.markType=PositionUtil.MARK_IN_PARA;
			}
			
			bufPos = -1;
				TextBuffer oldBuf = paraBuf;
				while (ctx.pageHeight < ViewConfig.bottomPadding) {
					oldBuf.reset();
					readPrevParagraph(oldBuf);
					if (!oldBuf.isEmpty()) {
						fillPrevPage(ctx, oldBuf);
					} else {
						if (oldBuf.startPos <= 0)// 文件开头
							break;
						reader.seek(oldBuf.startPos);
					}
				}

		prevMark.txtPos = reader.getPosition();

		
		//判断需要多少行
		int lineNumber =(int) (ViewConfig.bottomPadding/(TextPainter.getInstance().getLineHeight()+ViewConfig.getInstance().getLayout().getLineSpacing()));
		 
		double g=0;
		double h = (ViewConfig.bottomPadding%(textMeasurer.getLineHeight()+ViewConfig.getInstance().getLayout().getLineSpacing()));
		if(h>0){					 
			g=h/lineNumber;
		}else{
			g=h;
		}
		
		if(ctx.pageHeight <ViewConfig.bottomPadding){
			reader.seek(nextMark.txtPos);
			if(ctx.lines.size()>0){
				long start=((TextLine) ctx.lines.get(ctx.lines.size()-1)).endPos.txtPos;
				reader.seek(start);
			}else{

				reader.seek(0);
			}
			

			bufLen = 0;
			bufPos = 0;
			
			while (ctx.pageHeight <ViewConfig.bottomPadding) {
				TextLine tmp = new TextLine();
				boolean tf=this.layoutLine(tmp);
				if(tf){
					if(!tmp.isEmpty()){
						ctx.pageHeight += tmp.lineSpacing + tmp.pageWidth+g;
						if(ctx.pageHeight >ViewConfig.bottomPadding){
							nextMark.markType=tmp.startPos.markType;
							break;
						}
						ctx.lines.add(tmp);
					}else{
						if (reader.isEnd() && bufPos >= bufLen) {
							break;
						}
					}
					
				}else{
					// 文件已读完
					if (!tmp.isEmpty()) {
						if(ctx.pageHeight >ViewConfig.bottomPadding){
							nextMark.markType=tmp.startPos.markType;
						}
						ctx.lines.add(tmp);
					}

					if (reader.getPosition() >= fileLength){
						ctx.reachedEnd = true;
					}else{
						ctx.reachedEnd = false;
					}
					ctx.state = PageContent.STATE_READY;
					return;
				}
				
			}
		}


		
		while (ctx.lines.size() > lineNumber-2) {
			TextLine tmp = (TextLine) ctx.lines.get(0);
			nextMark.markType=tmp.startPos.markType;
			ctx.lines.remove(0);
			ctx.pageHeight -= tmp.lineSpacing + tmp.pageWidth;
		}

		if (ctx.lines.size() > 0) {
				TextLine line = (TextLine) ctx.lines.get(0);
				prevMark.txtPos=line.startPos.txtPos;
				line = (TextLine) ctx.lines.get(ctx.lines.size() - 1);
				nextMark.txtPos= line.endPos.txtPos;
		}

		bufLen = 0;
		bufPos = 0;
		
		if (reader.getPosition() >= fileLength){
			ctx.reachedEnd =true;
		}else{
			ctx.reachedEnd =false;
		}
		ctx.state = PageContent.STATE_READY;
	}
	/**
	 * 排版一行字符，返回false表示文件已读完
	 */
	public boolean layoutLine(TextLine str) throws IOException {
		// Fills str from the shared buffer until its width reaches ViewConfig.topPadding or a
		// break char is consumed; a line at a paragraph start (or at offset 0) begins with the
		// layout's extra spacing as indent. With a 300 limit, a 40 indent and 20-pixel chars, the
		// 13th char would reach 300, so 12 fit.
		boolean isPageEnded = false;
		float maxWidth = 0;
		str.startPos.txtPos = reader.getPosition();
		if(str.startPos.txtPos==0){
			this.atParaStart=true;
		}
		
		if (atParaStart) {
			str.indent = ViewConfig.getInstance().getLayout().getExtraSpacing();
			maxWidth += str.indent;
			str.indented=true;
			str.startPos.markType=PositionUtil.MARK_PARA_START;
			atParaStart = false;
		}else{
			str.startPos.markType=PositionUtil.MARK_IN_PARA;
		}
			
		// The line's offset is the reader position minus the encoded size of the chars still
		// unread in charBuf.
		str.startPos.txtPos = reader.getPosition();
		if (bufPos < bufLen) {
			if (this.charBuf == null) {
				 
			}
			int off = reader.countEncodedBytes(this.charBuf, bufPos, bufLen - bufPos);
			str.startPos.txtPos -= off;
		}

		while (true) {//每次逐一读取字符，判断长度是否符合
			// 行宽已满或遇到段落结束时本行结束
			if (!(maxWidth < ViewConfig.topPadding) || atParaStart) {
				isPageEnded = true;
				break;
			}

			if (bufPos >= bufLen) {
				bufLen = reader.readNext(charBuf, 0, charBuf.length);
				charWidths=new float[0];
				charWidths = new float[charBuf.length];
				// Widths are measured for the whole 256-char buffer, including any stale tail past
				// bufLen.
				textMeasurer.getCharWidths(charBuf, 0, charBuf.length, charWidths);
				if (bufLen <= 0) {
					str.close();
					isPageEnded = false;
					break;
				}
				bufPos = 0;
			}

			char ch = charBuf[bufPos];
			
			if(CodecUtil.isBreak(ch)){
					atParaStart=true;
			}else {
				
				// Tabs and CRs are dropped, and so are spaces before the first visible char.
				if (!CodecUtil.isTabOrCr(ch) && !(str.isEmpty() && CodecUtil.isAnySpace(ch))) {
					
					maxWidth += charWidths[bufPos];
					// The char that would reach the limit is neither appended nor consumed, so the
					// next line starts with it.
					if ((int) maxWidth >= ViewConfig.topPadding) {
						isPageEnded = true;
						str.setVisible(false);
						break;
					}

					if (str.isEmpty()) {

						// The start is moved to the first visible char so that dropped leading
						// blanks fall outside the line.
						str.startPos.txtPos = reader.getPosition();
						if (bufPos < bufLen) {
							int off = reader.countEncodedBytes(this.charBuf, bufPos, bufLen - bufPos);
							str.startPos.txtPos -= off;
						}

					}
					
					str.appendChar(ch, charWidths[bufPos]);
					
					
				}
			}
			
			bufPos++;
			
			
		}

		str.endPos.txtPos = reader.getPosition();

		// A line ended by width or a break ends at the first unconsumed char; at the end of text
		// the reader position is used.
		if (bufPos < bufLen && isPageEnded) {
			
			if (this.charBuf == null) {
			}
			int off=reader.countEncodedBytes(this.charBuf, bufPos, bufLen - bufPos);
			str.endPos.txtPos -= off;
		}

		
		// Holds the measured width including indent, truncated to int.
		str.lineHeight=(int) maxWidth;
		
		str.lineSpacing=textMeasurer.getLineHeight();
		
		return isPageEnded;// 数据未读完
	}
	
	
	
	/**
	 * 从指定位置向前查找，在遇到非空白字符之前先遇到段落分隔符（或到达文件开头）时返回true
	 * 
	 * @param _startAt
	 * @return
	 * @throws IOException
	 */
	public boolean isParaStartAt(long _startAt) throws IOException {
		// Scans backward from _startAt: a break, or reaching the file start, gives true; any other
		// non-blank char gives false. The reader position is restored, but the cursor is reset to
		// 0.
		long orignPos = reader.getPosition();
		reader.seek(_startAt);
		bufPos = 0;
		bufLen = 0;
		boolean searching = true;
		boolean r = true;

		while ( searching ) {
			bufLen = reader.readPrev(charBuf, 0, charBuf.length);
			if ( bufLen <= 0 ) break;

			for ( int i = bufLen - 1; i >= 0; i-- ) {
				char ch = charBuf[ i ];
				if ( CodecUtil.isBreak(ch) ) {
					searching = false;
					r = true;
					break;
				}
				if ( !CodecUtil.isTabOrCr(ch) && !CodecUtil.isAnySpace(ch) ) {
					searching = false;
					r = false;
					break;
				}
			}
		}

		bufPos = 0;
		bufLen = 0;
		reader.seek(orignPos);

		return r;
	}
	
	/**
	 * 判断指定位置之后的内容是否全部为无用字节，如果是则正文结束
	 * 
	 * @param _startAt
	 * @return
	 * @throws IOException
	 */
	public boolean isRestBlankFrom(long _startAt) throws IOException {
		// True when _startAt is at or past the file length, or when every char from it onward is a
		// break, tab, CR or space.
		boolean r = true;
		boolean ended=false;
		if ( _startAt < reader.getSource().getLength() ) {
			long orignPos = reader.getPosition();			
			reader.seek(_startAt);
			bufPos = 0;
			bufLen = 0;			

			while ( !ended ) {
				bufLen = reader.readNext(charBuf, 0, charBuf.length);
				if ( bufLen <= 0 ) break;

				for ( int i = 0; i <= bufLen - 1; i++ ) {
					char ch= charBuf[ i ];
					if ( !CodecUtil.isBreak(ch) && !CodecUtil.isTabOrCr(ch) && !CodecUtil.isAnySpace(ch) ) {
						r = false;
						ended = true;
						break;
					}
				}
			}

			bufPos = 0;
			bufLen = 0;
			
			reader.seek(orignPos);
		} 
		return r;
	}
	
	/**
	 * 判断指定位置之前的内容是否全部为无用字节
	 * 
	 * @param _startAt
	 * @return
	 * @throws IOException
	 */
	public boolean isBlankFrom(long _startAt) throws IOException {
		// Backward counterpart of isRestBlankFrom: true when no char before _startAt is visible;
		// the reader position is restored.
		boolean r = true;
		boolean ended = false;
		long orignPos = reader.getPosition();

		reader.seek(_startAt);
		bufPos = 0;
		bufLen = 0;

		while ( !ended ) {
			bufLen = reader.readPrev(charBuf, 0, charBuf.length);

			if (bufLen > 0) {

				for (int i = bufLen - 1; i >= 0; i--) {

					char ch = charBuf[i];

					if ( !(CodecUtil.isBreak(ch) || CodecUtil.isTabOrCr(ch) || CodecUtil.isAnySpace(ch) ) ) {
						r = false;
						ended = true;
						break;
					}
				}
			} else {
				break;
			}
		}

		bufPos = 0;
		bufLen = 0;
		reader.seek(orignPos);

		return r;
	}
 
}
