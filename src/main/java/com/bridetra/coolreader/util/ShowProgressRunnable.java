/*
 * When run, posts empty message 7108 to the owner's uiHandler; MainMessageHandler handles that
 * code by showing the banner when one exists.
 */
package com.bridetra.coolreader.util;

class ShowProgressRunnable implements Runnable {
    final BookStoreHomePage owner;

    ShowProgressRunnable(BookStoreHomePage owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.uiHandler.sendEmptyMessage(7108);
    }
}
