/*
 * Supplies a fixed list of prebuilt views to the category ViewPager. The view for a position is
 * added to the pager when the pager instantiates that position and removed when the position is
 * destroyed. Each page's key object is the view itself, which is why isViewFromObject compares by
 * identity. No state is saved or restored.
 */
package com.bridetra.coolreader.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class CategoryPagerAdapter extends PagerAdapter {
	
	BookStoreCategoryListActivity activity = null;

	// 界面列表
	public List pageViews;
	
	public CategoryPagerAdapter(BookStoreCategoryListActivity activity,
			List views) {
		this.activity = activity;
		this.pageViews = views;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) pageViews.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) pageViews.get(arg1), 0);
		return pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
