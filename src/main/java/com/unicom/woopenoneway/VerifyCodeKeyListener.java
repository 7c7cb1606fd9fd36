package com.unicom.woopenoneway;

import android.text.method.DigitsKeyListener;

/** The verify code field takes digits only. */
final class VerifyCodeKeyListener extends DigitsKeyListener {

	VerifyCodeKeyListener(UnicomWoOpenPaymentMainActivity activity) {
		super();
	}
}
