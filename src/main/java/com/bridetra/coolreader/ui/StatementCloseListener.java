/*
 * Close handler for StatementActivity that finishes it with an in-from-left, out-to-right
 * transition, set right after finish to replace the default exit animation.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import com.bridetra.coolreader.R;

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
        activity.overridePendingTransition(
                R.anim.in_from_left,
                R.anim.out_to_right);
    }

}
