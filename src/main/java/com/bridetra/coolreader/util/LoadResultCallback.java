/*
 * Receives the result of the task that MainMessageHandler queues for message 108, and acts only on
 * request type 14. Both callbacks first dismiss the progress dialog that message 108 showed. A
 * success stores the balance and points and posts message 100002. An error maps its code to a pay
 * dialog, the login screen or a toast. The page is reached through owner.owner, the
 * BookStoreHomePage held by the handler.
 */
package com.bridetra.coolreader.util;

import android.os.Message;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.model.BalanceResult;
import com.bridetra.coolreader.payment.UserService;

class LoadResultCallback implements ChargeListener {
    final MainMessageHandler owner;

    LoadResultCallback(MainMessageHandler owner) {
        this.owner = owner;
    }

    public void onError(int requestType, int errorCode, String message, Object extra) {
        DialogManager.getInstance().dismissProgressDialog(this.owner.owner.context);
        // Request types other than 14 only close the progress dialog.
        switch (requestType) {
            case 14:
                if (errorCode == 1002) {
                    // message has the form "<price>%<rechargeMode>"
                    String[] vipPayInfo = message.split("%");
                    // The mode is parsed before the price. A message without '%' throws
                    // ArrayIndexOutOfBoundsException, and a part that is not a number throws
                    // NumberFormatException. Example: "12.5%3" stores mode 3 and opens the VIP pay
                    // dialog with price 12.5f.
                    int rechargeMode = Integer.valueOf(vipPayInfo[1]).intValue();
                    ReaderUtils.setPreTypeId(this.owner.owner.context, rechargeMode);
                    DialogManager.getInstance().showVipPayDialog(this.owner.owner.context, this.owner.owner.uiHandler, true, Float.valueOf(vipPayInfo[0]).floatValue(), 0, 0, false, null, true);
                    return;
                } else if (errorCode == 1007) {
                    String errMsg = this.owner.owner.context.getString(R.string.get_payinfo_failed);
                    ToastUtil.showToast(this.owner.owner.context, errMsg, 0);
                    return;
                } else if (errorCode == 1004) {
                    DialogManager.getInstance().startLoginActivity(this.owner.owner.context, this.owner.owner.uiHandler);
                    Toast.makeText(this.owner.owner.context, this.owner.owner.context.getString(R.string.unlog), Toast.LENGTH_SHORT).show();
                    return;
                } else if (errorCode == 504) {
                    ToastUtil.showToastById(this.owner.owner.context, R.string.timeout, 0);
                    return;
                } else if (errorCode == 1000) {
                    ToastUtil.showToastById(this.owner.owner.context, R.string.service_error, 0);
                    return;
                } else if (errorCode == 1001) {
                    ToastUtil.showToastById(this.owner.owner.context, R.string.no_newwork, 0);
                    return;
                } else {
                    ToastUtil.showToastById(this.owner.owner.context, R.string.server_error, 0);
                    return;
                }
            default:
                return;
        }
    }

    public void onResponse(int requsetType, Object data, Object extra) {
        DialogManager.getInstance().dismissProgressDialog(this.owner.owner.context);
        switch (requsetType) {
            case 14:
                BalanceResult balanceRes = (BalanceResult) data;
                // An empty result ends the call without a message. Otherwise UserService is
                // updated first, and then the same array goes in message 100002, whose handler
                // reads UserInfo back from UserService.
                if (!ReaderUtils.isEmptyObject(balanceRes)) {
                    String[] strArray = new String[]{balanceRes.getBalance(), balanceRes.getPoints()};
                    UserService.getUserServiceInterface().updateBalance(true, strArray[0], strArray[1]);
                    Message message = new Message();
                    message.what = 100002;
                    message.obj = strArray;
                    this.owner.owner.uiHandler.sendMessage(message);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
