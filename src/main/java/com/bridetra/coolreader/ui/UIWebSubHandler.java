package com.bridetra.coolreader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.DeleteBooksAdapter;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.ToastUtil;

/**
 * WEB页面的消息处理器
 * 
 */
class UIWebSubHandler extends Handler
{
    final UIWebSubActivity activity;

    UIWebSubHandler(UIWebSubActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 消息回调
     */
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 60001:
            // msg.obj must be a String; it replaces the activity's urlFlag.
            activity.urlFlag = (String) msg.obj;
            break;

        case 60003:
            activity.webView.requestFocus();
            break;
        case 60004:
            // msg.obj must be a numeric String. A value of 0 steps back in WebView history when
            // possible, other values do nothing, and non-numeric text throws
            // NumberFormatException.
            int resultValue_keydown = Integer.parseInt((String) msg.obj);
            if (resultValue_keydown == 0)
            {
                if (activity.webView.canGoBack())
                    activity.webView.goBack();
            }
            break;
        // -65536 shows the search dialog; -61167 dismisses it and shows a network-failure toast.
        case -65536:
            DialogManager.getInstance().showSearchDialog(activity.context);
            break;
        case -61167:
            DialogManager.getInstance().dismissSearchDialog();
            Toast.makeText(activity.context, R.string.request_failed_check_net, Toast.LENGTH_SHORT).show();
            break;
        case 100002:
            UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
            // With no current user, no toast is shown, but user info is still refreshed below.
            if (userInfo != null)
            {
                int userLevel = 0;
                try
                {
                    // Points that fail to parse leave userLevel at 0, so that user gets the
                    // regular success message.
                    userLevel = Integer.parseInt(userInfo.getPoints());
                } catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                // The VIP message needs user type 2 and more than 30 points; for example, 31
                // points qualifies and 30 does not.
                if (userInfo.getUserType() == 2 && userLevel > 30)
                {
                    ToastUtil.showToastById(activity, R.string.recharge_success_vip,
                          Toast.LENGTH_LONG);
                }
                else
                {
                    ToastUtil.showToastById(activity, R.string.recharge_success,
                          Toast.LENGTH_LONG);
                }
            }
            // 刷新用户数据
            UserService.getUserServiceInterface().refreshUserInfo(
                activity);
            break;
        case 107:
            ToastUtil.showToastById(activity, R.string.login_expired_relogin,
                Toast.LENGTH_SHORT);
            DialogManager.getInstance().startLoginActivity(activity,
                activity.handler);
            break;
        case 108:
            DialogManager.getInstance().showProgressDialog(activity);
            // The progress dialog is shown first because PaymentResultHandler dismisses it in both
            // callbacks. Passing this handler routes results back to the same activity.
            TaskExecutor.getInstance().execute(new PaymentResultHandler(this));
            break;
        case 112:
            // The bundle must carry orderid, book (a Serializable Book2) and flag, and msg.obj
            // must be the DeleteBooksAdapter. A missing flag reads as 0, and all values go to
            // showBatchBuyDialog unchanged.
            String purse = msg.getData().getString("orderid");
            Book2 book = (Book2) msg.getData().getSerializable("book");
            int flag = msg.getData().getInt("flag");
            DeleteBooksAdapter adapter = (DeleteBooksAdapter) msg.obj;
            DialogManager.getInstance().showBatchBuyDialog(
                    activity.context, activity.handler, purse, book, adapter,
                    flag);
            break;
        case 110000:
            // 110000 shows only the network-failure toast and does not touch the search dialog.
            Toast.makeText(activity.context, R.string.request_failed_check_net, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }
}
