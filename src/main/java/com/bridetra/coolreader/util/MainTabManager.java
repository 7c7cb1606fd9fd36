package com.bridetra.coolreader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.download.DownloadManager2;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.sd.search.SearchActivity;
import com.bridetra.coolreader.ui.BookStandActivity;
import com.bridetra.coolreader.ui.UIBaseActivity;
import com.bridetra.coolreader.ui.UITabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the four main tabs: maps each tab's R.id to its TabHost tag, keeps registered child
 * activities and the current tab id, and styles the bottom tab bar.
 */
public class MainTabManager {

	/**
	 * Created eagerly in the static block. getInstance only creates a new one if this public field
	 * has been set to null.
	 */
	public static MainTabManager instance = null;

	static {
		instance = new MainTabManager();
	}

	// here is our tab children activities.
	private ArrayList activities = null;

	// the current tab id
	int currentTabId = R.id.main_bookshelf_tab;

	// for tab view change event.
	private TabChangeCallback tabChangeCallback = null;

	// the main tab activity instance.
	UITabActivity tabActivity = null;

	// the book stand activity.
	Activity bookStandActivity = null;

	// tab tags, used to distinguish each tab for TabHost.
	private HashMap tabTags = null;

	// tab views, inflated by inflateTabViews.
	private View bookshelfView = null;

	private View bookstoreView = null;

	private View accountView = null;

	private View settingsView = null;

	private OnClickListener tabClickListener = new TabClickListener(this);

	public final static MainTabManager getInstance() {
		if (instance == null) {
			instance = new MainTabManager();
		}
		return instance;
	}

	/**
	 * Keys are the decimal string of each R.id, so an int tab id can be looked up. Each tag text
	 * must equal the one passed to newTabSpec in setupTabHost, or setCurrentTabByTag finds no tab.
	 */
	public MainTabManager() {
		// initialize tab tags.
		if (tabTags == null) {
			tabTags = new HashMap();
		}
		tabTags.put(String.valueOf(R.id.main_bookshelf_tab),
				"main tab for bookshelf");
		tabTags.put(String.valueOf(R.id.main_bookstore_tab),
				"main tab for bookstore");
		tabTags.put(String.valueOf(R.id.main_account_tab),
				"main tab for user center");
		tabTags.put(String.valueOf(R.id.main_settings_tab),
				"main tab for settings");
		if (activities == null) {
		}
		activities = new ArrayList();
	}

	/**
	 * Add a new activity to tab manager, when an new activity has been created,
	 * it will call this method to register itself.
	 * 
	 * @param newActivity
	 *            the activity to be registered.
	 * @param type
	 *            unused.
	 * @param tabId
	 *            unused.
	 */
	public void registerActivity(Activity newActivity, int type, int tabId) {
		// reset() sets the list to null, so it is recreated here on the next registration.
		if (activities == null) {
			activities = new ArrayList();
		}

		// each activity is registered only once.
		if (activities.contains(newActivity)) {
			return;
		}

		activities.add(newActivity);

		// Exact class match, so a subclass of BookStandActivity is never kept as the book stand
		// activity.
		if (newActivity.getClass().equals(BookStandActivity.class)) {
			this.bookStandActivity = newActivity;
		}
	}

	/**
	 * Stores the bundle under "book stand extras" in the intent of every registered activity whose
	 * class is exactly clazz. sender is not used. The switch to the bookshelf always happens, even
	 * when nothing matched or after reset.
	 */
	public void forwardBundleExtras(Activity sender, Class clazz, Bundle bundle) {
		if (activities != null) {
			Iterator itor = activities.iterator();
			while (itor.hasNext()) {
				Activity activity = (Activity) itor.next();
				if (activity.getClass().equals(clazz)) {
					activity.getIntent().putExtra("book stand extras",
							bundle);
				}
			}
		}
		switchToTab(tabActivity, R.id.main_bookshelf_tab);
	}

	/**
	 * inflates the tab views that are not created yet; currently only the
	 * bookstore view is inflated.
	 * 
	 * @param context
	 *            the parent activity's context.
	 */
	public void inflateTabViews(Context context) {
		// Does nothing when the inflater service is unavailable. With a null parent, the layout
		// root's layout_* attributes are not applied.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			// bookshelf tab view is not inflated here.
			if (bookshelfView == null) {

			}

			// create bookstore tab view.
			if (bookstoreView == null) {
				bookstoreView = inflater
						.inflate(R.layout.tab_bookstore, null);
			}

			// account tab view is not inflated here.
			if (accountView == null) {

			}

			// settings tab view is not inflated here.
			if (settingsView == null) {

			}
		}
	}

	/**
	 * sets up the tab host of the main tab activity and keeps the activity.
	 * 
	 * @param host
	 */
	public void attachActivity(UITabActivity host) {

		// create tab host.
		setupTabHost(host);

		// now save the tab activity for later use.
		this.tabActivity = host;

		// Must run after tabActivity is set. It styles the bar for the id held before attaching.
		// The id is then forced to the bookshelf, the default tab chosen in setupTabHost.
		updateTabViews(tabActivity, currentTabId);

		currentTabId = R.id.main_bookshelf_tab;

	}

	/**
	 * switch to the special tab dynamically.
	 * 
	 * @param tabId
	 *            the special tab id in APK.
	 */
	public void switchToTab(UITabActivity activity, int tabId) {
		// currentTabId is updated even for an unknown id, which leaves the TabHost unchanged. Only
		// the TabHost content switches here; the bar styling changes only through refreshTab.
		String activateTabTag = (String) tabTags.get(String.valueOf(tabId));
		this.currentTabId = tabId;
		Logger.getLogger(this.getClass().getName()).debug(
				" >> activate tab: " + tabId + "<tag: " + activateTabTag + ">");
		if (activateTabTag != null) {
			TabHost tabHost = activity.getTabHost();
			// The callback fires before the switch, with the tag still showing, and also when both
			// tags are equal.
			if (this.tabChangeCallback != null) {
				this.tabChangeCallback.onTabChanged(
						tabHost.getCurrentTabTag(), activateTabTag);
			}
			tabHost.setCurrentTabByTag(activateTabTag);
		}
	}

	/**
	 * set the callback notified when the tab changes.
	 */
	public void setTabChangeCallback(TabChangeCallback callback) {
		this.tabChangeCallback = callback;
	}

	/**
	 * get current tab id.
	 * 
	 * @return current tab id in APK.
	 */
	public int getCurrentTabId() {
		return currentTabId;
	}

	/**
	 * switch to the bookshelf tab when the given id is a known tab other than
	 * the bookshelf.
	 */
	public void fallbackToBookshelf(int tabid) {
		// Only ids with a non-empty tag trigger the switch: bookstore, account and settings. The
		// bookshelf id and unknown ids are ignored.
		if (tabid != R.id.main_bookshelf_tab) {
			String activateTabTag = (String) tabTags.get(String.valueOf(tabid));
			if (activateTabTag != null && !activateTabTag.equals("")) {
				switchToTab(tabActivity, R.id.main_bookshelf_tab);
			}
		}
	}

	/**
	 * reset the whole environment.
	 */
	public void reset() {
		// Clears shared state, finishes every registered activity and drops the cached views. The
		// manager stays usable, and the activity list is recreated by the next registerActivity.
		SearchActivity.clearStaticState();
		CommonUtils.saveSortToken(tabActivity);
		currentTabId = R.id.main_bookshelf_tab;
		UserService.getUserServiceInterface().cancelRequest();
		// cancel download.
		DownloadManager2.cancelAll();
		if (tabActivity != null) {
			tabActivity.resetState();
			tabActivity.setReset(true);
		}
		if (activities != null) {
			Iterator itor = this.activities.iterator();
			while (itor.hasNext()) {
				Activity activity = (Activity) itor.next();
				((UIBaseActivity) activity).releaseResources();
				activity.finish();
			}
			activities.clear();
			activities = null;
		}

		// clear views.
		bookshelfView = null;
		bookstoreView = null;
		accountView = null;
		settingsView = null;
	}

	/**
	 * Adds four tabs, each started by an implicit intent action. The indicator text "none" is a
	 * placeholder; the visible bar is styled in updateTabViews.
	 */
	private void setupTabHost(UITabActivity host) {
		TabHost tabHost = host.getTabHost();
		// setup() is called before any addTab.
		tabHost.setup();

		// creat bookshelf tab.
		TabSpec spec;
		Intent intent;

		spec = tabHost.newTabSpec("main tab for bookshelf");
		intent = createTabIntent(R.id.main_bookshelf_tab);
		spec.setIndicator("none");
		spec.setContent(intent);
		tabHost.addTab(spec);

		// creat bookstore tab.
		spec = tabHost.newTabSpec("main tab for bookstore");
		intent = createTabIntent(R.id.main_bookstore_tab);
		spec.setIndicator("none");
		spec.setContent(intent);
		tabHost.addTab(spec);

		// creat account tab.
		spec = tabHost.newTabSpec("main tab for user center");
		intent = createTabIntent(R.id.main_account_tab);
		spec.setIndicator("none");
		spec.setContent(intent);
		tabHost.addTab(spec);

		// creat settings tab.
		spec = tabHost.newTabSpec("main tab for settings");
		intent = createTabIntent(R.id.main_settings_tab);
		spec.setIndicator("none");
		spec.setContent(intent);
		tabHost.addTab(spec);

		// set the bookshelf tab as default.
		tabHost.setCurrentTabByTag("main tab for bookshelf");
	}

	/**
	 * Each cell in main_tab_container is made clickable with the shared listener. It gets the
	 * focus or blur icon, background and text color depending on whether its id equals tabId.
	 * Nothing happens if the container is absent. Each cell and its tab_icon and tab_title
	 * children must exist. A cell's view id is the tab id that TabClickListener passes on.
	 */
	private void updateTabViews(UITabActivity host, int tabId) {
		ViewGroup root = (ViewGroup) host.findViewById(R.id.main_tab_container);
		if (root != null) {
			// bookshelf tab view.
			ViewGroup bookshelfTab = (ViewGroup) root
					.findViewById(R.id.main_bookshelf_tab);
			bookshelfTab.setClickable(true);
			bookshelfTab.setOnClickListener(tabClickListener);
			ImageView icon = (ImageView) bookshelfTab
					.findViewById(R.id.tab_icon);
			TextView text = (TextView) bookshelfTab
					.findViewById(R.id.tab_title);
			int iconRes;
			int textColor;
			if (tabId == R.id.main_bookshelf_tab) {
				iconRes = R.drawable.bookshelf_tab_focus_icon;
				bookshelfTab
						.setBackgroundResource(R.drawable.tab_selected_background);
				textColor = R.color.tab_focused_text_color;
			} else {
				iconRes = R.drawable.bookshelf_tab_blur_icon;
				bookshelfTab.setBackgroundResource(R.drawable.bottom_bar_style);
				textColor = R.color.tab_blured_text_color;
			}
			icon.setBackgroundResource(iconRes);
			text.setTextColor(host.getResources().getColor(textColor));
			text.setText(R.string.main_bookshelf_tab_text);

			// bookstore tab view.
			ViewGroup bookstoreTab = (ViewGroup) root
					.findViewById(R.id.main_bookstore_tab);
			bookstoreTab.setClickable(true);
			bookstoreTab.setOnClickListener(tabClickListener);
			icon = (ImageView) bookstoreTab.findViewById(R.id.tab_icon);
			text = (TextView) bookstoreTab.findViewById(R.id.tab_title);
			if (tabId == R.id.main_bookstore_tab) {
				iconRes = R.drawable.bookstore_tab_focus_icon;
				bookstoreTab
						.setBackgroundResource(R.drawable.tab_selected_background);
				textColor = R.color.tab_focused_text_color;
			} else {
				iconRes = R.drawable.bookstore_tab_blur_icon;
				bookstoreTab.setBackgroundResource(R.drawable.bottom_bar_style);
				textColor = R.color.tab_blured_text_color;
			}
			icon.setBackgroundResource(iconRes);
			text.setTextColor(host.getResources().getColor(textColor));
			text.setText(R.string.main_bookstore_tab_text);

			// personal tab view.
			ViewGroup accountTab = (ViewGroup) root
					.findViewById(R.id.main_account_tab);
			accountTab.setClickable(true);
			accountTab.setOnClickListener(tabClickListener);
			icon = (ImageView) accountTab.findViewById(R.id.tab_icon);
			text = (TextView) accountTab.findViewById(R.id.tab_title);
			if (tabId == R.id.main_account_tab) {
				iconRes = R.drawable.personal_tab_focus_icon;
				accountTab
						.setBackgroundResource(R.drawable.tab_selected_background);
				textColor = R.color.tab_focused_text_color;
			} else {
				iconRes = R.drawable.personal_tab_blur_icon;
				accountTab.setBackgroundResource(R.drawable.bottom_bar_style);
				textColor = R.color.tab_blured_text_color;
			}
			icon.setBackgroundResource(iconRes);
			text.setTextColor(host.getResources().getColor(textColor));
			text.setText(R.string.main_account_tab_text);

			// settings tab view.
			ViewGroup settingsTab = (ViewGroup) root
					.findViewById(R.id.main_settings_tab);
			settingsTab.setClickable(true);
			settingsTab.setOnClickListener(tabClickListener);
			icon = (ImageView) settingsTab.findViewById(R.id.tab_icon);
			text = (TextView) settingsTab.findViewById(R.id.tab_title);
			if (tabId == R.id.main_settings_tab) {
				settingsTab
						.setBackgroundResource(R.drawable.tab_selected_background);
				iconRes = R.drawable.user_center_tab_focus_icon;
				textColor = R.color.tab_focused_text_color;
			} else {
				settingsTab.setBackgroundResource(R.drawable.bottom_bar_style);
				iconRes = R.drawable.user_center_tab_blur_icon;
				textColor = R.color.tab_blured_text_color;
			}
			icon.setBackgroundResource(iconRes);
			text.setTextColor(host.getResources().getColor(textColor));
			text.setText(R.string.main_popmenu_model_text);
		}

	}

	/**
	 * Returns null for any id other than the four tabs; setupTabHost passes only those.
	 */
	private Intent createTabIntent(int tabId) {
		Intent intent = new Intent();
		switch (tabId) {
		case R.id.main_bookshelf_tab:
			intent.setAction("com.bridetra.coolreader.main.launch.activity.bookshelf");
			break;
		case R.id.main_bookstore_tab:
			intent.setAction("com.bridetra.coolreader.main.launch.activity.bookstore");
			break;
		case R.id.main_account_tab:
			intent.setAction("com.bridetra.coolreader.main.launch.activity.account");
			break;
		case R.id.main_settings_tab:
			intent.setAction("com.bridetra.coolreader.main.launch.activity.settings");
			break;
		default:
			intent = null;
			break;
		}

		return intent;
	}

	/**
	 * get the special tab view.
	 * 
	 * @param tabId
	 *            please indicate which tab view you want.
	 * @return
	 */
	public View getTabView(int tabId) {
		// Only bookstoreView is ever filled, by inflateTabViews. The other tabs, and every tab
		// after reset, return null.
		View tabView = null;

		switch (tabId) {
		case R.id.main_bookshelf_tab:
			tabView = this.bookshelfView;
			break;
		case R.id.main_bookstore_tab:
			tabView = this.bookstoreView;
			break;
		case R.id.main_account_tab:
			tabView = this.accountView;
			break;
		case R.id.main_settings_tab:
			tabView = this.settingsView;
			break;
		default:
			tabView = null;
		}

		return tabView;
	}

	/**
	 * activates the given tab on the attached tab activity; the passed
	 * activity is not used.
	 */
	public void activateTab(Activity activity, int tabId) {
		Logger.getLogger(this.getClass().getName()).debug(
				" >> activate tab: " + tabId);
		switchToTab(tabActivity, tabId);
	}

	/**
	 * refreshIndex is compared against the R.id tab ids in updateTabViews. Ignored until a tab
	 * activity is attached.
	 */
	public void refreshTab(int refreshIndex) {
		if (tabActivity != null) {
			updateTabViews(tabActivity, refreshIndex);
		}

	}

	/**
	 * 保留被激活的标签id到  Intent中。
	 * @param selectedTabId
	 */
	public void saveTabIdToIntent(int selectedTabId) {
		// Maps a position to an id: 1 bookstore, 2 account, 3 settings. 0 and any other value give
		// the bookshelf. Stored under "current tab id" in the tab activity's intent.
		if(tabActivity != null){
			Intent saveIntent = tabActivity.getIntent();
			int tabId = R.id.main_bookshelf_tab;
			if(selectedTabId == 1) {
				tabId = R.id.main_bookstore_tab;
			} else if (2 == selectedTabId) {
				tabId = R.id.main_account_tab;
			} else if (3 == selectedTabId) {
				tabId = R.id.main_settings_tab;
			}
			saveIntent.putExtra("current tab id", tabId);
		}
		
	}
}
