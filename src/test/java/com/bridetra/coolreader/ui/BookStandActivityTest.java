package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.coolreader.LayoutTabHostShadow;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.SplashActivity;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ReaderConstants;

/**
 * The bookshelf tab as a user runs it: started from its tab intent action, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStandActivityTest extends ServerTestSupport {

	private Application app;
	private ActivityController<? extends BookStandActivity> running;

	@Before
	public void setUp() throws Exception {
		ReaderConstants.dbVersion = 9;
		BookShelfAdapter.clickable = true;
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		// the shelf mode is static: leave it as a fresh start has it
		ReaderConstants.dbVersion = 9;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** A tap as a user makes it, after the app's double-click guard has run out. */
	static void tap(View view) throws Exception {
		setStatic(CommonUtils.class, "lastClickTime", 0L);
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private BookStandActivity startShelf(Bundle extras) throws Exception {
		Intent intent = new Intent("com.bridetra.coolreader.main.launch.activity.bookshelf");
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		if (extras != null) {
			intent.putExtra("book stand extras", extras);
		}
		if (running != null) {
			// the user left the app: the earlier shelf is gone
			running.pause().stop().destroy();
		}
		running = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(BookStandActivity.class), intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return running.get();
	}

	/** A shelf that has had its first run, holding the given books. */
	private BookStandActivity shelfWith(Book2... books) throws Exception {
		app.getSharedPreferences("bookstand.ini", 0).edit().putBoolean("FIRST", false).commit();
		for (Book2 book : books) {
			assertTrue(DaoManager.getBookDao().insert(book));
			Thread.sleep(3);
		}
		return startShelf(null);
	}

	/** A book of the store (online). */
	static Book2 book(String id, String name, String author) {
		Book2 book = new Book2();
		book.setBookId(id);
		book.setName(name);
		book.setAuthor(author);
		book.setFormat("txt");
		book.setEncoding("UTF-8");
		book.setOnline(1);
		return book;
	}

	private static BookItemViewHolder cell(BookStandActivity shelf, int index) throws Exception {
		ListView list = (ListView) shelf.findViewById(R.id.bookList);
		java.lang.reflect.Field field = BookShelfAdapter.class.getDeclaredField("columns");
		field.setAccessible(true);
		int columns = field.getInt(shelf.bookAdapter);
		View row = shelf.bookAdapter.getView(index / columns, null, list);
		return (BookItemViewHolder) ((ShelfRowHolder) row.getTag()).getRow(index % columns).getTag();
	}

	private static List<String> shelfNames(BookStandActivity shelf) {
		List<String> names = new ArrayList<String>();
		for (Object book : shelf.bookAdapter.books) {
			names.add(((Book2) book).getBookName());
		}
		return names;
	}

	@Test
	public void firstRunFillsTheShelfWithThePresetBooksAndATapOpensOneInTheReader() throws Exception {
		BookStandActivity shelf = startShelf(null);
		await(() -> shelf.splashLayout.getVisibility() != View.VISIBLE);
		assertEquals(8, shelf.bookAdapter.getBookCount());
		assertFalse(app.getSharedPreferences("bookstand.ini", 0).getBoolean("FIRST", true));

		BookItemViewHolder first = cell(shelf, 0);
		Book2 book = (Book2) shelf.bookAdapter.books.get(0);
		assertTrue(new File(book.getIconPath()).isFile());
		assertNotNull(first.coverImage.getDrawable());
		tap(first.selectedMark);

		Intent reader = shadowOf(shelf).getNextStartedActivity();
		assertEquals(BookView.class.getName(), reader.getComponent().getClassName());
		assertTrue(reader.getBooleanExtra("isFromShelf", false));
		assertEquals(book.getBookId(), ((Book2) ReaderApplication.getInstance().getSettings()).getBookId());
		Chapter chapter = ReaderApplication.getInstance().getStore();
		assertTrue(new File(chapter.getFilePath()).length() > 0);
	}

	@Test
	public void batchManageDeletesTheSelectedBooksWithTheirFilesAndCancelKeepsThem() throws Exception {
		BookStandActivity shelf = startShelf(null);
		await(() -> shelf.splashLayout.getVisibility() != View.VISIBLE);
		Book2 doomed = (Book2) shelf.bookAdapter.books.get(1);
		String doomedFile = ((Chapter) DaoManager.getChapterDao().getChapters(doomed.getBookId()).get(0)).getPath();

		tap(shelf.findViewById(R.id.bookshelf_batch_manage_btn));
		tap(cell(shelf, 1).selectedMark);
		assertEquals(Arrays.asList(doomed.getBookId()), new ArrayList<Object>(shelf.selectedBookIds));
		tap(shelf.findViewById(R.id.bookstore_action_delete_button));
		Dialog dialog = ShadowDialog.getLatestDialog();
		tap(dialog.findViewById(R.id.close_dialog_option));
		assertEquals(8, DaoManager.getBookDao().queryBooks(9).size());

		tap(shelf.findViewById(R.id.bookstore_action_delete_button));
		dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.checkbox_notice)).setChecked(true);
		tap(dialog.findViewById(R.id.red_left));
		await(() -> shelf.bookAdapter.getBookCount() == 7 && !new File(doomedFile).exists());
		assertEquals(7, shelf.bookAdapter.getBookCount());
		assertNull(DaoManager.getBookDao().findById(doomed.getBookId()));
		assertFalse(new File(doomedFile).exists());

		// select all, then delete all: the shelf is empty
		tap(shelf.findViewById(R.id.bookstore_action_select_all_button));
		assertEquals(7, shelf.selectedBookIds.size());
		tap(shelf.findViewById(R.id.bookstore_action_delete_button));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.red_left));
		await(() -> shelf.bookAdapter.getBookCount() == 0);
		assertEquals(0, DaoManager.getBookDao().queryBooks(9).size());
	}

	@Test
	public void updateCheckOfAShelfBookShowsTheCountOfNewChapters() throws Exception {
		// 1001 is a serial of the stub server; the shelf has none of its chapters yet
		BookStandActivity shelf = shelfWith(book("1001", "灯下山河", "author"));
		BookItemViewHolder cell = cell(shelf, 0);
		assertTrue(cell.selectedMark.performLongClick());
		Dialog menu = ShadowDialog.getLatestDialog();
		tap(menu.findViewById(R.id.bk_shelf_dialog_download));
		// the shelf reloads once the count is stored
		await(() -> ((Book2) shelf.bookAdapter.books.get(0)).getUnreadCount() > 0);
		int added = DaoManager.getBookDao().findById("1001").getUnreadCount();
		assertTrue(added > 0);
		cell = cell(shelf, 0);
		assertEquals(View.VISIBLE, cell.progressText.getVisibility());
		assertEquals(String.valueOf(added), cell.progressText.getText().toString());

		// the settings' book check sends the shelf a flag that checks every online book
		assertTrue(DaoManager.getBookDao().insert(book("1003", "纸鸢与海", "author")));
		Bundle extras = new Bundle();
		extras.putBoolean("start updating books all", true);
		startShelf(extras);
		assertTrue(await(() -> DaoManager.getBookDao().findById("1003").getUnreadCount() > 0));
	}

	@Test
	public void cancellingTheUpdateCheckOfAShelfBookClosesItsDialog() throws Exception {
		BookStandActivity shelf = shelfWith(book("1001", "灯下山河", "author"));
		assertTrue(cell(shelf, 0).selectedMark.performLongClick());
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.bk_shelf_dialog_download));
		Dialog checking = ShadowDialog.getLatestDialog();
		checking.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(checking.isShowing());
	}

	@Test
	public void softUpdateCheckShowsTheDialogWhenTheServerNamesANewerVersion() throws Exception {
		// the last check was five days ago, so the shelf checks again (the stub's version is 1.3.0)
		app.getSharedPreferences("coolreader.ini", 0).edit()
				.putLong("update_date", System.currentTimeMillis() - 5 * 24 * 3600 * 1000L).commit();
		BookStandActivity shelf = shelfWith();
		await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.app_update_dialog_content_text) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("修复已知问题，阅读更流畅",
				((TextView) dialog.findViewById(R.id.app_update_dialog_content_text)).getText().toString());
		assertEquals("1.3.0", app.getSharedPreferences("coolreader.ini", 0).getString("SOFTUPDATE_NEW", null));
		tap(dialog.findViewById(R.id.app_update_dialog_download_button));
		Intent download = shadowOf(shelf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/apk/coolreader-1.3.0.apk"));
	}

	@Test
	public void modeMenuOrdersTheShelfByTimeNameOrAuthor() throws Exception {
		BookStandActivity shelf = shelfWith(book("1", "Cherry", "Baker"), book("2", "Apple", "Chen"),
				book("3", "Banana", "Adams"));
		assertEquals(Arrays.asList("Banana", "Apple", "Cherry"), shelfNames(shelf));

		int[] modes = { R.id.id_mode_subscribe, R.id.id_mode_my_collection, R.id.id_mode_library };
		int[] versions = { 15, 16, 9 };
		List<List<String>> orders = Arrays.asList(Arrays.asList("Apple", "Banana", "Cherry"),
				Arrays.asList("Banana", "Cherry", "Apple"), Arrays.asList("Banana", "Apple", "Cherry"));
		for (int i = 0; i < modes.length; i++) {
			tap(shelf.findViewById(R.id.book_stand_right_menu_layout));
			assertTrue(shelf.menuPopup.isShowing());
			tap(shelf.menuPopup.getContentView().findViewById(modes[i]));
			assertFalse(shelf.menuPopup.isShowing());
			assertEquals(versions[i], ReaderConstants.dbVersion);
			assertEquals(orders.get(i), shelfNames(shelf));
		}
	}

	@Test
	public void advertBarFromTheStartsHomeConfigOpensItsBookAndStaysClosedOnceClosed() throws Exception {
		// the start asks the server for the home config, whose advert the shelf shows
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(await(() -> app.getSharedPreferences("commondata.ini", 0).getInt("advertid", 0) == 7));
		BookStandActivity shelf = shelfWith();
		ListView list = (ListView) shelf.findViewById(R.id.bookList);
		assertEquals(1, list.getHeaderViewsCount());
		TextView text = (TextView) shelf.findViewById(R.id.char_ad);
		assertEquals("新书上架：《纸鸢与海》", text.getText().toString());
		tap(text);
		Intent detail = shadowOf(shelf).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1003", detail.getStringExtra("bookid"));
		assertEquals(0, list.getHeaderViewsCount());

		// once tapped, the same advert is not shown again
		BookStandActivity again = startShelf(null);
		ListView list2 = (ListView) again.findViewById(R.id.bookList);
		assertEquals(0, list2.getHeaderViewsCount());
		// a new advert shows, and its close button hides it
		app.getSharedPreferences("commondata.ini", 0).edit().putInt("advertid", 8).commit();
		BookStandActivity third = startShelf(null);
		ListView list3 = (ListView) third.findViewById(R.id.bookList);
		assertEquals(1, list3.getHeaderViewsCount());
		tap(third.findViewById(R.id.advert_close_button));
		assertEquals(0, list3.getHeaderViewsCount());
		assertEquals("no", app.getSharedPreferences("commondata.ini", 0).getString("adverisshow", ""));
	}

	@Test
	public void shelfHoldsThirtyStoreBooksAndOffersItsAddSlotBelowThat() throws Exception {
		Book2[] books = new Book2[29];
		for (int i = 0; i < books.length; i++) {
			books[i] = book("b" + i, "book " + i, "author");
		}
		BookStandActivity shelf = shelfWith(books);
		assertEquals("add new book", cell(shelf, 29).tag);
		tap(shelf.findViewById(R.id.bookshelf_batch_manage_btn));
		assertNull(cell(shelf, 29).tag);
		tap(shelf.findViewById(R.id.bookstore_action_cancel_selected_button));

		// a page adds the thirtieth book; then the add slot goes and a further book is refused
		android.os.Handler page = new android.os.Handler(Looper.getMainLooper());
		BookUtils.addBook(shelf, page, 1, book("b29", "book 29", "author"), 2);
		running.pause().resume();
		assertEquals(30, shelf.bookAdapter.getBookCount());
		assertNull(cell(shelf, 30).tag);
		BookUtils.addBook(shelf, page, 1, book("b30", "book 30", "author"), 2);
		assertNull(DaoManager.getBookDao().findById("b30"));
		Dialog limit = ShadowDialog.getLatestDialog();
		assertTrue(limit.isShowing());
		assertEquals(app.getString(R.string.dialog_chapter_limit),
				((TextView) limit.findViewById(R.id.dialog_title)).getText().toString());
	}

	private static Bundle push(String json) {
		Bundle extras = new Bundle();
		extras.putString("flag_pushmsg", json);
		return extras;
	}

	@Test
	public void pushMessagesOpenTheirBookOrTopicAndStoreBookUpdates() throws Exception {
		// a book push: aPushThatStartsOrReentersTheMainScreenOpensItsBookFromTheShelf
		app.getSharedPreferences("bookstand.ini", 0).edit().putBoolean("FIRST", false).commit();
		BookStandActivity shelf = startShelf(push("{\"tag\":\"104\",\"errorcode\":\"0\",\"errormsg\":\"\",\"pushmessage\":\"专题\","
				+ "\"specialtopicurl\":\"http://m.example/topic/7\",\"specialtopictitle\":\"春日专题\"}"));
		Intent topic = shadowOf(shelf).getNextStartedActivity();
		assertEquals(UIWebSubActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("http://m.example/topic/7", topic.getStringExtra("url"));
		assertEquals("春日专题", topic.getStringExtra("title"));

		// a book update push stores the new chapter count of a book on the shelf
		assertTrue(DaoManager.getBookDao().insert(book("1004", "青瓦记", "author")));
		shelf = startShelf(push("{\"tag\":\"101\",\"errorcode\":\"0\",\"errormsg\":\"\",\"pushmessage\":\"更新\","
				+ "\"bookarray\":[{\"bookid\":\"1004\",\"updatecount\":\"3\"}]}"));
		assertTrue(DaoManager.getBookDao().findById("1004").getUnreadCount() > 0);
	}

	@Test
	@Config(shadows = LayoutTabHostShadow.class)
	public void aPushThatStartsOrReentersTheMainScreenOpensItsBookFromTheShelf() throws Exception {
		// the main screen's bookshelf tab; the host resumes it after handing the push on
		BookStandActivity shelf = shelfWith();
		String message = "{\"tag\":\"103\",\"errorcode\":\"0\",\"errormsg\":\"\",\"bookid\":\"1002\",\"pushmessage\":\"好书\"}";
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("flag_pushmsg", message)).setup();
		running.pause().resume();
		Intent detail = shadowOf(shelf).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("bookid"));
		main.newIntent(new Intent(app, MainActivity.class).putExtra("flag_pushmsg", message));
		running.pause().resume();
		assertEquals("1002", shadowOf(shelf).getNextStartedActivity().getStringExtra("bookid"));
	}

	@Test
	@Config(shadows = LayoutTabHostShadow.class)
	public void thePlusCellOpensTheBookstoreTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BookStandActivity shelf = shelfWith();
		tap(cell(shelf, 0).selectedMark);
		assertEquals("main tab for bookstore", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void anImportedTxtWhoseFileIsGoneSaysSoInsteadOfOpening() throws Exception {
		File txt = new File(app.getFilesDir(), "长夜.txt");
		Files.write(txt.toPath(), "第一章 夜行\n风从北边吹来。".getBytes(StandardCharsets.UTF_8));
		// imported as the import screen does it: stored, then put on the shelf
		BookUtils.addToShelf(app, new Handler(Looper.getMainLooper()), BookUtils.getInstance().saveLocalBookToDB(txt.getPath()), 0);
		assertTrue(txt.delete());
		BookStandActivity shelf = shelfWith();
		tap(cell(shelf, 0).selectedMark);
		assertNull(shadowOf(shelf).getNextStartedActivity());
		assertEquals(app.getString(R.string.shelf_book_not_avalieable), ShadowToast.getTextOfLatestToast());
	}
}
