package com.bridetra.coolreader.util;

/**
 * Every field is a mutable static, so a value assigned at runtime is seen process-wide and is lost
 * when the process restarts.
 */
public class ReaderConstants {
    public static String booksPath = "/mnt/sdcard/books";

    public static String picPath = "/sdcard/books/.pic";
    public static long timestamp = 0;
    public static int dbVersion = 9;

    public static int invalidId = -1;
    public static int defaultMode = 1;
    public static boolean enabledFlag = true;
    public static int minVersion = 3000300;
    public static int maxVersion = 3000400;

    public static String channelId = "5";
    public static String sourceId = "1";
    public static String lastKeyword = "";
    public static boolean debugEnabled = false;
}
