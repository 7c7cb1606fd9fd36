package com.bridetra.coolreader.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

class BookStandPopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final BookStandActivity activity;

  BookStandPopupDismissListener(BookStandActivity paramBookStandActivity)
  {
    activity = paramBookStandActivity;
  }

  public void onDismiss()
  {
    // Restores the arrow background when the popup closes.
    activity.menuArrowView.setBackgroundResource(2130837888);
    Animation animation = AnimationUtils.loadAnimation(activity, 2130968586);
    // Keeps the arrow in the animation's final state instead of snapping back.
    animation.setFillAfter(true);
    activity.menuArrowView.startAnimation(animation);
  }
}
