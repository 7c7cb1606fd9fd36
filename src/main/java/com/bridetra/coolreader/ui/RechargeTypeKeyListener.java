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
	 // The key action sets the button text colour: down gives white and up gives dark.
	 // Returning false lets other handlers see the key.
	 if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
		   this.activity.rechargeButton.setTextColor(Color.parseColor("#ffffff"));
   else if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP)
		   this.activity.rechargeButton.setTextColor(Color.parseColor("#60503c"));
	 return false;
	}
}
