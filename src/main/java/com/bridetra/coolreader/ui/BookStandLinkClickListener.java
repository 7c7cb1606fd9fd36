/*
 * Handles a click on a dialog link by closing the dialog and opening the stored url through an
 * ACTION_VIEW intent started from the activity. When debugEnabled is set, the flag is cleared and
 * an update apk download begins before the url opens.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;

class BookStandLinkClickListener
  implements View.OnClickListener
{
  final BookStandActivity activity;
  final Dialog dialog;
  final String url;

  BookStandLinkClickListener(BookStandActivity paramBookStandActivity, Dialog paramDialog, String url)
  {
    activity = paramBookStandActivity;
    dialog = paramDialog;
    this.url = url;
  }

  public void onClick(View view)
  {
    // The promote flag is used up by one click: it is cleared here and the promoted app's
    // download starts.
    if (ReaderConstants.debugEnabled)
    {
      ReaderConstants.debugEnabled = false;
      ReaderUtils.downloadUpdateApk(1);
    }
    activity.log.debug("test oncreat \uff1a");
    // The dialog is dismissed before the new activity starts.
    dialog.dismiss();
    // If no installed app handles this url, startActivity throws ActivityNotFoundException.
    Uri uri = Uri.parse(this.url);
    Intent localIntent = new Intent("android.intent.action.VIEW", uri);
    activity.startActivity(localIntent);
  }
}
