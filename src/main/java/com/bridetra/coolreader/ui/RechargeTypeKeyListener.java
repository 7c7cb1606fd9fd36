package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class RechargeTypeKeyListener implements OnKeyListener {
	
	final RechargetypFirst activity;

	RechargeTypeKeyListener(RechargetypFirst paramRechargetypFirst)
	{
	  this.activity = paramRechargetypFirst;
	}

	public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
	{
	 // paramInt is the key code; codes 0 and 1 set the button text colour. Returning false lets
	 // other handlers see the key.
	 if (paramInt == 0)
		   this.activity.rechargeButton.setTextColor(Color.parseColor("#ffffff"));
   else if (paramInt == 1)
		   this.activity.rechargeButton.setTextColor(Color.parseColor("#60503c"));
	 return false;
	}
}
