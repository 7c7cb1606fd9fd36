package com.bridetra.coolreader.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.util.ReaderConstants;

class RechargeTypeClickListener implements OnClickListener {
	
	final RechargetypFirst activity;

	RechargeTypeClickListener(RechargetypFirst paramRechargetypFirst) {
		this.activity = paramRechargetypFirst;
	}

	public void onClick(View paramView) {
		// The balance saved on entry is compared before closing; the zoom transition must follow
		// finish().
		activity.updateBalance(ReaderConstants.lastKeyword);
		activity.finish();
		this.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

}
