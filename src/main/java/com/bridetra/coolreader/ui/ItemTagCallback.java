package com.bridetra.coolreader.ui;

import android.view.View;

/**
 * 提供给用户使用的回调接口
 */
public interface ItemTagCallback
{
  /** 按下某个Tag的回调函数 */
  public int onTagClick(View view, String text);
}
