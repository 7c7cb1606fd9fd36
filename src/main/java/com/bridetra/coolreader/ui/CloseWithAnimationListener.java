/*
 * Close handler for RechargetypeThi. It stores the balance through saveBalance, using the shared
 * ReaderConstants.lastKeyword value, and then finishes with a slide to the right.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.util.ReaderConstants;

class CloseWithAnimationListener implements View.OnClickListener {
	final RechargetypeThi activity;

	CloseWithAnimationListener(RechargetypeThi activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveBalance(ReaderConstants.lastKeyword);
		activity.finish();
		// The transition is set right after finish so it replaces the default exit animation.
		activity.overridePendingTransition(
				R.anim.in_from_left,
				R.anim.out_to_right);
	}

}
