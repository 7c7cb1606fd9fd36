package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

class BindPhoneButtonKeyListener
  implements View.OnKeyListener
{
  BindPhoneButtonKeyListener(UserCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // This uses the same mapping as the refresh button: down gives white and up gives dark.
    // Returning false does not consume the key.
    if (event.getAction() == KeyEvent.ACTION_DOWN)
      this.activity.bindPhoneButton.setTextColor(Color.parseColor("#ffffff"));
    else
      if (event.getAction() == KeyEvent.ACTION_UP)
        this.activity.bindPhoneButton.setTextColor(Color.parseColor("#60503c"));
    return false;
  }

  private final UserCenterActivity activity;
}
