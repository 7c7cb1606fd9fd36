/*
 * Turns message codes sent to the book detail screen into UI actions. These cover showing and
 * closing the search dialog, network and recharge toasts, the buy/download button state, login,
 * submitting a task, and the chapter-limit and batch-buy dialogs. It reads and writes the
 * activity's fields directly and passes activity.handler on to the login, chapter-limit and
 * batch-buy dialogs. Codes not listed do nothing here beyond the base handler.
 */
package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.DeleteBooksAdapter;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.download.DownloadManager2;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.ArrayList;

class BookDetailHandler extends Handler
{
  final BookDetailActivity activity;

  BookDetailHandler(BookDetailActivity paramBookDetailActivity)
  {
    activity = paramBookDetailActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    activity.logger.debug("mHandler  msg.what = " + paramMessage.what);
    switch (paramMessage.what)
    {
    default:
      break;
    case -65536:
      DialogManager.getInstance().showSearchDialog(activity.context);
      break;
    // Closes the search dialog opened by code -65536 before reporting the failure, so it does not
    // stay on screen behind the toast.
    case -61167:
      DialogManager.getInstance().dismissSearchDialog();
      Toast.makeText(activity, R.string.request_failed_check_net, Toast.LENGTH_SHORT ).show();
      break;
    case 98:
    	   ToastUtil.showToastById(activity.context, R.string.download_added, Toast.LENGTH_SHORT);
           // The button is greyed and disabled only when the download manager reports this book id
           // as downloading; otherwise the button keeps its current state.
           boolean isDownloading = DownloadManager2.isDownloading(activity.bookInfo.getBookId());
           activity.logger.debug("mHandler isDownloading = " + isDownloading);
           if (isDownloading)
           {
             activity.buyButton.setText(R.string.detail_downloading);
             activity.buyButton.setTextColor(Color.parseColor("#999999"));
             activity.getResources().getDrawable(R.drawable.btn_gray_disable);
             activity.buyButton.setEnabled(false);
           }
      break;
    case 107:
      DialogManager.getInstance().startLoginActivity(activity.context, activity.handler);
      break;
    case 108:
      // The progress dialog is shown before the task is submitted; the charge callbacks dismiss it.
      DialogManager.getInstance().showProgressDialog(activity);
      // The activity itself is submitted as the task.
      TaskExecutor.getInstance().execute(activity);
      break;
    case 104:
      // When ReaderUtils reports obj as empty, no dialog is shown; otherwise obj must be an
      // ArrayList or the cast throws.
      if (!ReaderUtils.isEmptyObject(paramMessage.obj)) {
        ArrayList readerbooks = (ArrayList) paramMessage.obj;
        DialogManager.getInstance().showChapterLimitDialog(activity.context, activity.handler, null, null, readerbooks, 2, 1);
      }

      break;
    case 100002:
      // The button is first reset to an enabled download-all state, and refreshBuyOrDownloadButton
      // runs last, so anything it sets overrides these values.
      activity.buyButton.setText(R.string.detail_download_all);
      activity.buyButton.setTextColor(Color.parseColor("#333333"));
      activity.getResources().getDrawable(R.drawable.bookdetail_btn_gray_selector);
      activity.buyButton.setEnabled(true);
      Toast.makeText(activity, R.string.recharge_success, Toast.LENGTH_LONG).show();
      activity.refreshBuyOrDownloadButton();
      break;
    case 110000:
      Toast.makeText(activity.context, R.string.request_failed_check_net, Toast.LENGTH_SHORT ).show();
      break;
    case 112:
      // Order id, book and pay flag are read from the message Bundle under the keys orderid, book
      // and flag, while the adapter comes in obj, so the sender must fill both.
      String orderid = paramMessage.getData().getString("orderid");
      Book2 book = (Book2)paramMessage.getData().getSerializable("book");
      int payflag = paramMessage.getData().getInt("flag");
      DeleteBooksAdapter deltadapter = (DeleteBooksAdapter)paramMessage.obj;
      DialogManager.getInstance().showBatchBuyDialog(activity.context, activity.handler, orderid, book, deltadapter, payflag);
      break;
    }
    // The base handler runs after the switch for every code, including those handled above.
    super.handleMessage(paramMessage);
  }
}
