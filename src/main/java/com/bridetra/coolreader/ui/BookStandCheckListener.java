/*
 * Copies a compound button's checked state into the global ReaderConstants.debugEnabled flag;
 * BookStandLinkClickListener later reads that flag and clears it when a link is clicked.
 */
package com.bridetra.coolreader.ui;

import android.widget.CompoundButton;

import com.bridetra.coolreader.util.ReaderConstants;

class BookStandCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final BookStandActivity activity;

  BookStandCheckListener(BookStandActivity paramBookStandActivity)
  {
    activity = paramBookStandActivity;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
      ReaderConstants.debugEnabled = true;
    else
      ReaderConstants.debugEnabled = false;
  }
}
