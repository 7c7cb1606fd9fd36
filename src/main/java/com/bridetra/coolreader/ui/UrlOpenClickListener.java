/*
 * Opens the url through an ACTION_VIEW intent, then dismisses the dialog and finishes the
 * activity. Unlike BookStandLinkClickListener, it leaves the screen and never touches
 * debugEnabled.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UrlOpenClickListener
  implements View.OnClickListener
{
  final BookStandActivity activity;
  final Dialog dialog;
  final String url;

  /**
   * The constructor takes the url before the dialog, the reverse of BookStandLinkClickListener.
   */
  UrlOpenClickListener(BookStandActivity paramBookStandActivity, String url, Dialog paramDialog)
  {
	activity = paramBookStandActivity;
    this.url = url;
    this.dialog = paramDialog;
  }

  public void onClick(View paramView)
  {
    activity.log.debug("test url onclick :" + url);
    Uri localUri = Uri.parse(this.url);
    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
    activity.startActivity(localIntent);
    dialog.dismiss();
    activity.finish();
  }
}
