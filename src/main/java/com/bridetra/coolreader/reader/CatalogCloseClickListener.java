/*
 * Closes the catalog screen on click with the slide-in-left and push-right-out transition; the
 * animation call must follow finish to apply to this exit.
 */
package com.bridetra.coolreader.reader;

import android.view.View;

import com.bridetra.coolreader.R;

class CatalogCloseClickListener implements View.OnClickListener {
    final CatalogActivity catalogActivity;

    CatalogCloseClickListener(CatalogActivity catalogActivity) {
        this.catalogActivity = catalogActivity;
    }

    @Override
    public void onClick(View view) {
        this.catalogActivity.finish();
        this.catalogActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.push_right_out);
    }
}
