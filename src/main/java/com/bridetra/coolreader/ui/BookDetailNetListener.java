/*
 * Receives the result of a book-detail request and copies it into BookDetailActivity's fields.
 * Every callback first resets activity.requestId to -1. A usable response reveals the scroll view
 * and sets the special, free, limited-free and finished flags from the BookInfo. It then calls
 * updateViewByBookInfo. A failed or empty response shows a toast and, when finishOnError is set,
 * finishes the activity with a slide-out transition.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.util.ReaderUtils;

class BookDetailNetListener
  implements NetCallback
{
  final BookDetailActivity activity;
  /**
   * When true, an error or an empty response closes the detail screen instead of leaving it open.
   */
  final boolean finishOnError;
  /**
   * When true, a successful response scrolls the detail view back to the top after the views are
   * updated.
   */
  final boolean scrollToTop;

  BookDetailNetListener(BookDetailActivity paramBookDetailActivity, boolean finish, boolean flag1)
  {
    activity = paramBookDetailActivity;
    finishOnError = finish;
    scrollToTop = flag1;
  }

  /**
   * Progress and status callbacks only reset the request id and log; they change no views.
   */
  public void onDownLoadProgressCurSize(long curSize, long totalSize, int which)
  {
    activity.requestId = -1;
    activity.logger.debug(" onNetResponse onDownLoadProgressCurSize = ");
  }

  public void onDownLoadStatus(DownloadStatus status, int which)
  {
    activity.requestId = -1;
    activity.logger.debug(" onNetResponse onDownLoadStatus = ");
  }

  public void onNetResponse(int net_type, NetResponse responseData, int ie)
  {
    activity.requestId = -1;
    if (activity.loadingView != null)
      activity.loadingView.setVisibility(View.GONE);
    activity.scrollView.setVisibility(View.VISIBLE);
    activity.logger.debug(" onNetResponse responseData = " + responseData);
    // The response is cast to BookInfo unchecked, so a response of another type throws
    // ClassCastException here.
    activity.bookInfo = ((BookInfo)responseData);
    // A missing book or an empty book id counts as a failed response
    if ((ReaderUtils.isEmptyObject(activity.bookInfo)) || ((!ReaderUtils.isEmptyObject(activity.bookInfo)) && (ReaderUtils.isEmptyString(activity.bookInfo.getBookId()))))
    {
      Toast.makeText(activity, activity.getString(R.string.load_failed_retry), Toast.LENGTH_SHORT).show();
      if(this.finishOnError) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
      }
      // Returning here leaves every flag from an earlier response unchanged.
      return;
    }
    // Each flag is assigned on both branches, so a later response for a different book clears
    // flags an earlier one set.
    if (activity.bookInfo.getBookType() == 3) {
      activity.isSpecialType = true;
    }
    else {
      activity.isSpecialType = false;
    }
    activity.price = activity.bookInfo.getPrice();
    // A free value of 1 marks the book free and 4 marks it limited free; any other value clears
    // both flags.
    if (activity.bookInfo.getFree() == 1 ) {
      activity.isFreeBook = true;
    }
    else {
      activity.isFreeBook = false;
    }
    if (activity.bookInfo.getFree() == 4) {
      activity.isLimitedFree = true;
      // The limited-free text is replaced only when the server supplies one; otherwise the
      // previously stored text is kept.
      if(activity.bookInfo.getLimitFreeInfo() != null){
        activity.limitedFreeText = activity.bookInfo.getLimitFreeInfo();
      }
    }
    else {
      activity.isLimitedFree = false;
    }
    activity.payInfo = activity.bookInfo.getPayInfo();
    if (activity.bookInfo.getFinishState() == 1) {
      activity.isFinished = true;
    }
    else {
      activity.isFinished = false;
    }
    activity.logger.debug(" onNetResponse getFree = " + activity.bookInfo.getFree() + ";mIsFree=" + activity.isFreeBook + ";mIsLimitFree=" + activity.isLimitedFree);
    activity.updateViewByBookInfo(activity.bookInfo);
    // Scrolling happens after updateViewByBookInfo, so the new content's layout is what gets reset
    // to the top.
    if(this.scrollToTop) {
      activity.scrollView.scrollTo(0, 0);
    }
  }

  public void onNetResponseErr(int net_type, int request_type, int error_code, String responseData)
  {
    activity.requestId = -1;
    activity.logger.debug(" onNetResponse onNetResponseErr = ");
    if (activity.loadingView != null)
      activity.loadingView.setVisibility(View.GONE);
    activity.scrollView.setVisibility(View.VISIBLE);
    // Codes 1014, 504, 1000 and 1001 each get their own message; any other code falls back to the
    // generic retry message.
    if (error_code == 1014){
      Toast.makeText(activity, R.string.request_param_error, Toast.LENGTH_SHORT).show();
    }else if (error_code == 504){
      Toast.makeText(activity, R.string.net_error_timeout, Toast.LENGTH_SHORT).show();
    }else if (error_code == 1000){
      Toast.makeText(activity, R.string.net_error_server_busy, Toast.LENGTH_SHORT).show();
    }else if(error_code == 1001){
      Toast.makeText(activity, R.string.net_error_unavailable, Toast.LENGTH_SHORT).show();
    }else{
      Toast.makeText(activity, R.string.load_failed_retry, Toast.LENGTH_SHORT).show();
    }
    if(this.finishOnError) {
      activity.finish();
      activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
  }
}
