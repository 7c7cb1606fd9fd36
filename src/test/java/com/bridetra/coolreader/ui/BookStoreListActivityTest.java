package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.stub.BookServer;

/** The paged book lists of the store against the stub book server. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreListActivityTest extends ServerTestSupport {

	private BookStoreListActivity openRank() {
		return Robolectric.buildActivity(BookStoreListActivity.class, new Intent().putExtra("title", "排行")
				.putExtra("toptype", "1").putExtra("columntype", "0").putExtra("datetype", "2")).setup().get();
	}

	@Test
	public void aRankListLoadsAndPagingEndsWhenTheServerHasNoMore() throws Exception {
		final BookStoreListActivity list = openRank();
		assertTrue(await(() -> list.adapter != null));
		assertEquals(9, list.adapter.getCount());
		// The footer row asks for page 2; the server has no more books, so the footer goes.
		ListView view = list.listView;
		view.performItemClick(list.footerView, view.getCount() - 1, -1);
		assertTrue(await(() -> view.getFooterViewsCount() == 0));
		assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
		assertEquals("1", list.page);
		// A book row opens its detail page.
		view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
		assertEquals(BookDetailActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineShowsRetryAndAServerErrorToastsAndCloses() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		BookStoreListActivity offline = openRank();
		assertEquals(View.VISIBLE, offline.offlineView.getVisibility());
		assertEquals(View.GONE, offline.listView.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(network);
		server.stop();
		final BookStoreListActivity list = openRank();
		assertTrue(await(() -> list.isFinishing()));
		assertEquals(list.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		server = BookServer.start();
	}

	@Test
	public void aCategoryListShowsTheBooksOfItsCategory() throws Exception {
		final BookStoreCategoryListActivity list = Robolectric.buildActivity(BookStoreCategoryListActivity.class,
				new Intent().putExtra("id", "10").putExtra("name", "言情")).setup().get();
		assertTrue(await(() -> list.statsHelper.firstAdapter != null));
		assertEquals(2, list.statsHelper.firstAdapter.getCount());
		assertTrue(((ListView) list.pageOne.findViewById(R.id.book_list)).getCount() > 1);
	}

	@Test
	public void theOriginalListRetriesWhenTheNetworkIsBackAndEndsWhenTheServerHasNoMore() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		final BookStoreOriginalListActivity list = Robolectric.buildActivity(BookStoreOriginalListActivity.class,
				new Intent().putExtra("title", "原创")).setup().get();
		assertEquals(View.VISIBLE, list.page1.findViewById(R.id.booklist_empty_view).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(network);
		list.page1.findViewById(R.id.net_connect).performClick();
		assertTrue(await(() -> list.statsHelper.firstAdapter != null));
		assertEquals(3, list.statsHelper.firstAdapter.getCount());
		final ListView view = list.statsHelper.firstList;
		view.performItemClick(null, view.getCount() - 1, -1);
		assertTrue(await(() -> view.getFooterViewsCount() == 0));
		assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
	}
}
