/*
 * Callback interface that receives a clicked view with an index and returns an int.
 */
package com.bridetra.coolreader.ui;

import android.view.View;

/**
 * 获取Index的回调接口
 */
public abstract interface ItemIndexCallback
{
	public int onIndexClick(View paramView, int indexDone);
}
