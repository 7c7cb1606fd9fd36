/*
 * Forwards a login result to the activity's handler as message 1, with the constructor's flag as
 * arg1 (1 or 0) and the result code as arg2, which the handler reads back as arg1 == 1.
 */
package com.bridetra.coolreader.ui;

import com.baidu.sapi2.e_2;

class BaiduLoginCallbackPrimary
  implements e_2
{
  public BaiduLoginCallbackPrimary(UserLoginBaiduActivity activity, boolean needRawString)
  {
    this.activity = activity;
    this.loginFlag = 0;

    // The flag travels as arg1 of the message, so only the values 0 and 1 are ever sent.
    this.loginFlag = needRawString ? 1 : 0;
  }

  @Override
  public void a(int resultCode, Object resultMsg)
  {
    // Only the callback currently registered on the activity forwards its result
    if (this == this.activity.loginCallback)
      this.activity.loginHandler.sendMessage(this.activity.loginHandler.obtainMessage(1, this.loginFlag, resultCode, resultMsg));
  }

  private final UserLoginBaiduActivity activity;
  private int loginFlag;
}
