/*
 * Handles the back button of the local recharge center. It syncs the remaining balance using
 * ReaderConstants.lastKeyword, then finishes the activity. overridePendingTransition comes right
 * after finish so that the slide-out-right animation applies to this exit.
 */
package com.bridetra.coolreader.ui;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.util.ReaderConstants;

class RechargeCenterBackListener
  implements View.OnClickListener
{
  RechargeCenterBackListener(UserRechargeCenterActivityLocal activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.syncRemainKubi(ReaderConstants.lastKeyword);
    this.activity.finish();
    this.activity.overridePendingTransition(R.anim.activity_slide_in_no, R.anim.activity_slide_out_right);
  }

  private final UserRechargeCenterActivityLocal activity;
}
