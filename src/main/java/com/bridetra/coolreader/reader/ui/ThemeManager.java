/*
 * Loads reader themes from the themes XML resource into a list and tracks which one is current.
 * loadThemes walks the pull-parser events. A theme start tag with an id attribute opens a new
 * ReaderTheme named by that id, and child tags set parseState. Text events then store the color,
 * font size or background mode that the state selects, and the theme end tag appends the theme.
 * After parsing, the first theme becomes current, and selectTheme can later switch themes by name.
 * Two static helpers grey out or restore a button.
 */
package com.bridetra.coolreader.reader.ui;

import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.widget.Button;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.reader.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

public class ThemeManager {
	Logger log = Logger.getLogger(ThemeManager.class.getName());
	private ArrayList themes = new ArrayList();
	private ReaderTheme currentTheme = null;
	private int parseState;

	/**
	 * Sets a fixed grey text color and disables the button; enableButton reverses both with
	 * another fixed color.
	 */
	public static void disableButton(Button button) {
		button.setTextColor(Color.parseColor("#8f8f8f"));
		button.setEnabled(false);
	}

	public static void enableButton(Button button) {
		button.setTextColor(Color.parseColor("#444444"));
		button.setEnabled(true);
	}

	public void loadThemes() {
		ReaderApplication app = ReaderApplication.getInstance();
		XmlResourceParser xmlrp = app.getResources().getXml(R.xml.themes);
		// This local shadows the currentTheme field; the field is set only after parsing, from the
		// first list entry.
		ReaderTheme currentTheme = null;
		try {
			// The first next() moves past the initial START_DOCUMENT event before the loop reads
			// the event type.
			xmlrp.next();
			int eventType = xmlrp.getEventType();
			for (; eventType != XmlResourceParser.END_DOCUMENT; eventType = xmlrp.next()) {
				if (eventType == XmlResourceParser.START_DOCUMENT) {
					continue;
				}
				if (eventType == XmlResourceParser.START_TAG) {
					String tag = xmlrp.getName();
					if (tag == null) {
						continue;
					}
					if (tag.equalsIgnoreCase("theme")) {
						String themeName = xmlrp.getIdAttribute();
						if (themeName == null) {
							continue;
						}
						currentTheme = new ReaderTheme();
						// parseState 0 means no value tag has been seen yet for this theme; text
						// arriving in that state is only logged.
						parseState = 0;
						currentTheme.setTypefaceName(themeName);
					} else if (tag.equalsIgnoreCase("bgcolor")) {
						parseState = 1;
					} else if (tag.equalsIgnoreCase("textcolor")) {
						parseState = 2;
					} else if (tag.equalsIgnoreCase("fontsize")) {
						parseState = 3;
					} else if (tag.equalsIgnoreCase("bgmode")) {
						parseState = 4;
					}
				} else if (eventType == XmlResourceParser.END_TAG) {
					String tag = xmlrp.getName();
					if (tag == null) {
						continue;
					}
					if (tag.equalsIgnoreCase("theme")) {
						if (currentTheme != null) {
							themes.add(currentTheme);
						}
					}
				} else if (eventType == XmlResourceParser.TEXT) {
					if (currentTheme == null) {
						continue;
					}
					// Color.parseColor and Integer.parseInt throw unchecked exceptions on bad
					// text, and these are not caught here; the finally block still closes the
					// parser.
					switch (parseState) {
					case 0:
						log.info("in read nothing state");
						break;
					case 1:
						currentTheme.setBgColor(Color.parseColor(xmlrp
								.getText()));
						break;
					case 2:
						currentTheme.setTextColor(Color.parseColor(xmlrp
								.getText()));
						break;
					case 3:
						currentTheme
								.setFontSize(Integer.parseInt(xmlrp.getText()));
						break;
					case 4:
						currentTheme.setBgMode(Integer.parseInt(xmlrp.getText()));
						break;
					}
				}
			}
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xmlrp.close();
		}
		// themes is never cleared, so calling loadThemes again appends the parsed themes once more
		// and resets the current theme to the first entry.
		if (themes.size() > 0) {
			this.currentTheme = (ReaderTheme) themes.get(0);
		}
	}

	/**
	 * Matches names ignoring case and takes the first hit; an unknown or null name leaves the
	 * current theme unchanged.
	 */
	public void selectTheme(String typefaceName) {
		if (typefaceName != null) {
			Iterator<ReaderTheme> rti = themes.iterator();
			while (rti.hasNext()) {
				ReaderTheme tmpTheme = rti.next();
				if (typefaceName.equalsIgnoreCase(tmpTheme
						.getTypefaceName())) {
					currentTheme = tmpTheme;
					break;
				}
			}
		} else {
			log.info("theme name is null");
		}
	}

	public String getCurrentThemeName() {
		if (currentTheme != null) {
			return currentTheme.getTypefaceName();
		}

		return null;
	}
	
	public ReaderTheme getCurrentTheme() {
		return currentTheme;
	}
}
