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
    // A key press sets the dark text colour and a key release sets white. Returning false leaves the event to
    // default handling.
    if (event.getAction() == KeyEvent.ACTION_DOWN)
      this.activity.monthlyPackageButton.setTextColor(Color.parseColor("#60503c"));
    else
      if (event.getAction() == KeyEvent.ACTION_UP)
        this.activity.monthlyPackageButton.setTextColor(Color.parseColor("#ffffff"));
    return false;
  }

  private final UserCenterActivity activity;
}
