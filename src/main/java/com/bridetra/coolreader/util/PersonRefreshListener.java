/*
 * Starts a new PersonLoadMoreTask on each pull-to-refresh, because an AsyncTask instance can
 * execute only once.
 */
package com.bridetra.coolreader.util;

import com.bridetra.coolreader.ui.ActionCallback2;

class PersonRefreshListener implements ActionCallback2 {

    final BookRankView owner;

    PersonRefreshListener(BookRankView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        new PersonLoadMoreTask(this).execute();

    }

}
