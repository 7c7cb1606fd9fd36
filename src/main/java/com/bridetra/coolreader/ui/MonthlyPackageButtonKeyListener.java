package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

class MonthlyPackageButtonKeyListener
  implements View.OnKeyListener
{
  MonthlyPackageButtonKeyListener(UserCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Key code 0 sets the dark text colour and 1 sets white. Returning false leaves the event to
    // default handling.
    if (keyCode == 0)
      this.activity.monthlyPackageButton.setTextColor(Color.parseColor("#60503c"));
    else
      if (keyCode == 1)
        this.activity.monthlyPackageButton.setTextColor(Color.parseColor("#ffffff"));
    return false;
  }

  private final UserCenterActivity activity;
}
