/*
 * Hosts the main store screen. A row of tab views drives a four-page CustomViewPager of home,
 * book, extra and rank fragments, a cursor is sized from the screen width, and a popup chooses the
 * male or female channel kept in AppSettings.currentGender and saved between launches in
 * bookstore_pop_sp. The activity also runs the version check: handleSoftUpdate calls
 * RechargeManager with this activity as callback, onRequestSuccess forwards result 23 to the
 * handler, and handleUpdateResult turns an UpdateInfo into an optional or a forced update dialog.
 * Push payloads saved in preferences are consumed in onResume and routed by type in
 * handlePushMessage. Back presses go first to the rank fragment, then to an exit prompt.
 */
package com.bridetra.coolreader.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.display.DensityUtils;
import com.bridetra.coolreader.imagecache.ImageCache;
import com.bridetra.coolreader.model.BookPushInfo;
import com.bridetra.coolreader.model.TopicPushInfo;
import com.bridetra.coolreader.model.UpdateInfo;
import com.bridetra.coolreader.push.PushParser;
import com.bridetra.coolreader.reader.log.Logger;
import com.bridetra.coolreader.request.RechargeCallback;
import com.bridetra.coolreader.request.RechargeManager;
import com.bridetra.coolreader.ui.BookDetailActivity;
import com.bridetra.coolreader.ui.BookStandActivity;
import com.bridetra.coolreader.ui.UserRechargeHistoryActivity;
import com.bridetra.coolreader.user.UserManager;
import com.bridetra.coolreader.util.AppSettings;
import com.bridetra.coolreader.util.AppStateManager;
import com.bridetra.coolreader.util.AppUtils;
import com.bridetra.coolreader.util.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 主界面Activity类
 */
public class BookStoreMainActivity extends FragmentActivity implements
		View.OnClickListener, RechargeCallback {

	// 各tab的title
	private LinearLayout tabContainer;
	/**
	 * onClick maps tabMale, tabFemale and tabBookstore to pages 0, 1 and 2, and tabMore to page 3.
	 */
	TextView tabMale;
	TextView tabFemale;
	TextView tabBookstore;
	ImageView tabMore;
	private ImageView rankIcon;
	// 菜单popup
	private PopupWindow menuPopup;
	private View menuView;// popup contentview
	private View menuAnchor;// popup anchor view
	private View maleOption;
	private View femaleOption;
	private View femaleIcon;
	private View maleIcon;
	/**
	 * Arrow beside the gender label; it is switched between two drawables whenever the menu popup
	 * opens or closes.
	 */
	ImageView menuArrow;
	// ---
	Resources resources;
	private LayoutInflater inflater;

	private HomeFragment homeFragment = null;
	private BookFragment bookFragment;
	private ExtraFragment extraFragment;
	private RankFragment rankFragment = null;

	private TextView genderText;

	private MainPagerAdapter pagerAdapter;

	private CustomViewPager viewPager;

	/**
	 * Holds the four page fragments in page order, filled by initViewPager; onCreate must create
	 * the list first, and onDestroy clears and nulls it.
	 */
	ArrayList fragmentList;

	ImageView cursorView;
	/**
	 * Width in pixels of one tab's cursor, set by initCursor; the three offsets below are its 1x,
	 * 2x and 3x multiples.
	 */
	private int cursorWidth;

	/**
	 * Index of the page shown; onClick, onKeyDown and refreshCurrentFragment read it to skip
	 * needless page changes and to pick the fragment type to cast to.
	 */
	int currentTab = 0;
	int previousTab = 0;
	int cursorOffset1;
	int cursorOffset2;
	int cursorOffset3;

	/**
	 * popPrefs keeps the chosen gender under popid between launches; pushPrefs receives
	 * book-update push payloads for push type 101.
	 */
	private SharedPreferences popPrefs;
	private SharedPreferences pushPrefs;

	private ImageCache imageCache;

	private ProgressDialog loadingDialog;

	Logger logger = Logger.getLogger(BookStandActivity.class.getName());

	String softUpdateVersion;
	String apkPackageName;

	private boolean enforceUpdate = false;

	String pendingPush = null;

	/**
	 * Matches names ending like CoolReader_1_2_3.apk, with either case for the two capital letters
	 * and any number of digits in each of the three groups.
	 */
	public String apkNamePattern = "[Cc]ool[Rr]eader_[0-9]+_[0-9]+_[0-9]+.apk$";

	/**
	 * True while an automatic check started by checkSoftUpdate is running; handleSoftUpdate then
	 * skips the progress dialog, and handleUpdateResult clears the flag.
	 */
	private boolean updateChecking = false;

	/**
	 * False from onPause or onStop until onResume, so that toggleMenuPopup never shows the popup
	 * on a hidden activity.
	 */
	private boolean isVisible = true;
	/**
	 * Receives message 23, which carries the version-check result posted by onRequestSuccess.
	 */
	public Handler handler = new BookStoreHandler(this);
	/**
	 * Set once the server reports update type 4; it makes the forced update dialog ignore touches
	 * outside it.
	 */
	private boolean forceUpdateRequired = false;

	/**
	 * Limits automatic checks to one per interval. The first launch only stores the current time.
	 * Later launches check when more than three whole days have passed: a gap of 3 days 23 hours
	 * gives 3 and does nothing, while 4 days gives 4, runs the check and resets the stored time to
	 * now.
	 */
	private void checkSoftUpdate() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"coolreader.ini", Context.MODE_PRIVATE);
		long updateTime = sharedPreferences.getLong("update_date", 0);
		if (updateTime == 0) {
			logger.debug("checkSoftUpdate-->updateTime=" + updateTime);
			sharedPreferences.edit()
					.putLong("update_date", new Date().getTime()).commit();
		} else {
			Date date1 = new Date(updateTime);
			Date date2 = new Date();
			int intervalDays = daysBetween(date1, date2);
			logger.debug("checkSoftUpdate-->intervalDays=" + intervalDays);
			if (intervalDays > 3) {
				// Set before the call so that handleSoftUpdate shows no progress dialog for this
				// automatic check.
				updateChecking = true;
				handleSoftUpdate();
				sharedPreferences.edit()
						.putLong("update_date", date2.getTime()).commit();
			}
		}
	}

	/**
	 * Type 1 or an empty url gives a toast, types 2 and 3 an optional update dialog, and type 4 a
	 * toast plus the forced update dialog; any other type shows nothing. The object must be an
	 * UpdateInfo. updateChecking is cleared at the end, so a later check started from a push shows
	 * its progress dialog.
	 */
	private void handleUpdateResult(Object object) {
		UpdateInfo updateInfo = (UpdateInfo) object;
		String haveupdate = updateInfo.getHaveUpdate();
		String updates = updateInfo.getUpdates();
		String url = updateInfo.getUrl();
		String soft_new = updateInfo.getSoftNew();
		logger.debug("test url ：" + url);
		logger.debug("test updates ：" + updates);
		logger.debug("test haveupdate ：" + haveupdate);
		if ("1".equals(haveupdate) || "".equals(url)) {
			ToastUtils.showToast(BookStoreMainActivity.this,
					2131296683, Toast.LENGTH_SHORT);
		} else {
			if ("2".equals(haveupdate) || "3".equals(haveupdate)) {

				// Stores the new version string reported by the server under SOFTUPDATE_NEW.
				getSharedPreferences("coolreader.ini", Context.MODE_PRIVATE)
						.edit().putString("SOFTUPDATE_NEW", soft_new)
						.commit();

				final Dialog dialog = new Dialog(BookStoreMainActivity.this);
				LayoutInflater inflater = LayoutInflater
						.from(BookStoreMainActivity.this);
				View view = inflater.inflate(2130903107, null);
				TextView tvUpdateHead = (TextView) view
						.findViewById(R.id.update_head_tv);
				tvUpdateHead.setText(2131296687);
				TextView tvUpdateContent = (TextView) view
						.findViewById(R.id.update_content_tv);
				tvUpdateContent.setText(updates);
				View viewBtnPositive = view.findViewById(R.id.dialog_update);
				TextView tvBtnPositive = (TextView) view
						.findViewById(2131427775);
				TextView tvBtnEmpty = (TextView) view
						.findViewById(2131427777);
				tvBtnPositive.setText(2131296684);
				tvBtnEmpty.setText(2131296685);
				View viewBtnClose = view.findViewById(R.id.update_dialog_close);
				View viewBtnEmpty = view.findViewById(R.id.dialog_empty);
				// The optional dialog offers only the update and close buttons; the second button
				// row stays hidden.
				viewBtnEmpty.setVisibility(View.GONE);

				SharedPreferences sharedPreferences = ReaderApplication.getInstance()
						.getSharedPreferences("coolreader.ini",
								Context.MODE_PRIVATE);
				String intro = sharedPreferences.getString("apkintro",
						null);
				final String apkpackage = sharedPreferences.getString(
						"apkpackage", null);

				View viewLayoutFlow = view.findViewById(R.id.layout_flow);
				CheckBox cbFlow = (CheckBox) view
						.findViewById(R.id.cb_flow_check);
				cbFlow.setOnCheckedChangeListener(new FlowCheckListener(this));
				TextView tvFlow = (TextView) view.findViewById(R.id.flow_tv);

				// The promoted-app row stays hidden unless every check below passes: API level
				// GINGERBREAD or later, a non-empty intro and package name in coolreader.ini,
				// AppUtils.getNetworkType() returning -1, and the package not installed. If all
				// pass, the row shows with its box checked and AppSettings.showFlowApk is set
				// true. An installed package sets the flag false; every other failure leaves the
				// flag as it was.
				viewLayoutFlow.setVisibility(View.GONE);

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
					if ((intro != null && !intro.equals(""))
							&& (apkpackage != null && !apkpackage.equals(""))) {
						if (AppUtils.getNetworkType() == -1) {
							if (!AppUtils.isAppInstalled(ReaderApplication.getInstance(),
									apkpackage)) {
								viewLayoutFlow.setVisibility(View.VISIBLE);
								tvFlow.setText(intro);
								cbFlow.setChecked(true);
								AppSettings.showFlowApk = true;
							} else {
								viewLayoutFlow.setVisibility(View.GONE);
								AppSettings.showFlowApk = false;
							}
						}
					}
				}

				viewBtnPositive
						.setOnClickListener(new UpdateClickListener(
								this, dialog, url));
				viewBtnClose.setOnClickListener(new UpdateCloseListener(
						this, dialog));
				// The dialog is shown before its content and window are set up; the window is then
				// fixed to the bottom, stretched to full width, given a transparent background and
				// made to close on an outside touch.
				dialog.show();
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(0x00000000));
				dialog.setContentView(view);
				Window window = dialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(0x00000000));
				dialog.setContentView(view);
				window = dialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(2131230763);
				window.setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				dialog.setCanceledOnTouchOutside(true);
			} else if ("4".equals(haveupdate)) {
				Toast.makeText(this,
						2131296686,
						Toast.LENGTH_SHORT).show();
				// Marks the update as mandatory before showForceUpdateDialog reads the flag.
				forceUpdateRequired = true;
				SharedPreferences sharedPreferences = getSharedPreferences(
						"update.ini", Context.MODE_PRIVATE);
				Boolean forceUpdate = sharedPreferences.getBoolean(
						"EnforceUpdateSoft", false);
				// FIRST in update.ini ends up true, unless EnforceUpdateSoft was already stored as
				// true, in which case it is overwritten with false.
				sharedPreferences.edit().putBoolean("FIRST", true)
						.commit();
				if (forceUpdate) {
					sharedPreferences.edit().putBoolean("FIRST",
							false).commit();
				}
				showForceUpdateDialog(url);
			}
		}
		updateChecking = false;
	}

	/**
	 * Logs a total-clicks event, then routes the payload by the type PushParser reads from it.
	 * Type 101 stores the payload in pushPrefs and moves AppStateManager to state 3. Type 102
	 * starts a version check, 103 opens the book detail page for the parsed book id, 104 opens the
	 * special topic page, 109 opens recharge history, and 107 moves AppStateManager to state 2.
	 */
	private void handlePushMessage(String pushMsg) {
		StatService.onEvent(this,
				"\u70b9\u51fbpush\u603b\u91cf\u7edf\u8ba1PV",
				"\u70b9\u51fbpush\u603b\u91cf\u7edf\u8ba1");
		// Stays -1 if parsing throws; -1 matches no branch, so a malformed payload only counts
		// toward the total event.
		int pushId = -1;
		try {
			pushId = PushParser.getPushType(pushMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pushId == 101) {
			StatService.onEvent(this,
					"\u70b9\u51fb\u8ffd\u4e66\u66f4\u65b0push\u7edf\u8ba1PV",
					"\u70b9\u51fb\u8ffd\u4e66\u66f4\u65b0push\u7edf");
			try {
				// The payload is committed before the state change, so it is already in
				// push_update_book when state 3 is entered.
				pushPrefs.edit().putString("pushbookupdate", pushMsg).commit();
				AppStateManager.getInstance().changeState(3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (pushId == 102) {
			StatService.onEvent(this,
					"\u70b9\u51fb\u8f6f\u4ef6\u66f4\u65b0push\u7edf\u8ba1PV",
					"\u70b9\u51fb\u8f6f\u4ef6\u66f4\u65b0push\u7edf\u8ba1");
			// Shows the progress dialog unless an automatic check is still marked as running.
			handleSoftUpdate();
		} else if (pushId == 103) {
			StatService.onEvent(this,
					"\u70b9\u51fb\u5355\u672c\u4e66\u63a8\u5e7fpush\u7edf\u8ba1PV",
					"\u70b9\u51fb\u5355\u672c\u4e66\u63a8\u5e7fpush\u7edf\u8ba1");
			try {
				BookPushInfo bookPushInfo = (BookPushInfo) PushParser
						.parse(pushId, pushMsg);
				Intent intent = new Intent(BookStoreMainActivity.this,
						BookDetailActivity.class);
				intent.putExtra("bookid", bookPushInfo.getBookId());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (pushId == 104) {
			StatService.onEvent(this,
					"\u70b9\u51fb\u4e13\u9898\u63a8\u5e7fpush\u7edf\u8ba1PV",
					"\u70b9\u51fb\u4e13\u9898\u63a8\u5e7fpush\u7edf\u8ba1");
			try {
				TopicPushInfo tpi = (TopicPushInfo) PushParser.parse(pushId,
						pushMsg);
				// An empty special id opens nothing.
				if (!"".equals(tpi.getSpecialId())) {
					Intent intent = new Intent(BookStoreMainActivity.this,
							SpecialTopicActivity.class);
					intent.putExtra("specialid", tpi.getSpecialId());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (pushId == 109) {
			Intent rechargeIntent = new Intent(this,
					UserRechargeHistoryActivity.class);
			startActivity(rechargeIntent);
		} else if (pushId == 107) {
			AppStateManager.getInstance().changeState(2);
		}
	}

	/**
	 * Sends this package's versionName to RechargeManager, which answers through onRequestSuccess
	 * or onRequestError on this activity. When updateChecking is false, a cancellable progress
	 * dialog is shown first, and both callbacks dismiss it.
	 */
	private void handleSoftUpdate() {
		if (!updateChecking) {
			loadingDialog = AppUtils.createProgressDialog(BookStoreMainActivity.this,
					2131296623);
			loadingDialog.setOnCancelListener(new UpdateCancelListener(this));
			loadingDialog.show();
		}
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String version = packageInfo.versionName;
			logger.debug("handleSoftUpdate-->current-version=" + version);
			RechargeManager.getInstance().checkVersion(this, version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the mandatory update dialog from the same layout as the optional one and hands the
	 * server's url to the update button's listener. The close icon is hidden, which leaves the
	 * update button and the second button. An outside touch cancels the dialog only when
	 * forceUpdateRequired is false, and ForceUpdateKeyListener receives key presses.
	 */
	private void showForceUpdateDialog(final String url) {
		final Dialog dialog = new Dialog(BookStoreMainActivity.this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(2130903107, null);
		TextView tvUpdateHead = (TextView) view
				.findViewById(R.id.update_head_tv);
		tvUpdateHead.setText(2131296687);
		TextView tvUpdateContent = (TextView) view
				.findViewById(R.id.update_content_tv);
		tvUpdateContent.setText(2131296686);
		View viewBtnPositive = view.findViewById(R.id.dialog_update);
		View viewBtnEmpty = view.findViewById(R.id.dialog_empty);
		View viewBtnClose = view.findViewById(R.id.update_dialog_close);
		viewBtnClose.setVisibility(View.GONE);
		viewBtnPositive.setOnClickListener(new ForceUpdateClickListener(this,
				url, dialog));

		viewBtnEmpty.setOnClickListener(new ForceUpdateCloseListener(
				this, dialog));

		dialog.show();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(2131230763);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (forceUpdateRequired)
			dialog.setCanceledOnTouchOutside(false);
		else
			dialog.setCanceledOnTouchOutside(true);

		dialog.setOnKeyListener(new ForceUpdateKeyListener(this));
	}

	/**
	 * 初始化自身的menu
	 */
	private void initMenuPopup() {
		// Needs the inflater set in onCreate. Both gender options route to onClick. The popup is
		// focusable and has a background drawable, which PopupWindow needs before outside touches
		// dismiss it; MenuDismissListener runs on every dismissal.
		menuView = inflater.inflate(2130903085, null);

		// 男生女生选项
		maleOption = menuView.findViewById(R.id.tag_main_menu_useoption_male);
		femaleOption = menuView
				.findViewById(R.id.tag_main_menu_useoption_female);

		femaleIcon = menuView.findViewById(R.id.tag_main_menu_ischecked_female);
		maleIcon = menuView.findViewById(R.id.tag_main_menu_ischecked_male);

		maleOption.setOnClickListener(BookStoreMainActivity.this);
		femaleOption.setOnClickListener(BookStoreMainActivity.this);
		menuPopup = new PopupWindow(this);
		menuPopup.setContentView(menuView);
		menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
		menuPopup.setWidth(LayoutParams.WRAP_CONTENT);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setAnimationStyle(2131230722);
		menuPopup.setFocusable(true);
		menuPopup.update();
		menuPopup.setOnDismissListener(new MenuDismissListener(this));
		menuView.setFocusableInTouchMode(true);
	}

	/**
	 * 初始化的顶部的指示和toggle
	 */
	private void initTabViews() {
		// menu菜单
		menuAnchor = findViewById(R.id.tag_tab_anchor);
		tabContainer = (LinearLayout) findViewById(R.id.tag_tab_main_container);
		tabMale = (TextView) findViewById(R.id.tag_tab_main_male);
		tabFemale = (TextView) findViewById(R.id.tag_tab_main_female);
		tabBookstore = (TextView) findViewById(R.id.tag_tab_main_bookstore);
		tabMore = (ImageView) findViewById(R.id.tag_tab_main_more);
		rankIcon = (ImageView) findViewById(R.id.tag_tab_main_icon);
		genderText = (TextView) findViewById(R.id.tag_tab_main_gender);
		menuArrow = (ImageView) findViewById(R.id.tag_tab_main_arrow);
		// The label follows the stored gender code, 1 for male and 2 for female; any other value
		// leaves the layout's default text.
		if ("1".equals(AppSettings.currentGender))
			genderText.setText("男生");
		else if ("2".equals(AppSettings.currentGender))
			genderText.setText("女生");

		tabMale.setOnClickListener(this);
		tabFemale.setOnClickListener(this);
		tabBookstore.setOnClickListener(this);
		tabMore.setOnClickListener(this);
		// A click on the tab container itself, outside its tab children, toggles the gender menu
		// through onClick.
		tabContainer.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// fragmentList must already exist. The four fragments are added in page order 0 to 3, the
		// indices that onClick, onKeyDown and refreshCurrentFragment rely on.
		viewPager = (CustomViewPager) findViewById(R.id.tag_viewpager);
		homeFragment = new HomeFragment();
		homeFragment.setViewPager(viewPager);
		bookFragment = new BookFragment();
		extraFragment = new ExtraFragment();
		rankFragment = new RankFragment();
		fragmentList.add(homeFragment);
		fragmentList.add(bookFragment);
		fragmentList.add(extraFragment);
		fragmentList.add(rankFragment);
		pagerAdapter = new MainPagerAdapter(
				this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	/**
	 * 初始化指示游标
	 */
	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.tag_mainstore_cursor);

		Log.d("MainActivity",
				"cursor imageview width=" + cursorWidth);
		// 设置宽度，为手机宽度减边距除以4
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Takes 90dp of margins off the screen width and splits the rest over four tabs with
		// integer division. For example, on a 1080px screen where 90dp is 270px, (1080 - 270) / 4
		// = 202, so the offsets are 202, 404 and 606.
		cursorWidth = (dm.widthPixels - DensityUtils.dip2px(this, 90.0F)) / 4;
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) cursorView
				.getLayoutParams();
		para.width = cursorWidth;
		cursorView.setLayoutParams(para);
		cursorOffset1 = cursorWidth;
		cursorOffset2 = cursorOffset1 * 2;
		cursorOffset3 = cursorOffset1 * 3;
	}

	/**
	 * Tab clicks move the pager only when it is not already on that page; the more tab always sets
	 * page 3 and forces its pressed look. A gender option acts only on a real change: it logs a
	 * channel event, updates AppSettings.currentGender, closes the popup and refreshes the visible
	 * fragment.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tag_tab_main_male:

			if (currentTab != 0) {
				viewPager.setCurrentItem(0);
			}

			break;
		case R.id.tag_tab_main_female:

			if (currentTab != 1) {
				viewPager.setCurrentItem(1);
			}

			break;
		case R.id.tag_tab_main_bookstore:

			if (currentTab != 2) {
				viewPager.setCurrentItem(2);
			}

			break;
		case R.id.tag_tab_main_more:
			viewPager.setCurrentItem(3);
			tabMore.setPressed(true);
			break;

		// 菜单具体选项
		case R.id.tag_main_menu_useoption_male:

			// for statistics
			if (!AppSettings.currentGender.equals(AppSettings.genderMale)) {

				StatService
						.onEvent(this,
								"\u7537\u751f\u9891\u9053\u70b9\u51fb\u7edf\u8ba1PV",
								"\u7537\u751f\u9891\u9053\u70b9\u51fb\u7edf\u8ba1");

				AppSettings.currentGender = AppSettings.genderMale;

				toggleMenuPopup();

				refreshCurrentFragment();
			}

			break;
		case R.id.tag_main_menu_useoption_female:
			if (!AppSettings.currentGender.equals(AppSettings.genderFemale)) {

				StatService
						.onEvent(this,
								"\u5973\u751f\u9891\u9053\u70b9\u51fb\u7edf\u8ba1PV",
								"\u5973\u751f\u9891\u9053\u70b9\u51fb\u7edf\u8ba1");

				AppSettings.currentGender = AppSettings.genderFemale;

				toggleMenuPopup();

				refreshCurrentFragment();

			}

			break;
		// 菜单具体选项end

		case R.id.tag_tab_main_container:

			toggleMenuPopup();

			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the platform throws if a window feature is requested
		// after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(2130903081);

		resources = getResources();
		inflater = LayoutInflater.from(this);
		// preference
		popPrefs = getSharedPreferences("bookstore_pop_sp",
				Context.MODE_PRIVATE);
		pushPrefs = getSharedPreferences("push_update_book",
				Context.MODE_PRIVATE);
		// ---
		String stringPref = popPrefs.getString("popid",
				AppSettings.genderMale);

		// Restored before initTabViews, which reads it for the label; male is the default on the
		// first launch.
		AppSettings.currentGender = stringPref;

		initTabViews();

		initCursor();

		// Created before initViewPager, which adds the fragments to it.
		fragmentList = new ArrayList();

		initViewPager();

		initMenuPopup();

		// Registers with AppStateManager, the same manager that push types 101 and 107 move
		// between states.
		AppStateManager.getInstance().register(this);

		checkSoftUpdate();
		// check update for enforse
		String enforseupdate = getSharedPreferences("commondata.ini",
				Context.MODE_PRIVATE).getString(
				"isenforceupdatesoft",
				"");
		// A stored enforce flag of 1 forces a visible check at every launch: updateChecking is
		// cleared so that handleSoftUpdate shows its progress dialog, even if checkSoftUpdate has
		// just started an automatic check.
		if ("1".equals(enforseupdate)) {
			updateChecking = false;
			handleSoftUpdate();
		}

		imageCache = ImageCache.getInstance();

		RequestPath requestPath = new RequestPath(this,
				"http://api.reader.example/client/path.json", this);
		requestPath.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the gender under popid, the key onCreate restores it from.
		if (popPrefs != null)
			popPrefs.edit().putString("popid", AppSettings.currentGender)
					.commit();

		if (fragmentList != null) {
			fragmentList.clear();
			fragmentList = null;
		}
	}

	/**
	 * 退出代码需要后台处理操作可以放在confirmExit中，返回值为布尔，false代表exit,true代表阻止exit
	 */
	public boolean confirmExit(Context context) {
		// A login state of 0 needs no confirmation here, so the caller shows its own exit prompt
		// instead.
		if (UserManager.getInstance().getLoginState() == 0) {

			return false;
		}
		ConfirmExitClickListener listener = new ConfirmExitClickListener(
				this, context);
		String msg = context.getText(2131296827).toString();

		// ConfirmExitClickListener decides what the dialog's button does; this method only shows
		// the dialog.
		AppUtils.showAlertDialog(context, msg, false, true,
				listener, null);

		// 阻止上层退出，可以有自己的方式处理推出操作
		return true;
	}

	/**
	 * Only a first back press (repeat count 0) is handled here, and it is always consumed; other
	 * keys and repeats go to the platform.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			// On the rank page, the field is replaced by the fragment the FragmentManager actually
			// holds for the current page, and that fragment gets the first chance to consume back.
			if (currentTab == 3) {
				rankFragment = (RankFragment) findPagerFragment(
						viewPager, pagerAdapter);
				if (!AppUtils.isNull(rankFragment)) {
					if (rankFragment.handleKeyDown(keyCode, event))
						return true;
				}
			}

			ExitClickListener exitListener = new ExitClickListener(this);

			// 退出处理
			if (confirmExit(this))
				return true;

			// Reached only when confirmExit returned false, that is, login state 0; it shows the
			// plain exit prompt wired to ExitClickListener.
			String alertExit = getText(2131296836).toString();
			AppUtils.showAlertDialog(this, alertExit, false, true,
					exitListener, null);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		logger.debug("bookstand-->onNewIntent");

		String pushmessage = this
				.getSharedPreferences("pushmessage",
						Context.MODE_PRIVATE).getString(
						"pushmeassagecontent", null);

	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Cleared so that a later toggle cannot open the popup while the activity is hidden; the
		// arrow is reset here because this dismissal does not go through toggleMenuPopup.
		isVisible = false;
		if (menuPopup != null) {
			// dismiss menu popup when paused. even if it is still visiable
			menuArrow.setImageResource(2130838114);
			menuPopup.dismiss();
		}
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		isVisible = true;
		// check push message stored in sp
		if (getIntent() != null) {
			SharedPreferences shared = getSharedPreferences(
					"pushmessage", Context.MODE_PRIVATE);
			String pushMsg = shared.getString(
					"pushmeassagecontent", null);
			// The stored push is cleared before it is handled, so it runs only once, even if
			// handling opens another activity and this one resumes again.
			if (pushMsg != null && !"".equals(pushMsg)) {
				shared.edit().putString("pushmeassagecontent", "")
						.commit();
				handlePushMessage(pushMsg);
			}
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
		// Repeats the onPause reset.
		isVisible = false;
		if (menuPopup != null) {
			// dismiss menu popup when stoped. even if it is still visiable
			menuArrow.setImageResource(2130838114);
			menuPopup.dismiss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns whole days between two dates given in either order. They are swapped so that smdate
	 * holds the later one, then the millisecond gap is divided by 86,400,000 and truncated; a gap
	 * of 4 days 6 hours gives 4. Only local references are swapped, so the caller's Date objects
	 * keep their values.
	 */
	public int daysBetween(Date smdate, Date bdate) {
		if (!smdate.after(bdate)) {
			Date ndate = bdate;
			bdate = smdate;
			smdate = ndate;
		}
		long time1 = bdate.getTime();
		long time2 = smdate.getTime();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);

		return (int) between_days;
	}

	/**
	 * 版本检查请求失败时关闭进度框并提示错误
	 */
	@Override
	public void onRequestError(int what, int code, String msg) {

		// Dismisses the progress dialog from handleSoftUpdate, then shows a toast only for codes
		// 504, 1000 and 1001; other codes and the what value get no message.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (code == 504) {
			ToastUtils.showToast(this,
					2131296483, Toast.LENGTH_SHORT);
		} else if (code == 1000) {
			ToastUtils.showToast(this,
					2131296482, Toast.LENGTH_SHORT);
		} else if (code == 1001) {
			ToastUtils.showToast(this,
					2131296484, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onRequestSuccess(int what, Object obj) {
		// Result 23 is the only id handled: the dialog is dismissed and the result object is
		// passed to the handler as message 23. Other ids are ignored.
		switch (what) {
		case 23:
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			Message message = new Message();
			message.obj = obj;
			message.what = 23;
			handler.sendMessage(message);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the gender popup when it is hidden and closes it when it is shown, switching the arrow
	 * drawable each way; a request to open while isVisible is false closes it instead.
	 */
	private void toggleMenuPopup() {
		if (menuPopup == null) {
			return;
		}
		if (!menuPopup.isShowing()) {
			// anchorY starts at the -1000 sentinel, so the bottom edge of the tab container is
			// measured only on the first open.
			if (anchorY < 0) {
				Rect r = new Rect();
				tabContainer.getGlobalVisibleRect(r);
				anchorY = r.bottom;
			}
			updateGenderViews();
			if (isVisible) {
				// Placed at a fixed 8dp, 68dp from the top-left of the window; menuAnchor only
				// supplies the window.
				menuPopup.showAtLocation(menuAnchor, Gravity.LEFT | Gravity.TOP,
						DensityUtils.dip2px(this, 8.0F),
						DensityUtils.dip2px(this, 68.0F));

				menuArrow.setImageResource(2130838115);

			} else {

				menuArrow.setImageResource(2130838114);

				menuPopup.dismiss();
			}
		} else {

			menuArrow.setImageResource(2130838114);

			menuPopup.dismiss();
		}

	}

	/**
	 * Selects the option that matches the gender code and shows its check icon; a code other than
	 * 1 or 2 deselects both options and leaves the icons unchanged.
	 */
	private void updateGenderViews() {

		maleOption.setSelected("1"
				.equals(AppSettings.currentGender));
		femaleOption.setSelected("2"
				.equals(AppSettings.currentGender));
		femaleIcon = menuView.findViewById(R.id.tag_main_menu_ischecked_female);
		maleIcon = menuView.findViewById(R.id.tag_main_menu_ischecked_male);

		if ("1".equals(AppSettings.currentGender)) {
			femaleIcon.setVisibility(View.GONE);
			maleIcon.setVisibility(View.VISIBLE);
		} else if ("2".equals(AppSettings.currentGender)) {
			femaleIcon.setVisibility(View.VISIBLE);
			maleIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Screen y of the tab container's bottom edge; a negative value means it has not been measured
	 * yet.
	 */
	private int anchorY = -1000;

	/**
	 * 生男女状态变化的刷新算法
	 */
	final void refreshCurrentFragment() {
		// Updates the label, then asks the fragment on screen to reload for the new gender. The
		// cast follows currentTab, so pages 0 to 2 must stay home, book and extra, and the rank
		// page gets no refresh. A failed lookup returns null and skips the refresh; an exception
		// from a cast or a refresh is caught and printed.
		if ("1".equals(AppSettings.currentGender))
			genderText.setText("男生");
		else if ("2".equals(AppSettings.currentGender))
			genderText.setText("女生");

		if (viewPager != null && this.pagerAdapter != null) {
			Fragment fragment = findPagerFragment(viewPager, this.pagerAdapter);

			if (fragment != null) {
				if (currentTab == 0) {
					try {
						((HomeFragment) fragment).refreshGender(AppSettings.currentGender);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (currentTab == 1) {
					try {
						((BookFragment) fragment).refreshGender(AppSettings.currentGender);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (currentTab == 2) {
					try {
						((ExtraFragment) fragment).refreshGender(AppSettings.currentGender);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Finds the fragment that FragmentPagerAdapter created for the pager's current page by
	 * reflecting on the adapter's direct superclass. Its static makeFragmentName(viewId,
	 * position), invoked with a null receiver, builds the tag, and its private mFragmentManager
	 * holds the fragment under that tag. The adapter must extend the class that declares both
	 * members directly. Each reflection failure listed below is printed and null is returned, as
	 * it is for a page not yet added.
	 */
	public Fragment findPagerFragment(ViewPager viewPager,
			FragmentPagerAdapter adapter) {
		java.lang.reflect.Method method;
		try {
			method = adapter.getClass().getSuperclass()
					.getDeclaredMethod("makeFragmentName", int.class, int.class);
			java.lang.reflect.Field field = adapter.getClass().getSuperclass()
					.getDeclaredField("mFragmentManager");
			field.setAccessible(true);
			FragmentManager manager = (FragmentManager) field.get(adapter);
			method.setAccessible(true);
			return manager.findFragmentByTag((String) method.invoke(null,
					viewPager.getId(), viewPager.getCurrentItem()));

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return null;
	}

}
