package com.bridetra.coolreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.reader.ui.BookViewController;

/** The catalogue: a local book's chapters found in its file, an online book's from the server; the one tapped opens. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends ServerTestSupport {

	static String chapters(String... names) {
		StringBuilder text = new StringBuilder();
		for (String name : names) {
			text.append(name).append('\n');
			for (int i = 0; i < 60; i++) {
				text.append(name.substring(4)).append(i).append("：天黑得比别处早，镇东头有一间小铺子。\n");
			}
		}
		return text.toString();
	}

	/** Opens a local book of three chapters in the reader, then its catalogue from the shelf, once that lists them. */
	static ActivityController<CatalogActivity> catalogueOf(File file) throws Exception {
		LocalBookTest.open(file).pause().stop();

		ActivityController<CatalogActivity> catalog = Robolectric.buildActivity(CatalogActivity.class,
				new Intent().putExtra("isLocalBook", true).putExtra("isFromShelf", true)).setup();
		ListView list = catalog.get().findViewById(R.id.chapter_list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(3, list.getAdapter().getCount());
		return catalog;
	}

	@Test
	public void aLocalBookListsItsChaptersAndOpensTheOneTapped() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chapters.txt");
		byte[] bom = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
		byte[] body = chapters("第一章 山镇", "第二章 铜灯", "第三章 访客").getBytes(StandardCharsets.UTF_8);
		byte[] all = new byte[bom.length + body.length];
		System.arraycopy(bom, 0, all, 0, 3);
		System.arraycopy(body, 0, all, 3, body.length);
		Files.write(file.toPath(), all);
		ActivityController<CatalogActivity> catalog = catalogueOf(file);
		shadowOf((ListView) catalog.get().findViewById(R.id.chapter_list)).performItemClick(1);
		Intent started = shadowOf(catalog.get()).getNextStartedActivity();
		assertEquals(BookView.class.getName(), started.getComponent().getClassName());
		Robolectric.buildActivity(BookView.class, started).setup();
		LocalBookTest.draw(BookView.instance);
		assertTrue(BookViewController.getInstance().pageModel.getPageInfo(0).getText().startsWith("第二章 铜灯"));
	}

	@Test
	public void aUtf16BookWithAnOddTrailingByteListsItsChapters() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "odd.txt");
		Files.write(file.toPath(), chapters("第一章 山镇", "第二章 铜灯", "第三章 访客").getBytes(StandardCharsets.UTF_16));
		Files.write(file.toPath(), new byte[] { 0 }, StandardOpenOption.APPEND);
		catalogueOf(file);
	}

	@Test
	public void anOnlineBookListsItsChaptersFromTheServerAndOpensTheOneTapped() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.reader.guide.ini", 0).edit()
				.putBoolean("FIRST", false).commit();
		OnlineBookTest.makeCurrent("1001");
		ActivityController<CatalogActivity> catalog = Robolectric.buildActivity(CatalogActivity.class,
				new Intent().putExtra("isFromShelf", true)).setup();
		ListView list = catalog.get().findViewById(R.id.chapter_list);
		assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
		shadowOf(list).performItemClick(1);
		Intent[] opened = { null };
		assertTrue(await(() -> (opened[0] = shadowOf(catalog.get()).getNextStartedActivity()) != null));
		Intent started = opened[0];
		assertEquals("100102", ((ChapterInfo) started.getSerializableExtra("chapterCatalog")).getChapterId());
		BookView reader = Robolectric.buildActivity(BookView.class, started).setup().get();
		assertTrue(await(() -> BookViewController.getInstance().pageModel != null
				&& BookViewController.getInstance().book.file != null
				&& BookViewController.getInstance().book.file.getPath().endsWith("100102.txt")));
		LocalBookTest.draw(reader);
		assertTrue(BookViewController.getInstance().pageModel.getPageInfo(0).getText().startsWith("铜灯很旧"));
	}

	@Test
	public void aReloadThatFailsClosesItsProgressDialog() throws Exception {
		OnlineBookTest.makeCurrent("1001");
		CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class,
				new Intent().putExtra("isFromShelf", true)).setup().get();
		ListView list = catalog.findViewById(R.id.chapter_list);
		assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
		server.stop();
		// a result of 200 (the reader or the login screen closing) reloads the block
		catalog.onActivityResult(0, 200, null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		assertTrue(await(() -> catalog.findViewById(R.id.hit_layout).getVisibility() == View.VISIBLE));
		assertFalse(progress.isShowing());
	}
}
