package com.bridetra.coolreader.sd.search;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final SearchActivity activity;

    CloseClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // The exit animations are set right after finish() so they apply to this activity's
        // closing transition.
        activity.overridePendingTransition(2130968577,
                2130968582);
    }
}
