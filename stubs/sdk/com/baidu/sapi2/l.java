/*
 * Stand-in for the Baidu sign-in SDK (sapi2): the sign-in service, which is not rebuilt. It checks
 * nothing real: a sign-in with any account and password is accepted, and the callback gets, on the
 * main thread, a session of the stand-in's own making (result 0). It issues no captcha, so a
 * captcha request reports -200 (service not reached). h() drops the pending answer.
 */
package com.baidu.sapi2;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class l {
	private static l instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized l d() {
		if (instance == null) {
			instance = new l();
		}
		return instance;
	}

	public boolean a(final e_2 callback, boolean isPhone, String account, String password, String captchaToken,
			String captcha, boolean raw, com.baidu.sapi2.a.f options) {
		final com.baidu.sapi2.e.a session = new com.baidu.sapi2.e.a();
		session.c = account;
		session.d = account;
		session.e = String.valueOf(account.hashCode() & 0x7fffffff);
		session.f = account.contains("@") ? account : "";
		session.g = false;
		session.h = UUID.randomUUID().toString();
		session.i = UUID.randomUUID().toString();
		session.j = UUID.randomUUID().toString();
		session.k = UUID.randomUUID().toString();
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.a(0, session);
			}
		});
		return true;
	}

	public boolean a(final e_2 callback, String captchaToken) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.a(-200, null);
			}
		});
		return true;
	}

	public void h() {
		handler.removeCallbacksAndMessages(null);
	}
}
