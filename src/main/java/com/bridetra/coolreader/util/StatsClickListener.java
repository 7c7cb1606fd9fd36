/*
 * On click, a logged-in user gets the monthly subscription dialog through DialogManager. Anyone
 * else is sent to the login screen, and b.a is called only on that path, after login is started.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.payment.UserService;

class StatsClickListener implements View.OnClickListener {
    final BookStoreHomePage owner;

    StatsClickListener(BookStoreHomePage context) {
        this.owner = context;
    }

    public void onClick(View view) {
        if (UserService.getUserServiceInterface().isLoggedIn()) {
            DialogManager.getInstance().showMonthlySubscribeDialogWithMessage(this.owner.context, this.owner.uiHandler, false, false);
            return;
        }
        DialogManager.getInstance().startLoginActivity(this.owner.context, this.owner.uiHandler);
        b.a(this.owner.context, "精选页包月点击统计PV", "精选页包月点击统计");
    }
}
