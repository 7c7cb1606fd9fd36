package com.bridetra.coolreader;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridetra.coolreader.stub.BookServer;

/**
 * Starts the app as a user would, on this machine: the stub book server on a free local port,
 * the app's server setting pointed at it, then the manifest's launcher activity under
 * Robolectric, followed through the screens it starts (the guide's enter button is pressed). Prints the screen that ends up resumed and
 * its visible texts, and writes a picture of its window to target/app-start.png.
 * Run with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LayoutTabHostShadow.class)
public class AppHost {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(AppHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		BookServer server = BookServer.start();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("coolreader.ini", 0).edit().putString("server_url", server.url()).commit();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			throw new AssertionError("The manifest has no launcher activity yet: nothing to start.");
		}
		Activity activity = null;
		// Follow each screen to the one it starts, as the system would.
		for (int i = 0; i < 5 && intent != null; i++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null && activity instanceof UserGuideActivity) {
				// The guide waits for its enter button, as a user would press it.
				activity.findViewById(R.id.bt_enter).performClick();
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
		show(activity, "target/app-start.png");
		if (activity instanceof TabActivity) {
			// Robolectric's TabHost records the tabs but starts none inside the host: start the
			// current tab's screen from its intent, as the host would.
			Intent tab = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(
					shadowOf(((TabActivity) activity).getTabHost()).getCurrentTabSpec())).getContentAsIntent();
			String name = app.getPackageManager().resolveActivity(tab, 0).activityInfo.name;
			Activity current = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), tab)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			show(current, "target/app-tab.png");
		}
		server.stop();
	}

	private static void show(Activity activity, String path) throws Exception {
		System.out.println("Resumed: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(path);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window picture: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
