/*
 * Plain holder pairing a character array with a float width and flag.
 */
package com.bridetra.coolreader.reader.model;

public class CharInfo {
	public char[] chars;
	public float width;
    public boolean dirty = false;
}
