/*
 * Handles results for UserLoginActivity's own account login, closing the progress dialog first if
 * it is showing. Message 27 opens a bind dialog for the returned account. Messages 50001 and 50005
 * become an error toast, and 50002 a network-error toast. Message 50000 stores the baoyue marker
 * in baoyuedialog.ini and closes the screen.
 */
package com.bridetra.coolreader.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.AccountResult;
import com.bridetra.coolreader.model.LoginResult2;
import com.bridetra.coolreader.util.LoginManager;
import com.bridetra.coolreader.util.ToastUtil;

class UserLoginHandler extends Handler
{
  UserLoginHandler(UserLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    int errorCode;
    Resources res;
    String errorMessage;
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    switch (msg.what) {
    case 27:
      LoginManager.getInstance(this.activity).showBindDialog(this.activity.activity, (AccountResult)msg.obj, this.activity.loginHandler);
      break;
    // There is no break here: after the 50001-only call to b.a, control falls through into the
    // 50005 code, so both codes show the same error toast.
    case 50001:
      b.a(this.activity, "多酷账号登录失败统计PV", "多酷账号登录失败统计");
    case 50005:
      errorCode = msg.arg2;
      int what = msg.arg1;
      res = this.activity.getResources();
      errorMessage = "";
      // Codes 504, 1000, 1001, 1011 and 1003 map to their own strings, and -1 reuses the 1001
      // text. Other codes fall back to msg.obj, which must be a String then.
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

      break;
    case 50002:
      ToastUtil.showToastById(this.activity.activity, R.string.text_network_error, 1);
      break;
    case 50000:
      LoginResult2 result = (LoginResult2)msg.obj;
      SharedPreferences pref = this.activity.activity.getSharedPreferences("baoyuedialog.ini", 0);
      
      // Status 1 stores 3 for the user. Otherwise a stored 22 becomes 222, and any other value,
      // including a missing one read as 0, stays.
      if (result.getBaoyueStatus() == 1) {
        pref.edit().putInt(result.getUserName(), 3).commit();
      }
      else if (pref.getInt(result.getUserName(), 0) == 22) {
        pref.edit().putInt(result.getUserName(), 222).commit();
      }
      // Callers other than the user center get result code 200, and the user center gets RESULT_OK
      // (-1). In both cases the screen closes with the slide-out animation.
      if (!"user_center".equals(this.activity.loginFromAction)) {
        this.activity.setResult(200);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.activity_slide_in_no, R.anim.activity_slide_out_right);
      } else {
        this.activity.setResult(-1);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.activity_slide_in_no, R.anim.activity_slide_out_right);
      }

      // The success toast is shown after finish and uses the activity's own context.
      ToastUtil.showToast(this.activity.activity, "登录成功", 0);
      break;
    }
  }

  final UserLoginActivity activity;
}
