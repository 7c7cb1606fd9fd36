/*
 * Closes the dialog and then finishes the activity, so one click both dismisses the prompt and
 * leaves the screen.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;

class DismissAndFinishClickListener
  implements View.OnClickListener
{
  final BookStandActivity activity;
  final Dialog dialog;

  DismissAndFinishClickListener(BookStandActivity paramBookStandActivity, Dialog paramDialog)
  {
    this.activity = paramBookStandActivity;
    this.dialog = paramDialog;
  }

  public void onClick(View view)
  {
    dialog.dismiss();
    activity.finish();
  }
}
