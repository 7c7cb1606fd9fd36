/*
 * Closes the bookmark screen on click: finishes the given BookMarkActivity, then applies the hold
 * and push-left-out exit animations.
 */
package com.bridetra.coolreader.reader;

import android.view.View;

import com.bridetra.coolreader.R;

class BookMarkBackListener implements android.view.View.OnClickListener
{

    final BookMarkActivity activity;

    BookMarkBackListener(BookMarkActivity bm)
    {
        super();
        activity = bm;
    }

    public void onClick(View view)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.hold, R.anim.push_left_out);
    }
}
