/*
 * Fetches product details for the current order as request type 1011 and reports the outcome to
 * the activity's eventHandler. The order fields and the static cellPhone set by UserAuthRunnable
 * are put into JSON, encrypted with the embedded public key, and signed with the static
 * sessionKey, so UserAuthRunnable must have created that key first. A "0000" reply is decrypted
 * with sessionKey and its signature checked against the embedded key. The product names are then
 * stored in the spareString fields before code 18 is posted; the failure paths post code 3 with an
 * error text instead.
 */
package com.unicom.woopenoneway;

import android.os.Message;

import com.unicom.woopenoneway.util.AppLogger;
import com.unicom.woopenoneway.util.Base64Codec;
import com.unicom.woopenoneway.util.CipherUtil;
import com.unicom.woopenoneway.util.HttpClient;
import com.unicom.woopenoneway.util.ResourceLookup;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ProductInfoRunnable implements Runnable {
    private UnicomWoOpenPaymentMainActivity activity;

	ProductInfoRunnable(UnicomWoOpenPaymentMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppLogger.debug("1011 获取商品信息");
        JSONObject subNode = new JSONObject();
        byte[] inBytes;
        try {
            subNode.put("appId", this.activity.appId);
            subNode.put("productId", this.activity.goodId);
            subNode.put("price", this.activity.goodPrice);
            subNode.put("amount", this.activity.goodCount);
            subNode.put("money", this.activity.goodAmount);
            subNode.put("signType", "RSA");
            subNode.put("cellphone", UnicomWoOpenPaymentMainActivity.cellPhone);
            // The plain JSON bytes are what get signed below, while inBytes is replaced by the
            // ciphertext that is Base64-encoded and sent.
            inBytes = subNode.toString().getBytes();
            inBytes = CipherUtil.encryptByPublicKey(inBytes, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi/B5xv8Fw6qKXgzKs2onO3hf19+Ytn7YbwYT6J3Wk05gH2ojmQcj9RgK96rtSMCvupdrE5vUz914FRcXPUQXjOaCITJTtHrdKtdjCPetSe/wryBtHlrw79yZ3QBW09aocdNQgspWV/IWdcp65EQtEtpdtosyGGH8ozm3pMY6TnuvPS8C/gfkhYLRpjgutp7o8sVv8YcFrZc8wW2o+MV0N+2LvwrHnIo+HfP8NYfE3tHEvyWE/4xzdCjMknDwkljeQP0zpzDMnniBkg7mZ86/Xj/6vrv+j3tsKHSQIkizYUXx5gCbM56Co4uCP3OW4xE5FCOrHp4gT+dxf7rzUuSY0wIDAQAB");
        } catch (JSONException e) {
            AppLogger.info("1011 获取商品信息失败");
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_getproductmessage_faild", "string"));
            this.activity.eventHandler.sendMessage(message);
            return;
        } catch (Exception e) {
            AppLogger.info("1011 获取商品信息失败");
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_getproductmessage_faild", "string"));
            this.activity.eventHandler.sendMessage(message);
            return;
        }
        String requestSignature;
        try {
	        // The signature is computed over the plaintext JSON rather than the ciphertext, using
	        // the private half of the pair created in UserAuthRunnable.
	        requestSignature = CipherUtil.sign(subNode.toString().getBytes(),
	        				  UnicomWoOpenPaymentMainActivity.sessionKey);
        } catch (Exception e) {
            AppLogger.info("1011 获取商品信息失败");
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_getproductmessage_faild", "string"));
            this.activity.eventHandler.sendMessage(message);
            return;
        }
        // The reply is expected to be a JSON object with signature, data and code fields. A reply
        // that is not such an object throws, and one of the catch blocks below reports it.
        String response = HttpClient.post("http://203.0.113.1:11220/woPlatformPaySDKT/payment.do", "1011", new String(Base64Codec.encode(inBytes)), requestSignature, "");
        JSONTokener jsonTokener = new JSONTokener(response);
        try {
            // keeps the UnsupportedEncodingException handler below reachable
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            String signature = jsonObject.getString("signature");
            String data = jsonObject.getString("data");
            String resultCode = jsonObject.getString("code");
            // Only the code "0000" counts as success. Any other code is shown together with the
            // text ResourceLookup.getErrorMessage gives for it.
            if (resultCode.equals("0000")) {
                // data is Base64 ciphertext, decrypted with the private sessionKey whose public
                // half UserAuthRunnable sent as userPublicKey.
                byte[] decrypted = CipherUtil.decryptByPrivateKey(Base64Codec.decode(data),
                		UnicomWoOpenPaymentMainActivity.sessionKey);
                // The signature is checked over the decrypted plaintext with the embedded public
                // key. On a mismatch the decrypted data is discarded and a failure text is
                // reported.
                if (CipherUtil.verify(decrypted, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi/B5xv8Fw6qKXgzKs2onO3hf19+Ytn7YbwYT6J3Wk05gH2ojmQcj9RgK96rtSMCvupdrE5vUz914FRcXPUQXjOaCITJTtHrdKtdjCPetSe/wryBtHlrw79yZ3QBW09aocdNQgspWV/IWdcp65EQtEtpdtosyGGH8ozm3pMY6TnuvPS8C/gfkhYLRpjgutp7o8sVv8YcFrZc8wW2o+MV0N+2LvwrHnIo+HfP8NYfE3tHEvyWE/4xzdCjMknDwkljeQP0zpzDMnniBkg7mZ86/Xj/6vrv+j3tsKHSQIkizYUXx5gCbM56Co4uCP3OW4xE5FCOrHp4gT+dxf7rzUuSY0wIDAQAB", signature)) {
                	AppLogger.info("1011 获取商品信息完成");
                    jsonTokener = new JSONTokener(new String(decrypted));
                    subNode = (JSONObject) jsonTokener.nextValue();
                    // These fields are read by code 18 to fill the product screen, so they must be
                    // set before that message is sent.
                    this.activity.spareStringI = subNode.getString("cellphone");
                    this.activity.spareStringJ = subNode.getString("appName");
                    this.activity.spareStringK = subNode.getString("productName");
                    this.activity.spareStringL = subNode.getString("corpName");
                    this.activity.spareStringH = subNode.getString("serviceTel");
                    this.activity.eventHandler.sendEmptyMessage(18);
                } else {
                    AppLogger.info("1011 获取商品信息失败");
                    Message message = new Message();
                    message.what = 3;
                    message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_getproductmessage_faild", "string")) + "\n验签失败";
                    this.activity.eventHandler.sendMessage(message);
                }
            } else {
            	AppLogger.info("1011 获取商品信息失败");
            	// For code "1234", for example, the shown text gains lines with the code and the
            	// message that getErrorMessage maps it to.
            	resultCode = "错误代码：" + resultCode + "\n错误信息：" + ResourceLookup.getErrorMessage(resultCode);
                Message message = new Message();
                message.what = 3;
                message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_getproductmessage_faild", "string")) + "\n" + resultCode;
                this.activity.eventHandler.sendMessage(message);
            }
        } catch (JSONException e) {
        	AppLogger.info("1011 获取商品信息失败");
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_getproductmessage_faild", "string")) + "，" + this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_check_device_net", "string"));
            this.activity.eventHandler.sendMessage(message);
        }  catch (UnsupportedEncodingException e) {
        	AppLogger.info("1011 获取商品信息失败");
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_getproductmessage_faild", "string"));
            this.activity.eventHandler.sendMessage(message);
        } catch (Exception e) {
        	AppLogger.info("1011 获取商品信息失败");
            e.printStackTrace();
            Message message = new Message();
            message.what = 3;
            message.obj = this.activity.getResources().getString(ResourceLookup.getIdentifier(this.activity, "unicom_getproductmessage_faild", "string"));
            this.activity.eventHandler.sendMessage(message);
        }
    } 
}
