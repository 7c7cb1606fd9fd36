package com.bridetra.coolreader.sd.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.ui.BookStandActivity;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ToastUtil;

/** The SD-card import as a user runs it from the bookshelf's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Rule
	public TemporaryFolder card = new TemporaryFolder();
	private Application app;

	@Before
	public void setUp() throws Exception {
		// singletons that keep an earlier test's application or state
		setStatic(DaoManager.class, "instance", null);
		setStatic(BookUtils.class, "instance", null);
		setStatic(ToastUtil.class, "toast", null);
		ReaderConstants.dbVersion = 9;
		SearchActivity.clearStaticState();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("bookstand.ini", 0).edit().putBoolean("FIRST", false).commit();
		write("长夜.txt", "第一章 夜行\n风从北边吹来。");
		write("notes.txt", "a note that is long enough");
		write("tiny.txt", "short");
		write("cover.jpg", "not a text book at all");
		write(".hidden.txt", "a hidden file, never listed");
		write("sub/inner.txt", "a book one folder down");
		new File(card.getRoot(), "empty").mkdir();
		SearchActivity.searchPath = card.getRoot().getAbsolutePath();
	}

	@After
	public void tearDown() throws Exception {
		// the app's double-click guard and import state are static: leave them as a fresh start has them
		setStatic(CommonUtils.class, "lastClickTime", 0L);
		SearchActivity.clearStaticState();
	}

	private void write(String name, String text) throws Exception {
		File file = new File(card.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private static void tap(View view) throws Exception {
		setStatic(CommonUtils.class, "lastClickTime", 0L);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForScan(SearchActivity search) throws Exception {
		ServerTestSupport.await(() -> !SearchActivity.resultList.isEmpty() && !search.isSearchRunning());
	}

	/** The shelf's search button opens the import screen, which scans SearchActivity.searchPath. */
	private SearchActivity openImport() throws Exception {
		Intent intent = new Intent("com.bridetra.coolreader.main.launch.activity.bookshelf");
		BookStandActivity shelf = Robolectric.buildActivity(BookStandActivity.class, intent).setup().get();
		tap(shelf.findViewById(R.id.id_search_book));
		Intent started = shadowOf(shelf).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
		waitForScan(search);
		return search;
	}

	private static List<String> listed() {
		List<String> names = new ArrayList<String>();
		for (Object item : SearchActivity.resultList) {
			names.add(((BookItem) item).getName() + (((BookItem) item).isBook() ? "" : "/"));
		}
		return names;
	}

	private static void check(SearchActivity search, String name) throws Exception {
		ListView list = (ListView) search.findViewById(R.id.search_list);
		for (int i = 0; i < SearchActivity.resultList.size(); i++) {
			if (((BookItem) SearchActivity.resultList.get(i)).getName().equals(name)) {
				tap(search.adapter.getView(i, null, list).findViewById(R.id.chk_select));
			}
		}
	}

	private static List<String> shelfNames() {
		List<String> names = new ArrayList<String>();
		for (Object book : DaoManager.getBookDao().queryBooks(ReaderConstants.dbVersion)) {
			names.add(((Book2) book).getBookName());
		}
		return names;
	}

	@Test
	public void checkedTxtFilesFoundByTheScanAreAddedToTheShelf() throws Exception {
		SearchActivity search = openImport();
		assertTrue(listed().contains("长夜"));
		check(search, "长夜");
		assertEquals(View.VISIBLE, search.selectBar.getVisibility());
		tap(search.findViewById(R.id.search_button_action_on_bottom));

		assertEquals(Arrays.asList("长夜"), shelfNames());
		Book2 book = (Book2) DaoManager.getBookDao().queryBooks(9).get(0);
		// stored as a local book (online 2), which update checks leave out
		assertEquals(2, book.getOnline());
		assertEquals(new File(card.getRoot(), "长夜.txt").getPath(),
				((com.bridetra.coolreader.model.Chapter) DaoManager.getChapterDao().getChapters(book.getBookId()).get(0)).getPath());
		BookItem row = (BookItem) SearchActivity.resultList.get(listed().indexOf("长夜"));
		assertTrue(row.isImported());
		assertFalse(row.isSelected());
	}

	@Test
	public void aTappedTxtFileIsAddedMarkedImportedAndOpensEachTime() throws Exception {
		SearchActivity search = openImport();
		ListView list = (ListView) search.findViewById(R.id.search_list);
		int notes = listed().indexOf("notes");
		String path = new File(card.getRoot(), "notes.txt").getPath();
		for (int tap = 0; tap < 2; tap++) {
			list.performItemClick(search.adapter.getView(notes, null, list), notes, notes);
			shadowOf(Looper.getMainLooper()).idle();
			Intent reader = shadowOf(search).getNextStartedActivity();
			assertEquals(BookView.class.getName(), reader.getComponent().getClassName());
			assertEquals(path, reader.getStringExtra("import_local_path"));
			assertTrue(((BookItem) SearchActivity.resultList.get(notes)).isImported());
			assertEquals(Arrays.asList("notes"), shelfNames());
		}
	}

	@Test
	public void scanListsVisibleTxtFilesOfElevenBytesAndFoldersWithEntries() throws Exception {
		SearchActivity search = openImport();
		// not the short, hidden or non-text files, nor the empty folder
		assertEquals(new HashSet<String>(Arrays.asList("长夜", "notes", "sub/")), new HashSet<String>(listed()));

		// a folder entry opens that folder and scans it
		ListView list = (ListView) search.findViewById(R.id.search_list);
		int sub = listed().indexOf("sub/");
		list.performItemClick(search.adapter.getView(sub, null, list), sub, sub);
		SearchActivity.resultList.clear();
		waitForScan(search);
		assertEquals(Arrays.asList("inner"), listed());
		assertEquals(new File(card.getRoot(), "sub").getPath(), SearchActivity.searchPath);
	}

	@Test
	public void aFullShelfTakesNoImportAndSaysSo() throws Exception {
		for (int i = 0; i < 100; i++) {
			Book2 book = new Book2();
			book.setBookId("b" + i);
			book.setName("book " + i);
			book.setFormat("txt");
			book.setEncoding("UTF-8");
			DaoManager.getBookDao().insert(book);
		}
		SearchActivity search = openImport();
		// one check shows the select bar, whose first button then selects all
		check(search, "notes");
		tap(search.findViewById(R.id.search_button_choice_batch));
		assertEquals(2, search.selectedCount);
		tap(search.findViewById(R.id.search_button_action_on_bottom));

		assertEquals(100, DaoManager.getBookDao().queryBooks(9).size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getText(R.string.search_shelf_full).toString()));
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
