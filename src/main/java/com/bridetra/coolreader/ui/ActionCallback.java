/*
 * Declares one no-argument callback that implementers run once an action completes.
 */
package com.bridetra.coolreader.ui;

/**
 * 完成后的回调接口
 */
public abstract interface ActionCallback
{
  public abstract void onDone();
}
