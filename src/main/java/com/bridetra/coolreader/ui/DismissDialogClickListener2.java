/*
 * Dismisses only the dialog it was given; unlike DismissAndFinishClickListener, it leaves the
 * activity open.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2
  implements View.OnClickListener
{
  final BookStandActivity activity;
  final Dialog dialog;

  DismissDialogClickListener2(BookStandActivity paramBookStandActivity, Dialog paramDialog)
  {
    this.activity = paramBookStandActivity;
    this.dialog = paramDialog;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
