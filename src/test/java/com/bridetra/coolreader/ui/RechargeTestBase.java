package com.bridetra.coolreader.ui;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;
import android.telephony.SmsManager;

import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.stub.BookServer;

/** The stub book server, the app pointed at it, and a signed-in seed account for the payment tests. */
public abstract class RechargeTestBase {
	BookServer server;

	@Before
	public void startServer() throws Exception {
		// the SMS shadow outlives a test: start each without a sent message
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		server = BookServer.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.ini", 0).edit()
				.putString("server_url", server.url()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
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

	/** Runs the main looper until done holds, for at most ten seconds. */
	static boolean await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
