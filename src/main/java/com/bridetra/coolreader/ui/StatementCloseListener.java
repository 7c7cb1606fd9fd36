package com.bridetra.coolreader.ui;

import android.view.View;

class StatementCloseListener implements View.OnClickListener
{
    final StatementActivity activity;

    StatementCloseListener(StatementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
        // Must come right after finish() so these two animations replace the default exit
        // transition.
        activity.overridePendingTransition(
                2130968577,
                2130968582);
    }

}
