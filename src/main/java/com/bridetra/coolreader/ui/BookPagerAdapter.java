/*
 * Pager adapter over a fixed list of prebuilt page views. instantiateItem adds the view at that
 * position to the ViewPager and returns the same view as the page key, destroyItem removes it, and
 * isViewFromObject matches by identity. No pager state is saved or restored.
 */
package com.bridetra.coolreader.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 页面适配器
 */
public class BookPagerAdapter extends PagerAdapter{
	final BookStoreOriginalListActivity activity;
	/**
	 * Elements must be View instances, because instantiateItem and destroyItem cast them without
	 * checking.
	 */
	public List pages;
	
	public BookPagerAdapter(BookStoreOriginalListActivity a, List pages){
		this.activity = a;
		this.pages = pages;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)this.pages.get(position));
	}

	public void finishUpdate(View container) {
		
		
	}

	public int getCount() {
		return this.pages.size();
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) this.pages.get(position), 0);
		return this.pages.get(position);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity matching works because instantiateItem returns the page view itself as its key.
		return arg0 == arg1;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
		
		
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {

		
	}

}
