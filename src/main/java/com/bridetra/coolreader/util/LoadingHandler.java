/*
 * Shows BookRankView's title bar on message 7300 and hides it on 7301 if it is visible.
 * SortRefreshResponseListener sends these two codes 1000 ms apart through the owner's handler.
 * Other codes are only logged.
 */
package com.bridetra.coolreader.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoadingHandler extends Handler {

    public void handleMessage(Message message) {
        owner.logger.debug("mHandler  msg.what = " + message.what);
        switch (message.what) {
            case 7300:
                owner.titleLayout.setVisibility(View.VISIBLE);
                break;
            case 7301:
                if (owner.titleLayout.getVisibility() == View.VISIBLE) {
                    owner.titleLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    LoadingHandler(BookRankView owner) {
        this.owner = owner;
    }

    private final BookRankView owner;
}
