/*
 * Turns each result code posted to this Handler in msg.what into a toast and, for some codes, a
 * change of screen on the bind-phone activity. The progress dialog is dismissed before the switch,
 * so even a code with no case clears it. Code 29 records the user in the baoyuedialog.ini
 * preferences and closes with RESULT_OK (-1). Code 4 shows the server text and, for error 1004,
 * opens login marked as coming from the user center.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.util.ToastUtil;

class BindPhoneHandler extends Handler
{
  BindPhoneHandler(UserBindPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    switch (msg.what)
    {
    case 8:
      ToastUtil.showToastById(this.activity.getApplicationContext(), R.string.bind_fail, 0);
      break;
    case 29:
      Toast.makeText(this.activity.getApplicationContext(), R.string.text_bind_success, Toast.LENGTH_SHORT).show();
      SharedPreferences pref = this.activity.getSharedPreferences("baoyuedialog.ini", 0);
      
      String userName = this.activity.userInfo.getUserName();
      // Stores 3 under the user-name key. commit writes synchronously, so the value is saved
      // before finish runs.
      pref.edit().putInt(userName, 3).commit();
      this.activity.setResult(-1);
      this.activity.finish();
      break;
    case 4:
      ToastUtil.showToast(this.activity.getApplicationContext(), msg.obj + "", 0);
      if (msg.arg1 == 1004) {
        Intent intent = new Intent();
        intent.putExtra("login_from_action", "user_center");
        intent.setClass(this.activity, UserLoginActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
      break;
    case 6:
      ToastUtil.showToastById(this.activity.getApplicationContext(), R.string.bind_fail, 0);
      break;
    case 7:
      ToastUtil.showToastById(this.activity.getApplicationContext(), R.string.bind_success, 0);
      b.a(this.activity, "成功更改绑定手机统计PV", "成功更改绑定手机统计");
      this.activity.finish();
      break;
    }
  }

  private final UserBindPhoneActivity activity;
}
