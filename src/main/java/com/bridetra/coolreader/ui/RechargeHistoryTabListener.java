/*
 * On a tab switch, logs the tab id and saves the first visible row into the outgoing type's result
 * in consumeHistoryMap. It then maps the new id to selectedType (tab_week 1, tab_month 2,
 * tab_before 3) and starts loading that type.
 */
package com.bridetra.coolreader.ui;

import android.widget.TabHost;

import com.bridetra.coolreader.model.BookListResult;

class RechargeHistoryTabListener
  implements TabHost.OnTabChangeListener
{
  RechargeHistoryTabListener(UserRechargeHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTabChanged(String tabId)
  {
    this.activity.logger.debug("onTabChanged--tabId=" + tabId);
    BookListResult oldResult = (BookListResult)this.activity.consumeHistoryMap.get(this.activity.selectedType);
    oldResult.setScrollPosition(this.activity.listView.getFirstVisiblePosition());
    this.activity.consumeHistoryMap.put(this.activity.selectedType, oldResult);
    // An unknown tab id still saves the scroll position but keeps selectedType and loads nothing.
    if ("tab_week".equals(tabId)) {
      this.activity.selectedType = 1;
      this.activity.startLoadData(this.activity.selectedType);
    } else if ("tab_month".equals(tabId)) {
      this.activity.selectedType = 2;
      this.activity.startLoadData(this.activity.selectedType);
    } else if ("tab_before".equals(tabId)) {
      this.activity.selectedType = 3;
      this.activity.startLoadData(this.activity.selectedType);
    }
  }

  private final UserRechargeHistoryActivity activity;
}
