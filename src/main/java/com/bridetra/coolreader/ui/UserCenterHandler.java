/*
 * Reacts to account results posted for UserCenterActivity, closing the progress dialog first if it
 * is showing. Message 27 opens a bind dialog for the returned account. Messages 50001 and 50005
 * turn an error code into a toast, and 50002 reports a network error. Message 108 shows a progress
 * dialog and passes the activity to TaskExecutor. Message 50000 records a successful login and
 * refreshes the account state. Message 100002 reloads user data and reports the refresh.
 */
package com.bridetra.coolreader.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.TaskExecutor;
import com.bridetra.coolreader.model.AccountResult;
import com.bridetra.coolreader.model.LoginResult2;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.LoginManager;
import com.bridetra.coolreader.util.ToastUtil;

class UserCenterHandler extends Handler
{
  UserCenterHandler(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    switch (msg.what) {
    case 27:
      LoginManager.getInstance(this.activity).showBindDialog(this.activity.activityContext, (AccountResult)msg.obj, this.activity.handler);
      break;
    case 50001:
    case 50005:
      int errorCode = msg.arg2;
      int what = msg.arg1;
      Resources res = this.activity.getResources();
      String errorMessage = "";
      // Codes 504, 1000, 1001, 1011 and 1003 have their own strings, and -1 reuses the 1001 text.
      // Any other code shows msg.obj, which must then be a String. For example, arg2 = 1011 shows
      // login_error_1011.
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
    case 108:
      DialogManager.getInstance().showProgressDialog(this.activity.activityContext);
      TaskExecutor.getInstance().execute(this.activity);
      break;
    case 50002:
      ToastUtil.showToastById(this.activity.activityContext, R.string.text_network_error, 1);
      break;
    case 50000:
      ToastUtil.showToast(this.activity.activityContext, "登录成功", 0);
      LoginResult2 result = (LoginResult2)msg.obj;
      SharedPreferences pref = this.activity.activityContext.getSharedPreferences("baoyuedialog.ini", 0);
      
      // Baoyue status 1 stores 3 under the user name in baoyuedialog.ini. Otherwise a stored 22
      // becomes 222, and any other value, including a missing one read as 0, is left as it is.
      if (result.getBaoyueStatus() == 1) {
        pref.edit().putInt(result.getUserName(), 3).commit();
      }
      else if (pref.getInt(result.getUserName(), 0) == 22) {
        pref.edit().putInt(result.getUserName(), 222).commit();
      }

      this.activity.refreshAccountState();

      break;
    case 100002:
      this.activity.refreshUserData();
      UserInfo myInfo = UserService.getUserServiceInterface().getUserInfo();
      if (myInfo != null) {
        int remainDays = 0;
        try {
          // A value that is not an integer, null included, leaves remainDays at 0, so it never
          // counts as more than 30.
          remainDays = Integer.parseInt(myInfo.getRemainDays()); } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        // Account type 2 with more than 30 remaining days gets the activation message, and the
        // break skips the plain success toast. With no user info, no toast is shown.
        if ((myInfo.getAccountType() == 2) && (remainDays > 30)) {
          ToastUtil.showToastById(this.activity, R.string.text_refresh_data_success_activation, 1);
          break;
        }
        ToastUtil.showToastById(this.activity, R.string.text_refresh_data_success, 1);
      }

      break;
    }
  }

  private final UserCenterActivity activity;
}
