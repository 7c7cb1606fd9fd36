package com.bridetra.coolreader.reader.model;

/**
 * A position in a text file: the byte offset txtPos and what lies there, markType. As a string
 * (a mark) it reads "chapter:paragraph:txtPos:markType"; a bare number is a byte offset too.
 */
public class PositionUtil
{
	/** The byte starts a paragraph, so the line there is indented. */
	public static final int MARK_PARA_START = 0;
	/** The byte starts a line inside a paragraph. */
	public static final int MARK_IN_PARA = 1;
	/** Any byte, for example one found from a progress; PageLoader aligns it before reading. */
	public static final int MARK_UNALIGNED = 2;
	/** The type of a mark built from a chapter's start offset. */
	public static final int FORMAT_DEFAULT = MARK_PARA_START;

	public long txtPos = 0;
	public int markType = MARK_PARA_START;

	public static String buildMarkString(int chapter, int paragraph, long txtPos, int markType)
	{
		return chapter + ":" + paragraph + ":" + txtPos + ":" + markType;
	}

	public static String buildPosition(int chapter, int paragraph, long txtPos, int format)
	{
		return buildMarkString(chapter, paragraph, txtPos, format);
	}

	public String toMarkString()
	{
		return buildMarkString(0, 0, txtPos, markType);
	}

	/**
	 * Reads a mark into this position. A bare number is a byte offset: 0 starts a paragraph, any
	 * other offset is unaligned. An empty mark is the start of the text.
	 */
	public void parseMark(String mark)
	{
		String[] parts = mark.trim().split(":");
		if (parts.length >= 4)
		{
			txtPos = Long.parseLong(parts[2]);
			markType = Integer.parseInt(parts[3]);
		}
		else
		{
			txtPos = parts[0].length() == 0 ? 0 : Long.parseLong(parts[0]);
			markType = txtPos == 0 ? MARK_PARA_START : MARK_UNALIGNED;
		}
	}

	/** The byte offset of a mark. */
	public static long getParagraphIndex(String mark)
	{
		PositionUtil position = new PositionUtil();
		position.parseMark(mark);
		return position.txtPos;
	}

	public static int parsePosition(String mark)
	{
		return (int) getParagraphIndex(mark);
	}

	/**
	 * True when both marks name the same chapter and paragraph; their byte offsets may still
	 * differ.
	 */
	public static boolean isSamePosition(String mark1, String mark2)
	{
		if (mark1 == null || mark2 == null)
		{
			return false;
		}
		String[] parts1 = mark1.trim().split(":");
		String[] parts2 = mark2.trim().split(":");
		String place1 = parts1.length >= 4 ? parts1[0] + ":" + parts1[1] : "0:0";
		String place2 = parts2.length >= 4 ? parts2[0] + ":" + parts2[1] : "0:0";
		return place1.equals(place2);
	}
}
