/*
 * On a tab switch, saves the first visible row of the history list into the outgoing tab's result
 * in consumeHistoryHeap. It then maps the new tab id to currentTab (tab_chapter 3, tab_book 2,
 * tab_baoyue 1) and loads that tab.
 */
package com.bridetra.coolreader.ui;

import android.widget.TabHost;

import com.bridetra.coolreader.model.BookListByTypeResult;

class ConsumeHistoryTabListener
  implements TabHost.OnTabChangeListener
{
  ConsumeHistoryTabListener(UserConsumeHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTabChanged(String tabId) {
    BookListByTypeResult oldResult = (BookListByTypeResult)this.activity.consumeHistoryHeap.get(this.activity.currentTab);
    oldResult.setScrollPosition(this.activity.historyList.getFirstVisiblePosition());
    this.activity.consumeHistoryHeap.put(this.activity.currentTab, oldResult);
    // An unknown tab id still saves the scroll position but keeps currentTab and loads nothing.
    if ("tab_chapter".equals(tabId)) {
      this.activity.currentTab = 3;
      this.activity.loadData(this.activity.currentTab);
    } else if ("tab_book".equals(tabId)) {
      this.activity.currentTab = 2;
      this.activity.loadData(this.activity.currentTab);
    } else if ("tab_baoyue".equals(tabId)) {
      this.activity.currentTab = 1;
      this.activity.loadData(this.activity.currentTab);
    }
  }

  private final UserConsumeHistoryActivity activity;
}
