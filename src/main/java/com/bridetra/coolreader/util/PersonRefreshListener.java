package com.bridetra.coolreader.util;

import com.bridetra.coolreader.ui.ActionCallback2;

class PersonRefreshListener implements ActionCallback2 {

    final BookRankView owner;

    PersonRefreshListener(BookRankView owner) {
        this.owner = owner;
    }

    @Override
    public void execute2() {
        new PersonLoadMoreTask(this).execute();

    }

}
