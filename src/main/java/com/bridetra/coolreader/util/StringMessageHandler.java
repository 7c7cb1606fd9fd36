/*
 * Reads each message's obj as a String cache url and passes it to the owner's reloadPage. An obj
 * of another type throws ClassCastException.
 */
package com.bridetra.coolreader.util;

import android.os.Handler;
import android.os.Message;

class StringMessageHandler extends Handler {
    final BookStoreHomePage owner;

    StringMessageHandler(BookStoreHomePage owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        String cacheUrl = (String) msg.obj;
        this.owner.reloadPage(cacheUrl);
    }
}
