/*
 * Stand-in for the Alipay helper that tells whether the Alipay secure payment plugin is installed.
 * The plugin is an outside billing service; its stand-in (AlixUtil) is always there.
 */
package com.bridetra.coolreader.alipay;

import android.content.Context;

public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Context context) {
	}

	public boolean isMobile_spExist() {
		return true;
	}
}
