package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.stub.BookServer;
import com.bridetra.coolreader.util.MyGridView;

/** The bookstore tab as the tab host starts it, against the stub book server. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreActivityTest extends ServerTestSupport {

	private BookStoreActivity start() {
		return Robolectric.buildActivity(BookStoreActivity.class,
				new Intent("com.bridetra.coolreader.main.launch.activity.bookstore")).setup().get();
	}

	@Test
	public void homeCategoriesRanksAndHotBooksComeFromTheServer() throws Exception {
		final BookStoreActivity store = start();
		final ListView sale = (ListView) store.thirdTab.getView().findViewById(R.id.salebooklist);
		assertTrue(await(() -> store.firstTab.bookGridAdapter != null && store.secondTab.categoryAdapter != null
				&& sale.getAdapter() != null && sale.getAdapter().getCount() > 2 && store.hotItems.size() == 9));
		// The home page is cached under the preference that loadData reads; the free grid holds the free book.
		assertTrue(store.getSharedPreferences("categroy", 0).getString("selectpage", "").contains("boxlisttop"));
		assertEquals(1, store.firstTab.bookGridAdapter.getCount());
		// The hot books are ranked by reads.
		assertEquals("晚班公交", ((Map) store.hotItems.get(0)).get(BookStoreActivity.hotTitleKey));
		// Pulling the page asks the server again and tells that nothing changed.
		((ActionCallback) ReflectionHelpers.getField(store.firstTab.scrollView, "refreshListener")).onDone();
		final TextView hint = (TextView) store.firstTab.getView().findViewById(R.id.refresh_tip_textview);
		assertTrue(await(() -> "内容没有更新".equals(hint.getText().toString())));
		// A category opens its paged list.
		MyGridView grid = (MyGridView) store.secondTab.getView().findViewById(R.id.category_first_gridview);
		grid.performItemClick(null, 0, 0);
		Intent list = shadowOf(store).getNextStartedActivity();
		assertEquals(BookStoreCategoryListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("9", list.getStringExtra("id"));
	}

	@Test
	public void twoHomeModulesOnOneSlotFallBackToTheDefaultOrder() throws Exception {
		final BookStoreActivity store = start();
		assertTrue(await(() -> store.firstTab.bookGridAdapter != null));
		BookListResponse page = ReflectionHelpers.getField(store.firstTab, "bookStoreData");
		page.getHotModule().setOrder(page.getBannerModule().getPosition());
		store.firstTab.onDataLoaded(page);
		assertEquals(9, ((ViewGroup) ReflectionHelpers.getField(store.firstTab, "container")).getChildCount());
	}

	@Test
	public void aCategoryCacheThatFailsToParseGivesWayToTheServersCategories() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("categroy", 0).edit().putString("categroy", "{").commit();
		final BookStoreActivity store = start();
		assertTrue(await(() -> store.secondTab.categoryAdapter != null));
		assertEquals(View.VISIBLE, store.secondTab.scrollView.getVisibility());
	}

	@Test
	public void rankTabsLoadTheirListAndPagingEndsWhenTheServerHasNoMore() throws Exception {
		final BookStoreActivity store = start();
		View ranks = store.thirdTab.getView();
		final ListView person = (ListView) ranks.findViewById(R.id.personbooklist);
		ranks.findViewById(R.id.person_layout).performClick();
		assertTrue(await(() -> person.getAdapter() != null && person.getAdapter().getCount() > 4));
		assertEquals(View.VISIBLE, person.getVisibility());
		int footers = person.getFooterViewsCount();
		person.performItemClick(null, person.getCount() - 1, -1);
		assertTrue(await(() -> person.getFooterViewsCount() < footers));
		assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineTheTabShowsWhatWasCached() throws Exception {
		final BookStoreActivity online = start();
		final ListView sale = (ListView) online.thirdTab.getView().findViewById(R.id.salebooklist);
		assertTrue(await(() -> online.firstTab.bookGridAdapter != null && online.secondTab.categoryAdapter != null
				&& sale.getAdapter() != null && sale.getAdapter().getCount() > 2 && online.hotItems.size() == 9));
		Thread.sleep(300);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		server.stop();
		final BookStoreActivity offline = start();
		final ListView cachedSale = (ListView) offline.thirdTab.getView().findViewById(R.id.salebooklist);
		assertTrue(await(() -> offline.secondTab.categoryAdapter != null && cachedSale.getAdapter() != null));
		assertEquals(1, offline.firstTab.bookGridAdapter.getCount());
		assertEquals(sale.getAdapter().getCount(), cachedSale.getAdapter().getCount());
		assertEquals("晚班公交", ((Map) offline.hotItems.get(0)).get(BookStoreActivity.hotTitleKey));
		server = BookServer.start();
	}

	/** The page a typed search loads in the web view, as the stub server answers it. */
	private String search(BookStoreActivity store, String key) throws Exception {
		store.searchInput.setText(key);
		((View) ReflectionHelpers.getField(store, "pageView")).findViewById(R.id.searchStart).performClick();
		String url = shadowOf((UICustomWebView) ReflectionHelpers.getField(store, "webView")).getLastLoadedUrl();
		assertEquals(server.url() + "/wap/?pageid=Sdalkcfn&version=1.3.0&keywords=" + key, url);
		try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void aSearchLoadsTheResultPageAndItsBridgeOpensTheAppsScreens() throws Exception {
		final BookStoreActivity store = start();
		store.findViewById(R.id.tv_tab4).performClick();
		String found = search(store, "山河");
		assertTrue(found, found.contains("DuoCoolJsBridge.seeBookDetail('1001')\">灯下山河</a>") && !found.contains("晚班公交"));
		assertTrue(search(store, "无此书").contains("没有找到"));
		UICustomWebView web = ReflectionHelpers.getField(store, "webView");
		UICustomWebView.JSBridge bridge = (UICustomWebView.JSBridge) shadowOf(web).getJavascriptInterface("DuoCoolJsBridge");
		assertEquals("success", bridge.seeBookDetail("1001"));
		assertEquals("1001", shadowOf(store).getNextStartedActivity().getStringExtra("bookid"));
		bridge.startWebPage_tcid("春日专题", "7");
		Intent page = shadowOf(store).getNextStartedActivity();
		assertEquals(UIWebSubActivity.class.getName(), page.getComponent().getClassName());
		UIWebSubActivity sub = Robolectric.buildActivity(UIWebSubActivity.class, page).setup().get();
		assertEquals(server.url() + "/wap/?version=1.3.0&pageid=Kjpsityt&tcid=7", shadowOf(sub.webView).getLastLoadedUrl());

		// a link on the page stays in the view; one to another site goes to the browser
		WebViewClient client = shadowOf(sub.webView).getWebViewClient();
		client.shouldOverrideUrlLoading(sub.webView, server.url() + "/wap/?version=1.3.0&pageid=Kjpsityt&tcid=8");
		assertEquals(server.url() + "/wap/?version=1.3.0&pageid=Kjpsityt&tcid=8", shadowOf(sub.webView).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(sub.webView, "http://elsewhere.example/page");
		assertEquals(server.url() + "/wap/?version=1.3.0&pageid=Kjpsityt&tcid=8", shadowOf(sub.webView).getLastLoadedUrl());
		Intent browser = shadowOf(sub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/page", browser.getDataString());
		// the page's back step goes back in the view's history
		shadowOf(sub.webView).setCanGoBack(true);
		((UICustomWebView.JSBridge) shadowOf(sub.webView).getJavascriptInterface("DuoCoolJsBridge")).setIsFirstLayer("0");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(sub.webView).getGoBackInvocations());
	}

	@Test
	public void theAdvertBarOpensTheBookItNames() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("commondata.ini", 0).edit().putInt("advertid", 3)
				.putInt("adverttype", 2).putString("advertbookid", "1004").putString("advertmsg", "青瓦记上新").commit();
		BookStoreActivity store = start();
		View bar = store.firstTab.adView;
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.findViewById(R.id.advertisement_content).performClick();
		assertEquals("1004", shadowOf(store).getNextStartedActivity().getStringExtra("bookid"));
		assertEquals(View.GONE, bar.getVisibility());
	}
}
