package com.bridetra.coolreader.reader;

import static com.bridetra.coolreader.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.reader.model.PositionUtil;
import com.bridetra.coolreader.reader.ui.BookViewController;

/** A local TXT book in the reader: opened, paged by keys and touch areas, reopened at its page; its bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class LocalBookTest {

	static File writeBook(String name, String charset, int paragraphs) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= paragraphs; i++) {
			text.append("第").append(i).append("段 青石镇坐在两座山的夹缝里，天黑得比别处早。镇东头有一间小铺子。\n");
		}
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		Files.write(file.toPath(), text.toString().getBytes(Charset.forName(charset)));
		return file;
	}

	/** Draws the page view as the screen would, which lays out its page. */
	static Canvas draw(BookView view) {
		View page = view.findViewById(R.id.book_view);
		Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
		page.draw(canvas);
		return canvas;
	}

	/** Presses a key, then lets the page turn run its course as the screen draws it. */
	static void press(BookView view, int keyCode) {
		turn(view, () -> view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
	}

	/** Taps the page at a fraction of its width, halfway down. */
	static void tap(BookView view, float x) {
		View page = view.findViewById(R.id.book_view);
		turn(view, () -> {
			long now = SystemClock.uptimeMillis();
			page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() * x, page.getHeight() / 2f, 0));
			page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, page.getWidth() * x, page.getHeight() / 2f, 0));
		});
	}

	private static void turn(BookView view, Runnable action) {
		Canvas canvas = draw(view);
		View page = view.findViewById(R.id.book_view);
		action.run();
		for (int i = 0; i < 120; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			page.computeScroll();
			page.draw(canvas);
		}
	}

	static ActivityController<BookView> open(File file) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.reader.guide.ini", 0).edit().putBoolean("FIRST", false).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookView.class)
				.putExtra("isLocalImport", true).putExtra("import_local_path", file.getPath());
		ActivityController<BookView> controller = Robolectric.buildActivity(BookView.class, intent).setup();
		await(() -> BookViewController.getInstance().pageModel != null
				&& !BookViewController.getInstance().isFlipLocked());
		return controller;
	}

	@Test
	public void opensPagesAndReopensAtTheSavedPage() throws Exception {
		File file = writeBook("gbk.txt", "GBK", 400);
		ActivityController<BookView> controller = open(file);
		BookViewController reader = BookViewController.getInstance();
		assertEquals("GBK", reader.book.getEncoding());
		String first = reader.pageModel.getPositionMark();
		press(controller.get(), KeyEvent.KEYCODE_VOLUME_DOWN);
		String second = reader.pageModel.getPositionMark();
		assertNotEquals(first, second);
		press(controller.get(), KeyEvent.KEYCODE_VOLUME_DOWN);
		String third = reader.pageModel.getPositionMark();
		assertNotEquals(first, third);
		// back by key, forward and back by the touch areas
		press(controller.get(), KeyEvent.KEYCODE_VOLUME_UP);
		String back = reader.pageModel.getPositionMark();
		long at = PositionUtil.getParagraphIndex(back);
		assertTrue(at > 0 && at < PositionUtil.getParagraphIndex(third));
		tap(controller.get(), 0.9f);
		assertEquals(third, reader.pageModel.getPositionMark());
		tap(controller.get(), 0.1f);
		assertEquals(back, reader.pageModel.getPositionMark());
		tap(controller.get(), 0.9f);
		controller.pause().stop().destroy();

		controller = open(file);
		assertEquals(third, BookViewController.getInstance().pageModel.getPositionMark());
	}

	@Test
	public void aBookWithAByteOrderMarkOpensInItsEncoding() throws Exception {
		open(writeBook("utf16.txt", "UTF-16", 40));
		assertEquals("UTF-16BE", BookViewController.getInstance().book.getEncoding());
	}

	@Test
	public void aBookmarkIsAddedListedOpenedAndDeleted() throws Exception {
		ActivityController<BookView> reader = open(writeBook("marks.txt", "UTF-8", 400));
		BookView view = reader.get();
		press(view, KeyEvent.KEYCODE_VOLUME_DOWN);
		String marked = BookViewController.getInstance().pageModel.getPositionMark();
		view.popupWindow.getContentView().findViewById(R.id.menu_toggle).performClick();
		press(view, KeyEvent.KEYCODE_VOLUME_DOWN);

		CatalogBookMarkTab tab = Robolectric.buildActivity(CatalogBookMarkTab.class).get();
		ActivityController<BookMarkActivity> marks = Robolectric.buildActivity(BookMarkActivity.class);
		shadowOf(marks.get()).setParent(tab);
		ListView list = marks.setup().get().findViewById(R.id.book_mark_list);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		view.onActivityResult(0, Activity.RESULT_OK, shadowOf(tab).getResultIntent());
		await(() -> marked.equals(BookViewController.getInstance().pageModel.getPositionMark()));
		assertEquals(marked, BookViewController.getInstance().pageModel.getPositionMark());

		marks = Robolectric.buildActivity(BookMarkActivity.class).setup();
		list = marks.get().findViewById(R.id.book_mark_list);
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0)); // the tap isn't also a click
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(DaoManager.getBookmarkDao().findByBookPath(reader.get().currentBookId).isEmpty());
	}
}
