package com.bridetra.coolreader.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.protocol.NetResponse;

/**
 * The request layer as callers use it: NetRequestManagerHolder's RequestRegistry posting to the
 * stub book server, replies parsed by type code and delivered on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRegistryTest extends ServerTestSupport {

	private static final String TOP = "http://api.client.reader.example/book/getbooktop";

	/** Records each callback as "ok|err|status type id [code message]". */
	static class Calls implements NetCallback {
		final List<String> events = new ArrayList<String>();
		final List<Long> progress = new ArrayList<Long>();
		NetResponse response;
		long total;

		public void onNetResponse(int type, NetResponse r, int id) {
			response = r;
			events.add("ok " + type + " " + id);
		}

		public void onNetResponseErr(int type, int id, int code, String msg) {
			events.add("err " + type + " " + id + " " + code + " " + msg);
		}

		public void onDownLoadProgressCurSize(long cur, long total, int id) {
			progress.add(cur);
			this.total = total;
		}

		public void onDownLoadStatus(DownloadStatus status, int id) {
			events.add(status + " " + id);
		}
	}

	private Calls send(String url, int type, String params) throws Exception {
		final Calls calls = new Calls();
		int id = NetRequestManagerHolder.getManager().sendRequest(url, type, params, calls);
		assertTrue(await(() -> !calls.events.isEmpty()));
		assertTrue(calls.events.get(0), calls.events.get(0).matches("\\w+ " + type + " " + id + "( .*)?"));
		return calls;
	}

	private List<String> topPage(String page) throws Exception {
		String params = ServiceLocator.getRequestBuilder().buildUrl("0", "0", "0", page, "2");
		List<String> ids = new ArrayList<String>();
		for (BookInfo book : ((BookListResponse) send(TOP, 47, params).response).getBooks()) {
			ids.add(book.getBookId());
		}
		return ids;
	}

	@Test
	public void rankPagesComeBackUnderTheIdSendReturnedAndACancelledRequestGetsNoCallback() throws Exception {
		Calls cancelled = new Calls();
		NetRequestManager manager = NetRequestManagerHolder.getManager();
		manager.cancel(manager.sendRequest(TOP, 47, ServiceLocator.getRequestBuilder().buildUrl("0", "0", "0", "1", "2"), cancelled));
		// most read first, two a page
		assertEquals(Arrays.asList("1002", "1003"), topPage("1"));
		assertEquals(Arrays.asList("1001", "1004"), topPage("2"));
		assertEquals(Arrays.asList(), topPage("6"));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(), cancelled.events);
	}

	@Test
	public void failuresReachOnNetResponseErrWithCodeAndMessage() throws Exception {
		String unknownBook = ServiceLocator.getRequestBuilder().buildBookInfoParams("9999");
		// a non-zero errorcode keeps the server's own message
		assertTrue(send("http://api.reader.example/book/getbookinfo", 16, unknownBook).events.get(0).endsWith(" 1015 书籍不存在"));
		// an HTTP error status
		assertTrue(send("http://api.reader.example/client/path.json", 16, "").events.get(0).endsWith(" 1000 服务器繁忙"));
		// a reply without errorcode is unreadable
		try {
			ServiceLocator.getApiService().getLogoutResult("{\"errormsg\":\"\"}");
			fail();
		} catch (Exception expected) {
		}
		// the server is down
		server.stop();
		assertTrue(send("http://api.reader.example/book/getbookinfo", 16, unknownBook).events.get(0).endsWith(" 1001 网络不可用"));
	}

	@Test
	public void downloadSavesTheFileWithProgressAndAFinalStatus() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "covers/1001.png");
		Calls calls = new Calls();
		int id = NetRequestManagerHolder.getManager().download("http://api.client.bookstore.example/cover/1001.png", file.getPath(), calls);
		assertTrue(await(() -> !calls.events.isEmpty()));
		assertEquals(Arrays.asList("EDlsDownLoadComplete " + id), calls.events);
		assertEquals(file.length(), (long) calls.progress.get(calls.progress.size() - 1));
		assertEquals(file.length(), calls.total);

		File missing = new File(file.getParent(), "none.png");
		Calls failed = new Calls();
		id = NetRequestManagerHolder.getManager().download("http://api.client.bookstore.example/none.png", missing.getPath(), failed);
		assertTrue(await(() -> !failed.events.isEmpty()));
		assertEquals(Arrays.asList("EDlsDownLoadErr " + id), failed.events);
		assertFalse(missing.exists());
	}

	@Test
	public void serverSettingReplacesSchemeHostAndPortAndKeepsPathAndQuery() {
		assertEquals(server.url() + "/book/getbooktop?a=1", RequestRegistry.serverUrl("https://api.reader.example:8080/book/getbooktop?a=1"));
		assertEquals(server.url(), RequestRegistry.serverUrl("https://reader.example"));
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.ini", 0).edit().remove("server_url").commit();
		assertEquals("http://api.reader.example/book/x", RequestRegistry.serverUrl("http://api.reader.example/book/x"));
	}
}
