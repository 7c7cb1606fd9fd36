package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

class RefreshButtonKeyListener
  implements View.OnKeyListener
{
  RefreshButtonKeyListener(UserCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // This is the reverse of the monthly-package listener: down gives white and up gives dark.
    // Returning false does not consume the key.
    if (event.getAction() == KeyEvent.ACTION_DOWN)
      this.activity.refreshButton.setTextColor(Color.parseColor("#ffffff"));
    else
      if (event.getAction() == KeyEvent.ACTION_UP)
        this.activity.refreshButton.setTextColor(Color.parseColor("#60503c"));
    return false;
  }

  private final UserCenterActivity activity;
}
