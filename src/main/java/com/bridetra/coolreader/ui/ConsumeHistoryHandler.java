/*
 * Applies a finished consume-history load to UserConsumeHistoryActivity. Results are kept in
 * consumeHistoryHeap keyed by currentTab, and the handler reads the entry for the tab selected
 * when the message is handled. On message 90001, status "no" shows the empty view. Status
 * "success" copies the entries into consumeItems, pushes them to the adapter and restores the
 * tab's saved scroll position. Message 90002 reports a failed load.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookListByTypeResult;
import com.bridetra.coolreader.util.ToastUtil;

class ConsumeHistoryHandler extends Handler
{
  ConsumeHistoryHandler(UserConsumeHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // consumeHistoryHeap must already hold a result for currentTab. Both cases read it.
    BookListByTypeResult bookListByTypeResult = (BookListByTypeResult)this.activity.consumeHistoryHeap.get(this.activity.currentTab);

    // The no-more-data flag is read for every message but shown as a toast only after a successful
    // load.
    boolean isShowToast = bookListByTypeResult.isNoMoreData();
    String resultStatus = bookListByTypeResult.getStatus();
    switch (msg.what) {
    case 90001:
      if ("no".equals(resultStatus)) {
        this.activity.showEmptyState();
      } else if ("success".equals(resultStatus)) {
        this.activity.showList();
        this.activity.consumeItems.clear();
        this.activity.consumeItems.addAll(bookListByTypeResult.getItems());
        this.activity.log.debug("handleMessage--in--notifyDataSetChanged--size=" + this.activity.consumeItems.size());
        this.activity.adapter.updateItems(this.activity.consumeItems);
        // Restores the scroll position that ConsumeHistoryTabListener saved when the user last
        // left this tab.
        this.activity.historyList.setSelection(((BookListByTypeResult)this.activity.consumeHistoryHeap.get(this.activity.currentTab)).getScrollPosition());
        if (isShowToast)
          ToastUtil.showToastById(this.activity, R.string.no_more_data, 0);
      }
      break;
    case 90002:
      // 1004 forces a fresh login and closes this screen. Other errors keep existing rows, show a
      // toast and hide the load-more row. Only an empty list gets the full error
      // view.
      if (msg.arg1 == 1004) {
        ToastUtil.showToast(this.activity, msg.obj + "", 1);
        Intent intent = new Intent();
        intent.setClass(this.activity, UserLoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
      else {
        if ((bookListByTypeResult.getItems() != null) && (bookListByTypeResult.getItems().size() > 0)) {
          ToastUtil.showToast(this.activity, msg.obj + "", 1);
          this.activity.loadMoreLayout.setVisibility(View.GONE);
        }
        else {
          // Used only when the current tab has no rows at all. The text asks the user to check the
          // network settings.
          this.activity.showError("网络连接错误，请检查网络设置");
        }
      }
      break;
    }
  }

  private final UserConsumeHistoryActivity activity;
}
