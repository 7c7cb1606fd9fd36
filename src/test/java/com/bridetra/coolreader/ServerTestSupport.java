package com.bridetra.coolreader;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;

import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.model.ReaderEventBus;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.stub.BookServer;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.LoginManager;
import com.bridetra.coolreader.util.ToastUtil;

/** The stub book server in-process, the app's server setting pointed at it, and a bounded wait for replies. */
public abstract class ServerTestSupport {
	protected BookServer server;

	@Before
	public void startServer() throws Exception {
		resetProcessState();
		server = BookServer.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.ini", 0).edit()
				.putString("server_url", server.url()).commit();
	}

	@After
	public void stopServer() {
		// A reply still on its way must not reach the next test.
		NetRequestManagerHolder.getManager().cancelAll();
		server.stop();
	}

	/**
	 * The app's singletons, the login guard and the double-tap guard outlive a test: each test starts
	 * from them as a fresh start has them.
	 */
	public static void resetProcessState() {
		ReflectionHelpers.setStaticField(DaoManager.class, "instance", null);
		ReflectionHelpers.setStaticField(BookUtils.class, "instance", null);
		ReflectionHelpers.setStaticField(ReaderEventBus.class, "instance", null);
		ReflectionHelpers.setStaticField(BookViewController.class, "instance", null);
		ReflectionHelpers.setStaticField(ToastUtil.class, "toast", null);
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
		LoginManager.requestPending = false;
	}

	/** Signs out the account that an earlier test in this process signed in. */
	public static void signOut() {
		ReflectionHelpers.setField(UserService.getUserServiceInterface(), "currentUser", null);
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
