/*
 * Starts a new WordLoadMoreTask on each pull-to-refresh, because an AsyncTask instance can execute
 * only once.
 */
package com.bridetra.coolreader.util;

import com.bridetra.coolreader.ui.ActionCallback2;

class WordRefreshListener implements ActionCallback2 {

    final BookRankView owner;

    WordRefreshListener(BookRankView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        new WordLoadMoreTask(this).execute();

    }

}
