/*
 * Shows a user's purchase history in three tabs (chapter, book and monthly) that share a single
 * list view and adapter. A tab's type is passed to loadData, which either redraws from a per-type
 * cache of BookListByTypeResult or shows a loading state and starts a request through UserService.
 * Results arrive in onUpdate (pages) or onResult (failures), which update the cache and post a
 * message to the handler. The handler is expected to call loadData again. Scrolling to the bottom
 * or pressing retry asks for the page after the last one cached.
 */
package com.bridetra.coolreader.ui;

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
import com.bridetra.coolreader.model.BookListByTypeResult;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the PaymentListener for its own requests, so the service reports back through onUpdate
 * and onResult.
 */
public class UserConsumeHistoryActivity extends UIBaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, PaymentListener {
	Logger log;
	/**
	 * Backing list that the adapter also holds; it is cleared and refilled from the cache on every
	 * loadData call.
	 */
	ArrayList consumeItems;

	// 分别缓存三个标签页的数据
	HashMap consumeHistoryHeap;
	ConsumeHistoryAdapter adapter;
	ListView historyList;
	private View contentFrame;
	private Button backButton;
	private TextView titleText;
	/**
	 * Type key of the tab being shown; it also picks the cache entry used by onScroll, retry,
	 * onResult and the selection restore.
	 */
	int currentTab;
	// 点击了重试按钮
	private Button retryButton;

	// 滚动加载更多
	private boolean hasNextPage;
	/**
	 * Number of the next page to request; it is reset to 1 for a first load and set to the cached
	 * page index plus 1 before each later page.
	 */
	public int pageIndex;
	private LayoutInflater inflater;
	private final String tabChapterKey = "tab_chapter";
	private final String tabBookKey = "tab_book";
	private final String tabBaoyueKey = "tab_baoyue";
	private TabHost tabHost;
	private TabWidget tabWidget;

	private ImageView errorIcon;
	private View loadingView;
	private View emptyView;
	private View listContainer;
	private TextView messageText;
	private Handler uiHandler;
	LinearLayout loadMoreLayout;

	/**
	 * requestId has no initializer, so -1 is set here as the "no request issued" value that
	 * requestConsumePage and onDestroy test for.
	 */
	public UserConsumeHistoryActivity() {
		log = Logger.getLogger(UserConsumeHistoryActivity.class.getName());
		currentTab = 3;
		pageIndex = 1;
		requestId = -1;
	}

	private int requestId;

	/**
	 * The first argument receives pageIndex from loadPage. Any earlier request id is cancelled
	 * before a new one is issued, so only the latest id is kept; the 50 is the same value onUpdate
	 * compares pageSum against.
	 */
	private void requestConsumePage(int accountType, int type) {
		if (requestId != -1) {
			UserService.getUserServiceInterface().cancelRequest(requestId);
		}
		requestId = UserService.getUserServiceInterface().requestConsumeHistory(this, accountType,
				50, type);
		// 准备消费记录列表需要的数据
	}

	/**
	 * Shares emptyView with showEmptyState but also shows the retry button and error icon, which
	 * showEmptyState hides.
	 */
	void showError(String errorText) {

		loadingView.setVisibility(View.GONE);
		contentFrame.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
		errorIcon.setVisibility(View.VISIBLE);
		loadMoreLayout.setVisibility(View.GONE);
		messageText.setText(errorText);
	}

	/**
	 * Redraws the shared list for one request type from the cache, or starts the first request
	 * when the type has no entry or status yet.
	 */
	void loadData(int type) {
		// 根据当前标签中加载的数据
		consumeItems.clear();
		log.debug("startLoadData-->type=" + type);
		log.debug("startLoadData-->consumeHistoryHeap=" + consumeHistoryHeap);

		// 取出缓存的响应对象
		BookListByTypeResult userConsumeInfoResponse = (BookListByTypeResult) consumeHistoryHeap
				.get(type);
		log.debug("startLoadData-->userConsumeInfoResponse="
				+ userConsumeInfoResponse);
		// 用户消费响应信息是空的
		if (userConsumeInfoResponse == null || userConsumeInfoResponse.getRequestResult() == null) {// 刚进来时为空
			// showLoadingState makes contentFrame visible again straight after this.
			contentFrame.setVisibility(View.INVISIBLE);
			// 显示加载数据
			showLoadingState();
			// A fresh placeholder is stored before the request goes out, so onUpdate and onResult
			// find an entry for this type.
			consumeHistoryHeap.put(type, new BookListByTypeResult());
			pageIndex = 1;
			loadPage(type);

		} else {
			log.debug("startLoadData-->userConsumeInfoResponse--index="
					+ userConsumeInfoResponse.getPageIndex());
			String requestPageResult = userConsumeInfoResponse.getRequestResult();
			// The status strings are written by onUpdate ("no", "success") and onResult ("fail");
			// anything else, including "fail", falls through to the error screen.
			if ("no".equals(requestPageResult)) {
				// 数据为空
				showEmptyState();
			} else if ("success".equals(requestPageResult)) {
				// 数据正常
				showList();
				// 添加
				consumeItems.addAll(userConsumeInfoResponse.getItems());
				log.debug("startLoadData-->type=" + type
						+ "applicationItemInfoList=" + consumeItems);
				adapter.updateItems(consumeItems);
				// The scroll position is read from the currentTab entry, not from the entry for
				// the type argument.
				historyList
						.setSelection(((BookListByTypeResult) consumeHistoryHeap
								.get(currentTab)).getSelectedPosition());
			} else {
				// 加载错误界面
				showError("网络连接错误，请检查网络设置");
			}

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(
				Window.FEATURE_NO_TITLE);
		pageIndex = 1;
		initViews();
	}

	private void initViews() {
		// Views must be found and the handler created before loadData at the end, because that
		// call starts a network request whose callbacks use them.
		setContentView(R.layout.consume_history);
		contentFrame = findViewById(R.id.content_frame);
		listContainer = findViewById(R.id.listView_layout);
		historyList = (ListView) findViewById(R.id.consume_list);
		loadMoreLayout = (LinearLayout) findViewById(R.id.loadmore_layout);
		View headView = findViewById(R.id.actionbar);
		if (headView != null) {
			backButton = (Button) headView.findViewById(R.id.actionbar_left_btn);
			backButton.setOnClickListener(this);
			titleText = (TextView) headView
					.findViewById(R.id.actionbar_title);

		}
		// Tab 之间只做替换 ，在调用setVisible 这样的方法
		loadingView = findViewById(R.id.loading);
		emptyView = findViewById(R.id.empty);
		messageText = (TextView) findViewById(R.id.message);
		errorIcon = (ImageView) findViewById(R.id.error_icon);
		retryButton = (Button) findViewById(R.id.retry_btn);
		titleText.setText(R.string.consume_history_title);
		inflater = LayoutInflater.from(UserConsumeHistoryActivity.this);
		consumeItems = new ArrayList();
		consumeHistoryHeap = new HashMap();
		adapter = new ConsumeHistoryAdapter(this, this, consumeItems);
		uiHandler = createHandler();
		historyList.setAdapter(adapter);
		historyList.setOnScrollListener(this);
		backButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);

		// setup() is called before addTab. All three tabs use the same listView_layout as their
		// content, so switching tabs only swaps which cached data fills the list.
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();

		TabHost.TabSpec chapterSpec = tabHost.newTabSpec(tabChapterKey);
		chapterSpec.setIndicator(createTabIndicator(R.string.consume_tabname_chapterbuy));
		chapterSpec.setContent(R.id.listView_layout);
		tabHost.addTab(chapterSpec);

		TabHost.TabSpec bookSpec = tabHost.newTabSpec(tabBookKey);
		bookSpec.setIndicator(createTabIndicator(R.string.consume_tabname_bookbuy));
		bookSpec.setContent(R.id.listView_layout);
		tabHost.addTab(bookSpec);

		TabHost.TabSpec baoyueSpec = tabHost.newTabSpec(tabBaoyueKey);
		baoyueSpec.setIndicator(createTabIndicator(R.string.consume_tabname_baoyuebuy));
		baoyueSpec.setContent(R.id.listView_layout);
		tabHost.addTab(baoyueSpec);

		tabWidget = tabHost.getTabWidget();
		tabHost.setOnTabChangedListener(new ConsumeHistoryTabListener(this));
		tabHost.setCurrentTab(0);
		View tabRoot = tabWidget.getChildAt(0);
		View tabIndicator = tabRoot.findViewById(R.id.tab_indicator);
		tabIndicator.setBackgroundResource(R.drawable.tab_indicator_online);
		// The first load uses type 3 even though tab index 0 is selected.
		currentTab = 3;
		loadData(currentTab);// 启动加载数据，会附带一个网络操作
	}

	/**
	 * Requests page pageIndex for the given type, so the caller must set pageIndex first.
	 */
	private void loadPage(int type) {
		log.debug("consume--onScroll--PAGE_INDEX=" + pageIndex);
		requestConsumePage(pageIndex, type);
	}

	/**
	 * showList, showEmptyState, showLoadingState and showError each set all the shared containers,
	 * and each hides the load-more footer; callers that want the footer show it afterwards.
	 */
	final void showList() {
		loadingView.setVisibility(View.GONE);
		contentFrame.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.VISIBLE);
		historyList.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
		loadMoreLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示空消费记录界面
	 */
	final void showEmptyState() {
		loadingView.setVisibility(View.GONE);
		contentFrame.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);

		emptyView.setVisibility(View.VISIBLE);
		messageText.setText(R.string.user_consume_history_empty);
		retryButton.setVisibility(View.INVISIBLE);
		errorIcon.setVisibility(View.INVISIBLE);
		loadMoreLayout.setVisibility(View.GONE);
	}

	private void showLoadingState() {
		loadingView.setVisibility(View.VISIBLE);
		contentFrame.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);

		emptyView.setVisibility(View.INVISIBLE);
		loadMoreLayout.setVisibility(View.GONE);
	}

	// 创建 Handler
	private Handler createHandler() {
		return new ConsumeHistoryHandler(UserConsumeHistoryActivity.this);
	}

	public Handler getHandler() {
		return uiHandler;
	}

	// ************************事件处理*****************************//

	/**
	 * 有listview滚动导致
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires only when the last row is visible and the list is not empty; the zero check stops
		// an empty list from counting as "at the end".
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0) {
			BookListByTypeResult userConsumeInfoResponse = (BookListByTypeResult) consumeHistoryHeap
					.get(currentTab);
			log.debug("onscroll-->getPageIndex="
					+ userConsumeInfoResponse.getPageIndex());
			if (userConsumeInfoResponse != null) {
				hasNextPage = userConsumeInfoResponse.hasNextPage();
				// For example, a cached page index of 2 makes the next request page 3.
				pageIndex = userConsumeInfoResponse.getPageIndex() + 1;
				if (hasNextPage) {
					// 如果状态改变
					userConsumeInfoResponse.setHasNextPage(false);
					loadMoreLayout.setVisibility(View.VISIBLE);
					// 如果有下一页
					loadPage(currentTab);

				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Inflates one tab header and picks its colour bar from the label resource. Only the monthly
	 * tab hides the hot icon; the other tabs keep the layout's own visibility for it.
	 */
	public View createTabIndicator(int resId) {
		String tabLabel = getResources().getString(resId);
		View tabIndicator = inflater
				.inflate(R.layout.tab_indictor_vertical, null);
		View tab_indicator_left_line = tabIndicator
				.findViewById(R.id.tab_indicator);
		ImageView hotImageView = (ImageView) tabIndicator
				.findViewById(R.id.hot_icon_Iv);
		if (resId == R.string.consume_tabname_chapterbuy) {
			tab_indicator_left_line
					.setBackgroundResource(R.drawable.tab_indicator_online);
		} else if (resId == R.string.consume_tabname_bookbuy) {
			tab_indicator_left_line
					.setBackgroundResource(R.drawable.tab_indicator_rank);
		} else if (resId == R.string.consume_tabname_baoyuebuy) {
			hotImageView.setVisibility(View.GONE);
			tab_indicator_left_line
					.setBackgroundResource(R.drawable.tab_indicator_topten);
		}
		TextView tabName = (TextView) tabIndicator
				.findViewById(R.id.tabName_Tv);
		tabName.setText(tabLabel);
		return tabIndicator;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries the page after the last one recorded for the current tab; if that tab has no
		// cache entry, only the loading state is shown and nothing is requested.
		case R.id.retry_btn:
			contentFrame.setVisibility(View.INVISIBLE);
			// 显示加载数据
			showLoadingState();
			BookListByTypeResult userConsumeInfoResponse = (BookListByTypeResult) consumeHistoryHeap
					.get(currentTab);
			if (userConsumeInfoResponse != null) {
				pageIndex = userConsumeInfoResponse.getPageIndex() + 1;
				loadMoreLayout.setVisibility(View.VISIBLE);
				loadPage(currentTab);
			}
			break;

		case R.id.actionbar_left_btn:
			finish();
			break;
		}
	}

	/**
	 * Maps the service result code to a message and records it on the currentTab entry, which may
	 * differ from the type of the request that failed. The message and code are then passed to the
	 * handler as message 90002.
	 */
	@Override
	public void onResult(int transactionType, int resultCode, String message) {
		String errMsg = "";
		if (resultCode == 504) {
			// 初始化部分错误
			errMsg = getResources().getString(R.string.baidu_init_faild);
		} else if (resultCode == 1000) {
			// 网络连接错误
			errMsg = getResources()
					.getString(R.string.account_netunavailable_string);

		} else if (resultCode == 1001) {
			// 网络连接超时
			errMsg = getResources().getString(R.string.account_nettimeout);

		} else if (resultCode == 1004) {
			// code=1004 mac地址改变
			errMsg = getResources().getString(R.string.account_macerr_string);

		} else {
			errMsg = getResources().getString(
					R.string.account_getuserinfo_fail);
		}
		BookListByTypeResult userConsumeInfoResponse = (BookListByTypeResult) consumeHistoryHeap
				.get(currentTab);
		if (userConsumeInfoResponse == null) {
			userConsumeInfoResponse = new BookListByTypeResult();
			consumeHistoryHeap.put(currentTab, userConsumeInfoResponse);
		}
		// The entry is marked "fail" only when it holds no rows yet, so a failed later page leaves
		// the earlier pages showing as "success".
		if (userConsumeInfoResponse.getItems() == null
				|| userConsumeInfoResponse.getItems().size() == 0) {
			userConsumeInfoResponse.setRequestResult("fail");
		}
		userConsumeInfoResponse.setErrorMessage(errMsg);
		Message msg = new Message();
		msg.what = 90002;
		msg.arg1 = resultCode;
		msg.obj = errMsg;
		getHandler().sendMessage(msg);
	}

	@Override
	public void onUpdate(int what, Object data) {
		// Only update code 11 carries a page; the result's own type selects the cache entry, so a
		// reply for a tab the user has left still lands in the right place.
		if (what == 11) {
			// 切换界面

			BookListByTypeResult popularityResponse = (BookListByTypeResult) data;
			log.debug("ConsumeInfo--PageIndex="
					+ popularityResponse.getPageIndex()
					+ "PageSum-=" + popularityResponse.getPageSum()
					+ "PageNumber-=" + popularityResponse.getPageNumber());

			int index = popularityResponse.getType();
			BookListByTypeResult userConsumeInfoResponse = (BookListByTypeResult) consumeHistoryHeap
					.get(index);
			if (userConsumeInfoResponse == null) {
				userConsumeInfoResponse = new BookListByTypeResult();
				consumeHistoryHeap.put(index, userConsumeInfoResponse);
			}
			// Both flags are reset for each page, so only the branch below decides whether more
			// pages follow.
			userConsumeInfoResponse.setHasNextPage(false);
			userConsumeInfoResponse.setAllLoaded(false);
			// 设置总页码数，当前页码数，当前
			userConsumeInfoResponse.setPageIndex(popularityResponse
					.getPageIndex());
			userConsumeInfoResponse
					.setPageNumber(popularityResponse.getPageNumber());
			userConsumeInfoResponse.setPageSum(popularityResponse
					.getPageSum());

			// An empty history is recognised only on page 1. For example, page 1 with pageSum 0
			// gives "no", while page 3 with pageSum 0 still counts as "success" with nothing
			// added.
			if (popularityResponse.getPageIndex() == 1
					&& popularityResponse.getPageSum() <= 0) {
				// 返回第一页，并且满足总页数小于或等于0
				userConsumeInfoResponse.setRequestResult("no");

			} else {// 搜索成功且正常
				userConsumeInfoResponse.setRequestResult("success");
				// For example, pageSum 50 sets hasNextPage so the next scroll asks for another
				// page, while pageSum 12 marks everything as loaded.
				if (popularityResponse.getPageSum() < 50) {
					// 表示已经加载完了全部
					userConsumeInfoResponse.setAllLoaded(true);

				} else {
					userConsumeInfoResponse.setHasNextPage(true);
				}

				// New rows are appended to the cached list, so the entry builds up every page in
				// order.
				if (userConsumeInfoResponse.getItems() != null) {
					userConsumeInfoResponse.getItems().addAll(
							popularityResponse.getItems());
				} else {
					userConsumeInfoResponse.setItems(popularityResponse
							.getItems());
				}
			}
			// Message 90001 tells the handler that new data is cached; no further data is passed
			// in the message.
			Message msg = new Message();
			msg.what = 90001;
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the last issued request id before teardown.
		if (requestId != -1) {
			UserService.getUserServiceInterface().cancelRequest(requestId);
		}
		requestId = -1;
		super.onDestroy();
	}
}
