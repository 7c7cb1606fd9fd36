/*
 * An ImageButton that turns a long press into repeated callbacks to a RepeatListener.
 * performLongClick stamps the start time, resets the count and posts repeatRunnable. Lifting the
 * finger, or releasing DPAD center or Enter, removes that runnable. If a press was stamped, it
 * also sends one final callback with count -1 and clears the stamp.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.bridetra.coolreader.listener.RepeatListener;

public class RepeatButton extends ImageButton
{
  /**
   * Interval stored for repeating; it is 500 until setRepeatListener replaces it.
   */
  long repeatInterval = 500;
  private Runnable repeatRunnable;
  private RepeatListener repeatListener;
  /**
   * Zero means no long press is in progress; stopRepeat resets it so that a second release sends
   * no extra final callback.
   */
  private long pressStartTime;
  private int repeatCount;

  private void stopRepeat()
  {
    fireRepeat(true);
    pressStartTime = 0;
  }

  public RepeatButton(Context context)
  {
    super(context);
    repeatRunnable = new RepeatClickRunnable(this);
  }

  public RepeatButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    repeatRunnable = new RepeatClickRunnable(this);
    setFocusable(true);
    setLongClickable(true);
  }

  public RepeatButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    repeatRunnable = new RepeatClickRunnable(this);
  }

  final void fireRepeat(boolean isFinish)
  {
    // Elapsed time is measured from pressStartTime: a press stamped at 10000 ms and released at
    // 11500 ms reports 1500 with count -1. Otherwise the current count is passed and then
    // incremented.
    long curtime = SystemClock.elapsedRealtime();
    if (repeatListener != null)
      repeatListener.onRepeat(this, curtime - pressStartTime,
          isFinish ? -1 : repeatCount++);
  }

  public void setRepeatListener(RepeatListener listener, long interval)
  {
    repeatListener = listener;
    repeatInterval = interval;
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handle = true;
    switch (keyCode)
    {
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
        super.onKeyDown(keyCode, event);
        break;
      default:
        handle = super.onKeyDown(keyCode, event);
    }

    return handle;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    boolean handle = true;
    switch (keyCode)
    {
    case KeyEvent.KEYCODE_DPAD_CENTER:
    case KeyEvent.KEYCODE_ENTER:
      removeCallbacks(repeatRunnable);
      if (pressStartTime != 0)
        stopRepeat();
      super.onKeyUp(keyCode, event);
      break;
    default:
      handle = super.onKeyUp(keyCode, event);
    }

    return handle;
  }


  public boolean performLongClick()
  {
    pressStartTime = SystemClock.elapsedRealtime();
    repeatCount = 0;
    post(repeatRunnable);
    return true;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      removeCallbacks(repeatRunnable);
      if (pressStartTime != 0)
        stopRepeat();
    }

    return super.onTouchEvent(event);
  }
}
