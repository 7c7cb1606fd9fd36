/*
 * Shows a category screen as three swipeable pages inflated from the same list layout, with a
 * header title and book id taken from the "name" and "id" extras. onCreate inflates the pages
 * first, then wires the three tabs and builds the ViewPager, because initViewPager adds those page
 * views to the adapter's list. Only the first page is filled at startup, through
 * BookListPage.initFirstList with the book id. Tab clicks move the pager, and page changes go to
 * CategoryPageChangeListener, which receives this activity. onDestroy frees the bitmaps of
 * BookListPage's first adapter.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.BookListPage;
import com.bridetra.coolreader.util.ReaderUtils;

import java.util.ArrayList;
import java.util.List;

public class BookStoreCategoryListActivity extends UIBaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	
	/**
	 * Each page is a separate inflation of statsitemlist, so the pager holds three distinct view
	 * trees rather than one view shared by three pages.
	 */
	public View pageOne;
	public View pageTwo;
	public View pageThree;
	private List pageViews;
		
	/**
	 * Pixel width of the tab_divider bitmap, set once in loadIconWidth during onCreate.
	 */
	int iconWidth;
	
	LinearLayout tab1;
	LinearLayout tab2;
	LinearLayout tab3;
		
	private Button backButton;
	Logger logger;
	
	/**
	 * Taken from the "id" extra. It stays null when the intent has no extras, and it is passed
	 * as-is to initFirstList.
	 */
	String bookId;
	
	private Context context;
	public BookStoreCategoryListActivity() {
		logger = Logger.getLogger(BookStoreCategoryListActivity.class.getName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws when content has
		// already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		setContentView(R.layout.statscategorypageholder);
		context = this;
		
		View headerView = findViewById(R.id.category_header);
		String title = null;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString("name");
			bookId = bundle.getString("id");
		}
		if (headerView != null) {
			backButton = (Button) headerView.findViewById(R.id.header_back);
			CategoryBackListener listener = new CategoryBackListener(this);
			backButton.setOnClickListener(listener);
			TextView titleText = (TextView) headerView.findViewById(R.id.header_title);
			// title is null when there were no extras, and TextView shows null as empty text.
			titleText.setText(title);
		}
		
		LayoutInflater inflater = getLayoutInflater();
		pageOne = inflater.inflate(R.layout.statsitemlist, null);
		pageTwo = inflater.inflate(R.layout.statsitemlist, null);
		pageThree = inflater.inflate(R.layout.statsitemlist, null);

		// The order matters: pageOne to pageThree must already exist, because initViewPager adds
		// them to the pager's list.
		loadIconWidth();
		initTabs();
		initViewPager();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// statsHelper is created in initViewPager during onCreate, so it is set here once onCreate
		// has completed.
		if (statsHelper.firstAdapter != null) {
			statsHelper.firstAdapter.recycleBitmaps();
		}
	}
	
	BookListPage statsHelper;
	int pageIndex;
	
	private void initViewPager() {
		// This guard makes the method build the pager only while pageViews is still empty or null,
		// so a second call does nothing.
		if (ReaderUtils.isEmptyObject(pageViews)) {
			
			viewPager = (ViewPager) findViewById(R.id.viewBookStoreList);
			pageViews = new ArrayList();
			
			statsHelper = new BookListPage(context);
			
			pageViews.add(pageOne);
			pageViews.add(pageTwo);
			pageViews.add(pageThree);
			
			CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this, pageViews);
			viewPager.setAdapter(pagerAdapter);
			CategoryPageChangeListener pageChangeListener = new CategoryPageChangeListener(this);
			viewPager.setOnPageChangeListener(pageChangeListener);
			viewPager.setCurrentItem(0);
			
			// Only the first page is loaded here. Loading the other pages is left to the
			// page-change listener.
			statsHelper.initFirstList(pageOne, bookId, "1", "2");
		}
	}

	private void loadIconWidth() {
		Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
			    R.drawable.tab_divider);
		iconWidth = icon.getWidth();
	}
	
	int selectedTab;
	
	int tabCounter = 0;
	int tabCounterAlt = 0;
	@Override
	public void onClick(View v) {
		// Tab ids map to pager positions 0 to 2. When the position actually changes,
		// setCurrentItem notifies the registered page-change listener.
		switch (v.getId()) {
		case R.id.tab_category_1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_category_2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab_category_3:
			viewPager.setCurrentItem(2);
			break;
		}
	}
	
	//初始化tag事件
	private void initTabs() {
		tab1 = (LinearLayout) findViewById(R.id.tab_category_1);
		tab2 = (LinearLayout) findViewById(R.id.tab_category_2);
		tab3 = (LinearLayout) findViewById(R.id.tab_category_3);
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the slide-left animation, and the event is still passed to
		// the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
