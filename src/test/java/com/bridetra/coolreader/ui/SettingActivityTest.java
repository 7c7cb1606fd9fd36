package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.coolreader.LayoutTabHostShadow;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.util.MainTabManager;
import com.bridetra.coolreader.util.ReaderConstants;

/** The settings tab and the feedback, about, help and statement screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends RechargeTestBase {

	@Before
	public void signedOut() {
		signOut();
	}

	static SettingActivity startSettings() {
		return Robolectric.buildActivity(SettingActivity.class,
				new Intent("com.bridetra.coolreader.main.launch.activity.settings")).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void pushToggleIsSavedAndBroadcast() throws Exception {
		SettingActivity s = startSettings();
		s.findViewById(R.id.SettingPush).performClick();
		assertTrue(s.getSharedPreferences("setting_push.ini", 0).getBoolean("setting_push_state", false));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.bridetra.push.appointbookupdate", last.getAction());
		assertEquals(ReaderConstants.minVersion, last.getIntExtra("flag", -1));
	}

	@Test
	public void checkUpgradeOffersTheServersNewVersion() throws Exception {
		final SettingActivity s = startSettings();
		s.findViewById(R.id.SettingCheckUpgrade).performClick();
		assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.reader_dialog_content3) != null));
		assertEquals("修复已知问题，阅读更流畅", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.reader_dialog_content3)).getText().toString());
		assertTrue(((TextView) s.findViewById(R.id.NewVersionTips)).getText().toString().contains("1.3.0"));
	}

	@Test
	@Config(shadows = LayoutTabHostShadow.class)
	public void bookUpdateCheckIsForwardedToTheShelf() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String shelfTab = main.getTabHost().getCurrentTabTag();
		MainTabManager.getInstance().switchToTab(main, R.id.main_settings_tab);
		assertNotEquals(shelfTab, main.getTabHost().getCurrentTabTag());
		BookStandActivity shelf = Robolectric.buildActivity(BookStandActivity.class,
				new Intent("com.bridetra.coolreader.main.launch.activity.bookshelf")).setup().get();
		startSettings().findViewById(R.id.SettingBookCheck).performClick();
		Bundle extras = shelf.getIntent().getBundleExtra("book stand extras");
		assertTrue(extras.getBoolean("start updating books all"));
		assertEquals(shelfTab, main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void recommendPageOpensInTheWebScreen() throws Exception {
		SettingActivity s = startSettings();
		s.findViewById(R.id.setting_recommend).performClick();
		UIWebSubActivity web = next(s, UIWebSubActivity.class);
		assertEquals("精选推荐应用", ((TextView) web.findViewById(R.id.common_title_TextView)).getText().toString());
		assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("pageid=Cqaaj0z8"));
	}

	@Test
	public void feedbackChecksItsLengthAndNeedsASignedInUser() throws Exception {
		SettingActivity s = startSettings();
		s.findViewById(R.id.SettingFeedBack).performClick();
		final FeedBackActivity f = next(s, FeedBackActivity.class);
		EditText content = (EditText) f.findViewById(R.id.feedback_content_input_edit);
		content.setText("a b c");
		f.findViewById(R.id.feedback_submit_button).performClick();
		assertEquals("您的问题是我们改进的动力，请再描述的详细一些（最少5个字）", ShadowToast.getTextOfLatestToast());
		content.setText("章节加载太慢了");
		f.findViewById(R.id.feedback_submit_button).performClick();
		assertTrue(await(() -> shadowOf(f).peekNextStartedActivity() != null));
		assertEquals(UserLoginActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());

		login("reader01", "123456");
		f.findViewById(R.id.feedback_submit_button).performClick();
		assertTrue(await(() -> f.isFinishing()));
	}

	@Test
	public void aboutHelpAndStatementShowTheirText() throws Exception {
		SettingActivity s = startSettings();
		s.findViewById(R.id.SettingAbout).performClick();
		AboutActivity about = next(s, AboutActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().startsWith("版本："));
		s.findViewById(R.id.SettingHelpCenter).performClick();
		HelpCenterActivity help = next(s, HelpCenterActivity.class);
		ListView faq = (ListView) help.findViewById(R.id.help_faq_list);
		assertEquals(10, faq.getAdapter().getCount());
		s.findViewById(R.id.SettingStatement).performClick();
		StatementActivity statement = next(s, StatementActivity.class);
		assertTrue(((TextView) statement.findViewById(R.id.statement_description)).getText().toString()
				.contains(s.getString(R.string.statement_description_1).trim()));
	}
}
