/*
 * Dispatches each message by its what code to a single action on BookStoreHomePage: showing or
 * hiding the title hint bar and the banner, building the module layout, starting login, or running
 * the recharge check and its result toast. Codes with no case are ignored.
 */
package com.bridetra.coolreader.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.UserService;

class MainMessageHandler extends Handler {
    final BookStoreHomePage owner;

    MainMessageHandler(BookStoreHomePage owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        UserInfo userInfo;
        int amount;
        this.owner.log.debug("mHandler  msg.what = " + msg.what);
        switch (msg.what) {
            // requestPending is cleared only after handleUpdateResponse returns, so it stays set
            // while the payload is handled.
            case 23:
                this.owner.handleUpdateResponse(msg.obj);
                this.owner.requestPending = false;
                return;
            case 107:
                DialogManager.getInstance().startLoginActivity(this.owner.context, this.owner.uiHandler);
                return;
            // The progress dialog shown here is dismissed by LoadResultCallback on both its
            // success and error paths.
            case 108:
                DialogManager.getInstance().showProgressDialog(this.owner.context);
                TaskExecutor.getInstance().execute(new LoadResultCallback(this));
                return;
            case BookStoreHomePage.MSG_SHOW_SETTING_HINT:
                this.owner.titleLayout.setVisibility(View.VISIBLE);
                return;
            case BookStoreHomePage.MSG_HIDE_SETTING_HINT:
                // Hides the title bar only when it is VISIBLE; MSG_SHOW_SETTING_HINT shows it again.
                if (this.owner.titleLayout.getVisibility() == View.VISIBLE) {
                    this.owner.titleLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case 7102:
                this.owner.buildModuleLayout();
                return;
            case BookStoreHomePage.MSG_DATA_GOT_FINISHED:
                // The banner may not exist, so this case and 7108 do nothing when it is empty.
                if (!ReaderUtils.isEmptyObject(this.owner.bannerLayout)) {
                    this.owner.bannerLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case 7108:
                if (!ReaderUtils.isEmptyObject(this.owner.bannerLayout)) {
                    this.owner.bannerLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            // The toast is chosen from the current UserInfo. Level 2 with more than 30 points
            // shows the upgrade message, and anything else shows plain charge success. Points that
            // do not parse leave amount at 0. Example: level 2 with "31" upgrades; level 2 with
            // "30" does not.
            case 100002:
                userInfo = UserService.getUserServiceInterface().getUserInfo();
                if (userInfo != null) {
                    amount = 0;
                    try {
                        amount = Integer.parseInt(userInfo.getPoints());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (userInfo.getLevel() != 2 || amount <= 30) {
                        ToastUtil.showToastById(this.owner.context, R.string.charge_success, 1);
                        return;
                    } else {
                        ToastUtil.showToastById(this.owner.context, R.string.upgrade_from_normal_to_vip, 1);
                        return;
                    }
                }
                return;
            default:
        }
    }
}
