/*
 * Holds the reader's text styling: font name and size, style flags, line spacing and a separate
 * footer font size. The footer size is picked once, in the constructor, from a dimension resource
 * chosen by the global line-space setting. The main size moves in steps taken from the FontManager
 * in sizeRange and is clamped to that manager's limits.
 */
package com.bridetra.coolreader.reader.ui;

import android.content.res.Resources;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.ReaderSettings;
import com.bridetra.coolreader.reader.util.Logger;

public class TextStyle {
	private Logger log = Logger.getLogger(TextStyle.class.getName());
	String fontName = "";
	public int fontSize = 24;
	boolean boldEnabled = false;
	boolean italicEnabled = false;
	boolean underlineEnabled = false;
	byte spacingLevel = 4;
	public FontManager sizeRange = new FontManager();
	int footFontSize;
	public TextStyle() {
		Resources resources =
			ReaderApplication.getInstance().getResources();
        // ReaderSettings.lineSpaceTypeValue is read only here, so a later change to that setting
        // reaches footFontSize only through setFootFontSize. Values outside 0 to 3 fall back to
        // the smallest size, and the int cast truncates getDimension's pixel value.
        switch (ReaderSettings.lineSpaceTypeValue) {
            case 0:
                footFontSize = (int)resources.getDimension(R.dimen.reader_smallest_text_size);
                break;
            case 1:
                footFontSize = (int)resources.getDimension(R.dimen.reader_small_text_size);
                break;
            case 2:
                footFontSize = (int)resources.getDimension(R.dimen.reader_medium_text_size);
                break;
            case 3:
                footFontSize = (int)resources.getDimension(R.dimen.reader_large_text_size);
                break;
            default:
                footFontSize = (int)resources.getDimension(R.dimen.reader_smallest_text_size);
                break;
        }
		log.info(" TextStyle mFootFontSize mLineSpace="
				 + footFontSize);         
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontSize(int mFontSize) {
		fontSize = mFontSize;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getFontSize() {
		return fontSize;
	}
	
	public void setFootFontSize(int fontSize) {
		this.footFontSize = fontSize;
	}
	
	public int getMinFontSize() {
		return sizeRange.getDefaultSize();
	}

	public int getMaxFontSize() {
		return sizeRange.getFootSize();
	}

	/**
	 * Adds one step from sizeRange.getDefaultStyle() and clamps at getMaxSize(). For example, with
	 * size 24, a step of 4 and a maximum of 26, the result is 26, not 28.
	 */
	public void increaseFontSize() {
		int defaultStyle = sizeRange.getDefaultStyle();
		int newFontSize = fontSize + defaultStyle;
		if (newFontSize > sizeRange.getMaxSize()) {
			fontSize = sizeRange.getMaxSize();
		} else {
			fontSize = newFontSize;
		}
	}

	/**
	 * Mirrors increaseFontSize: it subtracts one step and clamps at getMinSize(), so a size
	 * already at the minimum stays there.
	 */
	public void decreaseFontSize() {
		int defaultStyle = sizeRange.getDefaultStyle();
		int newFontSize = fontSize - defaultStyle;
		if (newFontSize < sizeRange.getMinSize()) {
			fontSize = sizeRange.getMinSize();
		} else {
			fontSize = newFontSize;
		}
	}

	public boolean isBoldEnabled() {
		return boldEnabled;
	}

	public boolean isItalicEnabled() {
		return italicEnabled;
	}

	public boolean isUnderlineEnabled() {
		return underlineEnabled;
	}

	/**
	 * Reserves twice the font size when ViewConfig.showHeader is set, e.g. 48 for size 24, and
	 * nothing otherwise.
	 */
	public int getExtraSpacing() {
		if (ViewConfig.showHeader) {
			return fontSize * 2;
		}

		return 0;
	}

	public int getFootFontSize() {
		return footFontSize;
	}

	/** The space between two lines, in pixels. */
	public int getLineSpacing() {
		return spacingLevel;
	}

	public void setLineSpacing(int spacing) {
		// The byte cast keeps only the low 8 bits, so values above 127 wrap; e.g. 200 is stored as
		// -56.
		spacingLevel = (byte) spacing;
	}
}
