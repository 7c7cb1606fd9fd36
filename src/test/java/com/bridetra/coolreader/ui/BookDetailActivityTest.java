package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.CatalogActivity;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ImageLoader;

/** The book detail page against the stub book server. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest extends ServerTestSupport {

	private BookDetailActivity open(String bookId) {
		return Robolectric.buildActivity(BookDetailActivity.class,
				new Intent().putExtra("bookid", bookId)).setup().get();
	}

	@Test
	public void showsTheBookAddsItToTheShelfAndOpensReaderAndCatalogue() throws Exception {
		final BookDetailActivity detail = open("1002");
		final TextView name = (TextView) detail.findViewById(R.id.tv_book_name);
		assertTrue(await(() -> "晚班公交".equals(name.getText().toString())));
		assertTrue(((TextView) detail.findViewById(R.id.tv_book_description)).getText().length() > 0);
		// The cover comes through ImageLoader and is kept in the icon folder.
		final File icon = new File(CommonUtils.getSavePath(detail, 0) + "/coolreader/icon/1002");
		assertTrue(await(() -> icon.length() > 0));

		Button shelf = (Button) detail.findViewById(R.id.btn_add_shelf);
		shelf.performClick();
		assertTrue(await(() -> DaoManager.getBookDao().findById("1002") != null && !shelf.isEnabled()));
		assertEquals(detail.getString(R.string.opt_baoliu), shelf.getText().toString());

		detail.findViewById(R.id.ll_book_chapter).performClick();
		Intent catalog = shadowOf(detail).getNextStartedActivity();
		assertEquals(CatalogActivity.class.getName(), catalog.getComponent().getClassName());
		assertNotNull(catalog.getSerializableExtra("bookinfo"));

		detail.findViewById(R.id.btn_free_read).performClick();
		Intent read = shadowOf(detail).getNextStartedActivity();
		assertEquals(BookView.class.getName(), read.getComponent().getClassName());
	}

	@Test
	public void buyingAPaidBookAsksAGuestToLogIn() throws Exception {
		// A guest: an account that an earlier test in this process signed in is signed out.
		signOut();
		final BookDetailActivity detail = open("1001");
		final TextView name = (TextView) detail.findViewById(R.id.tv_book_name);
		assertTrue(await(() -> "灯下山河".equals(name.getText().toString())));
		detail.findViewById(R.id.btn_buy).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anUnknownBookToastsAndCloses() throws Exception {
		final BookDetailActivity detail = open("9999");
		assertTrue(await(() -> detail.isFinishing()));
		assertEquals(detail.getString(R.string.load_failed_retry), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCoverCutShortIsNotKept() throws Exception {
		try (ServerSocket cut = new ServerSocket(0)) {
			boolean[] served = { false };
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					s.getInputStream().read(new byte[4096]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4000\r\n\r\nGIF89a".getBytes(StandardCharsets.US_ASCII));
					served[0] = true;
				} catch (IOException e) {
				}
			}).start();
			Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
			screen.getSharedPreferences("coolreader.ini", 0).edit()
					.putString("server_url", "http://127.0.0.1:" + cut.getLocalPort()).commit();
			File cover = new File(screen.getCacheDir(), "cut.jpg");
			new ImageLoader(screen).displayImage("http://api.reader.example/cover/cut.jpg", new ImageView(screen), false, cover.getPath());
			assertTrue(await(() -> served[0]));
			assertTrue(await(() -> !cover.exists()));
		}
	}
}
