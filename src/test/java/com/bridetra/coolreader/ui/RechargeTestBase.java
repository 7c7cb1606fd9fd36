package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.robolectric.Robolectric;

import android.telephony.SmsManager;

import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;

/** The stub book server and a signed-in seed account for the payment tests. */
public abstract class RechargeTestBase extends ServerTestSupport {

	@Before
	public void clearSms() {
		// the SMS shadow outlives a test: start each without a sent message
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/** Signs in through the app's own account service, as the login screen does. */
	void login(String name, String password) throws Exception {
		final int[] reply = {0};
		UserService.getUserServiceInterface().loginExtended(new PaymentListener() {
			public void onUpdate(int what, Object obj) {
				reply[0] = 1;
			}

			public void onResult(int what, int code, String msg) {
				reply[0] = -1;
			}
		}, name, password, 1, "", "", "", "");
		await(() -> reply[0] != 0);
		if (reply[0] != 1) {
			throw new AssertionError("login failed");
		}
	}

	/** Submits a card number and password on the card screen and waits until it clears them. */
	static void rechargeByCard() throws Exception {
		RechargetypeThi card = Robolectric.buildActivity(RechargetypeThi.class).setup().get();
		card.cardNumberEdit.setText("1234 5678 9012 34567");
		card.passwordEdit.setText("123456789012345678");
		card.submitButton.performClick();
		assertTrue(await(() -> card.cardNumberEdit.getText().length() == 0));
	}
}
