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
    // This is the reverse of the monthly-package listener: 0 gives white and 1 gives dark.
    // Returning false does not consume the key.
    if (event.getAction() == 0)
      this.activity.refreshButton.setTextColor(Color.parseColor("#ffffff"));
    else
      if (event.getAction() == 1)
        this.activity.refreshButton.setTextColor(Color.parseColor("#60503c"));
    return false;
  }

  private final UserCenterActivity activity;
}
