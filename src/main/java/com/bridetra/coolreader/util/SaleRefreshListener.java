/*
 * Starts a new SaleLoadMoreTask on each pull-to-refresh, because an AsyncTask instance can execute
 * only once.
 */
package com.bridetra.coolreader.util;

import com.bridetra.coolreader.ui.ActionCallback2;

class SaleRefreshListener implements ActionCallback2 {

    final BookRankView owner;

    SaleRefreshListener(BookRankView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        new SaleLoadMoreTask(this).execute();
    }

}
