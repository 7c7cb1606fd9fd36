/*
 * ChargeListener used for the payment task that UIWebSubHandler queues on TaskExecutor after
 * showing a progress dialog. Both callbacks dismiss that dialog first and then act only for pay
 * mode 14. Errors become a VIP pay dialog, a login redirect or a toast, chosen by code. A
 * successful balance result updates UserService and posts message 100002 with the balance and user
 * id to the activity's handler.
 */
package com.bridetra.coolreader.ui;

import android.os.Message;
import android.widget.Toast;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.model.BalanceResult;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ToastUtil;

class PaymentResultHandler implements ChargeListener
{

    final UIWebSubHandler handler;

    PaymentResultHandler(UIWebSubHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onError(int payMode, int code, String reason, Object balance)
    {
        // The dialog is dismissed on every outcome, including pay modes that are otherwise
        // ignored.
        DialogManager.getInstance().dismissProgressDialog(
            handler.activity);
        switch (payMode)
        {
        case 14:
            if (code == 1002)
            {
                String vipInfo = reason;
                // Code 1002 expects reason in the form price%typeId; for example, "12.5%3" gives
                // price 12.5 and type 3. A reason without '%' throws
                // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                // NumberFormatException.
                String[] vipSplits = vipInfo.split("%");
                int rechargeType = Integer.valueOf(vipSplits[1]);
                // The type id is saved through CommonUtils before the VIP dialog opens with the
                // parsed price.
                CommonUtils.setPreTypeId(handler.activity, rechargeType);
                float vipPrice = Float.valueOf(vipSplits[0]);
                DialogManager.getInstance().showVipPayDialog(handler.activity,
                                                             handler.activity.handler, true,
                                                             vipPrice, 0, 0, false, null, true);
            }
            else if (code == 1007)
            {
                ToastUtil.showToast(handler.activity,
                                    handler.activity.getString(2131231046),
                                    Toast.LENGTH_SHORT);
            }
            else if (code == 1004)
            {
                // Code 1004 opens login with the activity and its handler and also shows a toast.
                DialogManager.getInstance().startLoginActivity(handler.activity,handler.activity.handler);
                Toast.makeText(handler.activity, handler.activity.getString(2131230956),
                               Toast.LENGTH_SHORT).show();
            }
            else if (code == 504)
            {
                ToastUtil.showToastById(handler.activity, 2131230946,
                                        Toast.LENGTH_SHORT);
            }
            else if (code == 1000)
            {
               ToastUtil.showToastById(handler.activity, 2131230945,
                                           Toast.LENGTH_SHORT);
            }
            else if (code == 1001)
            {
               ToastUtil.showToastById(handler.activity, 2131230947,
                                           Toast.LENGTH_SHORT);
            }
            else
                ToastUtil.showToastById(handler.activity,
                                        2131230998,
                                        Toast.LENGTH_SHORT);
            break;
        }
    }

    @Override
    public void onResponse(int payMode, Object argument1,
            Object argument2)
    {
        DialogManager.getInstance().dismissProgressDialog(
            handler.activity);
        switch (payMode)
        {
        case 14:
            // For mode 14, argument1 must be a BalanceResult; argument2 is not read.
            BalanceResult balanceResult = (BalanceResult) argument1;
            // An empty result skips both the balance update and the message.
            if (!CommonUtils.isEmptyObject(balanceResult))
            {
                String balance = balanceResult.getBalance();
                String userId = balanceResult.getUserId();
                // Order matters: index 0 holds the balance and index 1 the user id, and the same
                // array becomes the message payload.
                String[] userInfo = new String[] { balance, userId };
                // 余额变化通知
                UserService.getUserServiceInterface().updateBalance(
                    true, userInfo[0], userInfo[1]);

                // 通知主线程更新账户信息
                Message msg = new Message();
                // UIWebSubHandler treats what 100002 as recharge success, showing a toast and
                // refreshing user info.
                msg.what = 100002;
                msg.obj = userInfo;
                handler.activity.handler.sendMessage(msg);
            }

            break;
        }
    }
}
