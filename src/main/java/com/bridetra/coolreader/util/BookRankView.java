/*
 * Inflates a ranking screen with sale, person and word tabs, each backed by its own
 * RefreshListView, and fills them with books. A tab's first visit shows books parsed from a cached
 * value in the "sort" preferences when one is present, then requests fresh data through
 * fetchBooksPage. Clicking a tab sets sortKey and sortOrder, which the refresh button later reads
 * to decide which list to reload. The refresh listeners, load tasks and item click listener work
 * directly on this object's page, sort and URL fields.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookListAdapter2;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.ui.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Many fields are package-private and are read and written directly by the listeners and
 * AsyncTasks in this package. A change to their meaning affects those classes too.
 */
public class BookRankView implements View.OnClickListener {
	private View rootView;
	private LinearLayout saleTab;
	private LinearLayout personTab;
	private LinearLayout wordTab;
	Context context;

	LinearLayout titleLayout;
	TextView titleText;
	RefreshListView saleList, personList, wordList;
	LinearLayout loadingLayout;
	LinearLayout footerLayout;
	View footerView;
	View emptyLayout;
	TextView footerText;
	BookListAdapter2 saleAdapter, personAdapter, wordAdapter;
	/**
	 * sortKey and sortOrder describe the active tab and decide which list the refresh button
	 * reloads. The values are 1 and 2 for sale, 2 and 2 for person, and 6 and 0 for word.
	 */
	String sortKey, sortOrder;
	/**
	 * Page numbers are kept as decimal strings and parsed with Integer.parseInt by the load-more
	 * code, so they must stay numeric. Each starts at "1".
	 */
	String salePage = "1";
	String personPage = "1";
	String wordPage = "1";
	/**
	 * URL of the most recent request. The load tasks overwrite it from a background thread before
	 * calling fetchBooksPage.
	 */
	String lastRequestUrl;
	/**
	 * Preferences file "sort", whose keys sortsale, sortperson and sortword hold values passed to
	 * getSortedBooks. A value that is empty or equal to the key's own name counts as no cached
	 * data.
	 */
	SharedPreferences prefs;
	/**
	 * Replaced with an empty response, and items with an empty list, by each fetch call before the
	 * request is sent.
	 */
	BookListResponse currentResult;
	// 排行榜分页请求数量
	static String pageSize = "10";

	// 销量排行类型
	static String typeSale = "1";
	// 人气排行类型
	static String typePerson = "2";
	/**
	 * Compared with sortKey on refresh. It matches the "6" set by the word tab, just as typeSale
	 * and typePerson match "1" and "2".
	 */
	static String typeWord = "6";

	List items = null;

	Logger logger = Logger
			.getLogger(BookRankView.class.getName());

	private View refreshButton;

	/**
	 * Field initializers, including logger and handler, run before this body, so they already
	 * exist during initViews. bindListeners must follow initViews because it uses the views found
	 * there.
	 */
	public BookRankView(Context context) {
		this.context = context;
		initViews();
		bindListeners();
	}

	/**
	 * Per-tab loaded flags: a tab click starts an initial load only while its flag is 0. In this
	 * class only the cached path of loadInitialData sets one, saleLoaded, to 1.
	 */
	int saleLoaded, personLoaded, wordLoaded;

	protected void initViews() {
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences("sort", 0);

		// Inflated with no parent, so the caller must attach getView() itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.rank_layout,
				null);
		saleTab = (LinearLayout) rootView.findViewById(R.id.sale_layout);
		wordTab = (LinearLayout) rootView.findViewById(R.id.word_layout);
		personTab = (LinearLayout) rootView.findViewById(R.id.person_layout);

		titleLayout = (LinearLayout) rootView.findViewById(R.id.BuildingBar);
		titleText = (TextView) rootView.findViewById(R.id.BuildingBarText);

		saleList = (RefreshListView) rootView.findViewById(R.id.salebooklist);
		personList = (RefreshListView) rootView
				.findViewById(R.id.personbooklist);
		wordList = (RefreshListView) rootView.findViewById(R.id.wordbooklist);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.loading_progressbar);
		refreshButton = rootView.findViewById(R.id.rank_refresh);
		emptyLayout = rootView.findViewById(R.id.nocontent_layout);
		footerView = LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null);
		footerLayout = (LinearLayout) footerView.findViewById(R.id.progressbar);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		// One footer view is added to all three lists, so footerLayout and footerText are the same
		// widgets whichever list is showing.
		saleList.addFooterView(footerView);
		personList.addFooterView(footerView);
		wordList.addFooterView(footerView);

		// Each list gets its own pull-to-refresh listener, which re-fetches every page loaded so
		// far for that tab.
		saleList.setRefreshListener(new SaleRefreshListener(this));
		personList.setRefreshListener(new PersonRefreshListener(this));
		wordList.setRefreshListener(new WordRefreshListener(this));
	}

	/**
	 * Load-more fetch: it sends the URL with request code 47 to a LoadMoreResponseListener. The
	 * refresh button and the sale footer use it for pages after the first.
	 */
	public void fetchBooks(String url) {
		logger.info(" *****tester response***** responseData = requestServer()" );
		currentResult = new BookListResponse();
		items = new ArrayList();

		NetRequestManagerHolder.getManager().sendRequest("http://api.client.bookstore.example/book/getbooktop",
				47, url,
				new LoadMoreResponseListener(this));
	}

	/**
	 * Same request as fetchBooks, but answered by a SortRefreshResponseListener that receives
	 * updatedata. Callers pass 2 for a first load without cached data, 0 when cached data is
	 * already shown, and 1 from the pull-to-refresh tasks.
	 */
	public void fetchBooksPage(String url, int updatedata) {
		logger.info(" *****tester response***** responseData = requestServer()" );
		currentResult = new BookListResponse();
		items = new ArrayList();

		NetRequestManagerHolder.getManager().sendRequest("http://api.client.bookstore.example/book/getbooktop",
				47, url,
				new SortRefreshResponseListener(this, updatedata));
	}

	/**
	 * Loads the sale tab and resets sortKey and sortOrder to the sale values, so it serves only
	 * that tab. The loading layout is shown first; the offline and cached paths below hide it
	 * again.
	 */
	public void loadInitialData() {
		loadingLayout.setVisibility(View.VISIBLE);
		// 销量标签的默认值
		String sortSale = prefs.getString("sortsale", "");
		logger.info("initServer()" + sortSale);
		sortKey = "1";
		sortOrder = "2";

		// No cached value: when online, fetch page data directly with flag 2; when offline, hide
		// the list and show the empty layout.
		if ("sortsale".equals(sortSale) || "".equals(sortSale)) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				emptyLayout.setVisibility(View.GONE);
				saleList.setVisibility(View.VISIBLE);
				// Each tab writes its own marker into a different setter and clears the other two.
				// Sale uses setUserId, person uses setBookId and word uses setBookName.
				CommonUtils.setUserId("sortsale");
				CommonUtils.setBookId("");
				CommonUtils.setBookName("");
				lastRequestUrl = ServiceLocator.getRequestBuilder().buildUrl(
						"0", sortKey, sortOrder,
						salePage, pageSize);
				this.fetchBooksPage(lastRequestUrl, 2);
			} else {
				loadingLayout.setVisibility(View.GONE);
				saleList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}

		} else {
			// A cached value is turned into a list at once through getSortedBooks. Any failure is
			// printed, and the empty layout appears only when offline; online, the loading layout
			// stays visible. When online, a fresh request with flag 0 then follows.
			try {
				saleList.setVisibility(View.VISIBLE);
				currentResult = ServiceLocator.getApiService().getSortedBooks(
						sortSale);
				items = currentResult.getBooks();
				saleAdapter = new BookListAdapter2(
						context, items, saleList, "show");
				saleList.setBookAdapter(saleAdapter);
				loadingLayout.setVisibility(View.GONE);
				saleLoaded = 1;
			} catch (Exception e) {
				e.printStackTrace();
				if (!NetworkUtil.isNetworkAvailable(context)) {
					loadingLayout.setVisibility(View.GONE);
					saleList.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			// 加载网络数据
			if (NetworkUtil.isNetworkAvailable(context)) {
				CommonUtils.setUserId("sortsale");
				CommonUtils.setBookId("");
				CommonUtils.setBookName("");

				lastRequestUrl = ServiceLocator.getRequestBuilder().buildUrl(
						"0", sortKey, sortOrder,
						salePage, pageSize);
				this.fetchBooksPage(lastRequestUrl, 0);
			}
		}
	}

	/**
	 * The tab buttons and the refresh button all route to onClick. Each list gets its own item
	 * click listener.
	 */
	protected void bindListeners() {
		saleTab.setOnClickListener(this);
		wordTab.setOnClickListener(this);
		personTab.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		saleList.setOnItemClickListener(new SaleItemClickListener(this));
		personList
				.setOnItemClickListener(new PersonSortItemClickListener(this));
		wordList.setOnItemClickListener(new WordSortItemClickListener(this));
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Built as a field initializer holding a reference back to this view, before the constructor
	 * body runs.
	 */
	Handler handler = new LoadingHandler(this);

	@Override
	public void onClick(View v) {
		// Each tab branch swaps the selected background drawable, shows only its own list, and
		// sets sortKey and sortOrder before loading, so a later refresh click targets that tab.
		switch (v.getId()) {
		case R.id.sale_layout:// 销量
			saleTab.setBackgroundResource(R.drawable.rank_left_s);
			personTab.setBackgroundResource(R.drawable.rank_mid_n);
			wordTab.setBackgroundResource(R.drawable.rank_right_n);
			saleList.setVisibility(View.VISIBLE);
			personList.setVisibility(View.GONE);
			wordList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			sortKey = "1";
			sortOrder = "2";
			// loadInitialData runs only while saleLoaded is 0. Once it is 1, switching back just
			// shows the existing list.
			if (saleLoaded == 0) {
				this.loadInitialData();
			}

			break;

		case R.id.person_layout:// 人气
			saleTab.setBackgroundResource(R.drawable.rank_left_n);
			personTab.setBackgroundResource(R.drawable.rank_mid_s);
			wordTab.setBackgroundResource(R.drawable.rank_right_n);
			saleList.setVisibility(View.GONE);
			personList.setVisibility(View.VISIBLE);
			wordList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			sortKey = "2";
			sortOrder = "2";

			String sortPerson = prefs.getString("sortperson", "");
			logger.info("***tester***sortPerson =="
					+ sortPerson);
			// Same steps as loadInitialData, using the sortperson preference, personPage and
			// personAdapter. The load runs on every visit while personLoaded is 0.
			if (personLoaded == 0) {
				loadingLayout.setVisibility(View.VISIBLE);
				if ("sortperson".equals(sortPerson) || "".equals(sortPerson)) {
					if (NetworkUtil.isNetworkAvailable(context)) {
						emptyLayout.setVisibility(View.GONE);
						CommonUtils.setBookId("sortperson");
						CommonUtils.setUserId("");
						CommonUtils.setBookName("");
						lastRequestUrl = ServiceLocator.getRequestBuilder()
								.buildUrl("0", sortKey,
										sortOrder, personPage, pageSize);
						this.fetchBooksPage(lastRequestUrl, 2);
					} else {
						loadingLayout.setVisibility(View.GONE);
						personList.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					try {
						currentResult = ServiceLocator.getApiService()
								.getSortedBooks(sortPerson);
						items = currentResult.getBooks();
						personAdapter = new BookListAdapter2(
								context, items, personList, "show");
						personList.setBookAdapter(personAdapter);
						loadingLayout.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
						if (!NetworkUtil.isNetworkAvailable(context)) {
							loadingLayout.setVisibility(View.GONE);
							personList.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
					if (NetworkUtil.isNetworkAvailable(context)) {
						CommonUtils.setBookId("sortperson");
						CommonUtils.setUserId("");
						CommonUtils.setBookName("");
						lastRequestUrl = ServiceLocator.getRequestBuilder()
								.buildUrl("0", sortKey,
										sortOrder, personPage, pageSize);
						this.fetchBooksPage(lastRequestUrl, 0);
					}
				}
			}
			break;
		case R.id.word_layout:
			wordTab.setBackgroundResource(R.drawable.rank_right_s);
			saleTab.setBackgroundResource(R.drawable.rank_left_n);
			personTab.setBackgroundResource(R.drawable.rank_mid_n);
			saleList.setVisibility(View.GONE);
			personList.setVisibility(View.GONE);
			wordList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			sortKey = "6";
			sortOrder = "0";

			String wordPerson = prefs.getString("sortword", "");
			logger.info("***tester***sortWord =="
					+ wordPerson);
			// Mirrors the person branch with the sortword preference, wordPage and wordAdapter,
			// and writes its marker through setBookName.
			if (wordLoaded == 0) {
				loadingLayout.setVisibility(View.VISIBLE);
				if ("sortword".equals(wordPerson) || "".equals(wordPerson)) {
					if (NetworkUtil.isNetworkAvailable(context)) {
						emptyLayout.setVisibility(View.GONE);
						CommonUtils.setBookName("sortword");
						CommonUtils.setUserId("");
						CommonUtils.setBookId("");
						lastRequestUrl = ServiceLocator.getRequestBuilder()
								.buildUrl("0", sortKey,
										sortOrder, wordPage, pageSize);
						this.fetchBooksPage(lastRequestUrl, 2);
					} else {
						loadingLayout.setVisibility(View.GONE);
						wordList.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
				} else {
					try {
						currentResult = ServiceLocator.getApiService()
								.getSortedBooks(wordPerson);
						items = currentResult.getBooks();
						wordAdapter = new BookListAdapter2(
								context, items, wordList, "show");
						wordList.setBookAdapter(wordAdapter);
						loadingLayout.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
						if (!NetworkUtil.isNetworkAvailable(context)) {
							loadingLayout.setVisibility(View.GONE);
							wordList.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
					if (NetworkUtil.isNetworkAvailable(context)) {
						CommonUtils.setBookName("sortword");
						CommonUtils.setUserId("");
						CommonUtils.setBookId("");
						lastRequestUrl = ServiceLocator.getRequestBuilder()
								.buildUrl("0", sortKey,
										sortOrder, wordPage, pageSize);
						this.fetchBooksPage(lastRequestUrl, 0);
					}
				}
			}
			break;

		case R.id.rank_refresh:// 刷新
			// Offline clicks change nothing. When online, sortKey holds a single value, so at most
			// one of the three blocks below runs.
			if (NetworkUtil.isNetworkAvailable(context)) {
				emptyLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				// 销量刷新按钮
				if (typeSale.equals(sortKey)) {
					saleList.setVisibility(View.VISIBLE);
					lastRequestUrl = ServiceLocator.getRequestBuilder()
							.buildUrl("0", sortKey,
									sortOrder, salePage, pageSize);
					// On page "1" the sale tab reruns loadInitialData, which rebuilds this same
					// URL. On a later page, for example salePage "3", fetchBooks requests page 3
					// with size 10.
					if ("1".equals(salePage)) {
						this.loadInitialData();
					} else {
						this.fetchBooks(lastRequestUrl);
					}
				}
				// 人气刷新按钮
				if (typePerson.equals(sortKey)) {
					personList.setVisibility(View.VISIBLE);
					lastRequestUrl = ServiceLocator.getRequestBuilder()
							.buildUrl("0", sortKey,
									sortOrder, personPage, pageSize);
					// On page "1" the person and word tabs reload with flag 2 and skip the
					// cached-preference path.
					if ("1".equals(personPage)) {
						this.fetchBooksPage(lastRequestUrl, 2);
					} else {
						this.fetchBooks(lastRequestUrl);
					}
				}
				if (typeWord.equals(sortKey)) {
					wordList.setVisibility(View.VISIBLE);
					lastRequestUrl = ServiceLocator.getRequestBuilder()
							.buildUrl("0", sortKey,
									sortOrder, wordPage, pageSize);
					if ("1".equals(wordPage)) {
						this.fetchBooksPage(lastRequestUrl, 2);
					} else {
						this.fetchBooks(lastRequestUrl);
					}
				}
			}

			break;
		default:
			break;
		}
	}

}
