/*
 * Dispatches the payment activity's events by message code on the looper of the thread that
 * created the handler. Background tasks, receivers and dialogs post codes here, and the handler
 * reads and writes the activity's fields directly. The main flow runs like this: 7 or 8 obtains a
 * phone number and forwards it as 12, which starts retryTask. On verification success, 13 starts
 * channelCheckTask. Then 18 fills the product screen, 4 or 5 opens the success or failure screen,
 * and 3 shows an error alert. Codes 14 and 16 show confirm dialogs that hand follow-up codes (8,
 * 16, 17, 14) to DialogUtil, and 17 finishes with result 1000. Most cases call
 * progressDialog.isShowing without a null check, so progressDialog must exist before those codes
 * arrive.
 */
package com.unicom.woopenoneway;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unicom.woopenoneway.util.AppLogger;
import com.unicom.woopenoneway.util.DialogUtil;
import com.unicom.woopenoneway.util.NetworkUtil;
import com.unicom.woopenoneway.util.ResourceLookup;

final class PaymentMessageHandler extends Handler {
    private UnicomWoOpenPaymentMainActivity activity;

	PaymentMessageHandler(UnicomWoOpenPaymentMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        String text;
        switch (message.what) {
            // Code 0 dismisses the progress dialog without first checking whether it is showing.
            case 0:
            	this.activity.progressDialog.dismiss();
                break;
            // Code 1 shows the product-expired text through the activity's alert dialog. The
            // trailing 1 is passed to DialogUtil as is.
            case 1:
            	DialogUtil.showAlert(this.activity, 
                        this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_product_expired", "string")), UnicomWoOpenPaymentMainActivity.getAlertDialog(this.activity), 1);
                break;
            // Code 3 is the shared error path used by the background tasks, and message.obj
            // carries the text. Only this case checks progressDialog for null before dismissing.
            case 3:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                // String.valueOf turns a null obj into the text "null" rather than throwing.
                text = String.valueOf(message.obj);
                DialogUtil.showAlert(this.activity, text, UnicomWoOpenPaymentMainActivity.getAlertDialog(this.activity), 1);
                break;
            // Code 4 opens the success screen with goodAmount under costMoney. Request codes 2000
            // here and 3000 for the failure screen keep the two results apart.
            case 4:
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                Intent successIntent = new Intent(this.activity, UnicomSMSSuccessActivity.class);
                successIntent.putExtra("costMoney", this.activity.goodAmount);
                this.activity.startActivityForResult(successIntent, 2000);
                break;
            case 5:
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                text = String.valueOf(message.obj);
                // The failure screen receives every extra the activity was started with, plus the
                // error text under resultDescription.
                Intent failIntent = new Intent(this.activity, UnicomSMSFaildActivity.class);
                failIntent.putExtras(this.activity.intentExtras);
                failIntent.putExtra("resultDescription", text);
                this.activity.startActivityForResult(failIntent, 3000);
                break;
            // Code 7: when a player id is saved, the number lookup runs only if the saved IMSI
            // differs from the current one. If they match, nothing happens and the case ends. With
            // no saved id, the lookup below always runs.
            case 7:
                String line1Number;
                if (!"".equals(AppLogger.getSavedValue(this.activity, "payment_playerid"))) {
                    if (!AppLogger.getSavedValue(this.activity, "payment_playersi").equals(NetworkUtil.getImsi(this.activity))) {
                        TelephonyManager telephonyManager = (TelephonyManager)this.activity.getSystemService("phone");
                        line1Number = telephonyManager.getLine1Number();
                        if (line1Number != null && !"".equals(line1Number)) {
                            // Removes a "+86" prefix, so "+86" followed by 11 digits leaves just
                            // the 11 digits to be forwarded as code 12.
                            line1Number = line1Number.replace("+86", "");
                            Message phoneMessage = new Message();
                            phoneMessage.what = 12;
                            phoneMessage.obj = line1Number;
                            this.activity.eventHandler.sendMessage(phoneMessage);
                        } else {
                        	// With no line number available, the user is asked to confirm. Code 8
                        	// and -1 are the follow-up codes handed to DialogUtil.
                        	DialogUtil.showConfirm(this.activity, this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_send_sms_text_char", "string")), this.activity.eventHandler, 8, -1);
                        }
                    }
                    break;
                }

                line1Number = ((TelephonyManager) this.activity.getSystemService("phone")).getLine1Number();
                if (line1Number != null && !"".equals(line1Number)) {
                    line1Number = line1Number.replace("+86", "");
                    Message localMessage1 = new Message();
                    localMessage1.what = 12;
                    localMessage1.obj = line1Number;
                    this.activity.eventHandler.sendMessage(localMessage1);
                } else {
                    DialogUtil.showConfirm(this.activity,
                            this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_send_sms_text_char", "string")),
                    this.activity.eventHandler, 8, -1);
                }
            	break;
            // Code 8 starts the first-time opening. It shows the sending progress text, starts
            // phoneQueryTask, and then either forwards the SIM's number as code 12 or falls back
            // to SMS verification.
            case 8:
                AppLogger.debug("点击首次开通确定按钮");
                // The progress dialog is only touched while the activity is not finishing, because
                // showing a dialog on a finishing activity can fail.
                if (!this.activity.isFinishing()) {
                    if (!this.activity.progressDialog.isShowing()) {
                    	DialogUtil.showProgress(this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_sms_sending", "string")), this.activity.progressDialog, this.activity);
                    } else {
                        this.activity.progressDialog.dismiss();
                        DialogUtil.showProgress(this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_sms_sending", "string")), this.activity.progressDialog, this.activity);
                    }
                }

                (new Thread(this.activity.phoneQueryTask)).start();
                // phoneQueryTask has already been started on either branch below. This lookup
                // strips "+86" and then a bare leading "86", so "86" followed by 11 digits becomes
                // the 11 digits.
                TelephonyManager telephonyManager = (TelephonyManager)this.activity.getSystemService("phone");
                String phone = telephonyManager.getLine1Number();
                if (phone != null && !"".equals(phone)) {
                    phone = phone.replace("+86", "");
                    if (phone.startsWith("86")) {
                        phone = phone.substring(2, phone.length());
                    }

                    Message localMessage2 = new Message();
                    localMessage2.what = 12;
                    localMessage2.obj = phone;
                    this.activity.eventHandler.sendMessage(localMessage2);
                } else {
                	// No line number is readable, so all phone and query state is reset (strings
                	// to empty, flags to false, counters to 0) before a new resource code is
                	// created and the SMS is sent.
                	AppLogger.debug("开始发送短信");
                    this.activity.firstPhone = "";
                    this.activity.secondPhone = "";
                    this.activity.queriedPhone = "";
                    UnicomWoOpenPaymentMainActivity.setHasFirstPhone(this.activity, false);
                    UnicomWoOpenPaymentMainActivity.setHasSecondPhone(this.activity, false);
                    UnicomWoOpenPaymentMainActivity.setHasQueriedPhone(this.activity, false);
                    this.activity.resourceCode = "";
                    this.activity.queryStage = 0;
                    UnicomWoOpenPaymentMainActivity.setPhoneCount(this.activity, 0);
                    this.activity.resourceCode = AppLogger.createResourceCode();
                    // resourceCode is assigned before the verification SMS is sent and before
                    // firstOpenTask and uniqueCodeTask start. Thread.start makes the new value
                    // visible to both threads.
                    UnicomWoOpenPaymentMainActivity.sendVerifySms(this.activity, this.activity.resourceCode);
                    (new Thread(this.activity.firstOpenTask)).start();
                    (new Thread(this.activity.uniqueCodeTask)).start();
                }
                break;
            // Code 9 hides the progress dialog and lets the user type the number in
            // PhoneInputDialog.
            case 9:
            	if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                (new PhoneInputDialog(this.activity, this.activity.eventHandler)).show();
                break;
            // Code 10 shows obj's text in a MessageDialog wired to the same eventHandler.
            case 10:
                text = String.valueOf(message.obj);
                (new MessageDialog(this.activity, text, this.activity.eventHandler)).show();
                break;
            // Code 11 starts paymentTask. SmsSendResultReceiver posts this code one second after
            // the SMS reports a successful send.
            case 11:
                (new Thread(this.activity.paymentTask)).start();
                break;
            // Code 12 receives a phone number from codes 7, 8 or elsewhere. It shows the
            // authentication progress only if no dialog is already up.
            case 12:
                if (!this.activity.isFinishing() && !this.activity.progressDialog.isShowing()) {
                	DialogUtil.showProgress(this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_authentication", "string")), this.activity.progressDialog, this.activity);
                }

                // phoneNumber is written before retryTask's thread starts, so that thread sees the
                // new number.
                this.activity.phoneNumber = String.valueOf(message.obj);
                (new Thread(this.activity.retryTask)).start();
                break;
            // Code 13: verification succeeded. A short toast (duration 0 is LENGTH_SHORT) is
            // shown, followed by a product-info progress dialog while channelCheckTask runs.
            case 13:
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }

                Toast.makeText(this.activity, this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_verification_success", "string")), 0).show();
                if (!this.activity.isFinishing() && !this.activity.progressDialog.isShowing()) {
                	DialogUtil.showProgress(this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_getproductmessage", "string")), this.activity.progressDialog, this.activity);
                }

                (new Thread(this.activity.channelCheckTask)).start();
                break;
            // Code 14 shows the first-time prompt, with 8 and 16 as the codes handed to
            // DialogUtil.
            case 14:
            	DialogUtil.showConfirm(this.activity, 
                        this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_firsttime_prompt", "string")), this.activity.eventHandler, 8, 16);
                break;
            case 15:
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }

                // This makeText overload takes a string resource id directly, so no getString call
                // is needed.
                Toast.makeText(this.activity, ResourceLookup.getIdentifier(this.activity, "unicom_verificationsms_faild", "string"), 0).show();

                // The catch absorbs the IllegalArgumentException thrown when smsReceiver was
                // already unregistered, for example by SmsSendResultReceiver itself.
                try {
                    this.activity.unregisterReceiver(this.activity.smsReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After a failed verification SMS, the first-time prompt is shown again through
                // code 14.
                this.activity.eventHandler.sendEmptyMessage(14);
                break;
            // Code 16 asks whether to leave without paying, handing 17 (exit) and 14 (back to the
            // prompt) to DialogUtil.
            case 16:
            	DialogUtil.showConfirm(this.activity,
                        this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_nopersional_exit", "string")), this.activity.eventHandler, 17, 14);
                break;
            // Code 17 returns result code 1000 with result=1 and an error string to the caller,
            // then closes the activity.
            case 17:
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", 1);
                resultIntent.putExtra("errorstr",
                        this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_no_payment_return", "string")));
                this.activity.setResult(1000, resultIntent);
                this.activity.finish();
                break;
            // Code 18 shows the product details that ProductInfoRunnable stored: productName,
            // appName, corpName, serviceTel and cellphone, mapped to spareStringK, J, L, H and I.
            case 18:
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }

                this.activity.productText.setText(this.activity.spareStringK);

                this.activity.gameNameText.setText(this.activity.spareStringJ);

                this.activity.companyText.setText(this.activity.spareStringL);

                // The amount and price are shown with the currency-unit string appended, so a
                // goodAmount of 2 displays as "2" followed by that unit text.
                this.activity.paidAmountText.setText(String.valueOf(this.activity.goodAmount) + this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_yuan", "string")));

                this.activity.goodPriceText.setText(String.valueOf(this.activity.goodPrice) + this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_yuan", "string")));

                this.activity.goodCountText.setText(this.activity.goodCount);

                this.activity.serviceNumberText.setText(this.activity.spareStringH);

                this.activity.userPhoneText.setText(this.activity.spareStringI);
                break;
            // Code 19 leaves the query-stage handling to the activity's queryStageDone.
            case 19:
            	UnicomWoOpenPaymentMainActivity.queryStageDone(this.activity);
                break;
            // Code 20 is posted by UserAuthRunnable when its reply cannot be parsed. It closes the
            // progress dialog and offers a network retry.
            case 20:
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                UnicomWoOpenPaymentMainActivity.showNetRetryDialog(this.activity);
        }

    }
}
