/*
 * Forwards a result to the activity's handler as message 2, with the constructor's flag as arg1 (1
 * or 0) and the result code as arg2. A callback that is no longer the activity's captchaCallback
 * drops the result.
 */
package com.bridetra.coolreader.ui;

import com.baidu.sapi2.e_2;

class BaiduLoginCallbackSecondary
  implements e_2
{
  public BaiduLoginCallbackSecondary(UserLoginBaiduActivity activity, boolean needRawString)
  {
    this.activity = activity;
    this.loginFlag = 0;

    this.loginFlag = needRawString ? 1 : 0;
  }

  @Override
  public void a(int resultCode, Object resultMsg)
  {
    // Only the callback currently registered on the activity forwards its result
    if (this == this.activity.captchaCallback)
      this.activity.loginHandler.sendMessage(this.activity.loginHandler.obtainMessage(2, this.loginFlag, resultCode, resultMsg));
  }

  private final UserLoginBaiduActivity activity;
  private int loginFlag;
}
