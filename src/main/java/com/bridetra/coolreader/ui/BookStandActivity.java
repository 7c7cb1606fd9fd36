/*
 * Bookshelf screen: it shows the shelf books for one of three modes and lets the user switch mode,
 * select and delete books in a batch mode, check for app updates and open push or advert targets.
 * onCreate fills the shared preference fields and calls initViews, which builds the list, the
 * advert header, the options bar and the mode popup. After that, clicks route through onClick. The
 * batch selection lives in selectedBookIds and pendingBookNames, and every exit from batch mode
 * clears both and restores the title buttons. Update and chapter-check results arrive through the
 * PaymentListener callbacks onUpdate and onResult, which hand the work to handler as messages
 * instead of touching the UI inline.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.download.DownloadManager2;
import com.bridetra.coolreader.model.BannerList;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookPushResult;
import com.bridetra.coolreader.model.BookUpdateInfo;
import com.bridetra.coolreader.model.BookUpdateResult;
import com.bridetra.coolreader.model.CheckUpdateResult;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.parser.RequestDispatcher;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.sd.search.SearchActivity;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.MainTabManager;
import com.bridetra.coolreader.util.MarqueeTextView;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.TabChangeCallback;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BookStandActivity extends UIBaseActivity implements View.OnClickListener,
		PaymentListener, ItemActionCallback, ConditionCheck, TabChangeCallback {

	Context context;
	private ListView bookListView;
	BookShelfAdapter bookAdapter;
	ProgressDialog progressDialog;
	private ImageButton searchButton;
	private ImageButton batchManageButton;
	public ArrayList bookList;// 书籍集合
	LinearLayout splashLayout;
	BookUtils fileManager;
	private boolean batchMode = false;// 批量删除/修改模式标志
	private View optionsBar = null;// /< 功能操作条
	UIButton actionButton = null;// /< 动作按钮(全选/取消全选..)
	private UIButton deleteButton = null;// /< "删除" 按钮
	private UIButton cancelButton = null;// /< "取消"按钮
	/**
	 * Ids of the books ticked in batch mode. toggleBook adds and removes entries, select-all fills
	 * it, and each exit path from batch mode clears it. Its size drives the delete button caption
	 * and its enabled state.
	 */
	HashSet selectedBookIds = new HashSet();// /< 选中的书籍id
	private DisplayMetrics displayMetrics;
	/**
	 * Chapter file names gathered by the delete button for the selected books. It is rebuilt from
	 * scratch on each delete click and cleared whenever the selection is cleared.
	 */
	List pendingBookNames = new ArrayList();// /< 待删除书籍的章节文件名
	/**
	 * Last opened book id. onCreate reads it from coolreader.ini and passes it to
	 * bookAdapter.update, and finish writes it back under readingBookIdKey.
	 */
	String readingBookId = null;
	private final String readingBookIdKey = "reading book id";
	/**
	 * Set by requestBookUpdates and cleared by updateBooksChapters. handleUpdateInfo posts a
	 * per-book update notice only while it is true.
	 */
	boolean showUpdateNotice = false;
	private BroadcastReceiver updateReceiver;
	private boolean enforceUpdate = false;// 软件强制升级
	/**
	 * When true, checkSoftUpdate shows no progress dialog and handleResult shows no "no update"
	 * toast. handleResult sets it back to false after every result, so the next manual check is
	 * visible again.
	 */
	private boolean silentSoftUpdate = false;// 透明更新标志
	/**
	 * Negative means the popup position has not been measured yet. toggleMenuPopup replaces it
	 * with the menu button's bottom edge on the first show and reuses that value afterwards.
	 */
	private int menuYOffset = -1000;
	private View menuView;// /< 菜单条视图
	private View modeItemFirst, modeItemSecond, modeItemThird;
	private ImageView modeIconFirst, modeIconSecond, modeIconThird;
	private TextView modeLabelFirst, modeLabelSecond, modeLabelThird;
	PopupWindow menuPopup;
	private TextView  titleText;
	private LinearLayout menuButtonLayout;
	private ImageView hintIcon;
	ImageView menuArrowView;
	private LayoutInflater layoutInflater;
	private UIDragView dragView = null;

	// 广告
	private View adHeaderView;
	private MarqueeTextView adTextView;
	private ImageView adCloseButton;
	private int advertType;
	private String advertBookId;
	private String advertTopicId;
	private String advertUrl;
	private String advertTopicName;
	private int advertId;
	private String advertMsg;
	private String advertForce;
	/**
	 * Id of the advert last shown, kept under "adveridnative". initAdvertBar compares it with the
	 * current advert id to decide whether an advert the user closed should stay hidden.
	 */
	private int advertIdNative;// 已显示的广告id
	private SharedPreferences commonPrefs;
	private SharedPreferences userPrefs;
	public static int activeCount;
	SharedPreferences bookstandPrefs;
	/**
	 * Update results, deletion follow-ups and notices are posted here as message codes rather than
	 * handled on the calling thread.
	 */
	public Handler handler = new BookStandHandler(this);
	Dialog dialog = null;
	/**
	 * Holds the most recent BulkDeleteThread started by afterDeletion.
	 */
	Thread loadThread = null;
	Logger log = Logger.getLogger(BookStandActivity.class.getName());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view is taken from MainTabManager when it already holds the bookshelf tab
		// view. Otherwise the layout is inflated fresh.
		super.onCreate(savedInstanceState);
		log.info("onCreate- ");

		if (MainTabManager.getInstance().getTabView(R.id.bookshelf_layout) == null) {
			setContentView(R.layout.book_stand_main);
		} else {
			setContentView(MainTabManager.getInstance().getTabView(
					R.id.bookshelf_layout));
		}
		// onResume reads this session key again and posts message 1234567 when it equals
		// "oneBookFlag".
		launchMode = ReaderUtils.getSessionKey();

		log.info("***** tester****" +" BookStandActivty bundle " + " oneBook ==" + launchMode);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"coolreader.ini", MODE_PRIVATE);
		fileManager = BookUtils.getInstance();
		readingBookId = sharedPreferences.getString(readingBookIdKey, null);
		MainTabManager.getInstance().registerActivity(this,
				R.id.bookshelf_id, R.id.bookshelf_layout);
		context = this;
		// commonPrefs must be set before initViews, because initAdvertBar reads the advert keys
		// from it. layoutInflater and displayMetrics are likewise needed by initPopupMenu and the
		// BookShelfAdapter constructor, so these steps stay ahead of initViews.
		commonPrefs = getSharedPreferences(
				"commondata.ini", MODE_PRIVATE);
		layoutInflater = LayoutInflater.from(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		log.info("ping_width="+displayMetrics.widthPixels+"--height="+displayMetrics.heightPixels);
		initViews();
		registerUpdateReceiver();
		bookstandPrefs = getSharedPreferences("bookstand.ini", MODE_PRIVATE);
		// Both FIRST flags default to true when the key is absent. The splash and full load
		// therefore run only when neither coolreader.ini nor bookstand.ini has stored false.
		// Nothing here writes either flag.
		Boolean first1 = sharedPreferences.getBoolean("FIRST", true);
		Boolean first2 = bookstandPrefs.getBoolean("FIRST", true);
		if (first1 && first2) {
			// On the first-run path the icon timestamp is stamped now, so the 15-day icon cleanup
			// below starts counting from this launch.
			Long time = System.currentTimeMillis();// 标记书架生成图标的时间

			bookstandPrefs.edit().putLong("icontime", time).commit();

			splashLayout.setVisibility(View.VISIBLE);
			fileManager = BookUtils.getInstance();
			startLoadBooksThread();
		} else {
			// On the normal path the splash stays hidden. A OneBookFlagThread is started, and the
			// adapter is told the last-read book id.
			splashLayout.setVisibility(View.INVISIBLE);
			loadBooksInBackground();
			bookAdapter.update(readingBookId);
		}

		checkSoftUpdateInterval();// 软件更新
		// 大于15天清理一次icon
		Long time2 = System.currentTimeMillis();

		// The default of 1 ms is used if icontime was never stored. In that case (now − 1) /
		// 86,400,000 comes to many thousands of days, so the cleanup runs at once and stores a
		// fresh timestamp.
		Long time3 = bookstandPrefs.getLong("icontime", 1);

		// Integer division by the milliseconds in a day truncates. For example, 15 days 20 hours
		// gives 15, which triggers the cleanup, while 14 days 23 hours gives 14, which does not.
		int dayss = (int) ((time2 - time3) / (1000 * 3600 * 24));
		if (dayss >= 15) {// 大于15天清理一次icon
			ReaderUtils.deleteNonJpgFiles(ReaderUtils.getSavePath(context, 0)
					+ "/coolreader/icon/");
			bookstandPrefs.edit().putLong("icontime", System.currentTimeMillis())
					.commit();
		}

		SharedPreferences softPreferences = getSharedPreferences(
				"update.ini", MODE_PRIVATE);
		enforceUpdate = softPreferences.getBoolean("EnforceUpdateSoft", false);
		String enforceupdatesoft = commonPrefs.getString(
				"isenforceupdatesoft", "");// 强制升级标志
		// A forced-upgrade flag of "1" forces a visible check. silentSoftUpdate is reset first,
		// because checkSoftUpdateInterval above may have just set it.
		if ("1".equals(enforceupdatesoft)) {// 软件强制升级
			silentSoftUpdate = false;
			checkSoftUpdate();
		}
	}
	
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		log.info("bookstand-->onNewIntent");
		Bundle bookStandBundle = intent
				.getBundleExtra("book stand extras");
		// The push payload sits under "flag_pushmsg" inside the "book stand extras" bundle. Once
		// handled, the bundle is removed from this intent.
		if (null != bookStandBundle) {
			String extraContent = bookStandBundle
					.getString("flag_pushmsg");
			if (null != extraContent && !"".equals(extraContent)) {
				handlePushMessage(extraContent);
				intent.removeExtra("book stand extras");
			}
		}
	}
	
	

	@Override
	protected void onRestart() {
		super.onRestart();
		log.info("bookstand-->onRestart");
	}

	@Override
	protected void onDestroy() {
		// Storing "1" means onResume in a later instance will not remove the advert header through
		// the "adverisskip" == "0" path.
		commonPrefs.edit().putString("adverisskip", "1").commit();
		log.info("bookstand-->onDestroy");
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (menuPopup != null) {
			menuPopup.dismiss();
		}
		// Pairs with registerUpdateReceiver in onCreate. Each created instance registers exactly
		// one receiver.
		unregisterReceiver(updateReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Only the key-down of BACK is consumed. Every other key and action goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (true == batchMode) {
				// 退出批量管理模式
				selectedBookIds.clear();
				pendingBookNames.clear();
				batchMode = false;
				optionsBar.setVisibility(View.GONE);
				bookAdapter.setBulkDelete(batchMode);
				bookAdapter.notifyDataSetChanged();
				searchButton.setVisibility(View.VISIBLE);
				batchManageButton.setVisibility(View.VISIBLE);
				hintIcon.setVisibility(View.VISIBLE);
			} else {
				ExitClickListener exitListener = new ExitClickListener(this);
				// The exit confirmation appears only when no download tasks are pending. Otherwise
				// showPendingDownloadDialog has already shown its own dialog, so only one of the
				// two appears.
				if (!showPendingDownloadDialog(this)) {
					ReaderUtils.createAppUpdateDialog(this,
							getText(R.string.exit_app_tips).toString(), false, true,
							exitListener, null);
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void handlePushMessage(String msg) {
		com.baidu.mobstat.b.a(this, "\u70b9\u51fbpush\u603b\u91cf\u7edf\u8ba1PV",
				"\u70b9\u51fbpush\u603b\u91cf\u7edf\u8ba1");

		// statusCode stays −1 when parsing throws, so none of the branches below run and the
		// message is ignored.
		int statusCode = -1;
		try {
			statusCode = RequestDispatcher.getStatusCode(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Code 101 dispatches to a BookUpdateResult. Its update list goes to updateBooksChapters,
		// which stores new-chapter counts without posting notices.
		if (statusCode == 101) {// 追书更新推送
			com.baidu.mobstat.b.a(this,
					"\u70b9\u51fb\u8ffd\u4e66\u66f4\u65b0push\u7edf\u8ba1PV",
					"\u70b9\u51fb\u8ffd\u4e66\u66f4\u65b0push\u7edf");
			try {
				BookUpdateResult bookUpdateResult = (BookUpdateResult) RequestDispatcher
						.dispatch(statusCode, msg);
				ArrayList<BookUpdateInfo> updates = bookUpdateResult.getUpdates();
				updateBooksChapters(updates);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (statusCode == 102) {// 软件更新推送
			com.baidu.mobstat.b.a(this,
					"\u70b9\u51fb\u8f6f\u4ef6\u66f4\u65b0push\u7edf\u8ba1PV",
					"\u70b9\u51fb\u8f6f\u4ef6\u66f4\u65b0push\u7edf\u8ba1");
			try {
				PackageManager manager = getPackageManager();
				PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				String currentVersion = info.versionName;
				log.info("handleSoftUpdate-->current-version="
						+ currentVersion);
				UserService.getUserServiceInterface().requestSoftUpdate(this, currentVersion);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (statusCode == 103) {// 单本书推广推送
			com.baidu.mobstat.b.a(this,
					"\u70b9\u51fb\u5355\u672c\u4e66\u63a8\u5e7fpush\u7edf\u8ba1PV",
					"\u70b9\u51fb\u5355\u672c\u4e66\u63a8\u5e7fpush\u7edf\u8ba1");
			try {
				BookPushResult bookPushResult = (BookPushResult) RequestDispatcher
						.dispatch(statusCode, msg);
				String bookId = bookPushResult.getBookId();
				Intent intent = new Intent(this, BookDetailActivity.class);
				intent.putExtra("bookid", bookId);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (statusCode == 104) {// 专题推广推送
			com.baidu.mobstat.b.a(this,
					"\u70b9\u51fb\u4e13\u9898\u63a8\u5e7fpush\u7edf\u8ba1PV",
					"\u70b9\u51fb\u4e13\u9898\u63a8\u5e7fpush\u7edf\u8ba1");
			try {
				BannerList banner = (BannerList) RequestDispatcher.dispatch(
						statusCode, msg);
				if (!"".equals(banner.getTitle()) && !"".equals(banner.getUrl())) {
					Intent intent3 = new Intent();
					intent3.setClass(this, UIWebSubActivity.class);
					intent3.putExtra("url", banner.getUrl());
					intent3.putExtra("title", banner.getTitle());
					startActivity(intent3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the server's haveUpdate code to UI. A value of "1", or an empty url, means no update.
	 * "2" or "3" shows an optional dialog. "4" forces an upgrade. Any other code with a non-empty
	 * url shows nothing. For example, "3" with a url records the new version under SOFTUPDATE_NEW
	 * and shows the later/now dialog.
	 */
	void handleResult(Object result) {
		CheckUpdateResult updateResult = (CheckUpdateResult) result;
		String haveUpdate = updateResult.getHaveUpdate();
		String updates = updateResult.getUpdateInfo();
		String url = updateResult.getUrl();
		String newVersion = updateResult.getVersion();
		log.info("test url \uff1a" + url);
		log.info("test updates \uff1a" + updates);
		log.info("test haveupdate \uff1a" + haveUpdate);
		if (!"1".equals(haveUpdate) && !"".equals(url)) {
			if (!"2".equals(haveUpdate) && !"3".equals(haveUpdate)) {
				// Forced upgrade: FIRST in update.ini is set to true. If EnforceUpdateSoft was
				// already true, FIRST is set to false and the splash and full book load run again.
				// The blocking dialog is then shown.
				if ("4".equals(haveUpdate)) {// 强制升级
					Toast.makeText(context, R.string.app_softupdate_need,
							Toast.LENGTH_SHORT).show();
					enforceUpdate = true;
					SharedPreferences updatePreferences = getSharedPreferences(
							"update.ini", MODE_PRIVATE);
					Boolean enforced = updatePreferences.getBoolean(
							"EnforceUpdateSoft", false);
					updatePreferences.edit().putBoolean("FIRST", true).commit();
					if (enforced) {
						updatePreferences.edit().putBoolean("FIRST", false).commit();
						splashLayout.setVisibility(View.VISIBLE);
						fileManager = BookUtils.getInstance();
						startLoadBooksThread();
					}
					showEnforceUpdateDialog(url);
				}
			} else {
				getSharedPreferences("coolreader.ini", MODE_PRIVATE).edit()
						.putString("SOFTUPDATE_NEW", newVersion).commit();
				Dialog updateDialog = new Dialog(this);
				View dialogLayoutView = LayoutInflater.from(context).inflate(
						R.layout.app_update_dialog_layout, null);
				((TextView) dialogLayoutView
						.findViewById(R.id.app_update_dialog_title_text))
						.setText(R.string.app_softupdate_title);
				((TextView) dialogLayoutView
						.findViewById(R.id.app_update_dialog_content_text))
						.setText(updates);
				View downloadButton = dialogLayoutView
						.findViewById(R.id.app_update_dialog_download_button);
				TextView downloadText = (TextView) dialogLayoutView
						.findViewById(R.id.app_update_dialog_download_text);
				TextView cancelText = (TextView) dialogLayoutView
						.findViewById(R.id.app_update_dialog_cancel_text);
				downloadText.setText(R.string.app_softupdate_update_now);
				cancelText.setText(R.string.app_softupdate_update_later);
				View closeButton = dialogLayoutView
						.findViewById(R.id.app_update_dialog_cancel_button2);
				// Only the second cancel button ("later") is kept in the optional dialog.
				// showEnforceUpdateDialog keeps the opposite one.
				dialogLayoutView.findViewById(R.id.app_update_dialog_cancel_button)
						.setVisibility(View.GONE);
				SharedPreferences readerPreferences = ReaderApplication.getInstance()
						.getSharedPreferences("coolreader.ini", MODE_PRIVATE);
				String apkIntro = readerPreferences.getString("apkintro", null);
				String apkPackage = readerPreferences.getString("apkpackage", null);
				View promoteLayout = dialogLayoutView
						.findViewById(R.id.app_update_dialog_promote_layout);
				CheckBox promoteCheckBox = (CheckBox) dialogLayoutView
						.findViewById(R.id.app_update_dialog_promote_checkbox);
				promoteCheckBox.setOnCheckedChangeListener(new BookStandCheckListener(this));
				TextView promoteText = (TextView) dialogLayoutView
						.findViewById(R.id.app_update_dialog_promote_text);
				promoteLayout.setVisibility(View.GONE);
				// 推广应用未安装时显示推荐安装选项
				if (Build.VERSION.SDK_INT >= 9 && apkIntro != null && !apkIntro.equals("")
						&& apkPackage != null && !apkPackage.equals("")
						&& ReaderUtils.getPromoteApkStatus() == -1) {
					if (!ReaderUtils.isAppInstalled(ReaderApplication.getInstance(), apkPackage)) {
						promoteLayout.setVisibility(View.VISIBLE);
						promoteText.setText(apkIntro);
						promoteCheckBox.setChecked(true);
						ReaderConstants.debugEnabled = true;
					} else {
						promoteLayout.setVisibility(View.GONE);
						ReaderConstants.debugEnabled = false;
					}
				}
				downloadButton.setOnClickListener(new BookStandLinkClickListener(this,
						updateDialog, url));
				closeButton.setOnClickListener(new DismissDialogClickListener2(this, updateDialog));
				// The window exists only after show(), so the transparent background and the
				// custom content are applied afterwards. A ColorDrawable of 0 is fully
				// transparent, which removes the default dialog frame.
				updateDialog.show();
				updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				updateDialog.setContentView(dialogLayoutView);
			}
		} else if (!silentSoftUpdate) {
			ToastUtil.showToastById(context, R.string.app_softupdate_no_update,
					Toast.LENGTH_SHORT);
		}
		// This runs for every outcome, so a silent interval check never suppresses the toast of a
		// later manual check.
		silentSoftUpdate = false;
	}

	/**
	 * Every way out of this dialog finishes the activity: download, cancel and the BACK key. The
	 * shelf cannot be used without taking the update.
	 */
	private void showEnforceUpdateDialog(final String apkLink) {
		Dialog enforceUpdateSoftDialog = new Dialog(
				(BookStandActivity) context);
		View dialogLayoutView = LayoutInflater.from(context).inflate(
				R.layout.app_update_dialog_layout, null);

		TextView title = (TextView) dialogLayoutView
				.findViewById(R.id.app_update_dialog_title_text);
		title.setText(R.string.app_softupdate_title);
		TextView content = (TextView) dialogLayoutView
				.findViewById(R.id.app_update_dialog_content_text);
		content.setText(R.string.app_softupdate_need);
		View downloadButton = dialogLayoutView
				.findViewById(R.id.app_update_dialog_download_button);
		View cancelButton = dialogLayoutView
				.findViewById(R.id.app_update_dialog_cancel_button);
		View cancelButton2 = dialogLayoutView
				.findViewById(R.id.app_update_dialog_cancel_button2);
		cancelButton2.setVisibility(View.GONE);

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the apk link with ACTION_VIEW, leaving the download to whichever app
				// handles the URI, and then closes the shelf.
				Uri uri = Uri.parse(apkLink);
				Intent intent3 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent3);
				((BookStandActivity) context).finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BookStandActivity) context).finish();
			}
		});
		enforceUpdateSoftDialog.show();
		enforceUpdateSoftDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0));
		enforceUpdateSoftDialog.setContentView(dialogLayoutView);
		enforceUpdateSoftDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// BACK is consumed here so the dialog cannot just be dismissed. Other keys pass
				// through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogInterface.dismiss();
					((BookStandActivity) context).finish();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * The request is sent asynchronously, with this activity as the listener. onUpdate type 23 and
	 * onResult both dismiss the progress dialog opened here.
	 */
	private void checkSoftUpdate() {
		if (!silentSoftUpdate) {
			progressDialog = ReaderUtils
					.createProgressDialog(context, R.string.checking);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
				}
			});
			progressDialog.show();
		}
		try {
			PackageManager manager = getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String currentVersion = info.versionName;
			log.info("handleSoftUpdate-->current-version="
					+ currentVersion);
			UserService.getUserServiceInterface().requestSoftUpdate(this, currentVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 检测更新间隔
	 */
	private void checkSoftUpdateInterval() {
		SharedPreferences commonPreferences = getSharedPreferences(
				"coolreader.ini", MODE_PRIVATE);
		// The first run only records the date and makes no check. After that, a silent check runs
		// once more than 3 whole days have passed, and the date is reset. For example, 3 days 23
		// hours gives daysBetween = 3 and no check, while 4 days triggers one.
		long updatetime = commonPreferences.getLong("update_date", 0);
		if (updatetime == 0) {
			log.info("checkSoftUpdate-->updateTime=" + updatetime);
			commonPreferences.edit().putLong("update_date", new Date().getTime())
					.commit();
		} else {
			Date updateTimeDate = new Date(updatetime);
			Date dateToday = new Date();
			int intervalDays = daysBetween(updateTimeDate, dateToday);
			log.info("checkSoftUpdate-->intervalDays="
					+ intervalDays);
			if (intervalDays > 3) {
				// start updating
				silentSoftUpdate = true;
				checkSoftUpdate();

				commonPreferences.edit()
						.putLong("update_date", dateToday.getTime()).commit();
			}
		}
	}

	private void registerUpdateReceiver() {
		updateReceiver = new BookStandReceiver(this);
		// The receiver listens for the "action_bookstandupdate" broadcast until onDestroy
		// unregisters it.
		registerReceiver(updateReceiver, new IntentFilter("action_bookstandupdate"));
	}

	private void initViews() {
		
		searchButton = (ImageButton) findViewById(R.id.id_search_book);
		batchManageButton = (ImageButton) findViewById(R.id.bookshelf_batch_manage_btn);
		bookListView = (ListView) findViewById(R.id.bookList);
		titleText = (TextView)findViewById(R.id.bookstand_titlebar_text);
		titleText.setText(R.string.ui_title_textview_text);
		menuButtonLayout = (LinearLayout) findViewById(R.id.book_stand_right_menu_layout);
		menuButtonLayout.setOnClickListener(this);
		hintIcon = (ImageView)findViewById(R.id.book_stand_hint_tips);
		menuArrowView = (ImageView)findViewById(R.id.book_stand_title_menu_image);
		// The header is inflated before initAdvertBar, which looks up its children and may add it
		// to bookListView. On older Android versions a list header can only be added before
		// setAdapter, and that call comes after initAdvertBar here.
		adHeaderView = LayoutInflater.from(this).inflate(
				R.layout.list_view_head_advert_layout, null);
		initAdvertBar();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		splashLayout = (LinearLayout) findViewById(R.id.bookStandSplashLayout);
		// The adapter takes the displayMetrics field filled in onCreate, not the local metrics
		// above.
		bookAdapter = new BookShelfAdapter(this, displayMetrics,
				findViewById(R.id.book_widget_layout));
		bookListView.setAdapter(bookAdapter);
		dragView = (UIDragView) findViewById(R.id.book_stand_drag_tips);
		// The drag view is given this activity. Its check() reports whether the list is scrolled
		// to its first item.
		dragView.setDragListener(this);
		dragView.bindDragView(R.id.book_stand_drag_content);
		dragView.setTopPadding(DensityUtil.dip2px(this, 150.0F));
		optionsBar = findViewById(R.id.options_manage_bar_layout);
		// The options bar starts visible. onResume hides it again when batch mode is off.
		optionsBar.setVisibility(View.VISIBLE);
		actionButton = (UIButton) optionsBar
				.findViewById(R.id.bookstore_action_select_all_button);
		actionButton.setOnClickListener(this);
		deleteButton = (UIButton) optionsBar
				.findViewById(R.id.bookstore_action_delete_button);
		deleteButton.setOnClickListener(this);
		cancelButton = (UIButton) optionsBar
				.findViewById(R.id.bookstore_action_cancel_selected_button);
		cancelButton.setOnClickListener(this);
		bookAdapter.setListener(this);
		initPopupMenu();
		// initPopupMenu must run first, because bindListeners attaches a key listener to menuView.
		bindListeners();

	}
	
	/**
	 * Undoes what toggleMenuPopup does on show: it rotates the arrow back up and restores the
	 * normal image. Because it is attached as the dismiss listener, outside touches and the menu
	 * key reset the arrow as well.
	 */
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			Animation animation = AnimationUtils.loadAnimation(BookStandActivity.this,R.anim.rotate_to_upview);
			animation.setFillAfter(true);
			menuArrowView.startAnimation(animation);
			menuArrowView.setBackgroundResource(R.drawable.global_title_menu_image);
		}
	};
	
	private void initPopupMenu() {
		menuView = layoutInflater.inflate(R.layout.book_stand_menu_item_layout, null);
		modeItemFirst = menuView.findViewById(R.id.id_mode_library);
		modeItemSecond = menuView.findViewById(R.id.id_mode_subscribe);
		modeItemThird = menuView.findViewById(R.id.id_mode_my_collection);
		modeIconFirst = (ImageView) menuView.findViewById(R.id.mode_icon_library);
		modeIconSecond = (ImageView) menuView.findViewById(R.id.mode_icon_subscribe);
		modeIconThird = (ImageView) menuView.findViewById(R.id.mode_icon_my_collection);
		modeLabelFirst = (TextView) menuView.findViewById(R.id.mode_label_library);
		modeLabelSecond = (TextView) menuView.findViewById(R.id.mode_label_subscribe);
		modeLabelThird = (TextView) menuView.findViewById(R.id.mode_label_my_collection);
		menuPopup = new PopupWindow(this);
		menuPopup.setContentView(menuView);
		menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background drawable to dismiss on outside touches and on the back
		// key on older platform versions.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setAnimationStyle(R.style.login_dialog_anim);
		menuPopup.setFocusable(true);
		menuPopup.update();
		menuPopup.setOnDismissListener(onDismissListener);
		modeItemFirst.setOnClickListener(this);
		modeItemSecond.setOnClickListener(this);
		modeItemThird.setOnClickListener(this);
		updateModeTabs();
		// Makes the popup content focusable in touch mode so the menu-key listener set in
		// bindListeners can receive keys.
		menuView.setFocusableInTouchMode(true);
	}

	/**
	 * Highlights the mode item that matches the global ReaderConstants.dbVersion: 9 is the library
	 * item, 15 the subscribe item and 16 the collection item. Any other value leaves the icons and
	 * colours unchanged.
	 */
	private void updateModeTabs() {
		switch (ReaderConstants.dbVersion) {
		case 9:
			modeIconFirst.setVisibility(View.VISIBLE);
			modeIconSecond.setVisibility(View.INVISIBLE);
			modeIconThird.setVisibility(View.INVISIBLE);
			modeLabelFirst.setTextColor(getResources().getColor(
					R.color.main_tab_press_text_color));
			modeLabelSecond.setTextColor(getResources().getColor(
					R.color.main_tab_default_text_color));
			modeLabelThird.setTextColor(getResources().getColor(
					R.color.main_tab_default_text_color));
			break;
		case 15:
			modeIconFirst.setVisibility(View.INVISIBLE);
			modeIconSecond.setVisibility(View.VISIBLE);
			modeIconThird.setVisibility(View.INVISIBLE);
			modeLabelFirst.setTextColor(getResources().getColor(
					R.color.main_tab_default_text_color));
			modeLabelSecond.setTextColor(getResources().getColor(
					R.color.main_tab_press_text_color));
			modeLabelThird.setTextColor(getResources().getColor(
					R.color.main_tab_default_text_color));
			break;
		case 16:
			modeIconFirst.setVisibility(View.INVISIBLE);
			modeIconSecond.setVisibility(View.INVISIBLE);
			modeIconThird.setVisibility(View.VISIBLE);
			modeLabelFirst.setTextColor(getResources().getColor(
					R.color.main_tab_default_text_color));
			modeLabelSecond.setTextColor(getResources().getColor(
					R.color.main_tab_default_text_color));
			modeLabelThird.setTextColor(getResources().getColor(
					R.color.main_tab_press_text_color));
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定各种交互监听
	 */
	private void bindListeners() {
		searchButton.setOnClickListener(this);
		batchManageButton.setOnClickListener(this);
		menuView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Pressing the menu key while the popup shows closes it and consumes the key.
				// Other keys are not handled.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (null != menuPopup) {
						if (menuPopup.isShowing()) {
							menuPopup.dismiss();
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	private void startLoadBooksThread() {
		log.info("start--startLoadBooksAys--");
		LoadBooksThread loadBooksThread = new LoadBooksThread(this);
		loadBooksThread.start();
	}

	private void loadBooksInBackground() {
		log.info("start--startLoadBooksAys--");
		OneBookFlagThread loadOneBookThread = new OneBookFlagThread(this);
		loadOneBookThread.start();

	}

	private void toggleMenuPopup() {
		log.info("showOrHiddenPopupMenu --mMenuPopWindow=" + menuPopup);
		if (null != menuPopup) {
			// The menu button has no measured position during onCreate, so its global bottom edge
			// is read lazily on the first toggle. The popup then opens 15 px below it. For
			// example, a bottom edge at 120 places the popup at y = 135.
			if (menuYOffset < 0) {
				Rect visibleRect = new Rect();
				menuButtonLayout.getGlobalVisibleRect(visibleRect);
				menuYOffset = visibleRect.bottom;
			}
			if (!menuPopup.isShowing()) {
				menuArrowView.setBackgroundResource(R.drawable.global_title_menu_image_press);
				menuPopup.showAtLocation(menuButtonLayout, Gravity.CENTER|Gravity.TOP, 0, menuYOffset+15);
				Animation animation = AnimationUtils.loadAnimation(this,R.anim.rotate_to_downview);
				animation.setFillAfter(true);
				menuArrowView.startAnimation(animation);
			} else {
				menuPopup.dismiss();
			}
		}
	}

	final void refreshList() {
		bookAdapter.reloadAndNotify();
	}

String launchMode = null;

	@Override
	public void onResume() {
		super.onResume();
		// The header is removed only when both "adverisshowResume" is "no" and "adverisskip" is
		// "0". onClick writes that pair when the advert is closed or opened, and onDestroy changes
		// "adverisskip" to "1".
		if("no".equals(commonPrefs.getString("adverisshowResume", ""))){
			log.info("adver is onresume");
			if("0".equals(commonPrefs.getString("adverisskip", ""))){
				bookListView.removeHeaderView(adHeaderView);
			}
		}
		
		MainTabManager.getInstance().refreshTab(R.id.main_bookshelf_tab);
		log.info("bookstand-->onResume");
		MainTabManager.getInstance().setTabChangeCallback(this);
		Intent intent = getIntent();
		log.info("get intent: " + intent);
		launchMode = ReaderUtils.getSessionKey();
		
		if ("oneBookFlag".equals(launchMode)) {		
			handler.sendEmptyMessage(1234567);
		}
		if (intent != null) {
			Bundle bookStandBundle = intent
					.getBundleExtra("book stand extras");
			String bookId = "";
			boolean isStartUpdatingBooksAll = false;// 记录是否需要更新所有的书
			boolean isStartUpdatingBook = false;// 记录是否需要更新书
			// The flags are copied out, reset to false and written back, and then the whole bundle
			// is removed. A later resume with this intent therefore does not repeat the updates or
			// the push handling. batchMode keeps its current value when the bundle is absent.
			if (null != bookStandBundle) {
				isStartUpdatingBooksAll = bookStandBundle.getBoolean(
						"start updating books all", false);

				isStartUpdatingBook = bookStandBundle.getBoolean(
						"start updating book", false);
				bookId = bookStandBundle.getString("book id for update");
				batchMode = bookStandBundle.getBoolean(
						"bulk delte in bookshelf", false);
				// 修改启动标志为false
				bookStandBundle.putBoolean(
						"bulk delte in bookshelf", false);
				bookStandBundle.putBoolean(
						"start updating books all", false);
				bookStandBundle.putBoolean("start updating book",
						false);
				intent.putExtra("book stand extras",
						bookStandBundle);

				String extraContent = bookStandBundle
						.getString("flag_pushmsg");
				if (null != extraContent && !"".equals(extraContent)) {
					handlePushMessage(extraContent);
				}
				intent.removeExtra("book stand extras");
			}
			// Both follow-ups are posted with a 10 ms delay rather than run inline. Message 110005
			// carries the book id as obj.
			if (true == isStartUpdatingBooksAll) {
				Message message = handler.obtainMessage(
						1000010002);
				handler.sendMessageDelayed(message, 10);
			}
			if (true == isStartUpdatingBook) {
				Message message = handler.obtainMessage(
						110005, bookId);
				handler.sendMessageDelayed(message, 10);
			}
		}
		if (!batchMode) {
			optionsBar.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
			batchManageButton.setVisibility(View.VISIBLE);
			hintIcon.setVisibility(View.VISIBLE);
		} else {
			if (selectedBookIds == null) {
				selectedBookIds = new HashSet();
			}
			if (pendingBookNames == null) {
				pendingBookNames = new ArrayList();
			}

			// The delete caption shows the selection count when there is one. For example, 3
			// selected ids give "<caption>(3)" with the button enabled, while 0 gives the plain
			// caption with the button disabled.
			String caption = getText(R.string.delete_tab_title).toString();
			int totalCount = selectedBookIds.size();
			deleteButton.setEnabled(totalCount > 0);
			deleteButton
					.setText(selectedBookIds.size() > 0 ? String.format(
							"%s(%d)", caption, totalCount) : caption);

			optionsBar.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			batchManageButton.setVisibility(View.GONE);
			hintIcon.setVisibility(View.INVISIBLE);
			actionButton.setText(R.string.select_all_tab_title);
		}
		log.info("bulk delete value: " + batchMode);
		// The adapter's selection mode is synced before the reload, so the rows are rebuilt with
		// the current batch state.
		bookAdapter.setBulkDelete(batchMode);
		refreshList();

	}

	@Override
	protected void onStart() {
		super.onStart();
		
		 checkSoftUpdateInterval2(false);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves batchMode into the bundle only if one is still attached to the intent. onResume
		// then reads it back under the same key.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bookStandBundle = intent
					.getBundleExtra("book stand extras");
			if (null != bookStandBundle) {
				bookStandBundle
						.putBoolean("bulk delte in bookshelf",
								batchMode);
				intent.putExtra("book stand extras",
						bookStandBundle);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// A rapid repeat click is dropped before any branch runs.
		if (ReaderUtils.isDoubleClick()) {
			return;
		}

		switch (view.getId()) {
		case R.id.advert_close_button:
			com.baidu.mobstat.b.a(this,
					"\u5e7f\u544a\u6761\u5173\u95ed\u6309\u94ae\u70b9\u51fb\u7edf\u8ba1PV",
					"\u5e7f\u544a\u6761\u5173\u95ed\u6309\u94ae\u70b9\u51fb\u7edf\u8ba1");
			bookListView.removeHeaderView(adHeaderView);

			// Closing the advert records "no" for both show keys and "0" for skip. initAdvertBar
			// then keeps the same advert id hidden on later launches, and onResume removes the
			// header.
			commonPrefs.edit().putString("adverisshow", "no").commit();
			commonPrefs.edit().putString("adverisshowResume", "no").commit();
			commonPrefs.edit().putString("adverisskip", "0").commit();
			break;
		case R.id.char_ad:
			com.baidu.mobstat.b.a(this,
					"\u5e7f\u544a\u6761\u5185\u5bb9\u6309\u94ae\u70b9\u51fb\u7edf\u8ba1PV",
					"\u5e7f\u544a\u6761\u5185\u5bb9\u6309\u94ae\u70b9\u51fb\u7edf\u8ba1");
			// Advert types 1 to 6 open, in order: a topic web page, a book detail screen, an
			// external url, the recharge screen, the monthly-subscribe or login flow, and the
			// update check. Whatever the type, the header is then removed and the same preferences
			// as for closing are written.
			if (1 == advertType) {
				String topicUrl = "http://api.m.bookapp.example/wap/?version=1.3.0&pageid=Kjpsityt&tcid="
						+ advertTopicId;
				Intent intent = new Intent();
				intent.setClass(context, UIWebSubActivity.class);
				intent.putExtra("url", topicUrl);
				intent.putExtra("title", advertTopicName);
				context.startActivity(intent);
			} else if (2 == advertType) {
				Intent intent = new Intent(context,
						BookDetailActivity.class);
				intent.putExtra("bookid", advertBookId);
				context.startActivity(intent);
			} else if (3 == advertType) {
				if (!ReaderUtils.isEmptyString(advertUrl)) {
					if (advertUrl.startsWith("http://") || advertUrl.startsWith("https://")) {
						Uri uri = Uri.parse(advertUrl);
						Intent intent = new Intent("android.intent.action.VIEW",
								uri);
						context.startActivity(intent);
					} else {
						advertUrl = "http://" + advertUrl;
						Uri uri = Uri.parse(advertUrl);
						Intent intent = new Intent("android.intent.action.VIEW",
								uri);
						context.startActivity(intent);
					}
				} else {
					Uri uri = Uri.parse("http://www.baidu.com/");
					Intent intent = new Intent("android.intent.action.VIEW",
							uri);
					context.startActivity(intent);
				}
			} else if (4 == advertType) {
				// 充值页
				Intent intent = new Intent(context,
						UserRechargeCenterActivityLocal.class);
				context.startActivity(intent);
			} else if (5 == advertType) {
				if (UserService.getUserServiceInterface()
						.isLoggedIn()) {
					DialogManager.getInstance().showMonthlySubscribeDialogWithMessage(
						context, handler, false, false);
				} else {
					DialogManager.getInstance().startLoginActivity(context, handler);
					com.baidu.mobstat.b.a(context,
							"\u5f00\u901aVIP\u56fe\u7247\u6309\u94ae\u70b9\u51fb\u7edf\u8ba1PV",
							"\u5f00\u901aVIP\u56fe\u7247\u6309\u94ae\u70b9\u51fb\u7edf\u8ba1");
				}
			
			} else if (6 == advertType) {// 软件升级
				checkSoftUpdate();
			}
			bookListView.removeHeaderView(adHeaderView);

			commonPrefs.edit().putString("adverisshow", "no").commit();
			commonPrefs.edit().putString("adverisshowResume", "no").commit();
			commonPrefs.edit().putString("adverisskip", "0").commit();
			break;
		case R.id.book_stand_right_menu_layout:
			toggleMenuPopup();
			break;
		case R.id.bookshelf_batch_manage_btn:// 图书管理按钮
			com.baidu.mobstat.b.a(this, "\u56fe\u4e66\u6279\u91cf\u7ba1\u7406\u7edf\u8ba1PV",
					"\u56fe\u4e66\u6279\u91cf\u7ba1\u7406\u7edf\u8ba1");
			// Entering batch mode keeps any existing selection. The select-all button is enabled
			// only when the adapter reports at least one book.
			batchMode = true;
			if (selectedBookIds == null) {
				selectedBookIds = new HashSet();
			}
			if (pendingBookNames == null) {
				pendingBookNames = new ArrayList();
			}

			String caption = getText(R.string.delete_tab_title).toString();
			int totalCount = selectedBookIds.size();
			deleteButton.setEnabled(totalCount > 0);
			deleteButton
					.setText(selectedBookIds.size() > 0 ? String.format(
							"%s(%d)", caption, totalCount) : caption);
			optionsBar.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.GONE);
			batchManageButton.setVisibility(View.GONE);
			hintIcon.setVisibility(View.INVISIBLE);
			actionButton.setText(R.string.select_all_tab_title);
			bookAdapter.setBulkDelete(batchMode);

			if (bookAdapter != null && bookAdapter.getBookCount() > 0) {
				actionButton.setEnabled(true);
			}else{
				actionButton.setEnabled(false);
			}
			break;
		case R.id.bookstore_action_select_all_button:
			ArrayList<Book2> bookShelfList = null;
			// Select-all works as a toggle. If the selection does not already cover every book of
			// the current mode, it is rebuilt from all non-empty book ids. Otherwise it is
			// cleared. selectTab then refreshes the captions.
			bookShelfList = DaoManager.getBookDao().queryBooks(
					ReaderConstants.dbVersion);
			if (!(isAllSelected())) { // 选择所有
				selectedBookIds.clear();
				for (Book2 book : bookShelfList) {
					String bookId = book.getBookId();
					if (bookId != null && !bookId.equals("")) {
						selectedBookIds.add(bookId);
					}
				}
			} else { // 取消选择
				selectedBookIds.clear();
				pendingBookNames.clear();
			}
			bookAdapter.notifyDataSetChanged();
			selectTab(0);
			break;
		case R.id.bookstore_action_delete_button:
			bookShelfList = DaoManager.getBookDao().queryBooks(
					ReaderConstants.dbVersion);
			// The file list is rebuilt from scratch. Only selected books with getOnline() == 2
			// contribute chapter file names, and empty names are skipped. The confirmation dialog
			// receives the selected ids and the handler.
			pendingBookNames.clear();
			if (selectedBookIds != null && selectedBookIds.size() > 0) {
				for (Book2 book : bookShelfList) {
					String bookId = book.getBookId();
					List<Chapter> chapterList;
					if (bookId != null && !bookId.equals("")
							&& book.getOnline() == 2
							&& selectedBookIds.contains(bookId)) {
						chapterList = DaoManager.getChapterDao()
								.getChapters(bookId);
						if (chapterList != null && chapterList.size() > 0) {
							for (Chapter chapter : chapterList) {
								String fileName = chapter.getFileName();
								if (fileName != null && fileName.length() > 0) {
									pendingBookNames.add(fileName);
								}
							}
						}
					}
				}
			}
			DialogManager.getInstance().showSelectedBooksDialog(context, handler,
					selectedBookIds);
			break;

		case R.id.bookstore_action_cancel_selected_button:
			selectedBookIds.clear();
			pendingBookNames.clear();
			batchMode = false;
			optionsBar.setVisibility(View.GONE);
			bookAdapter.setBulkDelete(batchMode);
			bookAdapter.notifyDataSetChanged();
			searchButton.setVisibility(View.VISIBLE);
			batchManageButton.setVisibility(View.VISIBLE);
			hintIcon.setVisibility(View.VISIBLE);
			break;
		case R.id.id_search_book:
			log.info(">> start import activity...");
			Intent searchIntent = new Intent();
			searchIntent.setClass(this, SearchActivity.class);
			startActivity(searchIntent);
			overridePendingTransition(R.anim.menu_dialog_fade_in,
					R.anim.menu_dialog_fade_out);
			break;
		case R.id.id_mode_library:
			// The global mode is set before the adapter reload. Shelf queries in this class pass
			// ReaderConstants.dbVersion, so the switch affects the whole shelf, not just this
			// popup.
			ReaderConstants.dbVersion = 9;
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			bookAdapter.reloadAndNotify();
			updateModeTabs();
			break;
		case R.id.id_mode_subscribe:
			ReaderConstants.dbVersion = 15;
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			bookAdapter.reloadAndNotify();
			updateModeTabs();
			break;
		case R.id.id_mode_my_collection:
			ReaderConstants.dbVersion = 16;
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			bookAdapter.reloadAndNotify();
			updateModeTabs();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one BookUpdateInfo per id, carrying the version of the book's last stored chapter, or
	 * "0" when it has none, and sends the whole list in one checkBookUpdates call. The progress
	 * dialog is reused if one is already showing.
	 */
	public void requestBookUpdates(List bookIds, boolean showNotice) {
		showUpdateNotice = showNotice;
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ReaderUtils.createProgressDialog(context, R.string.checking);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
				}
			});
			progressDialog.show();
		}

		ArrayList bookStands = new ArrayList();
		BookUpdateInfo bookStand;
		// The for-update clause adds each info object to bookStands after the loop body has filled
		// in its id and version.
		for (Iterator iterator = bookIds.iterator(); iterator.hasNext(); bookStands
				.add(bookStand)) {
			String bookId = (String) iterator.next();
			bookStand = new BookUpdateInfo();
			bookStand.setBookId(bookId);
			String version;
			Chapter chapter = DaoManager.getChapterDao().getLastChapter(bookId);
			if (chapter != null) {
				version = chapter.getVersion();
				bookStand.setVersion(version);
			} else {
				bookStand.setVersion("0");
			}
		}
		UserService.getUserServiceInterface().checkBookUpdates(this,
				bookStands);
	}

	/**
	 * Compares only counts: it is true when the number of selected ids equals the number of books
	 * in the current mode. Each call queries the book table again.
	 */
	private boolean isAllSelected() {
		ArrayList<Book2> bookShelfList = null;
		bookShelfList = DaoManager.getBookDao().queryBooks(
				ReaderConstants.dbVersion);
		if (selectedBookIds != null && bookShelfList != null
				&& selectedBookIds.size() == bookShelfList.size()) {
			return true;
		} else {
			return false;
		}
	}

	final void loadAllBooks() {
		progressDialog = ReaderUtils
				.createProgressDialog(context, R.string.checking);
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialogInterface) {
						progressDialog.dismiss();
					}
				});
		progressDialog.show();

		List internetBooks = DaoManager.getBookDao().getOnlineBookIds();
		// With no online books there is nothing to check. The dialog is closed and message 100009
		// is posted with a string resource id in arg1. handleUpdateInfo uses the same code with
		// arg1 109 and the text in obj.
		if (internetBooks == null || internetBooks.size() == 0) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			Message msg = new Message();
			msg.what = 100009;
			msg.arg1 = R.string.not_operatable_tips_text;
			handler.sendMessage(msg);
		} else {
			requestBookUpdates(internetBooks, false);
		}

	}

	@Override
	public void finish() {
		SharedPreferences sharedPreferences = getSharedPreferences("coolreader.ini",
				MODE_PRIVATE);
		// The adapter's current book becomes readingBookId for the next onCreate. A null id leaves
		// the stored value unchanged.
		String bookId = bookAdapter.getCurrentBookId();
		if (bookId != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// 更新了最后一本打开书的id.
			editor.putString(readingBookIdKey, bookId);
			// 提交配置
			editor.commit();
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

	}

	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param smallDate
	 *            较小的时间
	 * @param bigDate
	 *            较大的时间
	 * @return 相差天数
	 */
	public int daysBetween(Date smallDate, Date bigDate) {
		// Swapping the arguments makes the order irrelevant. The millisecond difference is
		// truncated to whole days, so 47 hours gives 1.
		if (smallDate.after(bigDate)) {
			Date tmp = bigDate;
			bigDate = smallDate;
			smallDate = tmp;
		}
		long smallLongtime = smallDate.getTime();
		long bigLongtime = bigDate.getTime();
		return (int) ((bigLongtime - smallLongtime) / (1000 * 24 * 3600));
	}

	@Override
	public boolean check() {
		return bookListView.getFirstVisiblePosition() == 0;
	}

	@Override
	public void selectTab(int tabIndex) {
		// tabIndex is ignored. The delete caption, the enabled state and the select-all label are
		// recomputed from selectedBookIds and isAllSelected.
		int totalCount = selectedBookIds.size();
		boolean enabled = totalCount > 0;

		String caption = getText(R.string.delete_tab_title).toString();
		if (totalCount > 0) {
			caption = String.format("%s(%d)", caption, totalCount);
		}

		log.info(caption + " | options view visibility:"
				+ optionsBar.getVisibility());
		optionsBar.setVisibility(View.VISIBLE);
		deleteButton.setEnabled(enabled);
		deleteButton.setText(caption);
		hintIcon.setVisibility(View.INVISIBLE);

		if (!isAllSelected()) {
			actionButton.setText(R.string.select_all_tab_start);
		} else {
			actionButton.setText(R.string.cancel_select_all_tab_start);
		}
	}

	@Override
	public void onBookCountChanged(int tabIndex) {
		log.debug("fuck >> OnDataChanged....");
		// The argument is treated as the book count. Select-all is enabled for a positive count,
		// but only while the options bar is visible.
		int visibility = optionsBar.getVisibility();
		if (visibility == View.VISIBLE) {
			log.debug("fuck >> count of books: " + tabIndex);
			actionButton.setEnabled(tabIndex > 0);
		}
	}

	@Override
	public boolean toggleBook(String bookId) {
		log.debug("OnUpdateSelection callback with bookid:" + bookId);
		boolean isSelected;
		// Flips the book's membership in the selection and returns the new state: true means it is
		// now selected.
		if (selectedBookIds.contains(bookId)) {
			selectedBookIds.remove(bookId);
			isSelected = false;
		} else {
			selectedBookIds.add(bookId);
			isSelected = true;
		}
		log.debug("OnUpdateSelection callback return:" + isSelected);
		return isSelected;
	}

	@Override
	public void onTabChanged(String preTag, String currentTag) {
		log.debug(">> OnTabChange -- pretag:" + preTag + " | currenttag:" + currentTag);
		// 离开书架页时退出批量管理模式
		if (preTag != null && currentTag != null && !preTag.equals(currentTag)
				&& preTag.equals("main tab for bookshelf")) {
			selectedBookIds.clear();
			pendingBookNames.clear();
			batchMode = false;
			optionsBar.setVisibility(View.GONE);
			bookAdapter.setBulkDelete(batchMode);
			bookAdapter.notifyDataSetChanged();
			searchButton.setVisibility(View.VISIBLE);
			batchManageButton.setVisibility(View.VISIBLE);
			hintIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResult(int type, int message, String data) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The network codes 504, 1000 and 1001 take priority over the request type. A type-21
		// failure with any other code shows the update-fail toast, and everything else is silently
		// ignored apart from closing the dialog.
		if (message == 504) {
			ToastUtil.showToastById(context,
					R.string.server_maintain_prompt, Toast.LENGTH_SHORT);
		} else if (message == 1000) {
			ToastUtil.showToastById(context,
					R.string.server_unconnect_prompt, Toast.LENGTH_SHORT);
		} else if (message == 1001) {
			ToastUtil.showToastById(context,
					R.string.network_error, Toast.LENGTH_SHORT);
		} else if (type == 21) {
			ToastUtil.showToastById(context, R.string.update_fail,
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onUpdate(int type, Object result) {
		// Types 21 and 23 are forwarded to handler with the result in obj. Only type 23 closes the
		// progress dialog here, and other types are dropped.
		if (type == 21) {
			Message msg = new Message();
			msg.obj = result;
			msg.what = 21;
			handler.sendMessage(msg);
		} else if (type == 23) {//软件更新
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Message msg = new Message();
			msg.obj = result;
			msg.what = 23;
			handler.sendMessage(msg);
		}
	}
	
	public boolean isAvailable(){
		return false;
	}

	private void updateBooksChapters(ArrayList bookUpdateInfoList) {
		// Notices are switched off, so push-driven updates only store counts. Entries reporting
		// zero new chapters are skipped.
		showUpdateNotice = false;

		for (Iterator iterator = bookUpdateInfoList.iterator(); iterator
				.hasNext();) {
			BookUpdateInfo bookUpdateInfo = (BookUpdateInfo) iterator
					.next();
			if (bookUpdateInfo.getAddChapterNum() != 0) {
				handleUpdateInfo(bookUpdateInfo.getBookId(),
						bookUpdateInfo.getAddChapterNum(), bookUpdateInfo.getLatestChapterId());
			}
		}
	}

	/**
	 * synchronized so two deletions cannot both write loadThread at once. The local flag is passed
	 * through to BulkDeleteThread unchanged.
	 */
	synchronized void afterDeletion(boolean local) {
		log.debug("bulk delete >> is local deletion: " + local);
		loadThread = new BulkDeleteThread(this, local);
		loadThread.start();
	}

	private void handleUpdateInfo(String bookId, int addChapterNum,
			String latestChapterId) {
		log.info("bookstand-->handleUpdateInfo-->addChapterNum=" + addChapterNum + "bookid=" + bookId);
		Book2 book = DaoManager.getBookDao().findById(bookId);
		// An unknown book id is ignored. Otherwise the count is saved, 1000010002 is posted, and,
		// while showUpdateNotice is set, a formatted name-plus-count notice is posted as 100009
		// with arg1 109.
		if (book != null) {
			book.setAddChapterNum(addChapterNum);
			DaoManager.getBookDao().updateBook(book);
			handler.sendEmptyMessage(1000010002);
			String noticeString = "";
			if (showUpdateNotice) {
				String noticeHeaderString = String.format(
						getResources().getString(R.string.book_stand_book_update_notice_header), book.getBookName());
				String noticeBodyString = String.format(
						getResources().getString(R.string.book_stand_book_update_notice_body), addChapterNum);
				noticeString = noticeHeaderString + noticeBodyString;
				Message message = new Message();
				message.what = 100009;
				message.arg1 = 109;
				message.obj = noticeString;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Called by BookUpdateThread for a shelf book that has new chapters: the count is stored with
	 * the book, where the shelf shows it, and the shelf is reloaded.
	 */
	void download(String bookId, int updateCount, String bookName) {
		Book2 book = DaoManager.getBookDao().findById(bookId);
		// Nothing is written or posted when the id is not in the book table.
		if (book != null) {
			book.setUpdateCount(updateCount);
			DaoManager.getBookDao().updateBook(book);
			handler.sendEmptyMessage(110004);
		}
	}

	public boolean showPendingDownloadDialog(Context context) {
		boolean shown = false;
		DownloadManager2 dm = DownloadManager2.getInstance();
		int taskCount = dm.getTaskCount();
		// Returns true only when download tasks exist and the warning dialog was shown. onKeyDown
		// relies on this to avoid showing a second exit dialog.
		if (taskCount != 0) {
			ContextExitClickListener clickListener = new ContextExitClickListener(this, context);
			ReaderUtils.createAppUpdateDialog(context,
					context.getText(R.string.tip_download_finish_unsaved)
							.toString(), false, true, clickListener, null);
			shown = true;
		}
		return shown;
	}

	@Override
	public void onUserInfoReady() {
		super.onUserInfoReady();
		userPrefs = context.getSharedPreferences("user", MODE_PRIVATE);
		// User info is refreshed from the service only when "userremember" is false in the "user"
		// preferences.
		if (userPrefs != null && !userPrefs.getBoolean("userremember", false)) {
			UserService.getUserServiceInterface().refreshUserInfo(this);
		}
	}

	@Override
	public boolean removeBook(String bookId) {
		// Only reports whether bookId is currently selected; nothing is removed.
		return selectedBookIds.contains(bookId);
	}
	


	public void initAdvertBar() {
		adCloseButton = (ImageView) adHeaderView
				.findViewById(R.id.advert_close_button);
		adTextView = (MarqueeTextView) adHeaderView
				.findViewById(R.id.char_ad);
		ImageView boolIcon = (ImageView) adHeaderView
				.findViewById(R.id.book_icon);
		boolIcon.setImageResource(R.anim.advert_book_icon_anim);
		final AnimationDrawable adDrawable = (AnimationDrawable) boolIcon.getDrawable();
		// The frame animation is started from a posted runnable, so it begins after the view is
		// attached, which AnimationDrawable.start needs in order to run.
		boolIcon.post(new Runnable() {

			@Override
			public void run() {
				adDrawable.start();
			}
		});
		String advertShow = commonPrefs
				.getString("adverisshow", "");
		advertType = commonPrefs.getInt("adverttype", 0);
		advertBookId = commonPrefs.getString("advertbookid", "");
		advertTopicId = commonPrefs.getString("adverttopicid",
				"");
		advertUrl = commonPrefs.getString("adverturl", "");
		advertTopicName = commonPrefs.getString("adverttopicname", "");
		advertId = commonPrefs.getInt("advertid", 0);
		advertMsg = commonPrefs.getString("advertmsg", "");
		advertForce = commonPrefs.getString("advertforce", "");
		advertIdNative = commonPrefs.getInt("adveridnative", 0);
		// The header is considered only when the advert id, message and type are all non-empty by
		// ReaderUtils' checks, and the click listeners are attached only in that case.
		if (!ReaderUtils.isEmptyObject(advertId) && !ReaderUtils.isEmptyString(advertMsg) && !ReaderUtils.isEmptyObject(advertType)) {
			log.info("advertid not null");
			adTextView.setText(advertMsg);
			if ("1".equals(advertForce)) {//强制显示广告
				log.info("advertid is advertForce");
				bookListView.addHeaderView(adHeaderView);
				commonPrefs.edit().putInt("adveridnative", advertId).commit();
				log.info("advertid is show");
			} else {
				log.info("advertid adverIdNative " + advertIdNative);
				log.info("advertid advertId " + advertId);
				// A non-forced advert stays hidden only if the user closed it ("adverisshow" is
				// "no") and it is the same id shown before. For example, closing advert 7 stores
				// 7, and a later advert 8 appears again and replaces the stored id with 8.
				if ("no".equals(advertShow) && advertIdNative == advertId) {
					log.info("advertid no");
				} else {
					log.info("advertid update or yes");
					commonPrefs.edit().putInt("adveridnative", advertId)
							.commit();
					bookListView.addHeaderView(adHeaderView);
				}
			}
			adCloseButton.setOnClickListener(this);
			adTextView.setOnClickListener(this);
		}
	}
}
