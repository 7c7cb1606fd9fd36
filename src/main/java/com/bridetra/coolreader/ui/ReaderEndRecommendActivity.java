package com.bridetra.coolreader.ui;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.adapter.ShelfAddAdapter;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.parser.ServiceLocator;

/**
 * Shown when the reader passes the last chapter of a book: the books recommended after it, each
 * with its add-to-shelf or read button. RecommendNetCallback fills it from the reply, and a tap on
 * a row opens the book's detail page (RecommendBookClickListener).
 */
public class ReaderEndRecommendActivity extends Activity {
	/** The screen that is open, so the reader can close it before it opens a new one. */
	public static ReaderEndRecommendActivity instance = null;

	Context context;
	View loadingLayout;
	View contentScroll;
	TextView titleText;
	View topLayout;
	View bottomLayout;
	LinearLayoutForListView recommendList;
	ShelfAddAdapter adapter;
	List books;
	// 1: books of the same kind; 0: books that the readers of this one like.
	int recommendCount;
	// Update pushes are on (the settings' push switch).
	boolean pushEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reader_end_recommend);
		instance = this;
		context = this;
		pushEnabled = getSharedPreferences("setting_push.ini", 0).getBoolean("setting_push_state", false);
		findViewById(R.id.reader_titlebar_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		loadingLayout = findViewById(R.id.reader_recommend_progress_bar);
		contentScroll = findViewById(R.id.reader_end_scroll);
		titleText = (TextView) findViewById(R.id.reader_end_recommend_title);
		topLayout = findViewById(R.id.wanben);
		bottomLayout = findViewById(R.id.lianzai);
		recommendList = (LinearLayoutForListView) findViewById(R.id.book_list);
		recommendList.setItemClickListener(new RecommendBookClickListener(this));

		// The books recommended after the book that the reader has open.
		Object book = ReaderApplication.getInstance().getSettings();
		String bookId = book instanceof Book2 ? ((Book2) book).getBookId() : "";
		NetRequestManagerHolder.getManager().sendRequest("http://api.client.reader.example/book/getlastpagerecommend",
				49, ServiceLocator.getRequestBuilder().buildBookInfoParams(bookId), new RecommendNetCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
