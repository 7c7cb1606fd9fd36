/*
 * Authenticates the user as request type 1001 and calls firstOpen on success. The first run
 * creates a 2048-bit RSA pair kept in the static sessionKey (private half) and tokenCache (public
 * half), which ProductInfoRunnable later uses for signing and decrypting. The phone number, IMSI,
 * appId and public key are passed to HttpClient as plain JSON text with a null signature. A "0000"
 * resultCode stores the returned cellphone in the static cellPhone; other codes post code 3 with
 * the error text, and a JSONException while parsing posts code 20.
 */
package com.unicom.woopenoneway;

import android.os.Message;

import com.unicom.woopenoneway.util.AppLogger;
import com.unicom.woopenoneway.util.CipherUtil;
import com.unicom.woopenoneway.util.HttpClient;
import com.unicom.woopenoneway.util.NetworkUtil;
import com.unicom.woopenoneway.util.ResourceLookup;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class UserAuthRunnable implements Runnable {
    private UnicomWoOpenPaymentMainActivity activity;

	UserAuthRunnable(UnicomWoOpenPaymentMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppLogger.debug("1001 开始用户鉴权");
        JSONObject subNode = new JSONObject();
        try {
            // the RSA key pair is generated only once and kept in static fields
            if ("".equals(UnicomWoOpenPaymentMainActivity.sessionKey)) {
                AppLogger.debug("开始生成密钥对");
                // The key halves are pulled out of the returned map as strings by getPrivateKey
                // and getPublicKey.
                Map keyPair = CipherUtil.generateKeyPair(2048);
                UnicomWoOpenPaymentMainActivity.sessionKey = CipherUtil.getPrivateKey(keyPair);
                UnicomWoOpenPaymentMainActivity.tokenCache = CipherUtil.getPublicKey(keyPair);
                AppLogger.info("生成密钥对完成");
            }
            subNode.put("cellphone", this.activity.phoneNumber);
            subNode.put("imsi", NetworkUtil.getImsi(this.activity));
            subNode.put("appId", this.activity.appId);
            subNode.put("userPublicKey", UnicomWoOpenPaymentMainActivity.tokenCache);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.info("1001 用户鉴权失败");
            Message message = new Message();
            message.what = 3;
            message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_verification_faild", "string"));
            this.activity.eventHandler.sendMessage(message);
            return;
        } catch (Exception e) {
            AppLogger.info("1001 用户鉴权失败");
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_verification_faild", "string"));
            this.activity.eventHandler.sendMessage(message);
            return;
        }

        String response = HttpClient.post("http://203.0.113.1:11220/woPlatformPaySDKT/payment.do", "1001", subNode.toString(), null, "");
        JSONTokener tokener = new JSONTokener(response);
        try {
            // The reply is nested: the outer object's data field is itself a JSON string, which is
            // parsed a second time to reach resultCode and cellphone.
            String data = ((JSONObject) tokener.nextValue()).getString("data");
            tokener = new JSONTokener(data);
            JSONObject dataNode = (JSONObject) tokener.nextValue();
            String resultCode = dataNode.getString("resultCode");
            if (resultCode.equals("0000")) {
                AppLogger.info("1001 用户鉴权成功");
                // cellPhone is static, and ProductInfoRunnable sends it as its cellphone field, so
                // it is set before firstOpen continues the flow.
                UnicomWoOpenPaymentMainActivity.cellPhone = dataNode.getString("cellphone");
                UnicomWoOpenPaymentMainActivity.firstOpen(this.activity);
            } else {
                AppLogger.info("1001 用户鉴权失败");
                Message message = new Message();
                message.what = 3;
                message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_verification_faild", "string")) + "\n错误代码：" + resultCode + "\n错误信息：" + ResourceLookup.getErrorMessage(resultCode);
                this.activity.eventHandler.sendMessage(message);
            }
        } catch (JSONException e1) {
            // A reply that fails to parse is treated as a network problem, so code 20 offers a
            // retry instead of an error text.
            this.activity.eventHandler.sendEmptyMessage(20);
        }

    }

}
