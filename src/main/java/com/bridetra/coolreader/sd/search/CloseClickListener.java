/*
 * Closes the search screen when the close control is tapped and swaps the exit animation for a
 * slide in from the left and out to the right; the override call has to come right after finish.
 */
package com.bridetra.coolreader.sd.search;

import android.view.View;
import com.bridetra.coolreader.R;

class CloseClickListener implements View.OnClickListener {

    final SearchActivity activity;

    CloseClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }
}
