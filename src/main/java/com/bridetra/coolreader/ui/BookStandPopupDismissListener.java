/*
 * When the popup menu closes, swaps the arrow view to its unfolded icon and plays the rotate-out
 * animation on it.
 */
package com.bridetra.coolreader.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import com.bridetra.coolreader.R;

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
    activity.menuArrowView.setBackgroundResource(R.drawable.ic_unfold_ab_cd);
    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_out);
    // Fill-after keeps the arrow in its final rotated position rather than snapping back when the
    // animation ends.
    animation.setFillAfter(true);
    activity.menuArrowView.startAnimation(animation);
  }
}
