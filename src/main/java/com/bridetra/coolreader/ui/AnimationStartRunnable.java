/*
 * Wraps an animation drawable in a Runnable, so starting it can be handed to a handler or a view
 * post instead of being called directly.
 */
package com.bridetra.coolreader.ui;

import android.graphics.drawable.AnimationDrawable;

class AnimationStartRunnable
  implements Runnable
{
  final AnimationDrawable drawable;
  final BookStandActivity activity;

  AnimationStartRunnable(BookStandActivity paramBookStandActivity, AnimationDrawable paramAnimationDrawable)
  {
    activity = paramBookStandActivity;
    drawable = paramAnimationDrawable;
  }

  public void run()
  {
    drawable.start();
  }
}
