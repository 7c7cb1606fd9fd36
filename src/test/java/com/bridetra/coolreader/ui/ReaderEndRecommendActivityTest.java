package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.model.Book2;

/** The end-of-book screen (request type 49) against the stub book server. */
@RunWith(RobolectricTestRunner.class)
public class ReaderEndRecommendActivityTest extends ServerTestSupport {

	@Test
	public void aFinishedBookShowsTheBooksRecommendedAfterIt() throws Exception {
		Book2 book = new Book2();
		book.setBookId("1003");
		ReaderApplication.getInstance().setSettings(book);
		final ReaderEndRecommendActivity end = Robolectric.buildActivity(ReaderEndRecommendActivity.class).setup().get();
		assertTrue(await(() -> end.adapter != null));
		assertEquals(2, end.adapter.getCount());
		assertEquals(View.VISIBLE, end.topLayout.getVisibility());
		assertEquals(end.getString(R.string.other_recommend), end.titleText.getText().toString());
		assertEquals(2, end.recommendList.getChildCount());
		end.recommendList.getChildAt(0).performClick();
		assertEquals("1004", shadowOf(end).getNextStartedActivity().getStringExtra("bookid"));
	}
}
