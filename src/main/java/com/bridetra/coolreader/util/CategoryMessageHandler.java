/*
 * Handles CategoryView's UI messages: 7200 shows the message bar, 7201 hides it if it is visible,
 * and 7202 redraws the stored categories; any other code is only logged. CategoryResponseCallback
 * sends 7200, then 7201 after 1000 ms.
 */
package com.bridetra.coolreader.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CategoryMessageHandler extends Handler {
	  final CategoryView owner;

	  CategoryMessageHandler(CategoryView owner) {
	    this.owner = owner;
	  }

	  @Override
	  public void handleMessage(Message msg) {
	    owner.logger.log("mHandler  msg.what = " + msg.what);
	    switch (msg.what) {
	    case 7200:
	      owner.messageLayout.setVisibility(View.VISIBLE);
	      break;
	    case 7201:
	      if (owner.messageLayout.getVisibility() == View.VISIBLE) {
	        owner.messageLayout.setVisibility(View.GONE);
	      }
	      break;
	    case 7202:
	      owner.showCategories(owner.categories);
	      break;
	    }
	  }
}
