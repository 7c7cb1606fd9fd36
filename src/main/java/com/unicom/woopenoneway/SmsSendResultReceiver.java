/*
 * Handles the sent-status broadcast for the verification SMS, acting only on the
 * com.example.sms.send action. A result of -1 schedules payment code 11 one second later, while
 * any other result closes the progress dialog and posts error code 3. The first handled broadcast
 * sets smsPending, which blocks repeat handling of later broadcasts. After any broadcast with this
 * action, the activity's smsReceiver is unregistered.
 */
package com.unicom.woopenoneway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.unicom.woopenoneway.util.AppLogger;
import com.unicom.woopenoneway.util.ResourceLookup;

final class SmsSendResultReceiver extends BroadcastReceiver {
    private UnicomWoOpenPaymentMainActivity activity;

	private SmsSendResultReceiver(UnicomWoOpenPaymentMainActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    SmsSendResultReceiver(UnicomWoOpenPaymentMainActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int resultCode = this.getResultCode();
        if (action.equals("com.example.sms.send")) {
            // -1 is Activity.RESULT_OK, which the SMS manager reports when the message was sent.
            if (resultCode == -1) {
                if (!this.activity.smsPending) {
                    AppLogger.info("取号短信发送成功");
                    UnicomWoOpenPaymentMainActivity.setSmsPending(this.activity, true);
                    this.activity.eventHandler.sendEmptyMessageDelayed(11, 1000L);
                }
            } else if (!this.activity.smsPending) {
            	AppLogger.info("取号短信发送失败");
                UnicomWoOpenPaymentMainActivity.setSmsPending(this.activity, true);
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                Message message = new Message();
                message.what = 3;
                message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_verification_faild", "string"));
                this.activity.eventHandler.sendMessage(message);
            }

            // Unregistering is wrapped in a try because a second unregister of the same receiver
            // throws IllegalArgumentException.
            try {
            	this.activity.unregisterReceiver(this.activity.smsReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
