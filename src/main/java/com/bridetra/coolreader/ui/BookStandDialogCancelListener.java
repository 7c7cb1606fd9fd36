/*
 * Behaves like BookStandCancelListener: cancelling the dialog it is attached to cancels the
 * current request on the user service interface.
 */
package com.bridetra.coolreader.ui;

import android.content.DialogInterface;

import com.bridetra.coolreader.payment.UserService;

class BookStandDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final BookStandActivity activity;

  BookStandDialogCancelListener(BookStandActivity paramBookStandActivity)
  {
    activity = paramBookStandActivity;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
    UserService.getUserServiceInterface().cancelRequest();
  }
}
