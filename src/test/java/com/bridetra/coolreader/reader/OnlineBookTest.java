package com.bridetra.coolreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.ui.BookDetailActivity;
import com.bridetra.coolreader.ui.ReaderEndRecommendActivity;
import com.bridetra.coolreader.ui.UserLoginActivity;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;

/** Online chapters read in BookView from the stub server: a free one, and a priced one bought or refused. */
@RunWith(RobolectricTestRunner.class)
public class OnlineBookTest extends ServerTestSupport {

	private static Object reply;

	@Before
	public void skipGuide() {
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.reader.guide.ini", 0).edit()
				.putBoolean("FIRST", false).commit();
	}

	/** The book as the detail screen makes it current: fetched, then converted. */
	static void makeCurrent(String bookId) throws Exception {
		reply = null;
		TaskExecutor.getInstance().requestBookInfo(bookId, new ChargeListener() {
			public void onResponse(int type, Object result, Object extra) {
				reply = result;
			}

			public void onError(int type, int code, String message, Object extra) {
				reply = message;
			}
		});
		assertTrue(await(() -> reply != null));
		ReaderApplication.getInstance().setSettings(BookUtils.convertToBook((BookInfo) reply));
	}

	/** The book opened as a reader opens it: its detail page, then its free-read button. */
	static ActivityController<BookView> readFromDetail(String bookId) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.reader.guide.ini", 0).edit()
				.putBoolean("FIRST", false).commit();
		BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
				new Intent().putExtra("bookid", bookId)).setup().get();
		assertTrue(await(() -> ((TextView) detail.findViewById(R.id.tv_book_name)).length() > 0));
		detail.findViewById(R.id.btn_free_read).performClick();
		ActivityController<BookView> reader = Robolectric.buildActivity(BookView.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		assertTrue(await(() -> BookViewController.getInstance().pageModel != null
				&& !BookViewController.getInstance().isFlipLocked()));
		return reader;
	}

	/** Turns pages forward, each once the last answer is in, until the reader shows the chapter or a dialog. */
	private static void pageTo(BookView view, String chapterId) throws Exception {
		for (int i = 0; i < 20 && !chapterId.equals(BookViewController.getInstance().getCurrentChapter().getChapterId())
				&& !ShadowDialog.getLatestDialog().isShowing(); i++) {
			LocalBookTest.press(view, KeyEvent.KEYCODE_VOLUME_DOWN);
			await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
		}
	}

	static void login(String name, String password) throws Exception {
		final Object[] done = { null };
		UserService.getUserServiceInterface().loginExtended(new PaymentListener() {
			public void onResult(int actionId, int resultCode, String message) {
				done[0] = message;
			}

			public void onUpdate(int actionId, Object data) {
				done[0] = "ok";
			}
		}, name, password, 1, "", "", "", "");
		assertTrue(await(() -> done[0] != null));
		assertEquals("ok", done[0]);
	}

	private ActivityController<BookView> read(Intent extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookView.class).putExtras(extras)
				.putExtra("isRequestNet", true);
		ActivityController<BookView> reader = Robolectric.buildActivity(BookView.class, intent).setup();
		await(() -> BookViewController.getInstance().pageModel != null
				&& !BookViewController.getInstance().isFlipLocked());
		return reader;
	}

	/** A catalogue entry as the server lists it: "isfree" 1 marks a charged chapter. */
	private static Intent chapter(String chapterId, int charged) {
		ChapterInfo info = new ChapterInfo();
		info.setChapterId(chapterId);
		info.setIsFree(charged);
		return new Intent().putExtra("isFromBookDetailCatalog", true).putExtra("chapterCatalog", info);
	}

	private static String savedText(String bookId, String chapterId) throws Exception {
		Chapter saved = DaoManager.getChapterDao().findChapter(bookId, chapterId);
		return new String(Files.readAllBytes(new File(saved.getFilePath()).toPath()), StandardCharsets.UTF_8);
	}

	/** Confirms the reader's dialog that offers the chapter for sale, and waits for the reply. */
	private static void buy() throws Exception {
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(texts(offer).contains("购买本章"));
		offer.findViewById(R.id.red_left).performClick();
		await(() -> BookViewController.getInstance().pageModel != null && !BookViewController.getInstance().isFlipLocked()
				|| ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.red_left) != null);
	}

	/** The texts of a dialog's views, joined by '|'. */
	static String texts(Dialog dialog) {
		StringBuilder all = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), all);
		return all.toString();
	}

	private static void collect(View view, StringBuilder all) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			all.append(all.length() > 0 ? "|" : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), all);
			}
		}
	}

	@Test
	public void theFreeChapterIsSavedAndReadFromThereNextTime() throws Exception {
		makeCurrent("1001");
		ActivityController<BookView> reader = read(new Intent().putExtra("isFreeRead", true));
		assertNotNull(BookViewController.getInstance().pageModel);
		assertTrue(savedText("1001", "100101").contains("青石镇坐在两座山的夹缝里"));
		assertEquals("灯下山河", DaoManager.getBookDao().findById("1001").getName());
		reader.pause().stop().destroy();

		server.stop();
		ReaderApplication.getInstance().setStore(DaoManager.getChapterDao().findChapter("1001", "100101"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookView.class);
		Robolectric.buildActivity(BookView.class, intent).setup();
		assertTrue(await(() -> BookViewController.getInstance().pageModel != null
				&& !BookViewController.getInstance().isFlipLocked()));
		assertTrue(BookViewController.getInstance().book.file.getPath().endsWith("100101.txt"));
	}

	@Test
	public void aPricedChapterAsksForLoginThenRechargeThenIsBought() throws Exception {
		if (UserService.getUserServiceInterface().getUserInfo() != null) {
			UserService.getUserServiceInterface().getUserInfo().setState(3); // logged out
		}
		makeCurrent("1001");
		ActivityController<BookView> reader = read(chapter("100103", 1));
		Intent started = shadowOf(reader.get()).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), started.getComponent().getClassName());
		reader.pause().stop().destroy();

		login("reader02", "654321");
		reader = read(chapter("100103", 1));
		buy();
		// 1002 "10%1%5": ten kubi needed, recharge type 1 preselected on the dialog's recharge button
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("购买本章|5酷币"));
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("移动话费充值"));
		assertEquals(1, CommonUtils.getPreTypeId(reader.get()));
		reader.pause().stop().destroy();

		login("reader01", "123456");
		reader = read(chapter("100103", 1));
		buy();
		assertTrue(savedText("1001", "100103").contains("陆明被一阵轻微的响动惊醒"));
		assertTrue(BookViewController.getInstance().book.file.getPath().endsWith("100103.txt"));
		final Object[] kubi = { null };
		UserService.getUserServiceInterface().refreshUserInfo(new PaymentListener() {
			public void onResult(int actionId, int resultCode, String message) {
			}

			public void onUpdate(int actionId, Object data) {
				kubi[0] = UserService.getUserServiceInterface().getUserInfo().getRemainKuBi();
			}
		});
		assertTrue(await(() -> kubi[0] != null));
		assertEquals("90", kubi[0]);
		// after the purchase the reader offers auto-buy; a logged-in user is not sent to log in
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(texts(hint).contains("立即登录"));
		hint.findViewById(R.id.red_left).performClick();
		assertNull(shadowOf(reader.get()).getNextStartedActivity());
	}

	@Test
	public void aGuestTurnsFromAFreeChapterIntoTheNextFreeOne() throws Exception {
		signOut();
		pageTo(readFromDetail("1001").get(), "100102");
		assertTrue(savedText("1001", "100102").contains("铜灯"));
	}

	@Test
	public void turningIntoAPricedChapterBuysItOnConfirm() throws Exception {
		login("reader01", "123456");
		pageTo(readFromDetail("1001").get(), "100103");
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(texts(offer).contains("购买本章"));
		offer.findViewById(R.id.red_left).performClick();
		assertTrue(await(() -> "100103".equals(BookViewController.getInstance().getCurrentChapter().getChapterId())));
		assertTrue(savedText("1001", "100103").contains("陆明被一阵轻微的响动惊醒"));
		assertEquals("90", MonthlyPlanTest.serverBalance());
	}

	@Test
	public void turningPastTheLastChapterOpensTheEndPage() throws Exception {
		makeCurrent("1002");
		ActivityController<BookView> reader = read(chapter("100203", 0));
		assertEquals(-1, BookViewController.getInstance().getCurrentChapter().getNextCid());
		LocalBookTest.press(reader.get(), KeyEvent.KEYCODE_VOLUME_DOWN);
		final Intent[] started = { null };
		assertTrue(await(() -> (started[0] = shadowOf(reader.get()).getNextStartedActivity()) != null));
		assertEquals(ReaderEndRecommendActivity.class.getName(), started[0].getComponent().getClassName());
	}
}
