/*
 * Builds and runs the native home page of the bookstore screen. It inflates a pull-to-refresh
 * scroll view, lays out eight server-configured modules plus a fixed grid row, and binds each
 * module's book lists to adapters. loadData renders a page cached in preferences through
 * onDataLoaded, and requestChoice sends the network request through NetResponseCallback.
 * onDataLoaded must run buildModuleLayout before anything else, because the add*Row methods assign
 * the list, button and image fields that the later binding uses. A dismissible advert strip is set
 * up from preferences at construction, and clicks on the advert, banners and category buttons all
 * go through one onClick switch. As a PaymentListener, the class starts a request in
 * requestVipInfo, dismisses its progress dialog and reports errors in onResult and onUpdate, and
 * forwards results to uiHandler; handleUpdateResponse turns an update result into a normal or
 * forced update dialog.
 */
package com.bridetra.coolreader.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookRankAdapter;
import com.bridetra.coolreader.adapter.BookstoreBottomAdapter;
import com.bridetra.coolreader.adapter.RecentBookAdapter;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.BookItem;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.model.CheckUpdateResult;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.ui.BookDetailActivity;
import com.bridetra.coolreader.ui.BookStoreActivity;
import com.bridetra.coolreader.ui.BookStoreCategoryListActivity;
import com.bridetra.coolreader.ui.BookStoreListActivity;
import com.bridetra.coolreader.ui.BookStoreOriginalListActivity;
import com.bridetra.coolreader.ui.ElasticScrollView;
import com.bridetra.coolreader.ui.LinearLayoutForListView;
import com.bridetra.coolreader.ui.UIWebSubActivity;
import com.bridetra.coolreader.ui.UserRechargeCenterActivityLocal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Not itself a View: the owner adds getView() to its hierarchy and calls loadData to fill it. The
 * constructor only builds the empty shell and the advert strip.
 */
public class BookStoreHomePage implements DialogInterface.OnCancelListener, View.OnClickListener, PaymentListener {
	Logger log = Logger.getLogger(BookStoreHomePage.class.getName());

	/**
	 * These module views stay null until buildModuleLayout inflates their rows, and each rebuild
	 * assigns them again. Code that touches them before onDataLoaded has run with data would find
	 * null.
	 */
	private LinearLayoutForListView mainList;
	private LinearLayoutForListView maleList;
	private LinearLayoutForListView maleBookList;
	private MyGridView bookGrid;
	private LinearLayoutForListView hotList1;
	private LinearLayoutForListView hotList2;
	private LinearLayoutForListView rankList1;
	private LinearLayoutForListView rankList2;
	private LinearLayoutForListView genreList1;
	private LinearLayoutForListView genreList2;

	/**
	 * Their visible texts become the titles of the list screens that serialize_btn and all_btn
	 * open.
	 */
	private Button topButton1;
	private Button topButton2;

	/** 男生精选 */
	Button maleSelectButton;
	/** 奇幻 */
	Button fantasyButton;
	/** 网游 */
	Button gameButton;
	/** 仙侠 */
	Button xianxiaButton;
	/** 科幻 */
	Button scifiButton;
	/** 女生精选 */
	Button femaleSelectButton;
	/** 浪漫 */
	Button romanceButton;
	/** 言情 */
	Button loveStoryButton;
	/** 穿越 */
	Button timeTravelButton;
	/** 青春 */
	Button youthButton;
	/** 出版精选 */
	Button publishSelectButton;
	/** 畅销 */
	Button bestsellerButton;
	/** 影视 */
	Button filmButton;
	/** 经管 */
	Button businessButton;
	/** 短篇 */
	Button shortStoryButton;

	private LinearLayout container;
	/**
	 * Regenerated by requestVipInfo on each call and passed to the request it starts.
	 */
	private String requestKey;
	private String requestUrl;
	/**
	 * The advert fields are loaded once from commondata.ini in initAdvert. The click branch for
	 * advert type 3 may rewrite advertUrl.
	 */
	private String advertMessage;
	private int advertNativeId;
	private String advertForce;
	/**
	 * The same preferences file also receives the closed/skip flags that onClick writes when the
	 * advert is used or closed.
	 */
	private SharedPreferences advertPrefs;
	/**
	 * Hidden by default in initAdvert and shown only when the stored advert has an id, message and
	 * type.
	 */
	public View adView;
	private MarqueeTextView adTextView;
	private ImageView adCloseView;
	private int advertType;
	private String advertBookId;
	private int advertId;
	private String advertUrl;
	private String advertTopicId;
	private String advertTopicName;
	/**
	 * Shared by requestVipInfo (creates and shows it) and by onResult, onUpdate (dismiss it if it
	 * is showing).
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the last response passed to onDataLoaded. If parsing the cached page throws, loadData
	 * renders this previous value, which is null on a first load.
	 */
	BookListResponse bookStoreData;
	private LinearLayout originalChannelLayout;
	Context context;
	LinearLayout bannerLayout;
	ImageLoader imageLoader;
	private View rootView;
	TextView headerText;

	LinearLayout titleLayout;
	TextView hintText;

	/**
	 * Raw image lists from the last response; banner and icon clicks index straight into them.
	 */
	List bannerList;
	List iconList;
	View errorView;
	View retryView;
	/**
	 * Set while a VIP/update request is in flight so requestVipInfo does not start a second one.
	 * It is cleared by onCancel or by an onResult with apiType 23.
	 */
	boolean requestPending = false;
	/**
	 * The "categroy" preferences file; loadData reads the cached page string from its "selectpage"
	 * key.
	 */
	SharedPreferences categoryPrefs;

	/**
	 * What codes sent to uiHandler, whose handling lives in MainMessageHandler.
	 */
	static final int MSG_DATA_GOT_FINISHED = 7107;
	static final int MSG_SHOW_SETTING_HINT = 7100;
	static final int MSG_HIDE_SETTING_HINT = 7101;
	public ElasticScrollView scrollView;
	List focusList;
	/**
	 * moduleClickListener serves the single-item lead lists and moreClickListener the remainder
	 * lists, as bindClickListeners assigns them.
	 */
	View.OnClickListener moduleClickListener = new ChannelClickListener(this);
	View.OnClickListener moreClickListener = new BookChannelClickListener(this);
	/**
	 * One adapter per lead list. Except mainAdapter, each holds only the first book of its module.
	 */
	RecentBookAdapter mainAdapter;
	RecentBookAdapter maleAdapter;
	RecentBookAdapter hotAdapter;
	RecentBookAdapter rankAdapter;
	RecentBookAdapter genreAdapter;

	/**
	 * Each holds every book of its module except the first, so the lead list and bottom list
	 * together show the whole module.
	 */
	BookstoreBottomAdapter pagedAdapter1;
	BookstoreBottomAdapter pagedAdapter2;
	BookstoreBottomAdapter pagedAdapter3;
	BookstoreBottomAdapter pagedAdapter4;

	List dataList1;
	List dataList2;
	List gridDataList;
	List dataList3;
	List dataList4;
	List dataList5;

	public BookRankAdapter bookGridAdapter;

	/**
	 * Codes that onUpdate uses to forward a result for columnId 21 or 23 to uiHandler.
	 */
	private static final int MSG_QUERY_VIP_SUCCESS = 21;

	private static final int MSG_QUERY_VIP_FAILT = 23;
	Handler uiHandler = new MainMessageHandler(this);

	/**
	 * Assigned by addBannerRow (focusImage1/2), addPictureRow (iconImage1) and addFocusRow
	 * (iconImage3 left, iconImage2 right).
	 */
	ImageView focusImage1, focusImage2, iconImage1, iconImage2, iconImage3;

	/**
	 * Set only by a status "4" update result; it is also written to update.ini under
	 * IS_ENFORCE_UPDATE.
	 */
	private boolean forceUpdate = false;
	private static final String IS_ENFORCE_UPDATE = "EnforceUpdateSoft";

	/**
	 * Builds views only; no data is requested until loadData is called.
	 */
	public BookStoreHomePage(Context context1) {
		context = context1;
		this.init();
	}

	protected void init() {
		// The file name is spelled as loadData expects it, so both must keep the same spelling.
		categoryPrefs = context.getSharedPreferences("categroy", 0);
		rootView = LayoutInflater.from(context).inflate(R.layout.bookstore_native, null);
		scrollView = (ElasticScrollView) rootView.findViewById(R.id.scrollview_select);
		View view = LayoutInflater.from(context).inflate(R.layout.bookstore_select_content, null);
		titleLayout = (LinearLayout) rootView.findViewById(R.id.refresh_tip);
		hintText = (TextView) rootView.findViewById(R.id.refresh_tip_textview);
		container = (LinearLayout) view.findViewById(R.id.bookstore_select_content_layout);
		// The content view holding the module container goes in at index 1 of the elastic scroll
		// view.
		scrollView.addContentView(view, 1);

		bannerLayout = (LinearLayout) rootView.findViewById(R.id.bookstore_native_progressbar);
		// Runs ShowProgressRunnable on a new background thread, so the page does not wait for it.
		new Thread(new ShowProgressRunnable(this)).start();

		errorView = rootView.findViewById(R.id.view_of_network_error_select);
		retryView = rootView.findViewById(R.id.common_neterror_retrybtn);

		// This class's onClick handles the retry button under R.id.common_neterror_retrybtn.
		retryView.setOnClickListener(this);

		StringMessageHandler loaderHandler = new StringMessageHandler(this);
		// Pull-to-refresh goes through BackgroundLoadListener, which is given this page and a
		// StringMessageHandler to report back on.
		scrollView.setOnRefreshListener(new BackgroundLoadListener(this, loaderHandler));

		adView = view.findViewById(R.id.advertisement);

		// Must come after adView is found above, because initAdvert reads its children.
		initAdvert();

	}

	/**
	 * Reads the stored advert from commondata.ini and decides whether the strip shows. A forced
	 * advert always shows. Otherwise it shows unless the user closed it and the stored id is
	 * unchanged. Example: after closing advert 7, adverisshow is "no" and adveridnativebookstore
	 * is 7; a new advert 8 gives 7 != 8, so it shows again.
	 */
	public void initAdvert() {
		adCloseView = (ImageView) adView.findViewById(R.id.advertisement_close);
		adTextView = (MarqueeTextView) adView.findViewById(R.id.advertisement_content);
		ImageView animView = (ImageView) adView.findViewById(R.id.iamge_laba);
		animView.setImageResource(R.anim.advertismentanim);
		AnimationDrawable drawable = (AnimationDrawable) animView.getDrawable();
		// Starting the frame animation is posted to the view's queue instead of being called
		// during inflation.
		animView.post(new StartAnimationRunnable(this, drawable));
		advertPrefs = context.getSharedPreferences("commondata.ini", Context.MODE_PRIVATE);
		adView.setVisibility(View.GONE);
		// onClick sets this to "no" when the strip is clicked or closed.
		String shown = advertPrefs.getString("adverisshow", "");
		advertType = advertPrefs.getInt("adverttype", 0);
		advertBookId = advertPrefs.getString("advertbookid", "");
		advertTopicId = advertPrefs.getString("adverttopicid", "");
		advertUrl = advertPrefs.getString("adverturl", "");
		advertTopicName = advertPrefs.getString("adverttopicname", "");
		advertId = advertPrefs.getInt("advertid", 0);
		advertMessage = advertPrefs.getString("advertmsg", "");
		advertForce = advertPrefs.getString("advertforce", "");
		advertNativeId = advertPrefs.getInt("adveridnativebookstore", 0);

		// Only an advert with a non-empty id, message and type gets text, visibility handling and
		// click listeners. Otherwise the strip stays hidden and inert.
		if (!CommonUtils.isEmptyObject(Integer.valueOf(advertId)) && !CommonUtils.isEmptyString(advertMessage)
				&& !CommonUtils.isEmptyObject(Integer.valueOf(advertType))) {
			adTextView.setText(advertMessage);
			// "1" in advertforce shows the strip no matter what adverisshow says.
			if ("1".equals(advertForce)) {
				// 强制显示
				adView.setVisibility(View.VISIBLE);
				// Recording the shown id lets a later, different advert id bypass a previous
				// close.
				advertPrefs.edit().putInt("adveridnativebookstore", advertId).commit();
			} else if (!"no".equals(shown) || advertNativeId != advertId) {
				// 未关闭过或是新广告时显示
				advertPrefs.edit().putInt("adveridnativebookstore", advertId).commit();
				// Reached when the strip was never closed, or when the advert id differs from the
				// last one recorded.
				adView.setVisibility(View.VISIBLE);
			}
			// The listeners are attached only inside this branch, so an advert with no content
			// ignores clicks.
			adCloseView.setOnClickListener(this);
			adTextView.setOnClickListener(this);
		}
	}

	/**
	 * Re-requests the page with eventType 1. refreshComplete is called right after the request is
	 * sent, not when the response arrives. The key argument is not read here.
	 */
	protected void reloadPage(String key) {
		requestUrl = ServiceLocator.getRequestBuilder().getRequestUrl();
		requestChoice(requestUrl, 1);
		scrollView.refreshComplete();

	}

	/**
	 * Dismisses any VIP progress dialog and maps known failure codes to toasts: 504 to timeout,
	 * 1000 to server busy, 1001 to unavailable. Other codes show nothing.
	 */
	@Override
	public void onResult(int apiType, int responseType, String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (responseType == 504) {
			ToastUtil.showToastById(context, R.string.net_error_timeout, Toast.LENGTH_SHORT);
		} else if (responseType == 1000) {
			ToastUtil.showToastById(context, R.string.net_error_server_busy, Toast.LENGTH_SHORT);
		} else if (responseType == 1001) {
			ToastUtil.showToastById(context, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
		}
		// Only apiType 23 releases the in-flight guard, so a failure of that request lets
		// requestVipInfo run again.
		if (apiType == 23) {
			requestPending = false;
		}

	}

	/**
	 * Dismisses the progress dialog, then wraps the payload in a Message for uiHandler. columnId
	 * 21 and 23 map to the two VIP message codes; any other columnId only closes the dialog.
	 */
	@Override
	public void onUpdate(int columnId, Object bundle) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (columnId == 21) {
			Message msg = new Message();
			msg.obj = bundle;
			msg.what = MSG_QUERY_VIP_SUCCESS;
			uiHandler.sendMessage(msg);
		} else if (columnId == 23) {
			Message msg = new Message();
			msg.obj = bundle;
			msg.what = MSG_QUERY_VIP_FAILT;
			uiHandler.sendMessage(msg);
		}

	}

	/**
	 * 查询VIP详情
	 */
	private void requestVipInfo() {
		// A fresh key is made on every call, even when the guard below skips the request.
		requestKey = DensityUtil.getRequestKey();
		// Guards against stacking dialogs and duplicate requests when the advert is tapped
		// repeatedly.
		if (requestPending == false) {
			requestPending = true;
			progressDialog = CommonUtils.createProgressDialog(context, R.string.vip_info_loading);
			// Cancelling the dialog reaches onCancel, which cancels the request and clears the
			// guard.
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
			// Although the method is named for VIP info, it sends requestSoftUpdate with this
			// object as listener. The result comes back through onUpdate or onResult.
			UserService.getUserServiceInterface().requestSoftUpdate(this, requestKey);
		}
	}

	/**
	 * Routes a banner or picture item by its type string. "1" opens book detail with the item id.
	 * "2" opens a web page whose tcid parameter is the item id. "3" opens the monthly subscribe
	 * dialog when the user is logged in, else login. Any other type, or a null item, does nothing;
	 * offline, only a toast is shown.
	 */
	public void onBannerClick(BookItem bannerBooks) {
		log.debug("activityImageleft imageViewOnclik");
		// The network check comes first, so offline taps never reach the type switch.
		boolean available = NetworkUtil.isNetworkAvailable(context);
		if (!available) {
			ToastUtil.showToastById(context, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
		} else if (!CommonUtils.isEmptyObject(bannerBooks)) {
			String type = bannerBooks.getType();
			if ("1".equals(type)) { // 跳转图书
				Intent intent = new Intent(context, BookDetailActivity.class);
				intent.putExtra("bookid", bannerBooks.getId());
				context.startActivity(intent);
			} else if ("2".equals(type)) {// 跳转H5
				String url = "http://m.bookstore.example/wap/?version=1.3.0&pageid=Kjpsityt&tcid=" + bannerBooks.getId();
				String title = bannerBooks.getTitle();
				Intent intent = new Intent();
				intent.setClass(context, UIWebSubActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				context.startActivity(intent);
			} else if ("3".equals(type)) {// 跳转VIP页
				// The logged-out path also records an analytics event before starting login.
				boolean loggedIn = UserService.getUserServiceInterface().isLoggedIn();
				if (loggedIn) {
					DialogManager.getInstance().showMonthlySubscribeDialogWithMessage(context, uiHandler, false, false);
				} else {
					DialogManager.getInstance().startLoginActivity(context, uiHandler);
					com.baidu.mobstat.b.a(context, "开通VIP图片按钮点击统计PV", "开通VIP图片按钮点击统计");
				}
			}
		}
	}

	/**
	 * Renders a response: rebuilds the module layout, binds listeners, then feeds adapters and
	 * images from the response's modules. A null or empty response shows the error view instead.
	 * Called by loadData with a cached page.
	 */
	public void onDataLoaded(BookListResponse bookInfolist) {
		bookStoreData = bookInfolist;
		// Sent before the null check, so uiHandler hears that loading finished on both the success
		// and the error path.
		uiHandler.sendEmptyMessage(MSG_DATA_GOT_FINISHED);
		if (!CommonUtils.isEmptyObject(bookInfolist)) {
			// Order matters: buildModuleLayout assigns the views that bindClickListeners and the
			// setAdapter calls below use.
			buildModuleLayout();
			bindClickListeners();
			// Clears lists left from an earlier response, so a module missing from this one leaves
			// its list null instead of showing stale data.
			bannerList = iconList = focusList = dataList1 = dataList2 = gridDataList = dataList3 = dataList4 = dataList5 = null;
			if (!CommonUtils.isEmptyObject(bookStoreData.getBannerModule()))
				bannerList = bookStoreData.getBannerModule().getImageList();
			if (!CommonUtils.isEmptyObject(bookStoreData.getPictureModule()))
				iconList = bookStoreData.getPictureModule().getImageList();
			if (!CommonUtils.isEmptyObject(bookStoreData.getFocusModule()))
				focusList = bookStoreData.getFocusModule().getImageList();
			if (!CommonUtils.isEmptyObject(bookStoreData.getTopModule()))
				dataList1 = bookStoreData.getTopModule().getBookList();
			if (!CommonUtils.isEmptyObject(bookStoreData.getHotModule()))
				dataList2 = bookStoreData.getHotModule().getBookList();
			if (!CommonUtils.isEmptyObject(bookStoreData.getGridModule()))
				gridDataList = bookStoreData.getGridModule().getBookList();
			if (!CommonUtils.isEmptyObject(bookStoreData.getCategoryModule()))
				dataList3 = bookStoreData.getCategoryModule().getBookList();
			if (!CommonUtils.isEmptyObject(bookStoreData.getFemaleModule()))
				dataList4 = bookStoreData.getFemaleModule().getBookList();
			if (!CommonUtils.isEmptyObject(bookStoreData.getPublishModule()))
				dataList5 = bookStoreData.getPublishModule().getBookList();

			// First-run hint: bookstore.ini has no FIRSTSELECT value yet, so the pull-to-refresh
			// hint is shown once and the flag is written. The hint is hidden 1000 ms later.
			SharedPreferences pre = context.getSharedPreferences("bookstore.ini", Context.MODE_PRIVATE);
			String state = pre.getString("FIRSTSELECT", "");
			boolean isFirst = CommonUtils.isEmptyString(state);
			if (isFirst) {
				pre.edit().putString("FIRSTSELECT", "FIRSTSELECT").commit();
				hintText.setText("下拉可以刷新");
				uiHandler.sendEmptyMessage(MSG_SHOW_SETTING_HINT);
				uiHandler.sendEmptyMessageDelayed(MSG_HIDE_SETTING_HINT, 1000);
			}

			// The grid header shows the title of the grid's first book. A failed cast or lookup is
			// printed and skipped, so rendering continues.
			if (!CommonUtils.isEmptyObject(gridDataList)) {
				try {
					headerText.setText(((BookInfo) gridDataList.get(0)).getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Mapping by module: the top module fills mainList in full. The hot, category, female
			// and publish modules are each split into a lead list and a bottom list. Example: hot
			// books [A, B, C] give maleList [A] and maleBookList [B, C].
			mainAdapter = new RecentBookAdapter(context, this.dataList1);
			maleAdapter = new RecentBookAdapter(context, firstItemOnly(this.dataList2));
			hotAdapter = new RecentBookAdapter(context, firstItemOnly(this.dataList3));
			rankAdapter = new RecentBookAdapter(context, firstItemOnly(this.dataList4));
			genreAdapter = new RecentBookAdapter(context, firstItemOnly(this.dataList5));

			pagedAdapter1 = new BookstoreBottomAdapter(context, dropFirstItem(this.dataList2));
			pagedAdapter2 = new BookstoreBottomAdapter(context, dropFirstItem(this.dataList3));
			pagedAdapter3 = new BookstoreBottomAdapter(context, dropFirstItem(this.dataList4));
			pagedAdapter4 = new BookstoreBottomAdapter(context, dropFirstItem(this.dataList5));

			// The grid module goes into the grid without splitting.
			bookGridAdapter = new BookRankAdapter(context, this.gridDataList);

			// A new ImageLoader is created on each render, before displayListImage uses it.
			imageLoader = new ImageLoader(context);
			// These lists come from the server and can be null or hold fewer than two images. Any
			// resulting failure is caught per image, so the other images still load.
			try {
				displayListImage(bannerList, 0, focusImage1);
				displayListImage(bannerList, 1, focusImage2);
				displayListImage(iconList, 0, iconImage1);
				displayListImage(focusList, 0, iconImage3);
				displayListImage(focusList, 1, iconImage2);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Binding happens after buildModuleLayout, so each list is the one in the freshly
			// inflated row.
			mainList.setAdapter(mainAdapter);
			maleList.setAdapter(maleAdapter);
			maleBookList.setAdapter(pagedAdapter1);
			bookGrid.setAdapter(bookGridAdapter);

			hotList1.setAdapter(hotAdapter);
			hotList2.setAdapter(pagedAdapter2);

			rankList1.setAdapter(rankAdapter);
			rankList2.setAdapter(pagedAdapter3);

			genreList1.setAdapter(genreAdapter);
			genreList2.setAdapter(pagedAdapter4);

		} else {

			// The error view replaces the scroll view. The retry button in onClick reverses this.
			errorView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Sends the page request to the fixed getchoice endpoint with 45 and the built url as
	 * arguments. eventType goes to NetResponseCallback: loadData passes 0 after a cached render,
	 * reloadPage passes 1, and 2 is used for a first load without cache or for a retry.
	 */
	public void requestChoice(final String url, final int eventType) {

		log.debug(" *****jdoe response***** requestServer = requestServer" + url);
		final String baseUrl = "http://client.bookstore.example/book/getchoice";

		NetRequestManagerHolder.getManager().sendRequest(baseUrl, 45, url, new NetResponseCallback(this, eventType));

	}

	/**
	 * Called when the VIP progress dialog is cancelled. It cancels the pending user-service
	 * request and clears requestPending so a new request can start.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		UserService.getUserServiceInterface().cancelRequest();
		requestPending = false;
	}

	/**
	 * One switch for every click this class registers. Advert clicks also hide the strip and
	 * persist the closed flags. Banner and picture clicks go to onBannerClick with a fixed list
	 * index. Category buttons go to openCategory, and the top buttons and original channel open
	 * list screens.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Advert click, dispatched on advertType: 1 opens a topic web page, 2 book detail, 3 an
		// external URL, 4 the recharge center, 5 the subscribe dialog or login, and 6
		// requestVipInfo. Other types only hide the strip.
		case R.id.advertisement_content: {
			com.baidu.mobstat.b.a(context, "广告条内容按钮点击统计PV", "广告条内容按钮点击统计");
			if (1 == advertType) {
				String url = "http://m.bookstore.example/wap/?version=1.3.0&pageid=Kjpsityt&tcid=" + advertTopicId;
				String title = advertTopicName;
				Intent intent = new Intent();
				intent.setClass(context, UIWebSubActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				context.startActivity(intent);
			} else if (2 == advertType) {
				Intent intent = new Intent(context, BookDetailActivity.class);
				intent.putExtra("bookid", advertBookId);
				context.startActivity(intent);
			} else if (3 == advertType) {
				if (!CommonUtils.isEmptyString(advertUrl)) {
					if (advertUrl.startsWith("http://") || advertUrl.startsWith("https://")) {
						Uri uri = Uri.parse(advertUrl);
						Intent intent = new Intent("android.intent.action.VIEW", uri);
						context.startActivity(intent);
					} else {
						// The prefixed value is stored back into advertUrl, so the field keeps the
						// corrected form.
						advertUrl = "http://" + advertUrl;
						Uri uri = Uri.parse(advertUrl);
						Intent intent = new Intent("android.intent.action.VIEW", uri);
						context.startActivity(intent);
					}
				} else {
					Uri uri = Uri.parse("http://www.baidu.com/");
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					context.startActivity(intent);
				}
			} else if (4 == advertType) {
				Intent intent = new Intent(context, UserRechargeCenterActivityLocal.class);
				context.startActivity(intent);
			} else if (5 == advertType) {
				if (UserService.getUserServiceInterface().isLoggedIn()) {
					DialogManager.getInstance().showMonthlySubscribeDialogWithMessage(context, uiHandler, false, false);
				} else {
					DialogManager.getInstance().startLoginActivity(context, uiHandler);
					com.baidu.mobstat.b.a(context, "开通VIP图片按钮点击统计PV", "开通VIP图片按钮点击统计");
				}
			} else if (6 == advertType) {
				requestVipInfo();
			}
			// After any advert click these flags mark the strip as dismissed. initAdvert then
			// keeps it hidden until a new advert id or a forced advert arrives.
			advertPrefs.edit().putString("adverisshow", "no").commit();
			advertPrefs.edit().putString("adverisshowResume", "no").commit();
			advertPrefs.edit().putString("adverisskip", "0").commit();
			adView.setVisibility(View.GONE);
			break;
		}
		// Closing writes the same three flags as a content click but opens nothing.
		case R.id.advertisement_close: {
			com.baidu.mobstat.b.a(context, "广告条关闭按钮点击统计PV", "广告条关闭按钮点击统计");
			adView.setVisibility(View.GONE);
			advertPrefs.edit().putString("adverisshow", "no").commit();
			advertPrefs.edit().putString("adverisshowResume", "no").commit();
			advertPrefs.edit().putString("adverisskip", "0").commit();
			break;
		}
		// focusImage1 and focusImage2 show bannerList items 0 and 1, so these indices match what
		// displayListImage drew.
		case R.id.activity_iamge_left:
			com.baidu.mobstat.b.a(context, "焦点图模块1图片位1点击统计PV", "焦点图模块1图片位1点击统计");
			onBannerClick((BookItem) bannerList.get(0));
			break;
		case R.id.activity_iamge_right:
			com.baidu.mobstat.b.a(context, "焦点图模块1图片位2点击统计PV", "焦点图模块1图片位2点击统计");
			onBannerClick((BookItem) bannerList.get(1));
			break;
		// R.id.originalbtn is the originalChannelLayout row from addHotRow. The "null" extras are
		// literal strings, not null values.
		case R.id.originalbtn: {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToastById(context, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
				break;
			}
			Intent intent = new Intent(context, BookStoreOriginalListActivity.class);
			intent.putExtra("title", "原创频道");
			intent.putExtra("bookstoretabid", "null");
			intent.putExtra("tabid", "null");
			intent.putExtra("categoryid", "null");
			context.startActivity(intent);
			com.baidu.mobstat.b.a(context, "进入原创精选频道点击统计PV", "进入原创精选频道点击统计");
			break;
		}
		// iconImage3 (left) shows focusList item 0 and iconImage2 (right) shows item 1, matching
		// these indices.
		case R.id.recommend_iamge_left:
			com.baidu.mobstat.b.a(context, "焦点图模块2图片1点击统计PV", "焦点图模块2图片1点击统计");
			onBannerClick((BookItem) focusList.get(0));
			break;
		case R.id.recommend_iamge_right:
			com.baidu.mobstat.b.a(context, "焦点图模块2图片2点击统计PV", "焦点图模块2图片2点击统计");
			onBannerClick((BookItem) focusList.get(1));
			break;
		// Each category button passes a fixed id and display name to openCategory. The three
		// section headers use negative ids.
		case R.id.boy:
			openCategory("-1", "男生精选");
			break;
		case R.id.boy1:
			openCategory("1", "奇幻");
			break;
		case R.id.boy2:
			openCategory("3", "网游");
			break;
		case R.id.boy3:
			openCategory("4", "仙侠");
			break;
		case R.id.boy4:
			openCategory("6", "科幻");
			break;
		case R.id.girl:
			openCategory("-2", "女生精选");
			break;
		case R.id.girl1:
			openCategory("9", "浪漫");
			break;
		case R.id.girl2:
			openCategory("10", "言情");
			break;
		case R.id.girl3:
			openCategory("11", "穿越");
			break;
		case R.id.girl4:
			openCategory("12", "青春");
			break;
		case R.id.sale:
			openCategory("-3", "出版精选");
			break;
		case R.id.sale1:
			openCategory("16", "畅销");
			break;
		case R.id.sale2:
			openCategory("15", "影视");
			break;
		case R.id.sale3:
			openCategory("22", "经管");
			break;
		case R.id.sale4:
			openCategory("18", "短篇");
			break;
		// The two top buttons open the same list screen and differ only in toptype and in the
		// title taken from the button text.
		case R.id.serialize_btn: {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToastById(context, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
				break;
			}
			Intent intent = new Intent(context, BookStoreListActivity.class);
			intent.putExtra("title", topButton1.getText());
			intent.putExtra("toptype", "10");
			intent.putExtra("datetype", "2");
			intent.putExtra("columntype", "0");
			context.startActivity(intent);
			break;
		}
		case R.id.all_btn: {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToastById(context, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
				break;
			}
			Intent intent = new Intent(context, BookStoreListActivity.class);
			intent.putExtra("title", topButton2.getText());
			intent.putExtra("toptype", "3");
			intent.putExtra("datetype", "2");
			intent.putExtra("columntype", "0");
			context.startActivity(intent);
			break;
		}
		// iconImage1 shows iconList item 0, which is passed on here.
		case R.id.iamge_vip:
			onBannerClick((BookItem) iconList.get(0));
			break;
		// Works only when online. It hides the error view, sends message 7108, shows the scroll
		// view again and reloads with eventType 2. Offline, the tap does nothing.
		case R.id.common_neterror_retrybtn:
			// 重试
			if (NetworkUtil.isNetworkAvailable(context)) {
				log.debug("retryBtn.setOnClickListener");
				errorView.setVisibility(View.GONE);
				uiHandler.sendEmptyMessage(7108);
				scrollView.setVisibility(View.VISIBLE);
				requestUrl = ServiceLocator.getRequestBuilder().getRequestUrl();
				requestChoice(requestUrl, 2);
			}
			break;
		default:
			break;
		}
	}

	// 打开分类列表
	private void openCategory(String id, String name) {
		// Offline taps get a toast and never open the category list.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showToastById(context, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(context, BookStoreCategoryListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	/**
	 * The root view inflated in init, holding the scroll view, refresh tip and error views.
	 */
	public View getView() {
		return rootView;
	}

	// 从List中 获取一个 content
	public List firstItemOnly(List list1) {
		// Returns a new list with just the first element, or an empty list when the input is
		// reported empty. Example: [A, B, C] gives [A]. The result is never null, so adapters
		// always get a list.
		List tmp = new ArrayList();
		if (!CommonUtils.isEmptyObject(list1)) {
			tmp.add(list1.get(0));
		}
		return tmp;
	}

	/**
	 * Any failure for a single image is caught here: a null list, a missing index or a
	 * non-BookItem entry. The other images still load. The book icon path from CommonUtils is
	 * passed along with the URL.
	 */
	private void displayListImage(List list, int index, ImageView view) {
		try {
			imageLoader.displayImage(((BookItem) list.get(index)).getImageUrl(), view, false, CommonUtils.getBookIconPathByInfo(context, (BookItem) list.get(index)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new list of every element after the first. Example: [A, B, C] gives [B, C]; [A]
	 * and an empty or null input give an empty list. It pairs with firstItemOnly so the two parts
	 * cover the module once.
	 */
	public List dropFirstItem(List list2) {
		List tmp = new ArrayList();
		if (!CommonUtils.isEmptyObject(list2)) {
			log.debug("****jdoe***moduleList is not null");
			for (int i = 1; i < list2.size(); i++) {
				tmp.add(list2.get(i));
			}
		} else {
			log.debug("****jdoe***moduleList is null");
		}
		return tmp;
	}

	/**
	 * With a cached page string, it renders it immediately, then refreshes from the network
	 * (eventType 0) when online. Without a cache, offline shows the error view, and online
	 * requests with eventType 2.
	 */
	public void loadData() {
		String selectStr = categoryPrefs.getString("selectpage", "");
		if (!CommonUtils.isEmptyString(selectStr)) {
			log.debug("***jdoe**** selectStr" + selectStr);
			try {
				// A parse failure is only printed; bookStoreData then keeps its previous value for
				// the onDataLoaded call below.
				bookStoreData = ServiceLocator.getApiService().getBookListResponse(selectStr);
			} catch (Exception e) {
				e.printStackTrace();
			}

			onDataLoaded(bookStoreData);

			// The fresh request follows the cached render, so the user sees cached content while
			// the network loads.
			boolean available = NetworkUtil.isNetworkAvailable(context);
			if (available) {
				requestUrl = ServiceLocator.getRequestBuilder().getRequestUrl();
				requestChoice(requestUrl, 0);
			}
		} else {

			boolean available = NetworkUtil.isNetworkAvailable(context);
			if (!available) {// 无网络情况

				// Without a cache or network there is nothing to render. The finished message
				// still goes out so uiHandler can end its loading state.
				scrollView.setVisibility(View.INVISIBLE);
				errorView.setVisibility(View.VISIBLE);

				uiHandler.sendEmptyMessage(MSG_DATA_GOT_FINISHED);
			} else {

				requestUrl = ServiceLocator.getRequestBuilder().getRequestUrl();
				requestChoice(requestUrl, 2);

			}
		}
	}

	/**
	 * Must run after buildModuleLayout; it uses the views the add*Row methods assigned. The int
	 * passed with each list tells the shared listener which module was tapped. A lead list and its
	 * bottom list share the same value: main 5, hot 4, category 0, female 1, publish 3.
	 */
	protected void bindClickListeners() {
		focusImage1.setOnClickListener(this);
		focusImage2.setOnClickListener(this);
		iconImage1.setOnClickListener(this);
		iconImage2.setOnClickListener(this);
		iconImage3.setOnClickListener(this);
		mainList.setItemClickListener(moduleClickListener, 5);
		topButton1.setOnClickListener(this);
		topButton2.setOnClickListener(this);
		maleList.setItemClickListener(moduleClickListener, 4);
		maleBookList.setItemClickListener(moreClickListener, 4);
		originalChannelLayout.setOnClickListener(this);
		// The grid uses its own item listener rather than the shared module listeners.
		bookGrid.setOnItemClickListener(new GridItemClickListener(this));
		hotList1.setItemClickListener(moduleClickListener, 0);
		hotList2.setItemClickListener(moreClickListener, 0);
		rankList1.setItemClickListener(moduleClickListener, 1);
		rankList2.setItemClickListener(moreClickListener, 1);
		genreList1.setItemClickListener(moduleClickListener, 3);
		genreList2.setItemClickListener(moreClickListener, 3);
		maleSelectButton.setOnClickListener(this);
		fantasyButton.setOnClickListener(this);
		gameButton.setOnClickListener(this);
		xianxiaButton.setOnClickListener(this);
		scifiButton.setOnClickListener(this);
		femaleSelectButton.setOnClickListener(this);
		romanceButton.setOnClickListener(this);
		loveStoryButton.setOnClickListener(this);
		timeTravelButton.setOnClickListener(this);
		youthButton.setOnClickListener(this);
		publishSelectButton.setOnClickListener(this);
		bestsellerButton.setOnClickListener(this);
		filmButton.setOnClickListener(this);
		businessButton.setOnClickListener(this);
		shortStoryButton.setOnClickListener(this);
	}

	/** 按服务端下发的位置("1"~"8")依次插入各模块，缺少位置时使用默认顺序 */
	public void buildModuleLayout() {
		// Reads each module's position string, clears the container and inserts one row per
		// module. The grid row always sits at index 4. Custom slots 1-8 fill indices 0-3 and 5-8,
		// so a module at position "5" lands after the grid.
		String bannerPos = null;
		String hotPos = null;
		String categoryPos = null;
		String publishPos = null;
		String topPos = null;
		String femalePos = null;
		String picturePos = null;
		String focusPos = null;
		if (!CommonUtils.isEmptyObject(bookStoreData.getBannerModule()))
			bannerPos = bookStoreData.getBannerModule().getPosition();
		if (!CommonUtils.isEmptyObject(bookStoreData.getHotModule()))
			hotPos = bookStoreData.getHotModule().getPosition();
		if (!CommonUtils.isEmptyObject(bookStoreData.getCategoryModule()))
			categoryPos = bookStoreData.getCategoryModule().getPosition();
		if (!CommonUtils.isEmptyObject(bookStoreData.getPublishModule()))
			publishPos = bookStoreData.getPublishModule().getPosition();
		if (!CommonUtils.isEmptyObject(bookStoreData.getTopModule()))
			topPos = bookStoreData.getTopModule().getPosition();
		if (!CommonUtils.isEmptyObject(bookStoreData.getFemaleModule()))
			femalePos = bookStoreData.getFemaleModule().getPosition();
		if (!CommonUtils.isEmptyObject(bookStoreData.getPictureModule()))
			picturePos = bookStoreData.getPictureModule().getPosition();
		if (!CommonUtils.isEmptyObject(bookStoreData.getFocusModule()))
			focusPos = bookStoreData.getFocusModule().getPosition();
		// Clearing first keeps rebuilds from stacking rows. It also matters because the add*Row
		// methods look views up with container.findViewById, which would otherwise find an older
		// row's view with the same id.
		container.removeAllViews();
		// Custom ordering is used only when all eight modules carry a non-empty, distinct position.
		// If any position is missing or shared, the fixed default order in the else branch is used.
		if (!CommonUtils.isEmptyString(bannerPos) && !CommonUtils.isEmptyString(hotPos)
				&& !CommonUtils.isEmptyString(categoryPos) && !CommonUtils.isEmptyString(publishPos)
				&& !CommonUtils.isEmptyString(topPos) && !CommonUtils.isEmptyString(femalePos)
				&& !CommonUtils.isEmptyString(picturePos) && !CommonUtils.isEmptyString(focusPos)
				&& new HashSet<String>(Arrays.asList(bannerPos, hotPos, categoryPos, publishPos, topPos, femalePos, picturePos, focusPos)).size() == 8) {
			// Each slot "1" to "8" takes the first module, in this fixed precedence (banner, hot,
			// focus, category, publish, top, female, picture), whose position matches. Positions
			// are distinct here, so each slot gets exactly one module. Slots 1-4 map
			// to indices 0-3 and slots 5-8 to indices 5-8, around the grid row.
			if ("1".equals(bannerPos)) {
				addBannerRow(0);
			} else if ("1".equals(hotPos)) {
				addHotRow(0);
			} else if ("1".equals(focusPos)) {
				addFocusRow(0);
			} else if ("1".equals(categoryPos)) {
				addCategoryRow(0);
			} else if ("1".equals(publishPos)) {
				addPublishRow(0);
			} else if ("1".equals(topPos)) {
				addTopRow(0);
			} else if ("1".equals(femalePos)) {
				addFemaleRow(0);
			} else if ("1".equals(picturePos)) {
				addPictureRow(0);
			}
			if ("2".equals(bannerPos)) {
				addBannerRow(1);
			} else if ("2".equals(hotPos)) {
				addHotRow(1);
			} else if ("2".equals(focusPos)) {
				addFocusRow(1);
			} else if ("2".equals(categoryPos)) {
				addCategoryRow(1);
			} else if ("2".equals(publishPos)) {
				addPublishRow(1);
			} else if ("2".equals(topPos)) {
				addTopRow(1);
			} else if ("2".equals(femalePos)) {
				addFemaleRow(1);
			} else if ("2".equals(picturePos)) {
				addPictureRow(1);
			}
			if ("3".equals(bannerPos)) {
				addBannerRow(2);
			} else if ("3".equals(hotPos)) {
				addHotRow(2);
			} else if ("3".equals(focusPos)) {
				addFocusRow(2);
			} else if ("3".equals(categoryPos)) {
				addCategoryRow(2);
			} else if ("3".equals(publishPos)) {
				addPublishRow(2);
			} else if ("3".equals(topPos)) {
				addTopRow(2);
			} else if ("3".equals(femalePos)) {
				addFemaleRow(2);
			} else if ("3".equals(picturePos)) {
				addPictureRow(2);
			}
			if ("4".equals(bannerPos)) {
				addBannerRow(3);
			} else if ("4".equals(hotPos)) {
				addHotRow(3);
			} else if ("4".equals(focusPos)) {
				addFocusRow(3);
			} else if ("4".equals(categoryPos)) {
				addCategoryRow(3);
			} else if ("4".equals(publishPos)) {
				addPublishRow(3);
			} else if ("4".equals(topPos)) {
				addTopRow(3);
			} else if ("4".equals(femalePos)) {
				addFemaleRow(3);
			} else if ("4".equals(picturePos)) {
				addPictureRow(3);
			}
			// 限时免费模块固定在第5位
			addGridRow(4);
			if ("5".equals(bannerPos)) {
				addBannerRow(5);
			} else if ("5".equals(hotPos)) {
				addHotRow(5);
			} else if ("5".equals(focusPos)) {
				addFocusRow(5);
			} else if ("5".equals(categoryPos)) {
				addCategoryRow(5);
			} else if ("5".equals(publishPos)) {
				addPublishRow(5);
			} else if ("5".equals(topPos)) {
				addTopRow(5);
			} else if ("5".equals(femalePos)) {
				addFemaleRow(5);
			} else if ("5".equals(picturePos)) {
				addPictureRow(5);
			}
			if ("6".equals(bannerPos)) {
				addBannerRow(6);
			} else if ("6".equals(hotPos)) {
				addHotRow(6);
			} else if ("6".equals(focusPos)) {
				addFocusRow(6);
			} else if ("6".equals(categoryPos)) {
				addCategoryRow(6);
			} else if ("6".equals(publishPos)) {
				addPublishRow(6);
			} else if ("6".equals(topPos)) {
				addTopRow(6);
			} else if ("6".equals(femalePos)) {
				addFemaleRow(6);
			} else if ("6".equals(picturePos)) {
				addPictureRow(6);
			}
			if ("7".equals(bannerPos)) {
				addBannerRow(7);
			} else if ("7".equals(hotPos)) {
				addHotRow(7);
			} else if ("7".equals(focusPos)) {
				addFocusRow(7);
			} else if ("7".equals(categoryPos)) {
				addCategoryRow(7);
			} else if ("7".equals(publishPos)) {
				addPublishRow(7);
			} else if ("7".equals(topPos)) {
				addTopRow(7);
			} else if ("7".equals(femalePos)) {
				addFemaleRow(7);
			} else if ("7".equals(picturePos)) {
				addPictureRow(7);
			}
			if ("8".equals(bannerPos)) {
				addBannerRow(8);
			} else if ("8".equals(hotPos)) {
				addHotRow(8);
			} else if ("8".equals(focusPos)) {
				addFocusRow(8);
			} else if ("8".equals(categoryPos)) {
				addCategoryRow(8);
			} else if ("8".equals(publishPos)) {
				addPublishRow(8);
			} else if ("8".equals(topPos)) {
				addTopRow(8);
			} else if ("8".equals(femalePos)) {
				addFemaleRow(8);
			} else if ("8".equals(picturePos)) {
				addPictureRow(8);
			}
		} else {
			// Default order, used when a position is missing or shared: banner, top, hot, picture,
			// grid, category, focus, female, publish.
			addBannerRow(0);
			addTopRow(1);
			addHotRow(2);
			addPictureRow(3);
			addGridRow(4);
			addCategoryRow(5);
			addFocusRow(6);
			addFemaleRow(7);
			addPublishRow(8);
		}
	}

	/**
	 * Assigns iconImage1 from the picture row and gives it a StatsClickListener.
	 * bindClickListeners later calls setOnClickListener on the same view with this class as
	 * listener.
	 */
	private void addPictureRow(final int position) {
		View item = LayoutInflater.from(context).inflate(R.layout.bookstore_vip_xml, null);
		container.addView(item, position);
		iconImage1 = (ImageView) container.findViewById(R.id.iamge_vip);
		iconImage1.setOnClickListener(new StatsClickListener(this));
	}

	// 轮播图
	private void addBannerRow(final int position) {
		// Assigns both banner images. They show bannerList items 0 and 1 and are clicked through
		// R.id.activity_iamge_left/right.
		View item = LayoutInflater.from(context).inflate(R.layout.bookstore_activity_xml, null);
		container.addView(item, position);
		focusImage1 = (ImageView) container.findViewById(R.id.activity_iamge_left);
		focusImage2 = (ImageView) container.findViewById(R.id.activity_iamge_right);
	}

	/**
	 * Left image goes to iconImage3 and right image to iconImage2. displayListImage and onClick
	 * use focusList items 0 and 1 in that same left/right order.
	 */
	private void addFocusRow(final int position) {
		View item = LayoutInflater.from(context).inflate(R.layout.bookstore_recommend_xml, null);
		container.addView(item, position);
		iconImage3 = (ImageView) container.findViewById(R.id.recommend_iamge_left);
		iconImage2 = (ImageView) container.findViewById(R.id.recommend_iamge_right);
	}

	/**
	 * Full-width, wrap-height params, like the other list rows. This row supplies mainList and
	 * both top buttons.
	 */
	private void addTopRow(final int position) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View item = LayoutInflater.from(context).inflate(R.layout.bookstore_theweekselect_xml, null);
		container.addView(item, position, params);
		mainList = (LinearLayoutForListView) container.findViewById(R.id.bookstore_serialize_list);
		topButton1 = (Button) container.findViewById(R.id.serialize_btn);
		topButton2 = (Button) container.findViewById(R.id.all_btn);
	}

	/**
	 * This row supplies maleList, maleBookList and the original-channel layout, which display the
	 * hot module's books.
	 */
	private void addHotRow(final int position) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View item = LayoutInflater.from(context).inflate(R.layout.bookstore_originalnovel_xml, null);
		container.addView(item, position, params);
		maleList = (LinearLayoutForListView) container.findViewById(R.id.bookstore_original_list);
		maleBookList = (LinearLayoutForListView) container.findViewById(R.id.bookstore_original_bottom_list);
		originalChannelLayout = (LinearLayout) container.findViewById(R.id.originalbtn);
	}

	/**
	 * Supplies the grid and the header text whose title onDataLoaded sets from the first grid
	 * book.
	 */
	private void addGridRow(final int position) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View item = LayoutInflater.from(context).inflate(R.layout.bookstore_thefree_xml, null);
		container.addView(item, position, params);
		bookGrid = (MyGridView) container.findViewById(R.id.bookstore_thefree_gridview);
		headerText = (TextView) container.findViewById(R.id.freetime);
	}

	/**
	 * Supplies hotList1/hotList2, which show the category module's books, and the five buttons
	 * that open categories in onClick.
	 */
	private void addCategoryRow(final int position) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View item = LayoutInflater.from(context).inflate(R.layout.bookstore_theboy_xml, null);
		container.addView(item, position, params);
		hotList1 = (LinearLayoutForListView) container.findViewById(R.id.bookstore_boy_list);
		hotList2 = (LinearLayoutForListView) container.findViewById(R.id.bookstore_boy_bottom_list);
		maleSelectButton = (Button) container.findViewById(R.id.boy);
		fantasyButton = (Button) container.findViewById(R.id.boy1);
		gameButton = (Button) container.findViewById(R.id.boy2);
		xianxiaButton = (Button) container.findViewById(R.id.boy3);
		scifiButton = (Button) container.findViewById(R.id.boy4);
	}

	/**
	 * Supplies rankList1/rankList2, which show the female module's books, and its five category
	 * buttons.
	 */
	private void addFemaleRow(final int position) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View item = LayoutInflater.from(context).inflate(R.layout.bookstore_thegirl_xml, null);
		container.addView(item, position, params);
		rankList1 = (LinearLayoutForListView) container.findViewById(R.id.bookstore_girl_list);
		rankList2 = (LinearLayoutForListView) container.findViewById(R.id.bookstore_girl_bottom_list);
		femaleSelectButton = (Button) container.findViewById(R.id.girl);
		romanceButton = (Button) container.findViewById(R.id.girl1);
		loveStoryButton = (Button) container.findViewById(R.id.girl2);
		timeTravelButton = (Button) container.findViewById(R.id.girl3);
		youthButton = (Button) container.findViewById(R.id.girl4);
	}

	/**
	 * Supplies genreList1/genreList2, which show the publish module's books, and its five category
	 * buttons.
	 */
	private void addPublishRow(final int position) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View item = LayoutInflater.from(context).inflate(R.layout.bookstore_thesellwell_xml, null);
		container.addView(item, position, params);
		genreList1 = (LinearLayoutForListView) container.findViewById(R.id.bookstore_sellwell_list);
		genreList2 = (LinearLayoutForListView) container.findViewById(R.id.bookstore_sellwell_bottom_list);
		publishSelectButton = (Button) container.findViewById(R.id.sale);
		bestsellerButton = (Button) container.findViewById(R.id.sale1);
		filmButton = (Button) container.findViewById(R.id.sale2);
		businessButton = (Button) container.findViewById(R.id.sale3);
		shortStoryButton = (Button) container.findViewById(R.id.sale4);
	}

	/**
	 * Forced-update dialog. The close icon is hidden, confirm gets the download url and the
	 * dialog, and cancel gets the dialog. A key listener is attached as well.
	 */
	private void showEnforceUpdateDialog(String url) {
		// The context is cast to BookStoreActivity, so this page must be created with that
		// activity as its context.
		Dialog dialog = new Dialog((BookStoreActivity) context);
		View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		TextView titleTextView = (TextView) view.findViewById(R.id.dialog_common_title);
		titleTextView.setText(R.string.update_title);
		TextView contextTextView = (TextView) view.findViewById(R.id.dialog_common_content);
		contextTextView.setText(R.string.update_forced_tip);
		View sureView = view.findViewById(R.id.dialog_common_left_ll);
		View cancelView = view.findViewById(R.id.dialog_common_right_ll);
		View closeView = view.findViewById(R.id.dialog_common_close);
		closeView.setVisibility(View.GONE);
		sureView.setOnClickListener(new OpenUrlAndExitClickListener(this, url, dialog));
		cancelView.setOnClickListener(new DismissAndFinishClickListener(this, dialog));
		dialog.show();
		// A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
		// background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(view);
		dialog.setOnKeyListener(new BackKeyListener(this));
	}

	/**
	 * Expects a CheckUpdateResult. Status "1" or an empty download URL means up to date. "2" or
	 * "3" records the new version and offers an optional update. "4" persists the forced flag and
	 * shows the forced dialog. Any other status does nothing.
	 */
	void handleUpdateResponse(Object update) {
		CheckUpdateResult updateRes = (CheckUpdateResult) update;
		String status = updateRes.getStatus();
		String msg = updateRes.getDescription();
		String downLoadUrl = updateRes.getUrl();
		String version = updateRes.getVersion();
		// The empty-URL check comes first, so an update status that carries no download URL still
		// ends as "already latest".
		if ("1".equals(status) || "".equals(downLoadUrl)) {
			ToastUtil.showToastById(context, R.string.update_already_latest, Toast.LENGTH_SHORT);
		} else if ("2".equals(status) || "3".equals(status)) {// 更新
			SharedPreferences updatePrefs = context.getSharedPreferences("coolreader.ini", Context.MODE_PRIVATE);
			// The offered version is written to coolreader.ini under SOFTUPDATE_NEW before the
			// dialog shows.
			updatePrefs.edit().putString("SOFTUPDATE_NEW", version).commit();
			Dialog dialog = new Dialog(context);
			View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
			TextView titleTextView = (TextView) view.findViewById(R.id.dialog_common_title);
			titleTextView.setText(R.string.update_title);
			TextView contextTextView = (TextView) view.findViewById(R.id.dialog_common_content);
			contextTextView.setText(msg);
			View sureView = view.findViewById(R.id.dialog_common_left_ll);
			TextView sureTextView = (TextView) view.findViewById(R.id.dialog_common_left_text);
			TextView cancelTextView = (TextView) view.findViewById(R.id.dialog_common_right_text);
			sureTextView.setText(R.string.update_now);
			cancelTextView.setText(R.string.update_later);
			View closeView = view.findViewById(R.id.dialog_common_close);
			View cancelView = view.findViewById(R.id.dialog_common_right_ll);
			// The right-hand button is hidden, so only confirm and the close icon remain.
			cancelView.setVisibility(View.GONE);
			sureView.setOnClickListener(new OpenUrlDialogClickListener(this, dialog, downLoadUrl));
			closeView.setOnClickListener(new DismissDialogClickListener(this, dialog));
			dialog.show();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(view);
		} else if ("4".equals(status)) {
			Toast.makeText(context, R.string.update_forced_tip, Toast.LENGTH_SHORT).show();
			forceUpdate = true;
			SharedPreferences prefs = context.getSharedPreferences("update.ini", Context.MODE_PRIVATE);
			// The forced flag is committed to update.ini before the dialog shows, so it is stored
			// even if the dialog is left.
			prefs.edit().putBoolean(IS_ENFORCE_UPDATE, true).commit();
			if (forceUpdate) {
				showEnforceUpdateDialog(downLoadUrl);
			}
		}
	}

}
