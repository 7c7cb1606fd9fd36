/*
 * Shows and hides the four message bars of a BookListPage in response to paired message codes.
 * Each pair has a show code (7400, 7403, 7405, 7407) and a hide code one above it (7401, 7404,
 * 7406, 7408). SortListResponseCallback and SecondSortListResponseCallback send their show code at
 * once and the hide code 1000 ms later, so a bar is seen for about a second.
 */
package com.bridetra.coolreader.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewToggleHandler extends Handler {
 /**
     * 界面切换消息自动消失
     *
     * @param msg
     */
    public void handleMessage(Message msg)
    {
       this.owner.logger.log("mHandler  msg.what = " + msg.what);
        switch (msg.what)
        {
            case 7400:
                this.owner.firstMessageLayout.setVisibility(View.VISIBLE);
                break;

            // Hide codes act only on a VISIBLE bar; an INVISIBLE one is left as it is.
            case 7401:
                if (this.owner.firstMessageLayout.getVisibility() == View.VISIBLE)
                {
                    this.owner.firstMessageLayout.setVisibility(View.GONE);
                    break;
                }
                break;

            case 7403:
                this.owner.secondMessageLayout.setVisibility(View.VISIBLE);
                break;

            case 7404:
                if (this.owner.secondMessageLayout.getVisibility() == View.VISIBLE)
                {
                    this.owner.secondMessageLayout.setVisibility(View.GONE);
                    break;
                }
                break;

            case 7405:
                this.owner.thirdMessageLayout.setVisibility(View.VISIBLE);
                break;

            case 7406:
                if (this.owner.thirdMessageLayout.getVisibility() == View.VISIBLE)
                {
                    this.owner.thirdMessageLayout.setVisibility(View.GONE);
                    break;
                }
                break;

            case 7407:
                this.owner.fourthMessageLayout.setVisibility(View.VISIBLE);
                break;

            case 7408:
                if (this.owner.fourthMessageLayout.getVisibility() == View.VISIBLE)
                {
                    this.owner.fourthMessageLayout.setVisibility(View.GONE);
                    break;
                }
                break;

            // Any code not listed is only logged.
            default:
        }
    }

    final BookListPage owner;

    ViewToggleHandler(BookListPage page){
        this.owner=page;
    }

}
