/*
 * Reacts to page changes of the category ViewPager in BookStoreCategoryListActivity. It sets the
 * three tab backgrounds for the selected page and records that page in the activity's
 * tabCounterAlt. It also loads the second and third pages' lists the first time each is shown. The
 * constructor precomputes horizontal offsets from the screen width and the activity's icon width,
 * and each selection builds a TranslateAnimation from the previous page's offset to the new one.
 */
package com.bridetra.coolreader.ui;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.ui.ViewConfig;

public class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {
	private BookStoreCategoryListActivity activity = null;
	private float offsetFirst,offsetSecond,offsetThird,offsetCenter;
	
	public CategoryPageChangeListener(BookStoreCategoryListActivity activity) {
		this.activity = activity;
		
		// With screen width 720 and iconWidth 60: offsetFirst is 240, and the centring gap (240 -
		// 60) / 2 is 90. That makes offsetCenter 90, offsetSecond 330 and offsetThird 570, each
		// the left edge of an icon centred in its third of the screen.
		offsetFirst = ViewConfig.getInstance().getScreenWidth()/3f;
		offsetCenter =( ViewConfig.getInstance().getScreenWidth()/3 -activity.iconWidth)/2;
		offsetSecond = offsetFirst +(ViewConfig.getInstance().getScreenWidth()/3 -activity.iconWidth)/2;
		offsetThird = 2*offsetFirst +(ViewConfig.getInstance().getScreenWidth()/3 -activity.iconWidth)/2;

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		TranslateAnimation nextAnim = null;
		switch (arg0) {
		case 0:
			activity.tab1.setBackgroundResource(R.drawable.tab_bg_left);
			activity.tab2.setBackgroundResource(R.drawable.tab_bg_center);
			activity.tab3.setBackgroundResource(R.drawable.tab_bg_right_after);
			// tabCounterAlt still holds the previously selected page here; it is overwritten only
			// after the switch.
			if (activity.tabCounterAlt == 1) {
				nextAnim = new TranslateAnimation(offsetSecond, offsetCenter, 0, 0);
			} else if (activity.tabCounterAlt == 2) {
				nextAnim = new TranslateAnimation(offsetThird, offsetCenter, 0, 0);
			}
			break;
		case 1:
			activity.tab1.setBackgroundResource(R.drawable.tab_bg_left_after);
			activity.tab2.setBackgroundResource(R.drawable.tab_bg_center_after);
			activity.tab3.setBackgroundResource(R.drawable.tab_bg_right_after);
			if (activity.tabCounterAlt == 0) {
				nextAnim = new TranslateAnimation(activity.tabCounter, offsetSecond, 0, 0);
			} else if (activity.tabCounterAlt == 2) {
				nextAnim = new TranslateAnimation(offsetThird, offsetSecond, 0, 0);
			}
			// selectedTab works as a one-shot guard, so initSecondList runs only on the first
			// visit to page 1.
			if (activity.selectedTab == 0) {
				activity.statsHelper.initSecondList(activity.pageTwo, activity.bookId, "2", "2");
				activity.selectedTab = 1;
			}
			break;
		case 2:
			activity.tab1.setBackgroundResource(R.drawable.tab_bg_left_after);
			activity.tab2.setBackgroundResource(R.drawable.tab_bg_center);
			activity.tab3.setBackgroundResource(R.drawable.tab_bg_right);
			if (activity.tabCounterAlt == 0) {
				nextAnim = new TranslateAnimation(activity.tabCounter, offsetThird, 0, 0);
			} else if (activity.tabCounterAlt == 1) {
				nextAnim = new TranslateAnimation(offsetSecond,offsetThird, 0, 0);
			}
			// pageIndex plays the same one-shot role for the third list.
			if (activity.pageIndex == 0) {
				activity.statsHelper.initThirdList(activity.pageThree, activity.bookId, "6", "0");
				activity.pageIndex = 1;
			}
			break;
		}
		// Saved after the switch so the next selection knows its starting page. Selecting the same
		// page again, or a page outside 0 to 2, leaves nextAnim null.
		activity.tabCounterAlt = arg0;

		// Fill-after and the 300 ms duration are applied only when a from-to pair was found.
		if (nextAnim != null) {
			nextAnim.setFillAfter(true);
			nextAnim.setDuration(300);
		}
	}
}
