/*
 * Receives results for the Baidu login screen. Messages 1 and 2 match what
 * BaiduLoginCallbackPrimary and BaiduLoginCallbackSecondary send: a 0/1 flag in arg1 and a result
 * code in arg2. They are passed on to handleLoginResult and handleCaptchaResult. Message 50001
 * shows a login error and resets the form, and 50002 shows a network error. Message 50000 records
 * the login and closes the screen with RESULT_OK.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.LoginResult2;
import com.bridetra.coolreader.util.ToastUtil;

class UserLoginBaiduHandler extends Handler
{
  UserLoginBaiduHandler(UserLoginBaiduActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Dismisses the dialog for every message, whether or not it is showing.
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.dismiss();
    switch (msg.what) {
    case 1:
      this.activity.handleLoginResult(msg.arg1 == 1, msg.arg2, msg.obj);
      break;
    case 2:
      this.activity.handleCaptchaResult(msg.arg1 == 1, msg.arg2, msg.obj);
      break;
    case 50001:
      int errorCode = msg.arg2;
      int what = msg.arg1;
      Resources res = this.activity.getResources();
      String errorMessage = "";
      // Codes 504, 1000, 1001, 1011 and 1003 have their own strings, and -1 reuses the 1001 text.
      // Other codes show msg.obj, which must then be a String.
      if (errorCode == 504)
        errorMessage = res.getString(R.string.login_error_504);
      else if (errorCode == 1000)
        errorMessage = res.getString(R.string.login_error_1000);
      else if (errorCode == 1001)
        errorMessage = res.getString(R.string.login_error_1001);
      else if (errorCode == 1011)
        errorMessage = res.getString(R.string.login_error_1011);
      else if (errorCode == 1003)
        errorMessage = res.getString(R.string.login_error_1003);
      else if (errorCode == -1)
        errorMessage = res.getString(R.string.login_error_1001);
      else
        errorMessage = (String)msg.obj;
      ToastUtil.showToast(this.activity.getApplicationContext(), errorMessage, 1);
      b.a(this.activity, "百度账号登录失败统计PV", "百度账号登录失败统计");
      this.activity.resetFormState();

      break;
    case 50002:
      ToastUtil.showToastById(this.activity.context, R.string.text_network_error, 1);
      break;
    case 50000:
      LoginResult2 result = (LoginResult2)msg.obj;
      
      // Only baoyue status 1 is recorded here, as 3 under the user name. A stored 22 is not
      // changed.
      if (result.getBaoyueStatus() == 1) {
        this.activity.getSharedPreferences("baoyuedialog.ini", 0).edit().putInt(result.getUserName(), 3).commit();
      }
      // Both branches finish with RESULT_OK and the same slide-out animation. Only callers other
      // than the user center also get an Intent naming UserLoginActivity as result data.
      if (!"user_center".equals(this.activity.fromAction)) {
        Intent intent = new Intent(this.activity, UserLoginActivity.class);
        this.activity.setResult(-1, intent);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.activity_slide_in_no, R.anim.activity_slide_out_right);
      } else {
        this.activity.setResult(-1);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.activity_slide_in_no, R.anim.activity_slide_out_right);
      }

    }
  }

  private final UserLoginBaiduActivity activity;
}
