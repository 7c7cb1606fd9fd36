/*
 * Click handler that delegates to UIWebSubActivity.closeActivity, whichever view was clicked.
 */
package com.bridetra.coolreader.ui;

import android.view.View;

class UIWebSubClickListener implements View.OnClickListener
{
    final UIWebSubActivity activity;

    UIWebSubClickListener(UIWebSubActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View reloadView)
    {
        activity.closeActivity();
    }

}
