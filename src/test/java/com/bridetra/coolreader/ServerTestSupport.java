package com.bridetra.coolreader;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.bridetra.coolreader.stub.BookServer;

/** The stub book server in-process, the app's server setting pointed at it, and a bounded wait for replies. */
public abstract class ServerTestSupport {
	protected BookServer server;

	@Before
	public void startServer() throws Exception {
		server = BookServer.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.ini", 0).edit()
				.putString("server_url", server.url()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until done holds, for at most five seconds. */
	public static boolean await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
