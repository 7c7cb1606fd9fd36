/*
 * Shows a four-tab book list: the header is titled from the "title" extra, and four pages are
 * inflated from statsitemlist into a ViewPager with BookPagerAdapter. Tabs tab_1 to tab_4 select
 * pages 0 to 3. Page changes go to TabPageChangeListener, which receives this activity. At startup
 * only the first page is filled, through BookListPage.initFirstList(page1, "0", "15", "0"). Unlike
 * the category screen, initViewPager has no guard against rebuilding, and onDestroy recycles no
 * bitmaps.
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
import com.bridetra.coolreader.util.BookListPage;

import java.util.ArrayList;
import java.util.List;

public class BookStoreOriginalListActivity extends UIBaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	/**
	 * A constant that is always null.
	 */
	private static final String nullTitle = null;
	public View page1;
	public View page2;
	public View page3;
	public View page4;
	private List pageViews;
	
	int iconWidth;
	
	LinearLayout tab1;
	LinearLayout tab2;
	LinearLayout tab3;
	LinearLayout tab4;
	private Button backButton;
	private Context context;
	
	public BookStoreOriginalListActivity() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as the window feature API requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		setContentView(R.layout.statsalltypespagelist);
		View headerView = findViewById(R.id.alltypes_header);
		Bundle bundle = this.getIntent().getExtras();
		String title = null;
		if (bundle != null) {
			// title stays null without extras, and setText(null) then shows empty text.
			title = bundle.getString("title");
		}
		if (headerView != null) {
			backButton = (Button) headerView.findViewById(R.id.header_back);
			BookStoreBackListener2 listener = new BookStoreBackListener2(this);
			backButton.setOnClickListener(listener);
			TextView titleText = (TextView) headerView.findViewById(R.id.header_title);
			titleText.setText(title);
		}
		
		// Four separate inflations, so each pager position gets its own view tree.
		page1 = LayoutInflater.from(context).inflate(R.layout.statsitemlist, null);
		page2 = LayoutInflater.from(context).inflate(R.layout.statsitemlist, null);
		page3 = LayoutInflater.from(context).inflate(R.layout.statsitemlist, null);
		page4 = LayoutInflater.from(context).inflate(R.layout.statsitemlist, null);
		loadIconWidth();
		initTabs();
		initViewPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	BookListPage statsHelper;
	/**
	 * Rebuilds the page list and adapter every time it is called. onCreate calls it once, after
	 * the pages are inflated.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewBooks);
		pageViews = new ArrayList();
		
		statsHelper = new BookListPage(context);
		
		pageViews.add(page1);
		pageViews.add(page2);
		pageViews.add(page3);
		pageViews.add(page4);
		
		BookPagerAdapter pagerAdapter = new BookPagerAdapter(this, pageViews);
		
		viewPager.setAdapter(pagerAdapter);
		
		TabPageChangeListener pageChangeListener = new TabPageChangeListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setCurrentItem(0);
		
		// Only page1 is populated here. The other pages depend on TabPageChangeListener.
		statsHelper.initFirstList(page1, "0", "15", "0");
	}
	
	private void loadIconWidth() {
		// The whole bitmap is decoded only to read its pixel width into iconWidth.
		Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
			    R.drawable.tab_divider_2);
		iconWidth = icon.getWidth();
	}
	
	/**
	 * Both start at 0, matching the setCurrentItem(0) call in initViewPager.
	 */
	int selectedTab = 0;
	int pageIndex = 0;

	int tabCounter = 0;
	int tabCounterAlt = 0;
	int tabCounterExtra;
	@Override
	public void onClick(View v) {
		// Each tab id maps to one pager position, 0 to 3. Ids not listed are ignored.
		switch (v.getId()) {
		case R.id.tab_1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab_3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tab_4:
			viewPager.setCurrentItem(3);
			break;
		}
	}
	
	//初始化tag事件
	private void initTabs() {
		tab1 = (LinearLayout) findViewById(R.id.tab_1);
		tab2 = (LinearLayout) findViewById(R.id.tab_2);
		tab3 = (LinearLayout) findViewById(R.id.tab_3);
		tab4 = (LinearLayout) findViewById(R.id.tab_4);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the slide-left animation, then the event still goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
