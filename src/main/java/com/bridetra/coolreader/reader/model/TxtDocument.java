/*
 * Pages a plain text book for the reader view. A PageLoader fills three reusable PageContent
 * buffers from byte marks: nextMark for forward loads and prevMark for backward ones. paintPage
 * loads the requested buffer and draws its TextLine glyphs through the shared TextPainter, and
 * flipToNext or flipToPrev rotate the buffers after a page turn. Progress and bookmarks are
 * derived from a page's first-line byte position over the source length. openBook passes the book
 * to loader.setSource, and the position methods check loader.reader and its source before using
 * them.
 */
package com.bridetra.coolreader.reader.model;

import android.graphics.Canvas;
import android.util.Log;

import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.reader.ui.ReaderTheme;
import com.bridetra.coolreader.reader.ui.TextPainter;
import com.bridetra.coolreader.reader.ui.TextStyle;
import com.bridetra.coolreader.reader.ui.ViewConfig;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.reader.util.ReaderUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

public class TxtDocument extends ReaderModel
{
	PageLoader loader;
	/**
	 * Page turns swap these references and reset the buffer that moves out, so no page objects are
	 * allocated per turn.
	 */
	PageContent currentPage, prevPage, nextPage;
	private TextPainter renderer;
	Logger logger2 = Logger.getLogger(TxtDocument.class.getName());
	/**
	 * A mark for byte 0 at a paragraph start. It is returned for pages without lines and used to
	 * rewind after an encoding change.
	 */
	private String emptyPosition = "0";
	/**
	 * Scratch values for drawLine, overwritten for each line.
	 */
	private float linewidth = 0;
	private float interval = 0;

	public TxtDocument(Book2 book)
	{
		this.book = book;
		loader = new PageLoader();
		currentPage = new PageContent();
		nextPage = new PageContent();
		prevPage = new PageContent();
		currentPage.state = PageContent.STATE_NONE;

		refreshLayoutConfig();
		emptyPosition = createEmptyMark();

		renderer = TextPainter.getInstance();
	}

	/**
	 * Example: a first line starting at byte 5000 in a 20000-byte source gives 0.25. A page judged
	 * to be at the end gives 1, a zero length gives 0, and an IOException from getLength leaves 0.
	 */
	private float calcPageProgress(PageContent page)
	{
		// 以页首位置占文件长度的比例作为进度
		float result = 0.0f;
		try
		{
			if (hasReachedEnd(page))
			{
				result = 1.0f;
			}
			else if (this.loader != null
					&& this.loader.reader != null
					&& loader.reader.getSource() != null)
			{
				float totalProg = (float) loader.reader.getSource()
						.getLength();

				float pageProgress = 0.0f;

				if (page != null && page.lines.size() > 0)
					pageProgress = ((TextLine) page.lines.get(0)).startPos.txtPos;

				if (totalProg <= 0.0f)
				{
					result = 0.0f;
				}
				else if (pageProgress < totalProg)
				{
					result = pageProgress / totalProg;
					if (result < 0.0f)
						result = 0.0f;

				}
				else
				{
					result = 1.0f;
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	private void drawPage(PageContent page, Canvas canvas)
	{
		if (renderer == null)
		{
			renderer = TextPainter.getInstance();
		}
		float lineHeight = renderer.getLineHeight();
		// The first line is placed one line height below the top.
		float top = lineHeight;
		double bottomPadding = 0;
		// The height left over after whole footer-plus-line units is spread over the lines.
		// Example: bottomPadding 110, footer 20 and line height 30 give 110 % 50 = 10, so each of
		// 10 lines moves down 1 extra.
		bottomPadding = ViewConfig.bottomPadding
				% (ViewConfig.getInstance().getLayout().getFootFontSize() + lineHeight);
		if (bottomPadding > 0)
		{
			bottomPadding = bottomPadding / page.lines.size();
		}

		for (TextLine line : (ArrayList<TextLine>) page.lines)
		{
			// An empty line draws nothing but still takes vertical space.
			if (line.isEmpty() == false)
			{
				drawLine(page, line, 0, top, canvas);
			}
			// 计算下一行的位置
			double newTop = top + (line.pageWidth + line.lineSpacing
					+ bottomPadding);
			top = Float.valueOf((float) newTop);
		}
	}

	private void drawLine(PageContent page, TextLine line, float left, float top, Canvas canvas)
	{
		if (line.indented)
			left = line.indent;
		linewidth = line.width;
		// For lines marked not visible, the gap between ViewConfig.topPadding and the line width
		// plus indent is split evenly per character. Example: topPadding 600, width 580, left 0
		// and 20 characters give 1 extra per character. Visible lines keep natural glyph widths.
		interval = ViewConfig.topPadding - linewidth - left;
		if (!line.isVisible())
		{
			interval = interval / line.length;
		}
		else
		{
			interval = 0;
		}
		for (CharInfo ci : (ArrayList<CharInfo>) line.glyphs)
		{
			if (!line.isEmpty())
			{
				renderer.drawChars(left, top, ci.chars, 0, 1, canvas);
				left += interval + ci.width;
			}
		}
	}

	/**
	 * Tests whether the text after the page's last line is blank. With no lines, no reader, or an
	 * IOException, the result is true only for books that are not local.
	 */
	private boolean hasReachedEnd(PageContent page)
	{
		if (page != null && loader != null && loader.reader != null)
		{
			int size = page.lines.size();
			if (size > 0)
			{
				TextLine line = (TextLine) page.lines.get(size - 1);
				try
				{
					return loader.isRestBlankFrom(line.endPos.txtPos);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return !BookViewController.getInstance().isLocalBook();
	}

	/**
	 * View page codes are 0 current, 1 next and 2 previous, with anything else treated as current.
	 * getPageProgress and getPageInfo use the same mapping.
	 */
	private String getPageText(int viewPage)
	{
		PageContent page = null;

		switch (viewPage)
		{
		case 0:
			page = currentPage;
			break;
		case 1:
			page = nextPage;
			break;
		case 2:
			page = prevPage;
			break;
		default:
			page = currentPage;
			break;
		}

		return page != null && page.lines.size() > 0 ? ((TextLine) page.lines
				.get(0)).startPos.toMarkString() : emptyPosition;
	}

	private String createEmptyMark()
	{
		return PositionUtil.buildMarkString(0, 0, 0, PositionUtil.MARK_PARA_START);
	}

	public float getPageProgress(int viewPage)
	{
		PageContent page = null;

		float percentProgress = 0.0f;
		switch (viewPage)
		{
		case 0:
			page = currentPage;
			break;
		case 1:
			page = nextPage;
			break;
		case 2:
			page = prevPage;
			break;
		default:
			page = currentPage;
			break;
		}

		if (page != null)
		{
			percentProgress = calcPageProgress(page);
		}

		return percentProgress;
	}

	@Override
	public String getPositionMark()
	{
		String mark = null;

		// Prefers the current page's first line. Before any page is loaded it falls back to the
		// pending nextMark, and it returns null when neither exists.
		if (currentPage != null && currentPage.lines.size() > 0)
			mark = ((TextLine) currentPage.lines.get(0)).startPos.toMarkString();
		else if (loader != null && loader.nextMark != null)
			mark = loader.nextMark.toMarkString();

		return mark;
	}

	public void seekToProgress(float progress)
	{
		try
		{
			// Example: progress 0.5 of a 10000-byte source targets byte 5000, which is marked
			// unaligned.
			float target = progress
					* ((float) loader.reader.getSource().getLength());
			// mark is loader.nextMark itself, so these writes move the loader's next load position
			// directly.
			PositionUtil mark = loader.nextMark;
			mark.txtPos = (long) target;
			logger2.debug(" mark.mTxtPos==============" + mark.txtPos);
			// Byte 0 is a line start; any other target is marked MARK_UNALIGNED.
			if (mark.txtPos == 0)
				mark.markType = PositionUtil.MARK_PARA_START;
			else
				mark.markType = PositionUtil.MARK_UNALIGNED;
			currentPage.reset();
			// At or past the end, the page before that point is loaded into prevPage, with exactly
			// 1.0 using loadPrevPageSimple. nextMark then takes whatever prevMark holds
			// afterwards, so the next current-page load starts there and not at the end.
			if (loader.nextMark != null
					&& loader.nextMark.txtPos >= loader.reader.getSource()
							.getLength())
			{
				loader.prevMark.txtPos = mark.txtPos;
				float index = progress - 1.0f;
				if (index == 0)
				{
					loader.loadPrevPageSimple(prevPage);
				}
				else
				{
					loader.loadPrevPage(prevPage);
				}
				loader.nextMark.txtPos = loader.prevMark.txtPos;
			}

			loader.nextMark.txtPos = mark.txtPos;
			// With STATE_NONE, paintPage does not re-apply the old page's mark, so the sought
			// position is the one that gets loaded.
			currentPage.state = PageContent.STATE_NONE;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The mark is parsed into nextMark, and a mark at or past the end is moved to full progress.
	 */
	@Override
	public void setPositionMark(String mark)
	{
		if (mark != null && loader != null && loader.reader != null
				&& loader.reader.getSource() != null && loader.nextMark != null)
		{
			loader.nextMark.parseMark(mark);

			try
			{
				if (loader.nextMark != null
						&& loader.nextMark.txtPos >= loader.reader.getSource()
								.getLength())
				{
					this.seekToProgress((float) 1);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// Set even when the mark was ignored, so paintPage(0) loads from nextMark as it stands.
		currentPage.state = PageContent.STATE_NONE;
	}

	public boolean paintPage(int viewPage, Canvas canvas)
	{
		boolean result = false;
		logger2.debug("BDTxtDocument-->paint--viewPage=" + viewPage);
		// Font and colour are pushed to the painter on every paint, so style changes take effect
		// without rebuilding the document.
		refreshLayoutConfig();
		switch (viewPage)
		{
		case 0:
		{
			try
			{
				// An already loaded page is reloaded from its own first line. Re-applying the page
				// model's current mark points nextMark back there, so a repaint keeps the same
				// start.
				if (currentPage.state != PageContent.STATE_NONE)
					BookViewController.getInstance().getPageModel()
							.setPositionMark(BookViewController.getInstance().getPageModel().getPositionMark());
				logger2.debug("position"+BookViewController.getInstance().getPageModel().getPositionMark());
				loader.loadNextPage(currentPage);
				currentPage.state = PageContent.STATE_READY;
				drawPage(currentPage, canvas);
				result = true;
			}
			catch (IOException e)
			{
				e.printStackTrace();

				logger2.info("current page, exception!");

				// On an I/O failure a local book still reports success, while other books report
				// failure.
				result = BookViewController.getInstance().isLocalBook();
			}
		}
			break;
		case 1:
		{
			try
			{
				// The next page starts where the current page's last line ends. It is marked as a
				// paragraph start when the loader finds one there, and as mid-paragraph otherwise.
				if (currentPage != null && currentPage.lines.size() > 0)
				{
					TextLine line = (TextLine) currentPage.lines.get(currentPage.lines
							.size() - 1);
					loader.nextMark.txtPos = line.endPos.txtPos;
					loader.nextMark.markType = loader
							.isParaStartAt(loader.nextMark.txtPos) ? PositionUtil.MARK_PARA_START
							: PositionUtil.MARK_IN_PARA;
				}
				
				long time1=System.currentTimeMillis();
				loader.loadNextPage(nextPage);
				long time2=System.currentTimeMillis();
				Log.i("time--1--", "time----1-----"+(time2-time1));
				nextPage.state = PageContent.STATE_READY;
				long time3=System.currentTimeMillis();
				drawPage(nextPage, canvas);
				Log.i("time--2--", "time----2-----"+(System.currentTimeMillis()-time3));
				result = true;
			}
			catch (IOException e)
			{
				e.printStackTrace();

				logger2.info("next page, exception!");

				result = BookViewController.getInstance().isLocalBook();
			}
		}
			break;
		case 2:
		{
			try
			{
				if (currentPage != null && currentPage.lines.size() > 0)
				{
					TextLine line = (TextLine) currentPage.lines.get(0);
					// The previous page is built backwards from the current page's first line.
					loader.prevMark.txtPos = line.startPos.txtPos;
				}
				loader.loadPrevPage(prevPage);
				prevPage.state = PageContent.STATE_READY;
				drawPage(prevPage, canvas);
				result = true;
			}
			catch (IOException e)
			{
				e.printStackTrace();

				logger2.info("prev page, exception!");

				result = BookViewController.getInstance().isLocalBook();
			}
		}
			break;
			

		default:
			logger2.info("unkown paint state:" + viewPage);
			break;
		}

		return result;
	}

	public boolean isWithinRange(long pos1, long pos2)
	{
		boolean ret = false;
	
		// Equal positions match at once. Otherwise loader.isSameBreak decides, and an IOException
		// leaves the result false.
		if (pos1 == pos2)
			ret = true;
		else if (pos1 - pos2 < 200 || pos1 - pos2 > -200)
		{
			try
			{
				ret = loader.isSameBreak(pos1, pos2);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return ret;
	}

	@Override
	public float getProgress()
	{
		float result = 0.0f;
		// Reads the loader's pending marks, not a page buffer: nextMark for the end test and
		// prevMark for the ratio.
		float leftPageProg = loader.nextMark.txtPos;
		float leftPagePer = loader.prevMark.txtPos;

		float totalProg = 0.0f;

		try
		{
			if (loader != null && loader.reader != null && loader.reader.getSource() != null)
				totalProg = loader.reader.getSource().getLength();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (totalProg == 0.0f)
			return result;

		// pageCount is the number of footer-plus-line units in bottomPadding, and a nextMark
		// within that many bytes of the end counts as finished. Example: length 10000 with
		// pageCount 20 gives 1.0 when nextMark is 9985; otherwise prevMark 4000 gives 0.4.
		int pageCount = (int) (ViewConfig.bottomPadding / (TextPainter
				.getInstance().getLineHeight() + ViewConfig.getInstance().getLayout().getFootFontSize()));

		if (leftPageProg == totalProg || totalProg - pageCount <= leftPageProg)
			result = 1.0f;
		else if (leftPagePer < totalProg)
		{
			result = leftPagePer / totalProg;
			if (result < 0.0f)
				result = 0.0f;
		}
		else
			result = 1.0f;

		return result;
	}

	public Bookmark getPageInfo(int viewPage)
	{
		float percent = getPageProgress(viewPage);
		float percentRound = 0.0f;
		// Rounding down keeps a page short of the end below 100%: 0.12349 becomes 12.3%, and
		// 0.9996 becomes 99.9%.
		percentRound = ReaderUtils.roundFloat(percent * 100.0f, 1,
				BigDecimal.ROUND_DOWN);

		String percentStr = String.format("%1.1f%%", percentRound);

		Bookmark item = new Bookmark();
		item.setPosition(getPageText(viewPage));
		item.setPercent(String.valueOf(percentStr));

		PageContent page = null;

		switch (viewPage)
		{
		case 0:
			page = currentPage;
			break;
		case 1:
			page = nextPage;
			break;
		case 2:
			page = prevPage;
			break;
		default:
			page = currentPage;
			break;
		}

		if (page != null && page.lines.size() > 0)
			item.setText(page.getText());

		return item;
	}

	private Book2 book;

	/**
	 * Returns false if setting the source throws. A non-null mark is passed on to setPositionMark.
	 */
	public boolean openBook(String mark)
	{
		boolean result = false;
		try
		{
			logger2.debug("BDTxtDocument-->openBook book=" + this.book.file);
			// setPositionMark only parses the mark when loader.reader and its source exist, so the
			// source is set first.
			loader.setSource(this.book);
			if (mark != null)
			{
				this.setPositionMark(mark);
			}
			result = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();

			result = false;
		}
		return result;
	}

	@Override
	public long getPosition()
	{
		long pos = 0;
		// Reports the pending next-load byte position, or 0 when there is no mark.
		if (loader != null && loader != null
				&& loader.nextMark != null)
			pos = loader.nextMark.txtPos;

		return pos;
	}

	/**
	 * Passes the value to reader.setEncoding, resets the reader and goes back to the zero mark.
	 */
	public void changeEncoding(String defaultEncoding)
	{
		if (defaultEncoding != null)
		{
			if (loader != null && loader.reader != null)
			{
				loader.reader.setEncoding(defaultEncoding);
				loader.reader.reset();
			}
			this.setPositionMark(emptyPosition);
		}

	}

	@Override
	public boolean isFirstPage()
	{
		// With no lines loaded, or on an IOException, the document counts as being on its first
		// page.
		if (currentPage != null && currentPage.lines.size() > 0)
		{
			TextLine line = (TextLine) currentPage.lines.get(0);
			try
			{
				return loader.isBlankFrom(line.startPos.txtPos);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return true;
	}

	@Override
	public boolean isLastPage()
	{
		return hasReachedEnd(currentPage);
	}

	public void flipToPrev()
	{
		// The previous buffer becomes current, and the old current buffer is reset for reuse as
		// prevPage; flipToNext mirrors this. The new current page is whatever was last loaded into
		// prevPage.
		PageContent tmp = currentPage;

		currentPage = prevPage;
		prevPage = tmp;
		prevPage.reset();
	}

	public void flipToNext()
	{
		PageContent tmp = currentPage;

		currentPage = nextPage;
		nextPage = tmp;
		nextPage.reset();
	}

	public void release()
	{
		// Closes the loader and empties all three page buffers; loader is null afterwards.
		if (loader != null)
		{
			loader.close();
			loader = null;
		}
		if (currentPage != null)
			currentPage.lines.clear();
		if (prevPage != null)
			prevPage.lines.clear();
		if (nextPage != null)
			nextPage.lines.clear();
	}
	
	/**
	 * Copies the font name, size and bold, italic and underline flags into the shared TextPainter.
	 * A null theme keeps the painter's previous text colour.
	 */
	final void refreshLayoutConfig()
	{
		TextPainter painter = TextPainter.getInstance();
		TextStyle layout = ViewConfig.getInstance().getLayout();

		painter.setFont(layout.getFontName(), layout.getFontSize(),
				layout.isBoldEnabled(), layout.isItalicEnabled(),
				layout.isUnderlineEnabled());

		ReaderTheme theme = ViewConfig.getInstance().getTheme();
		if (theme != null)
		{
			painter.setTextColor(theme.getTextColor());
		}
	}
}
