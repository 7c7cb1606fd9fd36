package com.bridetra.coolreader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bridetra.coolreader.model.Chapter;

/**
 * The application object. It is created before any activity, so its instance serves the
 * classes that need a context without being handed one (DAOs, view config, themes, downloads).
 * It also holds the book and chapter that the reader opens next.
 */
public class ReaderApplication extends Application {
	private static ReaderApplication instance;

	// Save-flow mode: the bookstore tab warns before it loads over a mobile network.
	public static boolean saveFlowMode = false;
	// The recharge guide shown after the recharge screen was left.
	public static int rechargeGuideType = 0;

	// The current book. Screens set it under several names; the reader reads it back with
	// getSettings.
	private Object currentBook;
	// The chapter to open in the current book.
	private Chapter store;
	private final List recentList = new ArrayList();
	private final List favoriteList = new ArrayList();
	private final ArrayList chapterIdList = new ArrayList();
	private final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	public static ReaderApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public Object getSettings() {
		return currentBook;
	}

	public void setSettings(Object book) {
		this.currentBook = book;
	}

	public void setBook(Object book) {
		this.currentBook = book;
	}

	public void setCurrentBook(Object book) {
		this.currentBook = book;
	}

	public Chapter getStore() {
		return store;
	}

	public void setStore(Chapter chapter) {
		this.store = chapter;
	}

	public List getRecentList() {
		return recentList;
	}

	public List getFavoriteList() {
		return favoriteList;
	}

	public ArrayList getChapterIdList() {
		return chapterIdList;
	}

	/**
	 * Decodes a drawable resource once and keeps the bitmap for the next call.
	 */
	public Bitmap getBitmap(int resId) {
		Bitmap bitmap = bitmaps.get(resId);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(getResources(), resId);
			if (bitmap != null) {
				bitmaps.put(resId, bitmap);
			}
		}
		return bitmap;
	}
}
