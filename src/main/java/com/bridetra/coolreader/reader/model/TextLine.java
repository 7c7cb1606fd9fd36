/*
 * Represents one laid-out text line. Each appended character adds its width to the total and a
 * CharInfo entry that the document painter walks when drawing.
 */
package com.bridetra.coolreader.reader.model;

import com.bridetra.coolreader.reader.ui.ViewConfig;

import java.util.ArrayList;

public class TextLine
{

	public boolean indented;
	public int indent;
	public int width;
	public float lineSpacing;
	public float lineHeight;
	/**
	 * Set from the footer font size, and used by the painter as this line's vertical advance.
	 */
	public int pageWidth; // 换行符高度
	public ArrayList glyphs;
	public int length;
	public char[] chars;
	public CharInfo lastGlyph;
	public int initialCapacity = (1 << 6);
	public int maxChars = initialCapacity;// 初始化字数
	public PositionUtil startPos, endPos;
	// 判定状态：是否填满或者为空
	private boolean closed = false;
	private boolean visible = true;

	public TextLine()
	{
		this.glyphs = new ArrayList();
		length = 0;
		chars = new char[maxChars];
		startPos = new PositionUtil();
		endPos = new PositionUtil();
		pageWidth = ViewConfig.getInstance().getLayout().getFootFontSize();
	}

	public void appendChar(char c, float width)
	{
		// Only the first maxChars (64) characters are stored and counted in length; later ones
		// still add a glyph and width. For example, a 70-character line has length 64 but 70
		// glyphs.
		if (length < maxChars)
		{
			chars[length] = c;
			length++;
		}

		lastGlyph = new CharInfo();
		lastGlyph.chars = new char[1];
		lastGlyph.chars[0] = c;
		lastGlyph.width = width;
		this.width += lastGlyph.width;
		glyphs.add(lastGlyph);
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isEmpty()
	{
		return (length <= 0);

	}

	public boolean isClosed()
	{
		return closed;
	}

	public void close()
	{
		closed = true;
	}

	public boolean isVisible()
	{
		return visible;
	}
}
