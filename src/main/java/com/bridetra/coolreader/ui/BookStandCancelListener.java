/*
 * When the dialog it is attached to is cancelled, asks the user service interface to cancel its
 * current request, so closing the dialog also stops that call.
 */
package com.bridetra.coolreader.ui;

import android.content.DialogInterface;

import com.bridetra.coolreader.payment.UserService;

class BookStandCancelListener
  implements DialogInterface.OnCancelListener
{
  final BookStandActivity activity;

  BookStandCancelListener(BookStandActivity paramBookStandActivity)
  {
    activity = paramBookStandActivity;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
    UserService.getUserServiceInterface().cancelRequest();
  }
}
