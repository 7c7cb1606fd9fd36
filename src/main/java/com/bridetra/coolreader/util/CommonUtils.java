package com.bridetra.coolreader.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.BookItem;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers shared by most screens: checks, the app's save folder, small dialogs, the
 * recharge type used before, the reader's pending dialog mode and the cached store responses.
 * ReaderUtils is the same class under a second name.
 */
public class CommonUtils {

	public static final int STORAGE_OK = 0;
	public static final int STORAGE_UNKNOWN = -1;
	public static final int STORAGE_UNAVAILABLE = 1;
	public static final int STORAGE_LOW_SPACE = 2;

	// Below this much free space (in KB) the save folder counts as low.
	private static final int MIN_FREE_KB = 5120;
	// Two clicks closer than this (in ms) count as one double click.
	private static final long DOUBLE_CLICK_MS = 1000;

	private static long lastClickTime = 0;

	// -1 while no promoted app is downloading or downloaded; otherwise where its download began.
	private static int promoteApkStatus = -1;
	private static String sessionKey;

	// Each rank list holds its marker ("sortsale", "sortperson", "sortword") while its request
	// runs; the parser then replaces the marker with the response text, which the list caches.
	private static String saleSort = "";
	private static String personSort = "";
	private static String wordSort = "";
	private static String categoryResponse = "";
	private static String selectResponse = "";

	public static boolean isEmptyObject(Object object) {
		return object == null;
	}

	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True when the previous call was less than DOUBLE_CLICK_MS ago, so the click is ignored.
	 */
	public static boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		boolean tooSoon = now - lastClickTime < DOUBLE_CLICK_MS;
		lastClickTime = now;
		return tooSoon;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isXiaomiPhone() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * Money in kubi with at most two decimals and no trailing zeros, e.g. 12.5f gives "12.5" and
	 * 100f gives "100". The text is parsed back with Float.parseFloat, so it never uses a comma.
	 */
	public static String formatDecimal(float value) {
		return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString();
	}

	/**
	 * The payment type used before (1 to 11), or -1 when none was stored. The recharge screens
	 * store the type the user paid with, and a purchase the server refuses stores the type it
	 * names.
	 */
	public static int getPreTypeId(Context context) {
		return context.getSharedPreferences("rechargecenter_info", Context.MODE_PRIVATE).getInt("pretypeid", -1);
	}

	public static void setPreTypeId(Context context, int typeId) {
		context.getSharedPreferences("rechargecenter_info", Context.MODE_PRIVATE).edit()
				.putInt("pretypeid", typeId).commit();
	}

	/**
	 * True until the user ticks the box that lets this book's chapters be bought without asking.
	 */
	public static boolean needsPurchasePrompt(String bookId) {
		return !ReaderApplication.getInstance().getSharedPreferences("autobuy.ini", Context.MODE_PRIVATE)
				.getBoolean(bookId, false);
	}

	public static void recordAutoBuyChapter(Context context, String bookId) {
		context.getSharedPreferences("autobuy.ini", Context.MODE_PRIVATE).edit().putBoolean(bookId, true).commit();
	}

	/**
	 * A purchase dialog was closed without buying: a reader that has no page open yet closes.
	 */
	public static void popFragment4Client(Context context) {
		if (!BookViewController.getInstance().opened) {
			BookViewController.getInstance().closeBook();
			if (context instanceof BookView) {
				((BookView) context).finish();
			}
		}
	}

	/**
	 * The purchase dialog that the next resumed reader or detail screen shows (see
	 * ReaderConstants.invalidId).
	 */
	public static void setReaderMode(int mode) {
		ReaderConstants.invalidId = mode;
	}

	public static void resetReaderMode() {
		ReaderConstants.invalidId = -1;
	}

	/**
	 * Not shown yet; callers add their cancel listener and show it.
	 */
	public static ProgressDialog createProgressDialog(Context context, int messageId) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(messageId));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * A confirm dialog whose OK runs okListener. While the promoted app is offered (its intro and
	 * package are known, it is not installed or downloading, and the user has not left the app
	 * before), a ticked box offers it too; ReaderConstants.debugEnabled follows the box, and the
	 * exit listeners download the app when it is set.
	 */
	public static Dialog createAppUpdateDialog(Context context, String message, boolean cancelable,
			boolean showCancel, OnClickListener okListener, OnClickListener cancelListener) {
		SharedPreferences prefs = context.getSharedPreferences("coolreader.ini", Context.MODE_PRIVATE);
		String apkIntro = prefs.getString("apkintro", null);
		String apkPackage = prefs.getString("apkpackage", null);
		CheckBox promoteBox = null;
		if (!isEmptyString(apkIntro) && !isEmptyString(apkPackage) && promoteApkStatus == -1
				&& prefs.getBoolean("USER_EXIT", true) && !isAppInstalled(context, apkPackage)) {
			promoteBox = new CheckBox(context);
			promoteBox.setText(apkIntro);
			promoteBox.setChecked(true);
			promoteBox.setOnCheckedChangeListener(new CheckedChangeListener());
		}
		ReaderConstants.debugEnabled = promoteBox != null;
		return showConfirmDialog(context, message, cancelable, showCancel, okListener, cancelListener,
				promoteBox);
	}

	public static Dialog createRechargeDialog(Context context, String message, boolean cancelable,
			boolean showCancel, OnClickListener okListener, OnClickListener cancelListener) {
		return showConfirmDialog(context, message, cancelable, showCancel, okListener, cancelListener,
				null);
	}

	/**
	 * Each button holds the dialog in its tag; a click dismisses it and then runs the listener,
	 * which may be null.
	 */
	private static Dialog showConfirmDialog(Context context, String message, boolean cancelable,
			boolean showCancel, OnClickListener okListener, OnClickListener cancelListener, View extra) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setCancelable(cancelable).setPositiveButton(android.R.string.ok, null);
		if (showCancel) {
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		if (extra != null) {
			builder.setView(extra);
		}
		AlertDialog dialog = builder.show();
		Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		ok.setTag(dialog);
		ok.setOnClickListener(new TagDismissClickListener(okListener));
		if (showCancel) {
			Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			cancel.setTag(dialog);
			cancel.setOnClickListener(new TagDismissClickListener(cancelListener));
		}
		return dialog;
	}

	/**
	 * The chapter limit dialog's add button: the dialog closes and the book goes on the shelf,
	 * reporting through handler as BookUtils.addToShelf does for that mode.
	 */
	public static void add2Shelf(Context context, Book2 book, Handler handler, Dialog dialog, int mode) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		BookUtils.addToShelf(context, handler, book, mode);
	}

	/**
	 * The app's save folder: ".onebook" on external storage while it is mounted, else the app's
	 * files folder. The folder does not depend on sizeKb, so every caller sees the same books;
	 * callers that need room check it with hasEnoughSpace.
	 */
	public static String getSavePath(Context context, int sizeKb) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath() + "/.onebook";
		}
		return context.getFilesDir().getPath();
	}

	/**
	 * The folder of the books the app stores, ending in '/'.
	 */
	public static String getBookDir(Context context) {
		return getSavePath(context, 0) + "/coolreader/book/";
	}

	public static int getStorageStatus() {
		try {
			File dir = new File(getSavePath(ReaderApplication.getInstance(), 0));
			if (!dir.isDirectory() && !dir.mkdirs()) {
				return STORAGE_UNAVAILABLE;
			}
			return hasEnoughSpace(dir.getPath(), MIN_FREE_KB) ? STORAGE_OK : STORAGE_LOW_SPACE;
		} catch (RuntimeException e) {
			return STORAGE_UNKNOWN;
		}
	}

	/**
	 * True when the folder at path, created if missing, has at least sizeKb KB free.
	 */
	public static boolean hasEnoughSpace(String path, int sizeKb) {
		File dir = new File(path);
		dir.mkdirs();
		return dir.getUsableSpace() / 1024 >= sizeKb;
	}

	/**
	 * Writes text as UTF-8 to the book's folder, e.g. ("12", "3.txt", s) gives
	 * getBookDir + "12/3.txt", and returns that path, or null when it cannot be written.
	 */
	public static String writeStringToFile(String bookId, String fileName, String content) {
		File file = new File(getBookDir(ReaderApplication.getInstance()) + bookId, fileName);
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The cover is cached as the book id under the icon folder, where the lists read it.
	 */
	public static void setBookIconLocalPath(Context context, BookInfo bookInfo) {
		bookInfo.setCover(getSavePath(context, 0) + "/coolreader/icon/" + bookInfo.getBookId());
	}

	public static String getBookIconPathByInfo(Context context, BookItem item) {
		return getSavePath(context, 0) + "/coolreader/icon/" + item.getId();
	}

	/**
	 * Deletes the cached icons of a folder, which have no extension, and keeps the ".jpg" covers.
	 */
	public static void deleteNonJpgFiles(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile() && !files[i].getName().toLowerCase().endsWith(".jpg")) {
				files[i].delete();
			}
		}
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Where the promoted app's download began (0 guide, 1 update dialog, 2 exit), or -1 when it
	 * has not started.
	 */
	public static int getPromoteApkStatus() {
		return promoteApkStatus;
	}

	/**
	 * Downloads the promoted app from the address the server gave (coolreader.ini "apkdownurl")
	 * into the save folder and opens the installer when it is complete. Runs once at a time.
	 */
	public static void downloadUpdateApk(int from) {
		final Context context = ReaderApplication.getInstance();
		SharedPreferences prefs = context.getSharedPreferences("coolreader.ini", Context.MODE_PRIVATE);
		String url = prefs.getString("apkdownurl", null);
		if (isEmptyString(url) || promoteApkStatus != -1) {
			return;
		}
		File dir = new File(getSavePath(context, 0) + "/coolreader/apk");
		dir.mkdirs();
		final File apk = new File(dir, prefs.getString("apkpackage", "promote") + ".apk");
		promoteApkStatus = from;
		NetRequestManagerHolder.getManager().download(url, apk.getPath(), new NetCallback() {
			public void onNetResponse(int resultId, NetResponse response, int requestId) {
			}

			public void onNetResponseErr(int resultId, int requestId, int errorId, String msg) {
				promoteApkStatus = -1;
			}

			public void onDownLoadProgressCurSize(long curSize, long totalSize, int requestId) {
			}

			public void onDownLoadStatus(DownloadStatus status, int requestId) {
				if (status == DownloadStatus.EDlsDownLoadErr) {
					promoteApkStatus = -1;
				} else if (status == DownloadStatus.EDlsDownLoadComplete) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					try {
						context.startActivity(intent);
					} catch (RuntimeException e) {
						promoteApkStatus = -1;
					}
				}
			}
		});
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * The bookshelf's launch mode; "oneBookFlag" makes it check the bundled book.
	 */
	public static String getSessionKey() {
		return sessionKey;
	}

	/**
	 * The clock of the reader's footer, in the phone's 12 or 24 hour form; with timeOnly false
	 * the date comes first.
	 */
	public static String getTimeString(Context context, boolean timeOnly) {
		String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm";
		if (!timeOnly) {
			pattern = "yyyy-MM-dd " + pattern;
		}
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * The keyword of the store's last search.
	 */
	public static void setChannelName(String keyword) {
		ReaderConstants.lastKeyword = keyword;
	}

	public static void setUserId(String value) {
		saleSort = value;
	}

	public static String getUserId() {
		return saleSort;
	}

	public static String getSaleSortType() {
		return saleSort;
	}

	public static void saveSaleSortResponse(String response) {
		saleSort = response;
	}

	public static void setBookId(String value) {
		personSort = value;
	}

	public static String getBookId() {
		return personSort;
	}

	public static String getPersonSortType() {
		return personSort;
	}

	public static void savePersonSortResponse(String response) {
		personSort = response;
	}

	public static void setBookName(String value) {
		wordSort = value;
	}

	public static String getBookName() {
		return wordSort;
	}

	public static String getWordSortType() {
		return wordSort;
	}

	public static void saveWordSortResponse(String response) {
		wordSort = response;
	}

	public static void saveCategoryResponse(String response) {
		categoryResponse = response;
	}

	public static String getCategoryResponse() {
		return categoryResponse;
	}

	public static void saveSelectResponse(String response) {
		selectResponse = response;
	}

	public static String getSelectResponse() {
		return selectResponse;
	}

	/**
	 * On reset, a rank response that its list has not stored yet goes to the "sort" cache, and
	 * no rank request stays marked.
	 */
	public static void saveSortToken(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("sort", 0).edit();
		if (!isEmptyString(saleSort) && !"sortsale".equals(saleSort)) {
			editor.putString("sortsale", saleSort);
		}
		if (!isEmptyString(personSort) && !"sortperson".equals(personSort)) {
			editor.putString("sortperson", personSort);
		}
		if (!isEmptyString(wordSort) && !"sortword".equals(wordSort)) {
			editor.putString("sortword", wordSort);
		}
		editor.commit();
		saleSort = "";
		personSort = "";
		wordSort = "";
	}
}
