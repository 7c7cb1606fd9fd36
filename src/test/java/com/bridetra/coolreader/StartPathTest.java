package com.bridetra.coolreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import com.bridetra.coolreader.ui.BookStandActivity;
import com.bridetra.coolreader.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LayoutTabHostShadow.class)
public class StartPathTest extends ServerTestSupport {

	private Intent splashNext() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideThenTheBookshelfAndTheSecondStartSkipsIt() {
		Intent next = splashNext();
		assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(UserGuideActivity.class, next).setup().get();
		guide.findViewById(R.id.bt_enter).performClick();
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("main tab for bookshelf", main.getTabHost().getCurrentTabTag());

		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.ini", 0);
		assertFalse(preferences.getBoolean("USER_GUIDE", true));
		assertEquals(MainActivity.class.getName(), splashNext().getComponent().getClassName());
	}

	@Test
	public void aTabBarClickSwitchesToTheBookstoreTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_bookstore_tab).performClick();
		assertEquals("main tab for bookstore", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void backOnTheBookshelfAsksThenEndsTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity shelf = Robolectric.buildActivity(BookStandActivity.class,
				new Intent("com.bridetra.coolreader.main.launch.activity.bookshelf")).setup().get();
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(shelf.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(shelf.isFinishing());
		assertEquals(0, main.getTabHost().getTabWidget().getTabCount());
	}
}
