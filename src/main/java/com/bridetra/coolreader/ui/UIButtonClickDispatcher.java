package com.bridetra.coolreader.ui;

import android.view.View;

/**
 * 
 * UIButton的点击事件监听器,用于转发到主要的事件监听器.
 * 
 */
class UIButtonClickDispatcher implements View.OnClickListener
{
	final UIButton button;

	UIButtonClickDispatcher(UIButton button)
	{
		this.button = button;
	}

	@Override
	public void onClick(View view)
	{

		// Clicks on a button marked user-disabled are dropped here, even though the view still
		// delivers them.
		if (!button.isUserEnabled())
			return;

		// 执行用户指定的监听器.
		if (null != button.clickListener)
		{
			button.clickListener.onClick(view);
		}
	}

}
