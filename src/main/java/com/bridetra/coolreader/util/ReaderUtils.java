package com.bridetra.coolreader.util;

/**
 * CommonUtils under the name that half of the screens use.
 */
public class ReaderUtils extends CommonUtils {
}
