/*
 * Shows a book's chapter catalog inside the catalog/bookmark tab host and opens the chosen chapter
 * in the reader. onCreate picks the book, then initViews decides which chapter to highlight and
 * calls requestChapters. That call either builds the list from stored records (or from a
 * background ChapterReader reporting to handler) or asks the server through TaskExecutor, with
 * this activity as the ChargeListener. onResponse and onError handle request type 19: they fill
 * the range spinner, rebuild the list or update pay states, or show an error message.
 * BookViewController's catalog list is shared scratch state, filled by onResponse and read and
 * cleared by updateChapterStates.
 */
package com.bridetra.coolreader.reader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.adapter.ChapterListAdapter;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.ChapterReader;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.model.PositionUtil;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.ui.UIBaseActivity;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ReaderConstants;

import java.io.File;
import java.util.ArrayList;

public class CatalogActivity extends UIBaseActivity implements ChargeListener {
	Logger logger = Logger.getLogger(CatalogActivity.class.getName());
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static CatalogActivity instance = null;
	private boolean loading = false;
	/**
	 * 1-based block of 100 chapters from the last server reply; onActivityResult reloads this
	 * block.
	 */
	private int currentBlock = 1;

	ProgressBar progressBar;
	private TextView titleView;
	private LinearLayout messageLayout;
	private TextView messageView;
	private Button backButton;
	private TextView chapterCountView;
	private Spinner rangeSpinner;
	private ListView chapterList;

	private Button reloadButton;

	boolean firstLoad = true;
	private ProgressDialog progressDialog;
	/**
	 * Id of an earlier chapter-list request. Values above 0 are cancelled before a new server
	 * request, and it returns to -1 when type 19 answers or fails.
	 */
	private int pendingOrderId = -1;
	boolean requestNet = false;
	/**
	 * Chapter to highlight. It starts as "0" and is replaced from the bookmark or from the
	 * reader's current chapter.
	 */
	private String selectedChapterId = "0";
	/**
	 * Set by every requestChapters call; onResponse rebuilds the range spinner only while it is
	 * true.
	 */
	private boolean showPrice = true;
	Book2 book;
	/**
	 * Read from the isFromShelf extra. It chooses where the highlighted chapter comes from and how
	 * openChapter hands back the chosen chapter.
	 */
	boolean fromShelf;
	private BookInfo bookInfo;
	ChapterListAdapter chapterAdapter;
	ChapterInfo chapterInfo;
	View loadingPanel;
	View listContainer;
	private View priceView;
	boolean localBook;
	private int requestId;
	private boolean canSubscribe;

	/**
	 * Header rows in chapterList, read in onResume. A list position minus this gives the adapter
	 * index.
	 */
	int headerCount;
	/**
	 * Receives the results of the ChapterReader started by requestChapters for local books.
	 */
	Handler handler = new CatalogHandler(this);

	/**
	 * position is a ListView position, so headerCount is subtracted to index the adapter. The
	 * catalog's chapter list and count are copied onto the clicked entry, and its stored chapter
	 * row is looked up for the book built from bookInfo.
	 */
	void onChapterClick(int docIndex, int position) {
		ChapterInfo chapterCatalog = null;
		chapterCatalog = (ChapterInfo) chapterAdapter.getItem(position - headerCount);
		logger.debug(" CatalogActivity chapterCatalog= " + chapterCatalog + ";mProgressDialog=" + progressDialog);

		// Only pay state 1 goes further; for any other state the tap does nothing here.
		if (chapterCatalog.getPayState() == 1) {
			logger.debug("setOnItemClickListener buy  ");
			dismissProgress();
			chapterCatalog.setChapters(chapterInfo.getChapters());
			chapterCatalog.setChapterCount(chapterInfo.getChapterCount());
			Book2 clickedBook = BookUtils.convertToBook(bookInfo);
			Chapter firstCh = DaoManager.getChapterDao().findChapter(clickedBook.getBookId(),
					chapterCatalog.getChapterId());
			if ((chapterCatalog.getPayState() == 0) || chapterCatalog.getPayState() == 2) {
				if (BookUtils.isChapterCached(clickedBook.getBookId(),
						chapterCatalog.getChapterId())) {
					Book2 cachedBook = BookUtils
							.convertToBook(bookInfo);
					cachedBook.setReadMode(0);
					if (firstCh != null) {
						BookUtils.getInstance().attachLocalFile(
								firstCh.getFilePath(), cachedBook);
					}

					final Chapter cachedFirstCh = DaoManager
							.getChapterDao().getFirstChapter(cachedBook.getBookId());
					// Reading starts at the book's first stored chapter, offset 1, 0 percent.
					Bookmark bm = new Bookmark();
					bm.setBookId(cachedBook.getBookId());
					bm.setChapterId(cachedFirstCh.getChapterId());
					bm.setOffset(1L);
					bm.setType(0);
					bm.setPercent("0");
					cachedBook.setBookmark(bm);
					ReaderApplication.getInstance().setStore(firstCh);
					ReaderApplication.getInstance().setBook(cachedBook);
					Intent intent = new Intent(CatalogActivity.this, BookView.class);
					intent.putExtra("default_first_chapter", firstCh);
					intent.putExtra("isFromShelf", false);

					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 300);
				} else {
					// 显示dialog 下载
					DialogManager.getInstance().showProgressDialog(
							CatalogActivity.this);
					// Request type 3 for this chapter; the reply comes back through this
					// activity's ChargeListener callbacks.
					TaskExecutor.getInstance().requestChapter(
							3,
							clickedBook.getBookId(), chapterCatalog.getChapterId(),
							CatalogActivity.this);
				}
			}
		}
	}

	/**
	 * Loads one block of the catalog. blockIndex is 1-based and blockSize is the number of
	 * chapters per block (every caller here passes 100). showPrice is remembered for onResponse.
	 * It returns at once when no book is set.
	 */
	final void requestChapters(int blockIndex, int blockSize, boolean showPrice, String chapterId, int forwardShow) {
		if (this.book == null) {
			return;
		}
		this.showPrice = showPrice;

		// Local books are built from stored records instead of a server request.
		if (localBook) {
			if (loadingPanel != null) {
				loadingPanel.setVisibility(View.GONE);
			}
			listContainer.setVisibility(View.VISIBLE);
			ChapterInfo chapterInfo = BookUtils
					.getBookRecord(this.book.getBookId());

			// No stored record: show a toast and close the catalog with the hold/push-left-out
			// animation.
			if (CommonUtils.isEmptyObject(chapterInfo)) {
				Toast.makeText(CatalogActivity.this,R.string.get_chapter_list_fail_, Toast.LENGTH_SHORT).show();
				finish();
				CatalogActivity.this.overridePendingTransition(R.anim.hold,R.anim.push_left_out);
				return;
			} else if (chapterInfo.getChapters().size() > 1) {
				updateServerChapters(null, chapterInfo);
			} else if (localBook && !CommonUtils.isEmptyObject(book)
					&& book.getBookId().startsWith("9999")) {
				// For a book id starting with "9999" whose record has at most one chapter, the
				// loading panel is shown again while ChapterReader parses the book file in the
				// background and reports to handler.
				if (loadingPanel != null) {
					loadingPanel.setVisibility(View.VISIBLE);
				}

				if (!CommonUtils.isEmptyObject(book)) {
					// Without a file, the book is pointed at the first stored chapter's file. If
					// no chapter is stored, a toast is shown and the catalog is closed.
					if (book.file == null) {
						Chapter chapter = DaoManager.getChapterDao().getFirstChapter(
								book.getBookId());
						if (chapter != null) {
							String path = chapter.getFilePath();
							File data = new File(path);
							book.filePath = path;
							book.setFile(data);
						}
						else{
							Toast.makeText(CatalogActivity.this,R.string.get_chapter_list_fail_, Toast.LENGTH_SHORT).show();
							finish();
						}
					}
					ChapterReader reader = new ChapterReader(book, handler);
					reader.startAsync();
				}

				return;
			}
		} else {
			// Cancel an earlier chapter-list request first, so an older reply cannot overwrite the
			// new one.
			if (pendingOrderId > 0) {
				NetRequestManagerHolder.getManager()
						.cancel(pendingOrderId);
			}
			// The reply arrives in onResponse or onError on this activity.
			TaskExecutor.getInstance().requestUserChapterList(this.book.getBookId(), blockIndex, blockSize,
					chapterId, forwardShow, this);
		}
		return;
	}

	/**
	 * From the shelf, any open BookView is finished and a new one is started with request code
	 * 300; the chapter is passed through ReaderApplication's store and the intent extras.
	 * Otherwise the chapter goes back as the tab host's result (-1 is RESULT_OK), and this
	 * activity closes.
	 */
	void openChapter(Chapter store, ChapterInfo chapterCatalog) {
		// getParent is cast, so this activity must run inside CatalogBookMarkTab.
		CatalogBookMarkTab parent = (CatalogBookMarkTab) getParent();
		if (fromShelf) {
			if (BookView.instance != null) {
				BookView.instance.finish();
			}
			ReaderApplication.getInstance().setBook(this.book);
			Intent intent = new Intent(CatalogActivity.this, BookView.class);
			intent.putExtra("isFromShelf", false);
			intent.putExtra("isFromReader", false);
			intent.putExtra("isFreeRead", false);
			intent.putExtra("isFromBookDetailCatalog", true);
			intent.putExtra("chapterCatalog", chapterCatalog);

			ReaderApplication.getInstance().setStore(store);
			intent.putExtra("isRequestNet", requestNet);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 300);
		} else {
			final Intent intent = new Intent();
			intent.putExtra("key_is_catalog", true);
			intent.putExtra("key_click_chapter", store);
			intent.putExtra("isRequestNet", requestNet);
			intent.putExtra("isFromReader", true);
			intent.putExtra("chapterCatalog", chapterCatalog);
			ReaderApplication.getInstance().setStore(store);
			// The result is set on the tab host because the activity that started the tabs
			// receives the host's result, not this child's.
			parent.setResult(-1, intent);
			finish();
			CatalogActivity.this.overridePendingTransition(R.anim.hold,
					R.anim.push_left_out);
			return;
		}
	}

	/**
	 * Refreshes the pay states of the rows already in chapterAdapter and re-highlights the current
	 * chapter; it does nothing before an adapter exists. Logged-in VIP users on a book with fee
	 * type 0 get every row set to state 2. Otherwise states are copied by index from
	 * chapterCatalog, and rows whose id is in the shared catalog list are set to 2.
	 */
	private void updateChapterStates(ChapterInfo chapterCatalog) {
		if (this.chapterAdapter != null) {
			messageLayout.setVisibility(View.GONE);
			// Shared list; onResponse may already have added the ids of chapters whose state is
			// not 1. It is cleared at the end of this method.
			final ArrayList catalogList = BookViewController
					.getInstance().getCatalogList();
			if (UserService.getUserServiceInterface().isLoggedIn()
					&& UserService.getUserServiceInterface().isVip()
					&& this.book.getFeeType() == 0) {
				for(int i=0; i<this.chapterAdapter.getCount(); i++){
					ChapterInfo chapter = (ChapterInfo) this.chapterAdapter.getItem(i);
					if (!CommonUtils.isEmptyObject(chapter)) {
						chapter.setPayState(2);
					}
				}
				this.chapterAdapter.notifyDataSetChanged();
			} else {
				if (chapterCatalog != null) {
					if (chapterCatalog.getChapters() != null
							&& !chapterCatalog.getChapters().isEmpty()) {
						// Row k takes the pay state of chapterCatalog's k-th chapter, so both must
						// be in the same order. Rows beyond the catalog's size keep their state.
						for (int j = 0; j < chapterCatalog.getChapters().size(); j++) {
							for (int k = 0; k < this.chapterAdapter.getCount(); k++) {
								ChapterInfo chapterInfS = (ChapterInfo) chapterAdapter
										.getItem(k);
								if (chapterCatalog.getChapters().size() > k) {
									if (chapterCatalog.getChapters().get(k) != null) {
										chapterInfS
												.setPayState(((ChapterInfo) chapterCatalog
														.getChapters().get(k))
														.getPayState());
									}
									this.chapterAdapter
											.notifyDataSetChanged();
								}
							}
						}
					}
				}
				// Ids that the adapter accepts through hasChapter are added to the shared list, so
				// the loop below marks those rows as 2 too.
				for (int m = 0; m < this.chapterAdapter.getCount(); m++) {
					String chapterId = ((ChapterInfo) chapterAdapter
							.getItem(m)).getChapterId();
					if (chapterId != null && chapterAdapter.hasChapter(chapterId)) {
						catalogList.add(chapterId);
					}
				}
				if (!catalogList.isEmpty()) {
					for (int m = 0; m < catalogList.size(); m++) {
						for (int k = 0; k < this.chapterAdapter.getCount(); k++) {
							ChapterInfo chapterInfS = (ChapterInfo) chapterAdapter
									.getItem(k);
							if (!CommonUtils.isEmptyObject(chapterInfS)
									&& ((String) catalogList.get(m))
											.equals(chapterInfS.getChapterId())) {
								chapterInfS.setPayState(2);
							}
							this.chapterAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			// to set  selected chapter
			Bookmark bookmark = DaoManager.getBookmarkDao().findBookmark(
			        this.book.getBookId());
			// A stored bookmark wins; the reader's current chapter is the fallback.
			if (!CommonUtils.isEmptyObject(bookmark)) {
				selectedChapterId = bookmark.getChapterId();
			} else {
				Chapter chapter = BookViewController.getInstance().getCurrentChapter();
				if (!CommonUtils.isEmptyObject(chapter)) {
					selectedChapterId = chapter.getChapterId();
				}
			}

			int selectedChapter2 = 0;
			if (!CommonUtils.isEmptyString(selectedChapterId)) {
				for (int j = 0; j < this.chapterAdapter.getCount(); j++) {
					if (selectedChapterId.equals(((ChapterInfo)this.chapterAdapter.getItem(j)).getChapterId())) {
						selectedChapter2 = j;
						break;
					}
				}
				// The list scrolls one row above the match so the previous chapter stays visible.
				// A match at index 5 scrolls to 4, and index 0 stays 0. With no match, index 0 is
				// used.
				if (selectedChapter2 >= 1) {
					--selectedChapter2;
				}
				this.chapterList.setSelection(selectedChapter2);
                this.chapterAdapter.setCurrentChapterId(selectedChapterId);
				chapterAdapter.notifyDataSetChanged();
			}
			// Empty the shared list so the next refresh starts clean.
			BookViewController.getInstance().getCatalogList().clear();
		}
	}

	/**
	 * 更新章节列表
	 */
	void updateServerChapters(String chapterId, ChapterInfo chapterCatalog) {
		// Removes only the first chapter whose trimmed name equals the book name. A null or empty
		// catalog is replaced by the stored record, whose chapters are used below, so that record
		// must not be null.
		if (chapterCatalog != null && chapterCatalog.getChapters().size() > 0) {
			for(int i=0; i<chapterCatalog.getChapters().size(); i++){
				if(((ChapterInfo) chapterCatalog.getChapters().get(i)).getChapterName().trim().equals(book.getBookName())){
					chapterCatalog.getChapters().remove(i);
					break;
				}
			}
		} else {
			chapterCatalog = BookUtils.getBookRecord(this.book.getBookId());
		}

		chapterAdapter = new ChapterListAdapter(this, this.book.getBookId(),
				chapterId, chapterCatalog.getChapters());
		// messageView appears in place of the list when the adapter is empty.
		chapterList.setEmptyView(messageView);

		messageLayout.setVisibility(View.GONE);
		chapterList.setAdapter(chapterAdapter);
		int selectedChapter = 0;
		// Same one-row-up scroll as in updateChapterStates. A null or empty chapterId leaves the
		// list at the top.
		if (!CommonUtils.isEmptyString(chapterId)) {
			for (int i = 0; i < chapterCatalog.getChapters().size(); i++) {
				if (chapterId.equals(((ChapterInfo) chapterCatalog.getChapters().get(i)).getChapterId())) {
					selectedChapter = i;
					break;
				}
			}

			if (selectedChapter >= 1) {
				--selectedChapter;
			}
			chapterList.setSelection(selectedChapter);
		}
		logger.debug(" updateServerChapterList selectItemPosition =" + selectedChapter);
		this.chapterAdapter.notifyDataSetChanged();
	}

	private void updateRangeSpinner(boolean requestServer, ChapterInfo chapterCatalog) {
		int totalChapters = chapterCatalog.getChapterCount();
		chapterCountView.setText(this.getString(R.string.chapter_count_) + 
				totalChapters + " " + this.getString(R.string.chapter_));
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>
						(this, R.layout.spinner_text_view);
		if (CommonUtils.isXiaomiPhone()) {
			spinnerAdapter.setDropDownViewResource(R.layout.xiaomi_spinner_simple_item);
		} else {
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		// Blocks rounded up. 250 chapters gives 2 + 1 = 3 ranges: "1-100", "101-200" and
		// "201-250". 200 gives exactly 2, and 0 gives none, so the spinner stays empty.
		int count = totalChapters / 100 + ((totalChapters % 100 == 0) ? 0 : 1);

		for (int i = 0; i <  count; i++) {
			if (i == count - 1) {
				spinnerAdapter.add((i * 100 + 1) + "-"
						+ totalChapters + this.getString(R.string.chapter_));
			} else {
				spinnerAdapter.add((i * 100 + 1) + "-"
						+ ((i + 1) * 100) + this.getString(R.string.chapter_));
			}
		}
		rangeSpinner.setAdapter(spinnerAdapter);
		// blockIndex is 1-based and the spinner is 0-based, so block 3 selects the third range.
		rangeSpinner.setSelection(chapterCatalog.getBlockIndex() - 1);
	}

	/**
	 * Hides the price and list views and shows the loading panel until data arrives. It then picks
	 * the chapter to highlight and starts loading. book must already be set, since the shelf
	 * branch reads its id.
	 */
	private void initViews() {
		loadingPanel = findViewById(R.id.loading_animation_view);
		loadingPanel.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.refresh_top_save_bar);
		priceView = findViewById(R.id.price_layout);
		listContainer = findViewById(R.id.chapter_list);
		backButton = (Button) findViewById(R.id.top_back_button);
		titleView = (TextView) findViewById(R.id.top_bar_title);
		if (this.book != null) {
			titleView.setText(book.getBookName());
		}
		this.chapterCountView = (TextView) findViewById(R.id.chapter_count);
		rangeSpinner = (Spinner) findViewById(R.id.ranges);

		chapterList = (ListView) findViewById(R.id.chapter_list);

		priceView.setVisibility(View.GONE);
		listContainer.setVisibility(View.GONE);
		messageLayout = (LinearLayout) findViewById(R.id.hit_layout);
		messageView = (TextView) findViewById(R.id.onDownloadSucc);
		reloadButton = (Button) findViewById(R.id.download_succ);

		if (this.fromShelf) {
			// 获取书签
			Bookmark bookmark = DaoManager.getBookmarkDao().findBookmark(this.book.getBookId());
			if (!CommonUtils.isEmptyObject(bookmark)) {
				selectedChapterId = bookmark.getChapterId();
			}
		} else {
			// 获取阅读页获取到的最新获取到的章节
			Chapter currentChapter = BookViewController.getInstance().getCurrentChapter();
			if (!CommonUtils.isEmptyObject(currentChapter)) {
				selectedChapterId = currentChapter.getChapterId();
			}
		}
		// First load: block 1 of 100 chapters, with showPrice true so the range spinner is built
		// from the reply.
		requestChapters(1, 100, true, selectedChapterId, 0);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new CatalogCloseClickListener(this));
		rangeSpinner.setOnItemSelectedListener(new CatalogItemSelectedListener(this));
		chapterList.setOnItemClickListener(new CatalogItemClickListener(this));
		reloadButton.setOnClickListener(new CatalogRefreshClickListener(this));
	}

	private void cancelPendingRequest() {
		NetRequestManagerHolder.getManager().cancel(requestId);
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The book comes from the passed BookInfo when opened from the shelf with one, otherwise from
	 * ReaderApplication's settings. It must be chosen before initViews, which requests its
	 * chapters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		this.setContentView(R.layout.book_detail_catalog);
		instance = this;
		Intent intent = getIntent();
		this.fromShelf = intent.getBooleanExtra("isFromShelf", false);
		this.localBook = intent.getBooleanExtra("isLocalBook", false);
		bookInfo = (BookInfo) intent.getSerializableExtra("bookinfo");
		canSubscribe = intent.getBooleanExtra("iscanbaoyue", false);
		if (this.fromShelf && !CommonUtils.isEmptyObject(bookInfo)) {
			this.book = BookUtils.convertToBook(bookInfo);
		} else {
			this.book = (Book2) ReaderApplication.getInstance().getSettings();
		}
		CommonUtils.resetReaderMode();
		initViews();
		bindListeners();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 200, from any request, reloads currentBlock without rebuilding the spinner
		// and shows progress until onResponse or onError dismisses it. A RESULT_OK return from the
		// reader started with code 300 only re-applies pay states.
		if (resultCode == 200) {
			logger.debug("onActivityResult refresh ");
			if (this.progressBar != null) {
				this.progressBar.setVisibility(View.VISIBLE);
			}
			DialogManager.getInstance().showProgressDialog(this);
			requestChapters(currentBlock, 100, false, "0",
					1);
		} else if (requestCode == 300
				&& resultCode == -1) {
			updateChapterStates(null);
		}
	}

	@Override
	protected void onStart() {
		logger.debug("onStart xxxxxx ");
		super.onStart();
	}

	/**
	 * Re-reads the header count and, once an adapter exists, recomputes and scrolls to the
	 * highlighted chapter, because reading may have moved on while this tab was hidden.
	 */
	@Override
	public void onResume() {
		super.onResume();
		logger.debug("onResume xxxxxx ");
		headerCount = chapterList.getHeaderViewsCount();
		if (chapterAdapter != null) {
			// A local book (online 2) maps the bookmark's paragraph index to a chapter. Chapter ids are parsed
			// as numbers and treated as ascending chapter start positions.
			if (this.book != null && this.book.getOnline() == 2) {
				Bookmark bookmark = DaoManager.getBookmarkDao().findBookmark(this.book.getBookId());
				if (!CommonUtils.isEmptyObject(bookmark)) {
					// Ids are cached on ReaderApplication; an empty cache is filled once from the
					// chapter table.
					ArrayList chapterIds = ReaderApplication.getInstance().getChapterIdList();
					if (chapterIds.isEmpty()) {
						DaoManager.getChapterDao().loadChapterIds(this.book.getBookId(), chapterIds, null);
					}
					if (chapterIds != null && !chapterIds.isEmpty()) {
						// binary search for the chapter that holds the bookmark position
						int position = (int) PositionUtil.getParagraphIndex(bookmark.getPosition());
						int high = chapterIds.size() - 1;
						int low = 0;
						while (low <= high) {
							// Parsed as (low + high) >>> 1, since + binds tighter than >>>; the
							// unsigned shift keeps the midpoint non-negative.
							int mid = low + high >>> 1;
							int midValue = Integer.parseInt((String) chapterIds.get(mid));
							if (position > midValue) {
								if (low == high || mid + 1 > 0 && mid + 1 < chapterIds.size()
										&& position < Integer.parseInt((String) chapterIds.get(mid + 1))) {
									selectedChapterId = (String) chapterIds.get(mid);
									break;
								}
								low = mid + 1;
							} else {
								// An exact match selects that chapter. Otherwise the previous id
								// is tried before high moves down.
								if (position >= midValue) {
									selectedChapterId = (String) chapterIds.get(mid);
									break;
								}
								if (mid - 1 > 0 && mid - 1 < chapterIds.size()
										&& position > Integer.parseInt((String) chapterIds.get(mid - 1))) {
									selectedChapterId = (String) chapterIds.get(mid - 1);
									break;
								}
								high = mid - 1;
							}
						}
					} else {
						// Without stored ids, the bookmark's own chapter id is used.
						selectedChapterId = bookmark.getChapterId();
					}
				}
			} else if (fromShelf) {
				Bookmark bookmark = DaoManager.getBookmarkDao().findBookmark(this.book.getBookId());
				if (!CommonUtils.isEmptyObject(bookmark)) {
					selectedChapterId = bookmark.getChapterId();
				}
			} else {
				Chapter chapter = BookViewController.getInstance().getCurrentChapter();
				if (chapter != null) {
					selectedChapterId = chapter.getChapterId();
				}
			}
			// Highlight and scroll with the same one-row-up offset used elsewhere.
			if (!CommonUtils.isEmptyString(selectedChapterId)) {
				int selected = 0;
				for (int i = 0; i < this.chapterAdapter.getCount(); i++) {
					if (selectedChapterId.equals(((ChapterInfo) this.chapterAdapter.getItem(i)).getChapterId())) {
						selected = i;
						break;
					}
				}
				if (selected >= 1) {
					--selected;
				}
				this.chapterAdapter.setCurrentChapterId(selectedChapterId);
				this.chapterAdapter.notifyDataSetChanged();
				this.chapterList.setSelection(selected);
				return;
			}
		}
	}

	@Override
	public void onPause() {
		logger.debug("onPause xxxxxx ");
		super.onPause();
	}

	@Override
	protected void onStop() {
		logger.debug("onStop xxxxxx ");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
		logger.debug("x121212 Catalog onDestroy");
	}

	/**
	 * Back cancels the request tracked by requestId, then normal key handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			logger.debug("detail onKeyDown  KeyEvent.KEYCODE_BACK ");
			cancelPendingRequest();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only request type 19 changes the screen. The loading, price and list views are hidden, and
	 * messageLayout shows a message chosen by status code: 504, 1000 and 1001 each have their own
	 * string, and any other code gets the generic update failure. The progress bar and dialog are
	 * dismissed for every type.
	 */
	@Override
	public void onError(int requestType, int statusCode,
			String errorMessage, Object obj) {
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.GONE);
		}
		switch (requestType) {
		case 19:
			this.pendingOrderId = -1;
			if (loadingPanel != null) {
				loadingPanel.setVisibility(View.GONE);
			}
			this.priceView.setVisibility(View.GONE);
			this.listContainer.setVisibility(View.GONE);

			if (statusCode == 504) {
				this.messageView.setText(R.string.request_server_fail_);
			} else if (statusCode == 1000) {
				this.messageView.setText(R.string.get_chapter_list_fail_no_net_);
			} else if (statusCode == 1001) {
				this.messageView.setText(R.string.get_chapter_list_fail_server_);
			} else {
				this.messageView.setText(R.string.update_chapter_list_fail_);
			}
			this.messageView.setVisibility(View.VISIBLE);
			this.messageLayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		DialogManager.getInstance().dismissProgressDialog(CatalogActivity.this);
	}

	/**
	 * Type 19 carries a ChapterInfo for one block. Empty data only hides the progress bar and
	 * dialog.
	 */
	@Override
	public void onResponse(int requestType, Object responseData,
			Object obj) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		switch (requestType) {
		case 19: {
			if (!CommonUtils.isEmptyObject(responseData)) {
				this.pendingOrderId = -1;
				if (loadingPanel != null) {
					loadingPanel.setVisibility(View.GONE);
				}
				this.priceView.setVisibility(View.VISIBLE);
				this.listContainer.setVisibility(View.VISIBLE);
				this.messageView.setVisibility(View.GONE);
				messageLayout.setVisibility(View.GONE);
				chapterInfo = (ChapterInfo) responseData;
				// Price and days are saved in the commondata.ini preferences and copied to
				// ReaderConstants.channelId and sourceId.
				getSharedPreferences("commondata.ini", 0).edit()
						.putString("price", chapterInfo.getPrice()).commit();
				getSharedPreferences("commondata.ini", 0).edit()
						.putString("days", chapterInfo.getDays()).commit();

				ReaderConstants.channelId = chapterInfo.getPrice();
				ReaderConstants.sourceId = chapterInfo.getDays();
				// Remember the block so a later refresh from onActivityResult reloads it.
				currentBlock = chapterInfo.getBlockIndex();
				// false on the refresh from onActivityResult, which keeps the existing spinner.
				if (this.showPrice) {
					updateRangeSpinner(false, chapterInfo);
				}
				int afterCharge = 0;
				// obj is parsed as an integer. 1 takes the pay-state path, and any other number
				// rebuilds the list.
				afterCharge = Integer.parseInt(obj.toString());

				// Ids of chapters whose pay state is not 1 go into the shared catalog list, which
				// updateChapterStates marks as state 2 and then clears.
				if (afterCharge == 1) {
					if (!CommonUtils.isEmptyObject(chapterInfo)) {
						for (int i = 0; i < chapterInfo.getChapters().size(); i++) {
							if (((ChapterInfo) chapterInfo.getChapters().get(i)).getPayState() != 1) {
								BookViewController
										.getInstance()
										.getCatalogList()
										.add(((ChapterInfo) chapterInfo.getChapters()
												.get(i)).getChapterId());
							}
						}
					}
					updateChapterStates(chapterInfo);
				} else {
					// Otherwise a new adapter is built from this block and scrolled near
					// selectedChapterId.
					updateServerChapters(this.selectedChapterId, chapterInfo);
				}
			}
			break;
		}

		default:
			break;
		}
		DialogManager.getInstance().dismissProgressDialog(CatalogActivity.this);
	}

}
