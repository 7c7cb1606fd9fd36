/*
 * On its own thread, waits one second and then asks the user service to refresh user info for the
 * recharge center activity. An interrupt during the wait skips the refresh.
 */
package com.bridetra.coolreader.ui;

import com.bridetra.coolreader.payment.UserService;

class RechargeCenterRefreshThread extends Thread
{
  RechargeCenterRefreshThread(UserRechargeCenterActivityLocal rechargeCenterActivity)
  {
    this.activity = rechargeCenterActivity;
  }

  @Override
  public void run()
  {
    try
    {
      sleep(1000L);
      UserService.getUserServiceInterface().refreshUserInfo(this.activity);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  private final UserRechargeCenterActivityLocal activity;
}
