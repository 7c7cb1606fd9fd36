/*
 * Shows the details of one store book and the actions on it. requestBookInfo sends the intent's
 * book id to the book info service, and BookDetailNetListener handles the reply. The fields
 * bookInfo, vipType, isFreeBook, isLimitedFree, isNonVip and canBaoyue then drive
 * updateViewByBookInfo and refreshBuyOrDownloadButton, which set the labels, badge, hint, cover,
 * chapter list and buttons. onClick routes taps to the reader, the catalog, adding to the shelf, a
 * full download for VIP readers, or the monthly subscribe dialog for everyone else. Balance
 * replies (update type 14) arrive in onResponse and onError. Download events, and the broadcasts
 * relayed by RefreshButtonReceiver between onStart and onStop, patch the buy and shelf buttons in
 * place.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.adapter.BookListAdapter;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.download.DownloadEvent;
import com.bridetra.coolreader.download.DownloadListener;
import com.bridetra.coolreader.download.DownloadManager2;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BalanceResult;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.CatalogActivity;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ImageLoader;
import com.bridetra.coolreader.util.LinkSpan;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;

/**
 * Acts as its own click listener, download listener and charge listener, so every kind of callback
 * updates the same fields and views.
 */
public class BookDetailActivity extends UIBaseActivity implements
		OnClickListener, DownloadListener, ChargeListener {

	/**
	 * Set in onCreate to the most recently created instance, the same pattern this class relies on
	 * for BookView.instance and CatalogActivity.instance.
	 */
	public static BookDetailActivity instance = null;

	Context context;
	Logger logger = Logger.getLogger(BookDetailActivity.class.getName());
	String bookId;
	BookInfo bookInfo;
	/**
	 * Id returned by sendRequest. A positive value is cancelled before a new request is sent and
	 * again in exitPage.
	 */
	int requestId;
	ImageLoader imageLoader;
	int loadCount;
	private RefreshButtonReceiver refreshReceiver;
	boolean isFreeBook = false;

	/**
	 * Stays -1 until set. Only 0 and 1 are read: 0 gives the "VIP reads free" hint and 1 gives the
	 * "VIP downloads free" hint, both only for non-free books.
	 */
	int vipType = -1;
	boolean isLimitedFree = false;
	boolean isNonVip = false;
	String limitedFreeText ="限时免费";
	/**
	 * When false, isVipReader counts only free books, and the buy button is hidden for non-VIP
	 * readers.
	 */
	boolean canBaoyue = true;
	// Set from the book info reply by BookDetailNetListener.
	boolean isSpecialType = false;
	String price;
	String payInfo;
	boolean isFinished = false;

	/**
	 * 读取 Intent 参数
	 */
	private void loadIntentExtras() {
		// Must run before initViews, which sends the book info request using bookId. A missing
		// extra leaves bookId null.
		Intent i = getIntent();
		bookId = i.getStringExtra("bookid");
		flag = i.getStringExtra("flag");
	}

	/**
	 * With isCollapse set, the text is cut to its first 80 characters followed by an expand label;
	 * otherwise the full text is followed by a collapse label. The whole result is then linked to
	 * a TextToggleClickListener that holds the full original string and the current state.
	 * Collapsing requires text longer than 80 characters, because subSequence(0, 80) throws
	 * otherwise; updateViewByBookInfo checks this.
	 */
	void setDescriptionMaxLine(final TextView targetTextView, boolean isCollapse) {
		String string = targetTextView.getText().toString();
		String shownText;
		if (isCollapse) {
			shownText = string.subSequence(0, 80).toString()+ "...    " ;
			targetTextView.setText(shownText+getString(R.string.expand_show));
		} else {
			shownText = string+ "    " ;
			targetTextView.setText(shownText+getString(R.string.collapse_show));
		}
		// The label starts where shownText ends, so only the label is coloured. For a
		// 200-character description being collapsed, shownText is 80 + 7 = 87 characters and the
		// colour runs from 87 to the end.
		int startPoint = shownText.length();
		int endPoint = targetTextView.getText().toString().length();
		SpannableString spanStr = null;
		spanStr = new SpannableString(targetTextView.getText());
		// The link span covers the whole text, so a tap anywhere on the description toggles it,
		// not only a tap on the label.
		spanStr.setSpan(new LinkSpan(new TextToggleClickListener(this,
				targetTextView, string, isCollapse), false), 0, endPoint,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(
				new ForegroundColorSpan(Color.parseColor(this.getString(R.color.expand_color))), startPoint, endPoint,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		targetTextView.setText(spanStr);
		// Without LinkMovementMethod the clickable span would not receive taps.
		targetTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Fills every part of the page from info and rebuilds the chapter list. onNewIntent can call
	 * this again for another book, so it must fully replace the previous book's content.
	 */
	void updateViewByBookInfo(BookInfo info) {
		// The old adapter is replaced below, so its bitmaps are released first.
		if (bookListAdapter != null) {
			bookListAdapter.recycleBitmaps();
		}
		nameText.setText(info.getName());
		authorText.setText(info.getAuthor());
		categoryText.setText(info.getCategory());
		// The count is in thousands of characters: below 10 it shows in characters, else divided
		// by 10 with 万字, e.g. 9 gives "9000字" and 120 gives "12万字".
		if(info.getWordCount()*1000 < 10000)
			wordCountText.setText(info.getWordCount()*1000 + "字");
		else
			wordCountText.setText(info.getWordCount() / 10 + "万字");

		if (info.getBookType() == 1) {
			statusText.setText(R.string.book_status1);
		} else {
			statusText.setText(R.string.book_status2);
		}
		refreshFreeReadButton();
		refreshBuyOrDownloadButton();
		
		// Skipped while mIsFromFirst is still set, that is between onCreate and the first
		// onResume. This call reads the field bookInfo, not the parameter info.
		if(!mIsFromFirst)
			updateShelfButton(isInBookshelf(bookInfo.getBookId()));

		descriptionText.setText(info.getDescription());
		// Only descriptions longer than 80 characters are collapsed, which meets
		// setDescriptionMaxLine's precondition.
		if (info.getDescription().length() > 80) {
			setDescriptionMaxLine(descriptionText, true);
		}
		
		// Clears rows left from a previously shown book before the new adapter is attached.
		chapterList.removeAllViews();
		bookListAdapter = new BookListAdapter(BookDetailActivity.this,
				info.getChapterList());
		chapterList.setAdapter(bookListAdapter);

		imageLoader = new ImageLoader(context);

		// Sets the local icon path on info. It is read back next, passed to displayImage, and for
		// a downloaded book written to its stored Book2 row.
		ReaderUtils.setBookIconLocalPath(BookDetailActivity.this,
				info);
		String localIcon = info.getLocalIconPath();
		// The default cover stays visible until the image loader delivers the real one.
		coverImage.setImageResource(R.drawable.book_cover1);
		imageLoader.displayImage(info.getIconUrl(), coverImage, false, localIcon);

		if (!ReaderUtils.isEmptyObject(info)) {
			// For a downloaded book, the stored row gets the icon path. findById is expected to
			// return a row whenever isBookDownloaded is true.
			if (BookUtils.isBookDownloaded(info.getBookId())) { // 已经下载
				Book2 mBook = DaoManager.getBookDao()
						.findById(info.getBookId());
				mBook.setIconPath(localIcon);
				DaoManager.getBookDao().updateBook(mBook);
			}
		}
	}

	/**
	 * A book already on the shelf gets a grey, disabled "keep" button; any other book gets an
	 * enabled "add to shelf" button.
	 */
	private void updateShelfButton(boolean isInBookshelf) {
		if (isInBookshelf) {
			shelfButton.setText(R.string.opt_baoliu);
			shelfButton.setTextColor(Color.parseColor("#999999"));
			Drawable drawable = getResources().getDrawable(
					R.drawable.button_unable);
			shelfButton.setBackgroundDrawable(drawable);
			shelfButton.setEnabled(false);
		} else {
			shelfButton.setText(R.string.opt_addtoshelf);
			shelfButton.setTextColor(Color.parseColor("#333333"));
			Drawable drawable = getResources().getDrawable(
					R.drawable.button_background);
			shelfButton.setBackgroundDrawable(drawable);
			shelfButton.setEnabled(true);
		}
	}

	// 供广播接收器刷新书架按钮
	static void refreshShelfButton(BookDetailActivity activity, boolean isInBookshelf) {
		// Lets RefreshButtonReceiver, which is a separate class, reach the private
		// updateShelfButton.
		activity.updateShelfButton(isInBookshelf);
	}

	private void requestBookInfo(boolean isFirst, boolean isOnNewIntent) {
		// The loading view replaces the content until the reply arrives.
		loadingView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);

		// 取消之前的请求
		if (requestId > 0) {
			// Ensures only the newest request's reply reaches BookDetailNetListener, for example
			// when onNewIntent switches books while a load is still pending.
			NetRequestManagerHolder.getManager().cancel(requestId);
		}
		String request = ServiceLocator.getRequestBuilder().buildBookInfoParams(bookId);
		logger.debug("requestServer build = " + request);
		// The listener is given isFirst and isOnNewIntent so it can tell the initial load from a
		// reload for a new intent.
		requestId = NetRequestManagerHolder
				.getManager()
				.sendRequest(
						"http://api.bookstore.example/book/getbookinfo",
						16,
						request,
						new BookDetailNetListener(BookDetailActivity.this, isFirst,
								isOnNewIntent));
	}

	/**
	 * Returns true only when a stored Book2 row exists and its shelf status is 0. No row gives
	 * false.
	 */
	private boolean isInBookshelf(String bookId) {

		boolean isInBookshelf = false;
		Book2 mBook = DaoManager.getBookDao().findById(bookId);
		logger.debug("BookDetail bookid = " + bookId);

		if (!ReaderUtils.isEmptyObject(mBook)) {
			isInBookshelf = mBook.getShelfStatus() == 0;
		}
		return isInBookshelf;
	}

	private ImageView coverImage;
	private TextView nameText;
	private TextView authorText;
	private TextView categoryText;
	private TextView wordCountText;
	private TextView statusText;
	private RelativeLayout iconLayout;
	private ImageView freeIcon;
	private Button freeReadButton;
	private Button shelfButton;
	Button buyButton;
	private LinearLayout hintLayout;
	private TextView hintText;
	private TextView descriptionText;
	private LinearLayout chapterLayout;
	private LinearLayoutForListView chapterList;
	private Button backButton;
	private TextView titleText;
	BookListAdapter bookListAdapter;
	ScrollView scrollView;
	View loadingView;
	/**
	 * True from onCreate until the first onResume. It lets onResume skip one buy-button refresh
	 * and lets updateViewByBookInfo skip the shelf update.
	 */
	private boolean mIsFromFirst = false;

	/**
	 * Reset to false before each monthly subscribe dialog.
	 */
	private boolean baoyueFlag = false;
	// A tap on a row of the list (BookDetailBuyClickListener) keeps the row's title, closes the
	// purchase panel and runs the buy again, as the buy button does.
	String selectedTitle;
	Dialog purchasePanel;

	/**
	 * Ignores both arguments and replays the buy-button click, so the network check and the
	 * VIP-or-subscribe choice are re-evaluated with the current state.
	 */
	void retrybuybook(boolean baoyue, boolean fromList) {
		onClick(buyButton);
	}

	private String flag = null;

	/**
	 * Every view field must be looked up before the book info reply can use it. This method ends
	 * by sending the first request, so bookId must already be loaded.
	 */
	private void initViews() {
		loadingView = findViewById(R.id.load_view);
		scrollView = (ScrollView) findViewById(R.id.detail_view);
		backButton = (Button) findViewById(R.id.btn_actionbar_back);
		titleText = (TextView) findViewById(R.id.tv_actionbar_title);
		titleText.setText(R.string.book_detail);

		iconLayout = (RelativeLayout) findViewById(R.id.rl_book_icon);
		freeIcon = (ImageView) iconLayout.findViewById(R.id.iv_book_icon);
		coverImage = (ImageView) findViewById(R.id.iv_book_cover);
		nameText = (TextView) findViewById(R.id.tv_book_name);
		authorText = (TextView) findViewById(R.id.tv_book_author);
		categoryText = (TextView) findViewById(R.id.tv_book_category);
		wordCountText = (TextView) findViewById(R.id.tv_book_wordcount);
		statusText = (TextView) findViewById(R.id.tv_book_status);

		freeReadButton = (Button) findViewById(R.id.btn_free_read);
		shelfButton = (Button) findViewById(R.id.btn_add_shelf);
		buyButton = (Button) findViewById(R.id.btn_buy);

		hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
		hintText = (TextView) findViewById(R.id.tv_hint);

		descriptionText = (TextView) findViewById(R.id.tv_book_description);
		chapterLayout = (LinearLayout) findViewById(R.id.ll_book_chapter);
		chapterList = (LinearLayoutForListView) findViewById(R.id.lv_book_content);
		purchasePanel = new Dialog(this);
		requestBookInfo(true, false);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		freeReadButton.setOnClickListener(this);
		shelfButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);

		chapterLayout.setOnClickListener(this);

		// Row taps go to BookDetailBuyClickListener; a tap on the chapter header goes to onClick.
		chapterList.setItemClickListener(new BookDetailBuyClickListener(this));
	}

	/**
	 * Requires user info to be present. A free book then always qualifies; otherwise the reader
	 * needs canBaoyue, VIP level 2 and a non-empty expiry. For example, level 2 with an expiry but
	 * canBaoyue false on a paid book gives false.
	 */
	private boolean isVipReader() {
		UserInfo mInfo = UserService.getUserServiceInterface().getUserInfo();
		return !ReaderUtils.isEmptyObject(mInfo)
				&& (isFreeBook || (canBaoyue && mInfo.getVipLevel() == 2 && !ReaderUtils
						.isEmptyString(mInfo.getVipExpiry())));
	}

	/**
	 * 刷新免费阅读按钮文案
	 */
	private void refreshFreeReadButton() {
		// Shows "last read" when a recently read chapter is stored for bookInfo. Otherwise,
		// including when bookInfo is null, it shows "first read".
		boolean isHasRead = false;
		logger.debug("BookDetail  refreshFreeReadBtn mBookInfo = " + bookInfo);
		if (!ReaderUtils.isEmptyObject(bookInfo)) {
			Chapter chapter = BookUtils.getInstance().getRecentReadChapter(
					bookInfo.getBookId());
			if (!ReaderUtils.isEmptyObject(chapter)) {
				isHasRead = true;
			}
		}
		logger.debug("BookDetail  refreshFreeReadBtn isHasRead = " + isHasRead);
		if (isHasRead) {
			freeReadButton.setText(R.string.opt_lastread);
		} else {
			freeReadButton.setText(R.string.opt_firstread);
		}
	}

	/**
	 * Works in three passes: the badge and hint, then the buy button's visibility and label, then
	 * the download state, which can override the label and enabled flag. Badge precedence is
	 * isNonVip, then isLimitedFree, then vipType 0 or 1 on a paid book, then isFreeBook, and
	 * otherwise nothing is shown.
	 */
	final void refreshBuyOrDownloadButton() {
		logger.debug("xxxxx refreshBuyOrDownloadButton isShowDownloadBtn = ");
		// 非VIP图书
		if (isNonVip) {
			freeIcon.setVisibility(View.VISIBLE);
			freeIcon.setImageResource(R.drawable.yifeibiaoshi);
			hintLayout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			iconLayout.setVisibility(View.VISIBLE);
		
		}
		// 限时免费图书
		else if (isLimitedFree) {
			freeIcon.setVisibility(View.VISIBLE);
			freeIcon.setImageResource(R.drawable.xianmian);
			iconLayout.setVisibility(View.VISIBLE);
			hintLayout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			if (limitedFreeText != null)
				hintText.setText("限免至 " + limitedFreeText);
		} else if ((vipType == 0 || vipType == 1) && !isFreeBook) {
			freeIcon.setVisibility(View.VISIBLE);
			freeIcon.setImageResource(R.drawable.vipshengji);
			iconLayout.setVisibility(View.VISIBLE);
			hintLayout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			
			if (vipType == 1) {
				hintText.setText("VIP用户可免费下载阅读本书 ");
			}
			if (vipType == 0) {
				hintText.setText("VIP用户可免费阅读本书 ");
			}
		}else if(isFreeBook){
			freeIcon.setVisibility(View.GONE);
			hintLayout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			if(limitedFreeText!=null)
			hintText.setText("本书为免费图书");
		}
		else {
			hintLayout.setVisibility(View.GONE);
			iconLayout.setVisibility(View.GONE);
			hintText.setVisibility(View.GONE);
		}

		// The second pass also overwrites the hint text for a non-VIP book, replacing whatever the
		// first pass set.
		if (isNonVip) {
			buyButton.setVisibility(View.GONE);
			hintLayout.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("本书为非VIP图书，只支持按章订购");
		} else if (isLimitedFree) {
			buyButton.setVisibility(View.GONE);
		} else if (isVipReader()) {
			// 全本下载按钮显示逻辑
			if (bookInfo != null) {
				// Only books of type 1 offer a full download to VIP readers. The same type shows
				// book_status1 in updateViewByBookInfo.
				if (bookInfo.getBookType() == 1) {
					buyButton.setVisibility(View.VISIBLE);
					buyButton.setText(R.string.xiazai_quanben);
				} else {
					buyButton.setVisibility(View.GONE);
				}
			} else {
				buyButton.setVisibility(View.GONE);
			}
		} else {
			// The buy button is hidden whenever subscription is not allowed.
			if (!canBaoyue) // 不能包月的时候，需要隐藏下载按钮
			{
				buyButton.setVisibility(View.GONE);
			} else {
				// A type 0 book shows the monthly subscribe label. Any other type, or a null
				// bookInfo, shows the buy-whole-book label.
				if (bookInfo != null && bookInfo.getBookType() == 0) { // 直接显示包月
					buyButton.setVisibility(View.VISIBLE);
					buyButton.setText(R.string.button_month_subscriber);
				} else {
					buyButton.setVisibility(View.VISIBLE);
					buyButton.setText(R.string.button_buy_quanben);
				}
			}
		}

		// Download state is checked last, so an active or finished download disables the button
		// whatever label was set above. Visibility is left unchanged, so a hidden button stays
		// hidden.
		boolean isDownloading = !ReaderUtils.isEmptyObject(bookInfo) ? DownloadManager2
				.isDownloading(bookInfo.getBookId()) : false;
		if (isDownloading) {
			buyButton.setText(R.string.button_downloading);
			buyButton.setTextColor(Color.parseColor("#999999"));
			Drawable drawable = getResources().getDrawable(
					R.drawable.button_disabled);
			buyButton.setEnabled(false);
		} else if (isDownloadFinished()) {
			buyButton.setText(R.string.button_downloaed);
			buyButton.setTextColor(Color.parseColor("#999999"));
			Drawable drawable = getResources().getDrawable(
					R.drawable.button_disabled);
			buyButton.setEnabled(false);
		} else {
			buyButton.setTextColor(Color.parseColor("#333333"));
			Drawable drawable = getResources().getDrawable(
					R.drawable.button_background);
			buyButton.setEnabled(true);
		}
	}

	/**
	 * 判断此本书是否下载完成
	 */
	private boolean isDownloadFinished() {
		// Only type 1 books can count as finished. The newest locally stored chapter order is
		// compared with the server's last chapter, both parsed as integers. For example, local 120
		// against "118" gives true. Non-numeric values throw NumberFormatException.
		boolean isFinished = false;
		if (!ReaderUtils.isEmptyObject(bookInfo)) {
			if (bookInfo.getBookType() == 1) {
				String lastChapter = bookInfo.getLastChapter();
				String bookid = bookInfo.getBookId();
				if (!ReaderUtils.isEmptyString(bookid)) {
					Chapter dbChapter = DaoManager.getChapterDao().getLastChapter(bookid);
					logger.debug("xxxxx isDownloadFinished lastChapter = "+ lastChapter +";bookid="+bookId+";xxxx ="+bookid);
					if (!ReaderUtils.isEmptyString(lastChapter)
							&& !ReaderUtils.isEmptyObject(dbChapter)) {
						int localChapterOrder = Integer.valueOf(
								dbChapter.getChapterOrder()).intValue();
						int getChapterOrder = Integer.valueOf(lastChapter)
								.intValue();
						if (localChapterOrder >= getChapterOrder) {
							logger.debug("xxxxx isDownloadFinished getChapterOrder="+ lastChapter+";localChapterOrder="+dbChapter.getChapterOrder());
							isFinished = true;
						}
					}
				}

			}
		}
		return isFinished;
	}

	private void exitPage() {
		// Cancels the pending book info request before finishing so its reply does not arrive
		// after the activity is gone.
		cancelRequest();
		finish();
		overridePendingTransition(R.anim.exit_hold, R.anim.exit_from_right);
	}

	private void cancelRequest() {
		NetRequestManagerHolder.getManager().cancel(requestId);
	}

	/**
	 * Receives messages posted by this class, such as what 100002 with the balance pair, and is
	 * passed to dialogs and the login screen.
	 */
	Handler handler = new BookDetailHandler(this);

	@Override
	public void onError(int updateType, int status, String data, Object note) {
		DialogManager.getInstance().dismissProgressDialog(context);
		// Only update type 14 is handled; the progress dialog is dismissed for every type.
		switch (updateType) {
		case 14: {
			if (status == 1002) {
				// For status 1002, data is split at '%': the first part is parsed as a float for
				// the VIP pay dialog and the second as an int for setPreTypeId. For example,
				// "30%5" gives 30.0 and 5. Data without a '%' throws
				// ArrayIndexOutOfBoundsException.
				String[] strings = data.split("%");
				ReaderUtils.setPreTypeId(context,
						Integer.valueOf(strings[1]).intValue());
				DialogManager
						.getInstance()
						.showVipPayDialog(
								context,
								handler,
								true,
								Float.valueOf(strings[0]).floatValue(),
								0,
								0, false, bookInfo,
								true);
			} else if (status == 1007) {
				Toast.makeText(context, context.getString(R.string.recharge_error_data), Toast.LENGTH_SHORT).show();
			} else if (status == 1004) {
				DialogManager.getInstance().startLoginActivity(context, handler);
				Toast.makeText(context, context.getString(R.string.has_logout_login), Toast.LENGTH_SHORT).show();

			} else if (status == 504) {
				Toast.makeText(context, R.string.recharge_error_apptickt_effect, Toast.LENGTH_SHORT).show();
			} else if (status == 1000) {
				Toast.makeText(context, R.string.recharge_error_net_erroe, Toast.LENGTH_SHORT).show();
			} else if (status == 1001) {
				Toast.makeText(context, R.string.network_not_available, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.recharge_error_unkowm, Toast.LENGTH_SHORT).show();
			}
		}
			break;
		}
	}

	@Override
	public void onResponse(int updateType, Object order, Object ticket) {
		DialogManager.getInstance().dismissProgressDialog(context);
		switch (updateType) {

		case 14: {
			// A null or empty balance only dismisses the progress dialog.
			BalanceResult balance = (BalanceResult) order;
			if (!ReaderUtils.isEmptyObject(balance)) {
				// The cash balance and ticket balance are first saved through UserService, then
				// posted together to handler.
				String[] disp = { balance.getBalance(), balance.getTicketBalance() };
				UserService.getUserServiceInterface()
						.updateBalance(true, disp[0], disp[1]);
				Message msg = new Message();
				msg.what = 100002;
				msg.obj = disp;
				handler.sendMessage(msg);
			}
		}
			break;
		}
	}

	@Override
	public void onDownloadEvent(DownloadEvent status, String bookId) {
		// Events for any other book id are ignored.
		if (bookInfo != null && bookId.equals(bookInfo.getBookId())) {
			if (status == DownloadEvent.DownLoadErr) {
				logger.debug("onDownloadStatus DownLoadErr ");
				buyButton.setText(R.string.xiazai_quanben);
				buyButton.setTextColor(Color.parseColor("#333333"));
				Drawable drawable = getResources().getDrawable(
						R.drawable.button_background);
				buyButton.setEnabled(true);
				// After an error the button is reset, then refreshBuyOrDownloadButton recomputes
				// its visibility and label from the current flags.
				refreshBuyOrDownloadButton();
			} else if (status == DownloadEvent.DownLoadComplete) {
				buyButton.setText(R.string.button_downloaed);
				buyButton.setTextColor(Color.parseColor("#999999"));
				Drawable drawable = getResources().getDrawable(
						R.drawable.button_disabled);
				buyButton.setEnabled(false);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_actionbar_back:
			exitPage();
			break;

		case R.id.btn_free_read:
			// If a recently read chapter exists, the stored book is opened at that chapter.
			// Otherwise the reader is opened with flags asking it to load from the network, which
			// requires a connection.
			Chapter chapter = BookUtils.getInstance().getRecentReadChapter(
					bookInfo.getBookId());
			if (!ReaderUtils.isEmptyObject(chapter)) {

				// The flag is cleared here and not set back anywhere in this class, so repeated
				// taps are ignored until other code restores it.
				if (BookShelfAdapter.clickable) {
					BookShelfAdapter.clickable = false;

					Book2 book = DaoManager.getBookDao()
							.findById(bookInfo.getBookId());
					if (book != null) {
						if (bookInfo.getBookType() == 1)
							book.setBookType(1);
						else
							book.setBookType(0);

						BookUtils.getInstance().initOneBook(book);
						ReaderApplication.getInstance().setStore(chapter);
						ReaderApplication.getInstance().setSettings(book);
						// Any open reader is finished first so only one BookView remains.
						if (BookView.instance != null) {
							BookView.instance.finish();
						}
						// 直接从数据库中取出最近阅读的章节，进入bookview中
						Intent ins = new Intent(BookDetailActivity.this,
								BookView.class);
						ins.putExtra("default_first_chapter", chapter);
						ins.putExtra("isFromShelf", false);
						startActivity(ins);
						overridePendingTransition(R.anim.enter_from_right,
								R.anim.hold);
					}
				}
			} else {
				logger.debug("no buy free read ");

				if (!NetworkUtil.isNetworkAvailable(this)) {
					Toast.makeText(this, R.string.network_not_available,
							Toast.LENGTH_SHORT).show();
					return;
				}

				Book2 book = BookUtils
						.convertToBook(bookInfo);
				ReaderApplication.getInstance().setSettings(book);
				if (BookView.instance != null) {
					BookView.instance.finish();
				}
				Intent ins2 = new Intent(BookDetailActivity.this,
						BookView.class);
				ins2.putExtra("isFromShelf", false);
				ins2.putExtra("isFromReader", false);
				ins2.putExtra("isFreeRead", true);
				ins2.putExtra("isFromBookDetailCatalog", false);
				ins2.putExtra("isRequestNet", true);
				startActivity(ins2);
				overridePendingTransition(R.anim.enter_from_right, R.anim.hold);
			}
			break;
		case R.id.btn_add_shelf:
			BookUtils
					.addBook(this, handler, 1,
							BookUtils
									.convertToBook(bookInfo), 2);
			com.baidu.mobstat.b
			.a(context, "详情页添加书架PV",
					"详情页添加书架");
			break;
		// Requires a network connection. A VIP reader starts a download when the download limit
		// allows it, or is sent to login if not logged in. Any other reader gets the monthly
		// subscribe dialog.
		case R.id.btn_buy: {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.network_not_available,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (isVipReader()) { // 下载vip
				logger.debug(" download ");
				if (BookUtils.canDownloadMore()) {
					if (UserService.getUserServiceInterface().isLoggedIn()) {
						BookUtils.startDownload(
								handler,
								bookInfo,
								this);
					} else {
						DialogManager.getInstance().startLoginActivity(this,
								handler);
					}
					com.baidu.mobstat.b.a(context, "详情页点下载PV",
							"详情页点下载");
				}
			} else { // 包月
				logger.debug(" baoyue ");
				baoyueFlag = false;
				DialogManager.getInstance()
						.showMonthlySubscribeDialogWithMessage(this, handler,
								baoyueFlag, false);
				com.baidu.mobstat.b.a(BookDetailActivity.this,
						"详情页包月点击统计PV", "详情页包月点击统计");
			}

		}
			break;
		// Requires a network connection. The book and its chapter are saved, any open catalog is
		// finished, and a new CatalogActivity is opened with bookInfo and canBaoyue.
		case R.id.ll_book_chapter: {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.network_not_available,
						Toast.LENGTH_SHORT).show();
				return;
			}
			Book2 book = DaoManager.getBookDao()
					.findById(bookInfo.getBookId());
			if (book != null) {
				if (bookInfo.getBookType() == 1)
					book.setBookType(1);
				else
					book.setBookType(0);
			}
			if (bookInfo != null) {
				BookUtils.saveBookAndChapter(
						bookInfo, null);
			}
			if (CatalogActivity.instance != null) {
				CatalogActivity.instance.finish();
			}
			ReaderApplication.getInstance().setSettings(book);
			Intent ins = new Intent(BookDetailActivity.this,
					CatalogActivity.class);
			ins.putExtra("isFromShelf", true);
			ins.putExtra("bookinfo", bookInfo);
			ins.putExtra("iscanbaoyue", canBaoyue);
			startActivity(ins);
			overridePendingTransition(R.anim.enter_from_right, R.anim.hold);

			com.baidu.mobstat.b.a(context, "图书详情进目录PV",
					"图书详情进目录");
		}
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: requestWindowFeature must come before setContentView,
		// loadIntentExtras before initViews (which sends the request), and bindListeners after the
		// views are found.
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.enter_from_right, R.anim.hold);
		setContentView(R.layout.book_detail_activity);
		mIsFromFirst = true;
		instance = this;
		ReaderUtils.resetReaderMode();
		loadIntentExtras();
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		logger.debug("bookdetail-->onDestroy");
		super.onDestroy();
		// Releases the chapter list's bitmaps when the page is destroyed.
		if (bookListAdapter != null)
			bookListAdapter.recycleBitmaps();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// exitPage's request cancel and exit animation run before the default back handling in
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			logger.debug("detail onKeyDown  KeyEvent.KEYCODE_BACK ");
			exitPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 收到新的intent时，根据其中包含的bookid重新请求图书信息
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent without a non-empty bookid leaves the current book shown. Otherwise the
		// book is reloaded with isOnNewIntent set.
		if (intent != null) {
			String bookid = intent.getStringExtra("bookid");
			if (bookid != null && bookid.length() > 0) {
				bookId = bookid;
				flag = intent.getStringExtra("flag");
				requestBookInfo(false, true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		long st = System.currentTimeMillis();
		logger.debug("onResume  mIsFromFirst = " + mIsFromFirst);
		// The read-button label and shelf state are refreshed each time the page returns to the
		// front, since the reader or other screens may have changed them.
		refreshFreeReadButton(); 
		if(!ReaderUtils.isEmptyObject(bookInfo)){
			boolean isInBookshelf = isInBookshelf(bookInfo.getBookId());
			logger.debug("onResume  isInBookshelf = " + isInBookshelf);
			updateShelfButton(isInBookshelf);
		}
		// The first onResume skips the buy-button refresh and only clears mIsFromFirst.
		if (!mIsFromFirst) {
			if (!ReaderUtils.isEmptyObject(bookInfo))
				refreshBuyOrDownloadButton();
		} else
			mIsFromFirst = false;

		if (ReaderConstants.invalidId == 0) {
		 DialogManager.getInstance().showMonthlySubscribeDialog(context,
		 handler, false, false);
		 ReaderUtils.resetReaderMode();
		}

		long et = System.currentTimeMillis();
		logger.info("time1=====" + (et - st));
	}

	@Override
	protected void onStart() {
		IntentFilter intentFilter = new IntentFilter(
				"com.bridetra.coolreader.download_success");
		IntentFilter intentFilter1 = new IntentFilter(
				"com.bridetra.coolreader.download_fail");
		IntentFilter intentFilter2 = new IntentFilter(
				"com.bridetra.coolreader.add_bookshelf_success");
		// One receiver handles all three actions. It is created and registered on each start and
		// unregistered in onStop, so each registration is matched.
		refreshReceiver = new RefreshButtonReceiver(this);
		registerReceiver(refreshReceiver, intentFilter);
		registerReceiver(refreshReceiver, intentFilter1);
		registerReceiver(refreshReceiver, intentFilter2);
		super.onStart();

	}

	@Override
	protected void onStop() {
		// Undoes the registration made in onStart.
		unregisterReceiver(refreshReceiver);
		if (bookId != null) {
			
		}
		super.onStop();
	}
	
}
