/*
 * Shows one page of ranked books selected by the "toptype", "columntype" and "datetype" extras,
 * under a header titled from the "title" extra. onCreate prepares the loading, offline, empty and
 * footer views. If the network is up, it builds a URL for page "1" with pageSize "10" through
 * ServiceLocator's request builder and calls loadBooksAt; otherwise it only shows the retry view.
 * Responses come back through callback objects that receive this activity. Each request first
 * replaces requestHelper and resultList with fresh objects. Refresh, item clicks and
 * pull-to-refresh go to listener classes that are handed this activity.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookListAdapter2;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

public class BookStoreListActivity extends UIBaseActivity {
	private Button backButton;
	private View refreshView;
	Logger logger  = Logger.getLogger(BookStoreListActivity.class.getName());
	
	public RefreshListView listView;
	BookListAdapter2 adapter;
	String columnType;
	String topType;
	String dateType;
	/**
	 * The page number as a string, set to "1" in onCreate before the first URL is built.
	 */
	String page;
	/**
	 * Static, so it is shared by every instance. It is sent as the page size in each URL built
	 * here.
	 */
	static String pageSize = "10";
	
	View footerView;
	LinearLayout footerLoading;
	TextView footerText;
	
	LinearLayout emptyLayout;
	TextView emptyText;
	
	LinearLayout loadingLayout;
	View	offlineView;
	
	List bookList;
	Context context;
	
	/**
	 * Replaced with a new empty list at the start of every request, which drops results gathered
	 * for an earlier request.
	 */
	List 	resultList = null;
	
	/**
	 * Must run after refreshView and listView have been looked up. onCreate calls it near its end
	 * for that reason.
	 */
	protected void bindClickListeners() {
		refreshView.setOnClickListener(new RefreshClickListener(this));
		listView.setOnItemClickListener(new BookStoreItemClickListener(this));
	}
	
	/**
	 * Created during field initialization, so it exists before onCreate runs.
	 */
	Handler handler = new BookStoreHandler(this);
	
	/**
	 * This is the same request as loadBooksAt, but the reply goes to BookStoreListNetCallback and
	 * no page index is passed.
	 */
	public void loadBooks(String url) {
		
		logger.debug(" *****liming response***** responseData = requestServer()");
		requestHelper = new BookListResponse();
		resultList = new ArrayList();
		NetRequestManagerHolder.getManager().sendRequest("http://api.client.bookstore.example/book/getbooktop", 
				47, url, new BookStoreListNetCallback(this));
	}
	
	BookListResponse requestHelper;
	
	/**
	 * The int page is handed to CategoryNetCallback. onCreate passes 0 while the URL's page string
	 * is "1".
	 */
	public void loadBooksAt(String url, int page) {
		
		logger.debug(" *****liming response***** responseData = requestServer()" + url);
		requestHelper = new BookListResponse();
		resultList = new ArrayList();
		NetRequestManagerHolder.getManager().sendRequest(
				"http://api.client.bookstore.example/book/getbooktop", 
				47, 
				url,
				new CategoryNetCallback(this, page));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The no-title feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookstorelist);
		View headerView = findViewById(R.id.details_header);
		if (headerView != null) {
			backButton = (Button) headerView.findViewById(R.id.header_back);
			backButton.setOnClickListener(new BookStoreBackListener(this));
			TextView titleView = (TextView) headerView.findViewById(R.id.header_title);
			Intent intent = this.getIntent();
			String title = intent.getStringExtra("title");
			titleView.setText(title);
		}
		refreshView = findViewById(R.id.header_refresh_views);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layouts);
		loadingLayout.setVisibility(View.VISIBLE);
		offlineView = findViewById(R.id.retry_views);
		
		footerView = LayoutInflater.from(context).inflate(R.layout.loadingfootview, null);
		
		footerLoading = (LinearLayout) footerView.findViewById(R.id.footer_loading);
		footerText = (TextView) footerView.findViewById(R.id.footer_hint_textview);
		
		emptyLayout = (LinearLayout) findViewById(R.id.emptyView);
		emptyText = (TextView) findViewById(R.id.emptyTextView);
		
		listView = (RefreshListView) findViewById(R.id.miniRefreshList);
		// The footer is added before any adapter is set on the list. Older Android versions reject
		// addFooterView after setAdapter.
		listView.addFooterView(footerView);
		
		Intent intent = this.getIntent();
		// Each filter extra is kept only if it is non-empty. Otherwise the field stays null, and
		// that null goes into buildUrl.
		if (!ReaderUtils.isEmptyString(intent.getStringExtra("toptype"))) {
			topType = intent.getStringExtra("toptype");
		}
		if (!ReaderUtils.isEmptyString(intent.getStringExtra("columntype"))) {
			columnType = intent.getStringExtra("columntype");
		}
		if (!ReaderUtils.isEmptyString(intent.getStringExtra("datetype"))) {
			dateType = intent.getStringExtra("datetype");
		}
		page = "1";
		// When offline, the loading and list views are hidden and the retry view is shown. No
		// request is sent.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			loadingLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			offlineView.setVisibility(View.VISIBLE);
		} else {
			offlineView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			String url = ServiceLocator.getRequestBuilder().buildUrl(columnType, topType, dateType, page, pageSize);
			loadBooksAt(url, 0);
		}
		// Listeners are bound on both branches, so the refresh view responds even after starting
		// offline.
		bindClickListeners();
		listView.setRefreshListener(new BookStoreRefreshCallback(this));
	}

	@Override
	protected void onDestroy() {
		logger.debug("bookdetail-->onDestroy");
		super.onDestroy();
		// adapter stays null until something assigns it, for example when no data has arrived yet,
		// hence the check before recycling bitmaps.
		if (adapter != null) {
			adapter.recycleBitmaps();
		}
	}
}
