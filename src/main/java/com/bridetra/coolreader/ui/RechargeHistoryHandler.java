/*
 * Applies a finished recharge-history load to UserRechargeHistoryActivity. Results are kept in
 * consumeHistoryMap keyed by selectedType, and the entry for the type selected when the message is
 * handled is used. On message 90003, status "no" shows the empty view. Status "success" copies the
 * entries into dataList, hands them to the adapter and restores the saved scroll position. Message
 * 90004 reports a failed load.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookListResult;
import com.bridetra.coolreader.util.ToastUtil;

class RechargeHistoryHandler extends Handler
{
  RechargeHistoryHandler(UserRechargeHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // consumeHistoryMap must already hold a result for selectedType, since both cases read it.
    BookListResult bookListResult = (BookListResult)this.activity.consumeHistoryMap.get(this.activity.selectedType);
    // The no-more-data flag only produces a toast after a successful load.
    boolean isShowToast = bookListResult.isNoMoreData();
    String resultStatus = bookListResult.getStatus();
    switch (msg.what) {
    case 90003:
      if ("no".equals(resultStatus)) {
        this.activity.showEmptyView();
      } else if ("success".equals(resultStatus)) {
        this.activity.showListView();
        this.activity.dataList.clear();
        this.activity.dataList.addAll(bookListResult.getItems());
        this.activity.logger.debug("handleMessage--in--notifyDataSetChanged--size=" + this.activity.dataList.size());
        this.activity.adapter.setItems(this.activity.dataList);
        // Restores the position that RechargeHistoryTabListener saved when the user left this tab.
        this.activity.listView.setSelection(((BookListResult)this.activity.consumeHistoryMap.get(this.activity.selectedType)).getScrollPosition());
        if (isShowToast)
          ToastUtil.showToastById(this.activity, R.string.no_more_data, 0);
      }
      break;
    case 90004:
      // 1004 opens login and closes this screen. Other errors keep existing rows with a toast and
      // hide load-more. Only an empty list gets the error view.
      if (msg.arg1 == 1004) {
        ToastUtil.showToast(this.activity, msg.obj + "", 1);
        Intent intent = new Intent();
        intent.setClass(this.activity, UserLoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
      else {
        if ((bookListResult.getItems() != null) && (bookListResult.getItems().size() > 0)) {
          ToastUtil.showToast(this.activity, msg.obj + "", 1);
          this.activity.loadMoreLayout.setVisibility(View.GONE);
        }
        else {
          // Used only when there are no rows to keep. The text asks the user to check the network
          // settings.
          this.activity.showError("网络连接错误，请检查网络设置");
        }
      }
      break;
    }
  }

  private final UserRechargeHistoryActivity activity;
}
