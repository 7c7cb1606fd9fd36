/*
 * Page listener for the four-tab store list. The constructor precomputes the x offset that centres
 * the indicator icon in each quarter of the screen width. onPageSelected marks the chosen tab
 * pressed and the rest normal, and builds a translate animation from the previous tab's offset to
 * the new one. It loads tabs 1 to 3 once on their first visit, then records the new index in
 * pageIndex.
 */
package com.bridetra.coolreader.ui;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.ui.ViewConfig;

/**
 * Tab页面改变监听器
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final BookStoreOriginalListActivity activity;
	/**
	 * Each offset is the left edge of a tab's quarter plus the margin that centres the icon in it.
	 */
	float firstOffset;
	float secondOffset;
	float thirdOffset;
	float fourthOffset;
	float tabWidth;

	public TabPageChangeListener(BookStoreOriginalListActivity paramBookStoreOriginalListActivity)
	{
	  this.activity = paramBookStoreOriginalListActivity;
	  this.tabWidth = (ViewConfig.getInstance().getScreenWidth() / 4.0F);
	  // Example: a screen width of 720 and iconWidth of 60 give tabWidth 180 and margin (180 - 60)
	  // / 2 = 60. The offsets are then 60, 240, 420 and 600.
	  this.firstOffset = ((ViewConfig.getInstance().getScreenWidth() / 4 - paramBookStoreOriginalListActivity.iconWidth) / 2);
	  this.secondOffset = (this.tabWidth + (ViewConfig.getInstance().getScreenWidth() / 4 - paramBookStoreOriginalListActivity.iconWidth) / 2);
	  this.thirdOffset = (2.0F * this.tabWidth + (ViewConfig.getInstance().getScreenWidth() / 4 - paramBookStoreOriginalListActivity.iconWidth) / 2);
	  this.fourthOffset = (3.0F * this.tabWidth + (ViewConfig.getInstance().getScreenWidth() / 4 - paramBookStoreOriginalListActivity.iconWidth) / 2);
	}
	
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageSelected(int arg0)
	{
	 Animation animation = null;
	 switch (arg0)
	 {
	 // Any index outside 0 to 3 changes no background or animation but is still stored in
	 // pageIndex.
	 default:
	 	break;
	 case 0:
		 this.activity.tab1.setBackgroundResource(R.drawable.storelist_left_pressed);
		 this.activity.tab2.setBackgroundResource(R.drawable.storelist_middle_normal);
		 this.activity.tab3.setBackgroundResource(R.drawable.storelist_middle_normal);
		 this.activity.tab4.setBackgroundResource(R.drawable.storelist_right_normal);
		 // pageIndex still holds the previous tab here and is updated only after the switch.
		 if (this.activity.pageIndex == 1)
			 animation = new TranslateAnimation(this.secondOffset, this.firstOffset, 0.0F, 0.0F);
		 else if (this.activity.pageIndex == 2)
			 animation = new TranslateAnimation(this.thirdOffset, this.firstOffset, 0.0F, 0.0F);
		 else if (this.activity.pageIndex == 3)
			 animation = new TranslateAnimation(this.fourthOffset, this.firstOffset, 0.0F, 0.0F);
		 break;
	 case 1:
		 this.activity.tab1.setBackgroundResource(R.drawable.storelist_left_normal);
		 this.activity.tab2.setBackgroundResource(R.drawable.storelist_middle_pressed);
		 this.activity.tab3.setBackgroundResource(R.drawable.storelist_middle_normal);
		 this.activity.tab4.setBackgroundResource(R.drawable.storelist_right_normal);
		// Leaving tab 0 starts from the activity's selectedTab, not from firstOffset.
		if (this.activity.pageIndex == 0)
			animation = new TranslateAnimation(this.activity.selectedTab, this.secondOffset, 0.0F, 0.0F);
		else if (this.activity.pageIndex == 2)
			animation = new TranslateAnimation(this.thirdOffset, this.secondOffset, 0.0F, 0.0F);
		else if (this.activity.pageIndex == 3)
			animation = new TranslateAnimation(this.fourthOffset, this.secondOffset, 0.0F, 0.0F);
		//首次切换到该页时加载一次数据
		if (this.activity.tabCounter == 0)
		{
		  this.activity.statsHelper.initSecondList(this.activity.page2, "0", "16", "2");
		  // Setting the counter after the first load means later visits reuse page2 without
		  // another request.
		  this.activity.tabCounter = 1;
		}
		break;
	case 2:
		 this.activity.tab1.setBackgroundResource(R.drawable.storelist_left_normal);
		 this.activity.tab2.setBackgroundResource(R.drawable.storelist_middle_normal);
		 this.activity.tab3.setBackgroundResource(R.drawable.storelist_middle_pressed);
		 this.activity.tab4.setBackgroundResource(R.drawable.storelist_right_normal);
		if (this.activity.pageIndex == 0)
			animation = new TranslateAnimation(this.activity.selectedTab, this.thirdOffset, 0.0F, 0.0F);
		else if (this.activity.pageIndex == 1)
			animation = new TranslateAnimation(this.secondOffset, this.thirdOffset, 0.0F, 0.0F);
		else if (this.activity.pageIndex == 3)
			animation = new TranslateAnimation(this.fourthOffset, this.thirdOffset, 0.0F, 0.0F);
		// tabCounterAlt guards the single load of page3, the same way tabCounter guards page2.
		if (this.activity.tabCounterAlt == 0)
		{
		  this.activity.statsHelper.initThirdList(this.activity.page3, "-1", "15", "0");
		  this.activity.tabCounterAlt = 1;
		}
		break;
	case 3:
		 this.activity.tab1.setBackgroundResource(R.drawable.storelist_left_normal);
		 this.activity.tab2.setBackgroundResource(R.drawable.storelist_middle_normal);
		 this.activity.tab3.setBackgroundResource(R.drawable.storelist_middle_normal);
		 this.activity.tab4.setBackgroundResource(R.drawable.storelist_right_pressed);
		if (this.activity.pageIndex == 0)
			animation = new TranslateAnimation(this.activity.selectedTab, this.fourthOffset, 0.0F, 0.0F);
		else if (this.activity.pageIndex == 1)
			animation = new TranslateAnimation(this.secondOffset, this.fourthOffset, 0.0F, 0.0F);
		else if (this.activity.pageIndex == 2)
			animation = new TranslateAnimation(this.thirdOffset, this.fourthOffset, 0.0F, 0.0F);
		// tabCounterExtra guards the single load of page4.
		if (this.activity.tabCounterExtra == 0)
		{
		  this.activity.statsHelper.initFourthList(this.activity.page4, "-2", "15", "0");
		  this.activity.tabCounterExtra = 1;
		}
	}
	// This is assigned after the switch so every case can compare against the previous tab.
	this.activity.pageIndex = arg0;
	// Reselecting the current tab, or an index outside 0 to 3, leaves animation null.
	if (animation != null)
	{
		// setFillAfter keeps the indicator at its end position once the 300 ms animation has run.
		animation.setFillAfter(true);
		animation.setDuration(300L);
	}

}
}
