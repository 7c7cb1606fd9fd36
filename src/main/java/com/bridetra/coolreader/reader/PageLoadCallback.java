/*
 * Two no-argument callbacks marking the start and end of a load.
 */
package com.bridetra.coolreader.reader;

public abstract interface PageLoadCallback
{
  public abstract void onLoadStart();

  public abstract void onLoadEnd();
}
