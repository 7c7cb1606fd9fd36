/*
 * Shows a paged recharge history split across three tabs and keeps each tab's loaded pages in
 * consumeHistoryMap, keyed by tab type, so a tab can be redrawn from the cache. initViews builds
 * the tabs and calls startLoadData for type 1. startLoadData either shows the cached state or
 * stores an empty BookListResult and asks the payment service for page 1. Results come back
 * through onUpdate and onResult, which only update the cached entry and post a message to the
 * handler made by createHandler. onScroll and the retry button request the page after the cached
 * page index, and each new request cancels the one before it.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookListResult;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.PaymentService;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class UserRechargeHistoryActivity extends UIBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, PaymentListener {

	RechargeHistoryAdapter adapter;
	private LayoutInflater inflater;
	ListView listView;
	/**
	 * Id returned by requestRechargeHistory for the request in flight; -1 means none, and
	 * onDestroy resets it to -1 after cancelling.
	 */
	private int requestId = -1;
	ArrayList dataList;
	/**
	 * Maps a tab type (an autoboxed int) to its BookListResult, which holds that tab's items from
	 * every page so far, the last page index, the status and the next-page flag.
	 */
	HashMap consumeHistoryMap;
	private TabHost tabHost;
	private TabWidget tabWidget;
	private Button backButton;
	private TextView titleText;
	private View contentContainer;
	private View listContainer;
	private View errorContainer;
	private TextView messageText;
	private ImageView errorIcon;
	private Button retryButton;
	private View loadingView;
	LinearLayout loadMoreLayout;
	private final String tabWeekKey = "tab_week";
	private final String tabMonthKey = "tab_month";
	private final String tabBeforeKey = "tab_before";
	/**
	 * Type of the current tab, starting at 1 for the first tab; onResult, onClick and onScroll
	 * read the map entry under this key.
	 */
	int selectedType = 1;
	/**
	 * Next page to request; requestPage reads it, so callers set it first.
	 */
	public int pageIndex = 1;
	private boolean hasNextPage;
	Logger logger = Logger.getLogger(UserRechargeHistoryActivity.class.getName());
	private Handler handler;

	public UserRechargeHistoryActivity() {
	}

	/**
	 * Cancels any outstanding request before issuing a new one, so only the latest request's id is
	 * kept in requestId.
	 */
	private void requestData(final int index, final int dataType) {
		if (requestId != -1) {
			UserService.getUserServiceInterface().cancelRequest(requestId);
		}
		PaymentService userservice = UserService.getUserServiceInterface();
		// Rows per page; onUpdate treats a page with pageSum below 50 as the last, so these two
		// numbers must change together.
		int num = 50;
		requestId = userservice.requestRechargeHistory(this, index, num, dataType);
	}

	/**
	 * Error layout with the retry button and icon visible and s as the message; the list and the
	 * load-more footer are hidden.
	 */
	void showError(String s) {
		loadingView.setVisibility(View.GONE);
		contentContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		errorContainer.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
		errorIcon.setVisibility(View.VISIBLE);
		loadMoreLayout.setVisibility(View.GONE);
		messageText.setText(s);
	}

	/**
	 * Rebuilds dataList from the cache entry for this type. With no entry, or an entry with no
	 * status yet, an empty BookListResult
	 * is stored before requesting page 1, so onScroll, onClick and onResult find an entry for the
	 * tab. A cached status of "no" shows the empty view, "success" shows the list, and any other
	 * status shows the network error.
	 */
	void startLoadData(int type) {
		// Cleared first so rows of the previously shown tab never stay in the list when another
		// tab is drawn.
		dataList.clear();
		logger.debug((new StringBuilder()).append("startLoadData-->type=").append(type).toString());
		logger.debug((new StringBuilder()).append("startLoadData-->consumeHistoryHeap=").append(consumeHistoryMap).toString());
		BookListResult bookListResult;
		bookListResult = (BookListResult)consumeHistoryMap.get(type);
		logger.debug((new StringBuilder()).append("startLoadData-->userConsumeInfoResponse=").append(bookListResult).toString());
		if (bookListResult == null || bookListResult.getStatus() == null) {
			contentContainer.setVisibility(View.INVISIBLE);
			showLoadingView();
			consumeHistoryMap.put(type, new BookListResult());
			// A tab with no entry always starts again from page 1.
			pageIndex = 1;
			requestPage(type);
		} else {
			logger.debug((new StringBuilder()).append("startLoadData-->userConsumeInfoResponse--index=").append(
					bookListResult.getPageIndex()).toString());
			String status = bookListResult.getStatus();
			if ("no".equals(status)) {
				showEmptyView();
			} else if ("success".equals(status)) {
				showListView();
				dataList.addAll(bookListResult.getItems());
				logger.debug((new StringBuilder()).append("startLoadData-->type=").append(type).append(
						"applicationItemInfoList=").append(dataList).toString());
				adapter.setItems(dataList);
				// Restores the list position stored in the current tab's entry.
				listView.setSelection(((BookListResult)consumeHistoryMap.get(selectedType)).getSelectedPosition());
			} else {
				showError("网络连接错误，请检查网络设置");
			}
		}
	}

	/**
	 * Must run once from onCreate, after requestWindowFeature; it creates dataList and
	 * consumeHistoryMap before startLoadData first uses them. All three tabs use R.id.contentview
	 * as content, so switching tabs swaps only the data shown, not the view.
	 */
	private void initViews() {
		setContentView(R.layout.consume_recharge_layout);
		View popoverView = findViewById(R.id.consume_recharge_header_view);
		if (popoverView != null) {
			backButton = (Button)popoverView.findViewById(R.id.common_back_btn);
			backButton.setOnClickListener(this);
			titleText = (TextView)popoverView.findViewById(R.id.common_title);
		}
		contentContainer = findViewById(R.id.content_rootview);
		listContainer = findViewById(R.id.contentview);
		listView = (ListView)findViewById(R.id.user_consume_recharge_listview);
		loadMoreLayout = (LinearLayout)findViewById(R.id.user_consume_recharge_listview_loading);
		errorContainer = findViewById(R.id.consume_error_view);
		messageText = (TextView)findViewById(R.id.common_neterror_msg_text);
		errorIcon = (ImageView)findViewById(R.id.common_neterror_img);
		retryButton = (Button)findViewById(R.id.common_neterror_retrybtn);
		loadingView = findViewById(R.id.consume_recharge_progressbar);
		titleText.setText(R.string.recharge_history_title);
		inflater = LayoutInflater.from(this);
		dataList = new ArrayList();
		consumeHistoryMap = new HashMap();
		adapter = new RechargeHistoryAdapter(this, this, dataList);
		handler = createHandler();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		tabHost = (TabHost)findViewById(R.id.consume_tab_host);
		tabHost.setup();
		android.widget.TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab_week");
		tabSpec.setIndicator(createTabIndicator(R.string.history_tab_week));
		tabSpec.setContent(R.id.contentview);
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec("tab_month");
		tabSpec.setIndicator(createTabIndicator(R.string.history_tab_month));
		tabSpec.setContent(R.id.contentview);
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec("tab_before");
		tabSpec.setIndicator(createTabIndicator(R.string.history_tab_before));
		tabSpec.setContent(R.id.contentview);
		tabHost.addTab(tabSpec);
		tabWidget = tabHost.getTabWidget();
		tabHost.setOnTabChangedListener(new RechargeHistoryTabListener(this));
		// The first tab is selected by hand and given the left selector background, and its type 1
		// is loaded at once.
		tabHost.setCurrentTab(0);
		int selectedTabIndex = 0;

		View selectedIndicatorImage = tabWidget.getChildAt(selectedTabIndex).findViewById(R.id.consume_tab_root_text);
		selectedIndicatorImage.setBackgroundResource(R.drawable.selector_his_selectbtnleft);
		selectedType = 1;
		startLoadData(selectedType);
	}

	/**
	 * Sends pageIndex, not a parameter, together with the given tab type.
	 */
	private void requestPage(int tabType) {
		logger.debug((new StringBuilder()).append("consume--onScroll--PAGE_INDEX=").append(
				pageIndex).toString());
		requestData(pageIndex, tabType);
	}

	/**
	 * Hides the loading view, the error panel and the load-more footer.
	 */
	final void showListView() {
		loadingView.setVisibility(View.GONE);
		contentContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		errorContainer.setVisibility(View.INVISIBLE);
		loadMoreLayout.setVisibility(View.GONE);
	}

	/**
	 * Reuses the error container for the empty state, with the empty-history text and with the
	 * retry button and icon invisible.
	 */
	final void showEmptyView() {
		loadingView.setVisibility(View.GONE);
		contentContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		errorContainer.setVisibility(View.VISIBLE);
		messageText.setText(R.string.recharge_history_empty);
		retryButton.setVisibility(View.INVISIBLE);
		errorIcon.setVisibility(View.INVISIBLE);
		loadMoreLayout.setVisibility(View.GONE);
	}

	/**
	 * Also hides the list and the error panel, so only the progress view shows.
	 */
	private void showLoadingView() {
		loadingView.setVisibility(View.VISIBLE);
		contentContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		errorContainer.setVisibility(View.INVISIBLE);
		loadMoreLayout.setVisibility(View.GONE);
	}

	private Handler createHandler() {
		return new RechargeHistoryHandler(this);
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Inflates one tab indicator and picks its background from the title resource: left for week,
	 * middle for month, right for before, and the last tab also hides its separator image. Any
	 * other resource keeps the layout's default background.
	 */
	public View createTabIndicator(int titleResId) {
		String title = getResources().getString(titleResId);
		View tabIndicator = inflater.inflate(R.layout.consume_tab_wigte_line, null);
		View tabBackground = tabIndicator.findViewById(R.id.consume_tab_root_text);
		ImageView separator = (ImageView)tabIndicator.findViewById(R.id.consume_tab_img);
		if (titleResId == R.string.history_tab_week) {
			tabBackground.setBackgroundResource(R.drawable.selector_his_selectbtnleft);
		} else if (titleResId == R.string.history_tab_month) {
			tabBackground.setBackgroundResource(R.drawable.selector_his_selectbtnmiddle);
		} else if (titleResId == R.string.history_tab_before) {
			separator.setVisibility(View.GONE);
			tabBackground.setBackgroundResource(R.drawable.selector_his_selectbtnright);
		}
		TextView titleTextView = (TextView)tabIndicator.findViewById(R.id.consume_tab_text);
		titleTextView.setText(title);
		return tabIndicator;
	}

	@Override
	public void onResult(int type, int code, String error) {
		String errorMsg;
		// Code 504 gives the timeout text, 1000 server busy, 1001 unavailable, 1004 login expired,
		// and any other code the generic failure text.
		if (code == 504) {
			errorMsg = getResources().getString(R.string.net_error_timeout);
		} else if (code == 1000) {
			errorMsg = getResources().getString(R.string.net_error_server_busy);
		} else if (code == 1001) {
			errorMsg = getResources().getString(R.string.net_error_unavailable);
		} else if (code == 1004) {
			errorMsg = getResources().getString(R.string.login_expired_relogin);
		} else {
			errorMsg = getResources().getString(R.string.request_failed);
		}
		// The error is stored under selectedType, not under the callback's type, and an entry is
		// created if the tab has none.
		BookListResult bookListResult = (BookListResult)consumeHistoryMap.get(selectedType);
		if (bookListResult == null) {
			bookListResult = new BookListResult();
			consumeHistoryMap.put(selectedType, bookListResult);
		}
		// Status becomes "fail" only when the entry holds no items, so pages already loaded
		// stay displayable.
		if (bookListResult.getItems() == null || bookListResult.getItems().size() == 0) {
			bookListResult.setStatus("fail");
		}
		bookListResult.setErrorMessage(errorMsg);
		// Carries the code in arg1 and the chosen text in obj to the handler, so the views are
		// updated there.
		Message message = new Message();
		message.what = 0x15f94;
		message.arg1 = code;
		message.obj = errorMsg;
		getHandler().sendMessage(message);
	}

	@Override
	public void onUpdate(int type, Object data) {
		int dataType = 10;
		// Only type 10, the recharge history, is handled; other update types are ignored.
		if (type == dataType) {
			BookListResult userConsumeInfoResult = (BookListResult)data;
			logger.debug((new StringBuilder()).append("ConsumeInfo--PageIndex=").append(userConsumeInfoResult.getPageIndex()).append(
					"PageSum-=").append(userConsumeInfoResult.getPageSum()).append("PageNumber-=").append(
					userConsumeInfoResult.getPageNumber()).toString());
			int resultType = userConsumeInfoResult.getType();
			// The entry is found by the type inside the result, so a response still goes to its
			// own tab even if another tab is shown now.
			BookListResult tmpHisBookList = (BookListResult)consumeHistoryMap.get(resultType);
			if (tmpHisBookList == null) {
				tmpHisBookList = new BookListResult();
				consumeHistoryMap.put(resultType, tmpHisBookList);
			}
			// Both flags are cleared first and then set again from this page alone.
			tmpHisBookList.setHasNextPage(false);
			tmpHisBookList.setAllLoaded(false);
			tmpHisBookList.setPageIndex(userConsumeInfoResult.getPageIndex());
			tmpHisBookList.setPageNumber(userConsumeInfoResult.getPageNumber());
			tmpHisBookList.setPageSum(userConsumeInfoResult.getPageSum());
			// Page 1 with pageSum 0 or less is stored as "no", which startLoadData shows as the
			// empty view.
			if (userConsumeInfoResult.getPageIndex() == 1 && userConsumeInfoResult.getPageSum() <= 0) {
				tmpHisBookList.setStatus("no");
			} else {
				tmpHisBookList.setStatus("success");
				// a page with fewer than 50 entries is the last one
				if (userConsumeInfoResult.getPageSum() < 50) {
					tmpHisBookList.setAllLoaded(true);
				} else {
					tmpHisBookList.setHasNextPage(true);
				}
				// Items are appended, so the entry holds every page loaded so far; for example,
				// pages 1 and 2 of 50 rows each give 100 items.
				if (tmpHisBookList.getItems() != null) {
					tmpHisBookList.getItems().addAll(userConsumeInfoResult.getItems());
				} else {
					tmpHisBookList.setItems(userConsumeInfoResult.getItems());
				}
			}
			// Posts a message with no payload; the entry has already been updated above.
			Message message = new Message();
			message.what = 0x15f93;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.common_back_btn) {
			finish();
		} else if (id == R.id.common_neterror_retrybtn) {
			// Retry shows the loading view and then requests the page after the entry's stored
			// page index, for example page 3 if page 2 was the last loaded; with no entry nothing
			// is requested.
			contentContainer.setVisibility(View.INVISIBLE);
			showLoadingView();
			BookListResult userConsumeInfoResponse = (BookListResult)consumeHistoryMap.get(selectedType);
			logger.debug((new StringBuilder()).append("onscroll-->UserConsumeInfoResponse=").append(
					userConsumeInfoResponse).toString());
			if (userConsumeInfoResponse != null) {
				pageIndex = userConsumeInfoResponse.getPageIndex() + 1;
				loadMoreLayout.setVisibility(View.VISIBLE);
				requestPage(selectedType);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		pageIndex = 1;
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending history request before the activity goes away.
		if (requestId != -1) {
			UserService.getUserServiceInterface().cancelRequest(requestId);
		}
		requestId = -1;
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Fires when the last row is visible: first 40, visible 10, total 50 gives 40 + 10 = 50,
		// so the next page is considered; an empty list returns at once.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (totalItemCount == 0) {
				return;
			}
			BookListResult userRechargeInfoResponse = (BookListResult)consumeHistoryMap.get(selectedType);
			logger.debug((new StringBuilder()).append("onscroll-->getPageIndex=").append(
					userRechargeInfoResponse.getPageIndex()).toString());
			if (userRechargeInfoResponse != null) {
				hasNextPage = userRechargeInfoResponse.hasNextPage();
				pageIndex = userRechargeInfoResponse.getPageIndex() + 1;
				if (hasNextPage) {
					// The flag is cleared before requesting so that repeated scroll events while
					// the page loads don't send it again; onUpdate sets it again when the new page
					// is full.
					userRechargeInfoResponse.setHasNextPage(false);
					loadMoreLayout.setVisibility(View.VISIBLE);
					requestPage(selectedType);
				}
			}
		}
	}

	/**
	 * Scroll state changes aren't used; paging depends only on onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}
}
