/*
 * Consumes the first back-key event on the dialog, where the repeat count is zero, so back does
 * not close it; other keys and repeated back events are passed on.
 */
package com.bridetra.coolreader.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BookStandKeyListener
  implements DialogInterface.OnKeyListener
{
  final BookStandActivity activity;

  BookStandKeyListener(BookStandActivity paramBookStandActivity)
  {
    activity = paramBookStandActivity;
  }

  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    return (paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0);
  }
}
