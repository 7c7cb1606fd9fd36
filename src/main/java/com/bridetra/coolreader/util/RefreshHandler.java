/*
 * Calls CategoryView.refresh for each message it receives; the String in msg.obj is passed along,
 * but refresh ignores it.
 */
package com.bridetra.coolreader.util;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	  final CategoryView owner;

	  RefreshHandler(CategoryView owner) {
	    this.owner = owner;
	  }

	  @Override
	  public void handleMessage(Message msg) {
	    String request = (String) msg.obj;
	    owner.refresh(request);
	  }
}
