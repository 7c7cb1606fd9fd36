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

    // Messages that DialogManager's dialogs send to the screen's handler. The handlers buy the
    // chapter on 106 and open the monthly subscription on 108, add a book to the shelf on 109
    // (reader), and download the offered books on 10002 and 7654321 (bookshelf); no handler takes
    // the others yet.
    public static int EXIT_READER_ACTIVITY = 108;
    public static int BUY_BOOK_UNLOCK = 109;
    public static int REQUEST_TO_ADD_BOOK = 10002;
    public static int REQUEST_TO_ADD_TWOBOOK = 7654321;
    public static int SUBSCRIBE_SERVICE = 108;
    public static int RECHARGE_AND_BUY_BOOK = 106;
    public static int PAY_THIRTY_CHARPTER_ACTION = 106;
    public static int VIP_USER_BUY_BOOK_EVENT = 106;
    public static int CLEAR_SDCARD = 124;
    public static int VIP_USER_BUY_BATCH_BOOK = 125;
    public static int VIP_USER_DELETE_BATCH_BOOK = 126;
    public static int VIP_USER_INFO_REQUEST = 127;
    public static int DIRECT_SUBSCSR_EVENT = 128;
}
