/*
 * Reacts to an ActionCallback completion by starting a new thread running BackgroundLoadRunnable,
 * which receives this listener and so reaches its owner page and stored handler.
 */
package com.bridetra.coolreader.util;

import android.os.Handler;

import com.bridetra.coolreader.ui.ActionCallback;

class BackgroundLoadListener implements ActionCallback {
    final Handler handler;
    final BookStoreHomePage owner;

    BackgroundLoadListener(BookStoreHomePage owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void onDone() {
        new Thread(new BackgroundLoadRunnable(this)).start();
    }
}
