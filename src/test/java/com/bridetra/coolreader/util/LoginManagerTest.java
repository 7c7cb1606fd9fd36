package com.bridetra.coolreader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest extends ServerTestSupport {
	private Application app;

	@Before
	public void signedOut() {
		signOut();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void userNameIsFourToFourteenLettersOrDigitsWithSpacesDropped() {
		LoginManager lm = LoginManager.getInstance(app);
		assertTrue(lm.checkUserName(" ab cd "));
		assertTrue(lm.checkUserName("abcdefghij1234"));
		assertFalse(lm.checkUserName("abc"));
		assertFalse(lm.checkUserName("abcdefghij12345"));
		assertFalse(lm.checkUserName("ab_cd"));
		assertEquals(app.getString(R.string.login_register_user_name_error_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordIsSixToSixteenLettersOrDigitsAndEmptyHasItsOwnMessage() {
		LoginManager lm = LoginManager.getInstance(app);
		assertTrue(lm.checkPassword("12 34 56"));
		assertTrue(lm.checkPassword("abcdefgh12345678"));
		assertFalse(lm.checkPassword("abcdefgh123456789"));
		assertFalse(lm.checkPassword("12345"));
		assertEquals(app.getString(R.string.login_register_user_password_not_ok_text), ShadowToast.getTextOfLatestToast());
		assertFalse(lm.checkPassword("   "));
		assertEquals(app.getString(R.string.login_register_user_password_error_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneNumberIsElevenCharactersOrPlus86AndEleven() {
		LoginManager lm = LoginManager.getInstance(app);
		assertTrue(lm.checkPhoneNumber("138 0000 0001"));
		assertTrue(lm.checkPhoneNumber("+8613800000001"));
		assertFalse(lm.checkPhoneNumber("1380000000"));
		assertEquals(app.getString(R.string.user_name_sign_text_account_intype_error_2), ShadowToast.getTextOfLatestToast());
		assertFalse(lm.checkPhoneNumber(" "));
		assertEquals(app.getString(R.string.user_name_sign_text_account_intype), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPendingLoginSkipsNewRequestsUntilItsReplyArrives() throws Exception {
		final List<Integer> replies = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.what);
			}
		};
		LoginManager lm = LoginManager.getInstance(app);
		lm.requestLoginExtended("reader01", "123456", handler, 1, "", "", "", "");
		assertTrue(LoginManager.requestPending);
		lm.requestLoginExtended("reader01", "wrong1", handler, 1, "", "", "", "");
		assertTrue(await(() -> !LoginManager.requestPending));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(50000), replies);

		lm.requestLoginExtended("reader01", "wrong1", handler, 1, "", "", "", "");
		assertTrue(await(() -> !LoginManager.requestPending));
		assertEquals(Arrays.asList(50000, 50001), replies);
	}
}
