package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.net.NetworkUtils;
import com.bridetra.coolreader.reader.log.Logger;
import com.bridetra.coolreader.util.AppStateManager;
import com.bridetra.coolreader.util.PromptUtils;
import com.bridetra.coolreader.view.BookStoreMainActivity;

import java.util.List;

public class MainTabActivity extends UITabActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance for the life of the process; it counts store-tab
	 * selections made without wifi while saving mode is on, and the prompt appears only when it
	 * reads 1.
	 */
	private static int flowRemindCount = 0;
	
	private View tabWidgetRootView;

	private View bookstoreTab;
	private View bookshelfTab;
	private View userCenterTab;

	private ImageView bookstoreIcon;
	private ImageView bookshelfIcon;
	private ImageView userCenterIcon;

	private TextView bookstoreText;
	private TextView bookshelfText;
	private TextView userCenterText;

	private TabHost tabHost;
	/**
	 * Tag of the tab selected at the previous updateTabState; it starts empty so the first update
	 * runs no cursor animation.
	 */
	private String currentTabTag = "";
	private Intent startIntent;
	private ImageView slideCursor;
	/**
	 * Width of one tab slot, a third of the screen; the cursor rests at x = firstTabOffset (0),
	 * tabWidth or secondTabOffset (2 × tabWidth) for the first, second and third tab.
	 */
	private int tabWidth;
	private int firstTabOffset = 0;
	private int secondTabOffset;
	private int thirdTabOffset;

	/**
	 * Registered only while the store tab is selected and saving mode is off, and null otherwise,
	 * which unregisterNetworkReceiver relies on.
	 */
	private NetworkBroadcast networkReceiver;

	Handler handler = new MainTabHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintab_activity);		
        
		// initTabs runs before initSlideCursor, so the first updateTabState finds currentTabTag
		// empty and never touches the cursor, which has not yet been looked up.
		initTabs();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		// The preference defaults to true, so when no value is stored a shortcut is requested.
		if (getSharedPreferences("coolreader.ini", MODE_PRIVATE).getBoolean("SHOULD_CREATE_SHORTCUT", true)) {
			createShortcut();
		}
		
		initSlideCursor();
			    
		startPushInit();
		
		// A coolreader:// link opens the detail page of the book named by its first path segment
		String scheme = getIntent().getScheme();
	       String str_tmp = getIntent().getDataString();
	       if(str_tmp != null && scheme.equals("coolreader")){
	    	   Uri data = Uri.parse(str_tmp);
	    	   List<String> params = data.getPathSegments();
	    	   if (params != null && !params.isEmpty()) {
	    		   String book_id = params.get(0);
	    		   if (book_id != null) {
					Intent intent = new Intent(MainTabActivity.this,BookDetailActivity.class);
					intent.putExtra("bookid", book_id);
					startActivity(intent);
	    		   }
	    	   }
	       }
	} 
	
	/**
	 * Runs on its own thread so that shortcut creation does not block onCreate.
	 */
	private void createShortcut() {
		new CreateShortcutThread(this).start();
	}
	
	private void startPushInit() {
		new PushInitThread(this).start();
	}
	
	private void initSlideCursor() {
		slideCursor = (ImageView)this.findViewById(R.id.slide_cursor);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080 px wide display gives width 360, so the cursor is 360 px wide and the
		// slots sit at 0, 360 and 720.
		int width = dm.widthPixels / 3;
		
		LinearLayout.LayoutParams cursorParamas = (LinearLayout.LayoutParams) slideCursor.getLayoutParams();
		cursorParamas.width = width;
		slideCursor.setLayoutParams(cursorParamas);
		tabWidth = width;
		secondTabOffset = tabWidth * 2;
		thirdTabOffset = tabWidth * 3;
	}
	
	/**
	 * Builds three tabs whose contents are whole activities and whose built-in indicators are
	 * empty strings; the visible bar is made of the layout's own views, wired to onClick.
	 */
	private void initTabs() {
		tabHost = getTabHost();
		
		tabWidgetRootView = findViewById(R.id.maintab_tabwidget_roottv);
		
		bookstoreTab = findViewById(R.id.indicator_bookstore);
		bookstoreIcon = (ImageView) findViewById(R.id.indicator_bookstore_icon);
		bookstoreText = (TextView) findViewById(R.id.indicator_bookstore_text);
		
		bookshelfTab = findViewById(R.id.indicator_bookshelf);
		bookshelfIcon = (ImageView) findViewById(R.id.indicator_bookshelf_icon);
		bookshelfText = (TextView) findViewById(R.id.indicator_bookshelf_text);
		
		userCenterTab = findViewById(R.id.indicator_user_center);
		userCenterIcon = (ImageView) findViewById(R.id.indicator_user_center_icon);
		userCenterText = (TextView) findViewById(R.id.indicator_user_center_text);
		
		bookstoreTab.setOnClickListener(this);
		bookshelfTab.setOnClickListener(this);
		userCenterTab.setOnClickListener(this);

		tabHost.setup();
		TabHost.TabSpec spec = tabHost.newTabSpec("main_tab_bookstore");
		spec.setIndicator("");
		spec.setContent(new Intent(this, BookStoreMainActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("main_tab_bookshelf");
		spec.setIndicator("");
		spec.setContent(new Intent(this, BookStandTabActivity.class));
		tabHost.addTab(spec);
		
		spec = tabHost.newTabSpec("main_tab_user center");
		spec.setIndicator("");
		spec.setContent(new Intent(this, UserCenterActivity.class));
		tabHost.addTab(spec);
		
		// Every later tab switch, from onClick or elsewhere, goes through this listener to
		// updateTabState.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				updateTabState();
			}
		});
		// The first added tab is already current, so this selection may raise no change event; the
		// explicit updateTabState below applies the initial state either way.
		tabHost.setCurrentTabByTag("main_tab_bookstore");
		updateTabState();

		// Registers this activity with AppStateManager, whose switchToTab and getCurrentTabId are
		// used by the push and stop handling below.
		AppStateManager.getInstance().setMainActivity(this);
	}
	
     /**
      * Brings the bar in line with the tab that is now current. The receiver is always
      * unregistered first and registered again only for the store tab, so at most one is live.
      * Example: going from bookshelf to user center slides x from tabWidth to secondTabOffset,
      * which is 360 to 720 on a 1080 px screen.
      */
     final void updateTabState(){
    	String tabTag = tabHost.getCurrentTabTag();
       	Animation animation = null;
       	unregisterNetworkReceiver();
       	if ("main_tab_bookstore".equals(tabTag)) {
       		showFlowRemind();
       		registerNetworkReceiver();
       		
       		// The chosen label takes the pressed color and the other two take one fixed color
       		// resource.
       		bookstoreText.setTextColor(getResources().getColor(R.color.main_tab_press_text_color));
       		bookshelfText.setTextColor(getResources().getColor(2131099693));
       		userCenterText.setTextColor(getResources().getColor(2131099693));
       		
			if ("main_tab_bookshelf".equals(currentTabTag)) {
				animation = new TranslateAnimation(tabWidth, firstTabOffset, 0, 0);
			} else if ("main_tab_user center".equals(currentTabTag)) {
				animation = new TranslateAnimation(secondTabOffset, firstTabOffset, 0, 0);
			}
			// Records one statistics event per selection, with the two strings as event id and
			// label.
			StatService.onEvent(this, "\u4e00\u7ea7tab\u4e66\u57ce\u70b9\u51fb\u7edf\u8ba1PV", 
					"\u4e00\u7ea7tab\u4e66\u57ce\u70b9\u51fb\u7edf\u8ba1");
       	} else if ("main_tab_bookshelf".equals(tabTag)) {
       		bookshelfText.setTextColor(getResources().getColor(R.color.main_tab_press_text_color));
       		bookstoreText.setTextColor(getResources().getColor(2131099693));
       		userCenterText.setTextColor(getResources().getColor(2131099693));
       		if ("main_tab_bookstore".equals(currentTabTag)) {
				animation = new TranslateAnimation(firstTabOffset, tabWidth, 0, 0);
			} else if ("main_tab_user center".equals(currentTabTag)) {
				animation = new TranslateAnimation(secondTabOffset, tabWidth, 0, 0);
			}
       		StatService.onEvent(this, "\u4e00\u7ea7tab\u4e66\u67b6\u70b9\u51fb\u7edf\u8ba1PV", 
       				"\u4e00\u7ea7tab\u4e66\u67b6\u70b9\u51fb\u7edf\u8ba1");
       		
       	} else if ("main_tab_user center".equals(tabTag)) {
       		userCenterText.setTextColor(getResources().getColor(R.color.main_tab_press_text_color));
       		bookstoreText.setTextColor(getResources().getColor(2131099693));
       		bookshelfText.setTextColor(getResources().getColor(2131099693));
       		if ("main_tab_bookstore".equals(currentTabTag)) {
				animation = new TranslateAnimation(firstTabOffset, secondTabOffset, 0, 0);
			} else if ("main_tab_bookshelf".equals(currentTabTag)) {
				animation = new TranslateAnimation(tabWidth, secondTabOffset, 0, 0);
			}
       		StatService.onEvent(this, "\u4e00\u7ea7tab\u7528\u6237\u4e2d\u5fc3\u70b9\u51fb\u7edf\u8ba1PV", 
       				"\u4e00\u7ea7tab\u7528\u6237\u4e2d\u5fc3\u70b9\u51fb\u7edf\u8ba1");
		}
       	
		// Saved after the branches so that the next call knows which slot the cursor starts from.
		currentTabTag = tabTag;
		if (animation != null) {
			// setFillAfter keeps the cursor at its end position after the 300 ms slide instead of
			// snapping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			slideCursor.startAnimation(animation);
		}
     }
     

 	/**
 	 * Acts only in saving mode and off wifi. Because the counter is static, the prompt shows on
 	 * the second such store-tab selection: at 0 there is no prompt and it becomes 1; at 1 the
 	 * prompt shows and it becomes 2; later counts never match.
 	 */
 	private void showFlowRemind() {
 		if(!ReaderApplication.saveFlowMode){
 			return;
 		}
 		if (!NetworkUtils.isWifiConnected(this)) {
 			Log.i("lpp", "SAVE_FLOW_REMIND_TAG:" + flowRemindCount);
 			if (flowRemindCount == 1) {
 				PromptUtils.showPrompt(this, R.string.flowremind);
 			}
 			flowRemindCount += 1;
 		}
 	}
 	
 	/**
 	 * Registered only outside saving mode, so the receiver can warn about a switch from wifi to
 	 * mobile data.
 	 */
 	private void registerNetworkReceiver() {
 		if(ReaderApplication.saveFlowMode){
 			return;
 		}
 		networkReceiver = new NetworkBroadcast(MainTabActivity.this);
 		IntentFilter filter = new IntentFilter();
 		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
 		registerReceiver(networkReceiver, filter);
 	}
 	
 	private void unregisterNetworkReceiver() {
 		// The null check makes repeated calls harmless, since unregistering the same receiver
 		// twice throws IllegalArgumentException.
 		if (networkReceiver != null) {
 			unregisterReceiver(networkReceiver);
 			networkReceiver = null;
 		}
 	}
     
	public View getTabWidgetRootView() {
		return tabWidgetRootView;
	}
	
	public void setTabWidgetRootView(View tabWidgetRootView) {
		this.tabWidgetRootView = tabWidgetRootView;
	}
	
	@Override
	public void setTabBarVisible(boolean visible) {
		super.setTabBarVisible(visible);
	}

	@Override
	public void resetFirstTab() {
		super.resetFirstTab();
		Logger.getLogger(MainTabActivity.class.toString()).d("reset first tab selection");
		Intent intent = this.getIntent();
		if(intent != null ){
			if(intent.hasExtra("current tab id")){
				intent.removeExtra("current tab id");
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public TabHost getTabHost() {
		// Caches the host so that initTabs and onClick use the same instance.
		if (tabHost == null) {
			tabHost = super.getTabHost();
		}
		return tabHost;
	}

	@Override
	public void onClick(View v) {
		// Selecting a tab here fires onTabChanged, which does the rest of the work.
		switch (v.getId()) {
		case R.id.indicator_bookstore:
			tabHost.setCurrentTabByTag("main_tab_bookstore");
			break;
		case R.id.indicator_bookshelf:
			tabHost.setCurrentTabByTag("main_tab_bookshelf");
			break;
		case R.id.indicator_user_center:
			tabHost.setCurrentTabByTag("main_tab_user center");
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in updateTabState in case the store tab is still current.
		unregisterNetworkReceiver();
		getSharedPreferences("setting_push.ini", MODE_PRIVATE).edit().putBoolean("setting_push_main_state", false).commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.getLogger(getClass().toString()).d( "MainActivity >> onNewIntent .....");
		// Stores the tab id reported by AppStateManager on the incoming intent.
		intent.putExtra("current tab id",AppStateManager.getInstance().getCurrentTabId());
		Logger.getLogger(getClass().toString()).d( "mian-->onNewIntent--push"+intent.getStringExtra("flag_pushmsg"));
		// The push text is both saved under pushmeassagecontent and passed to the store tab, and
		// the extra is then removed so it is handled only once.
		if(intent.getStringExtra("flag_pushmsg") != null){
			Bundle args = new Bundle();
			args.putString("flag_pushmsg",intent.getStringExtra("flag_pushmsg"));
			getSharedPreferences("pushmessage", MODE_PRIVATE).edit().putString("pushmeassagecontent", intent.getStringExtra("flag_pushmsg")).commit();
			AppStateManager.getInstance().switchToTab(this, BookStoreMainActivity.class, args);
			intent.removeExtra("flag_pushmsg");
		}
		String scheme = intent.getScheme();
       String str_tmp = intent.getDataString();
       if(str_tmp != null && scheme.equals("coolreader")){
    	   Uri data = Uri.parse(str_tmp);
    	   List<String> params = data.getPathSegments();
    	   if (params != null && !params.isEmpty()) {
    		   String book_id = params.get(0);
    		   if (book_id != null) {
					Intent newintent = new Intent(MainTabActivity.this,BookDetailActivity.class);
					newintent.putExtra("bookid", book_id);
					startActivity(newintent);
    		   }
    	   }
       }
	}

	/**
	 * onStart and onResume check the same intent; whichever sees the extra first handles and
	 * removes it, so the other finds null.
	 */
	@Override
	public void onResume() {
		super.onResume();	
		Intent intent = this.getIntent();
		if(intent.getStringExtra("flag_pushmsg") != null){
			Bundle args = new Bundle();
			args.putString("flag_pushmsg",intent.getStringExtra("flag_pushmsg"));
			getSharedPreferences("pushmessage", MODE_PRIVATE).edit().putString("pushmeassagecontent", intent.getStringExtra("flag_pushmsg")).commit();
			AppStateManager.getInstance().switchToTab(this, BookStoreMainActivity.class, args);
			intent.removeExtra("flag_pushmsg");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.getLogger(getClass().toString()).d( "MainActivity >> onStart .....");
		startIntent = getIntent();
    	Logger.getLogger(getClass().toString()).d("mian-->onStart--push"+startIntent.getStringExtra("flag_pushmsg"));
		if(startIntent.getStringExtra("flag_pushmsg") != null){
			Bundle args = new Bundle();
			args.putString("flag_pushmsg",startIntent.getStringExtra("flag_pushmsg"));
			getSharedPreferences("pushmessage", MODE_PRIVATE).edit().putString("pushmeassagecontent", startIntent.getStringExtra("flag_pushmsg")).commit();
			AppStateManager.getInstance().switchToTab(this, BookStoreMainActivity.class, args);
			startIntent.removeExtra("flag_pushmsg");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Intent intent = this.getIntent();
		if(intent != null){
			// Saves the current tab id on the intent; resetFirstTab removes it.
			intent.putExtra("current tab id",AppStateManager.getInstance().getCurrentTabId());
		}
		// PushManager.activityStoped is reported only while setting_push_init is false, which is
		// also its default.
		if(!getSharedPreferences("setting_push.ini", MODE_PRIVATE).getBoolean("setting_push_init", false)){
	    	PushManager.activityStoped(this);
		}
	}
	
}
