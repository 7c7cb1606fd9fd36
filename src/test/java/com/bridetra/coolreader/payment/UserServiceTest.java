package com.bridetra.coolreader.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.Chapter;

/**
 * The account service and the book and chapter requests, as the screens call them, against the
 * stub book server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest extends ServerTestSupport {

	private final PaymentService users = UserService.getUserServiceInterface();

	/** Keeps the latest reply as "update|result|response|error tag [code message] [extra]". */
	static class Replies implements PaymentListener, ChargeListener {
		String last;
		Object data;

		public void onUpdate(int tag, Object data) {
			this.data = data;
			last = "update " + tag;
		}

		public void onResult(int tag, int code, String message) {
			last = "result " + tag + " " + code + " " + message;
		}

		public void onResponse(int type, Object result, Object extra) {
			data = result;
			last = "response " + type + " " + extra;
		}

		public void onError(int type, int code, String message, Object extra) {
			last = "error " + type + " " + code + " " + message + " " + extra;
		}

		String next() throws Exception {
			assertTrue(await(() -> last != null));
			String reply = last;
			last = null;
			return reply;
		}
	}

	private final Replies replies = new Replies();

	private void login(String name, String password) throws Exception {
		users.loginExtended(replies, name, password, 1, "", "", "", "");
		assertEquals("update 4", replies.next());
	}

	@Test
	public void bookInfoIsParsedIntoBookInfo() throws Exception {
		TaskExecutor.getInstance().requestBookInfo("1003", replies);
		assertEquals("response 16 1003", replies.next());
		BookInfo book = (BookInfo) replies.data;
		assertEquals(Arrays.asList("纸鸢与海", "苏慢", "言情", "100303"),
				Arrays.asList(book.getBookName(), book.getAuthor(), book.getCategory(), book.getLastChapter()));
		// the other book of the girl group is recommended
		assertEquals("1004", book.getChapterList().get(0).getBookId());
	}

	@Test
	public void chapterBoughtWithTooLittleBalanceGives1002AndWithEnoughLowersTheBalance() throws Exception {
		// 1001 costs 10 kubi a chapter from its third chapter on
		login("reader02", "654321");
		TaskExecutor.getInstance().requestChapter(3, "1001", "100103", replies);
		assertEquals("error 17 1002 10%1%5 3", replies.next());

		login("reader01", "123456");
		TaskExecutor.getInstance().requestChapter(3, "1001", "100103", replies);
		assertEquals("response 17 3", replies.next());
		assertEquals("第三章 夜里的访客", ((Chapter) replies.data).getChapterName());
		users.refreshUserInfo(replies);
		assertEquals("update 9", replies.next());
		assertEquals("90", users.getUserInfo().getRemainKuBi());
	}
}
