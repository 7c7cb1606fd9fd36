package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.CommonUtils;

/** The user-centre tab and the account screens it opens, against the stub book server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest extends RechargeTestBase {

	@Before
	public void signedOut() {
		signOut();
	}

	/** The user centre ignores a tap within a second of the last one. */
	static void allowTap() throws Exception {
		Field click = CommonUtils.class.getDeclaredField("lastClickTime");
		click.setAccessible(true);
		click.set(null, 0L);
	}

	/** Robolectric's TabHost shadow fires the tab listener on setCurrentTab of the tab already shown; a device does not. */
	@Implements(TabHost.class)
	public static class DeviceTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class DeviceTabSpec {
	}

	/** Builds the screen that the given screen started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static UserCenterActivity startUserCenter() {
		return Robolectric.buildActivity(UserCenterActivity.class,
				new Intent("com.bridetra.coolreader.main.launch.activity.account")).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static UserInfo user() {
		return UserService.getUserServiceInterface().getUserInfo();
	}

	/** Posts to the stub server as the signed-in user, e.g. to buy a chapter. */
	String post(String path, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/book/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("userid=" + user().getUserId() + "&token=" + user().getToken() + "&" + params)
					.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void firstUseRegistersAGuestAndRefreshShowsTheBalance() throws Exception {
		final UserCenterActivity a = startUserCenter();
		assertTrue(await(() -> a.findViewById(R.id.user_panel).getVisibility() == View.VISIBLE));
		String name = user().getUserName();
		assertTrue(name.startsWith("游客"));
		assertTrue(text(a, R.id.user_name_text).contains(name));
		assertTrue(text(a, R.id.status_text).contains("未开通"));
		a.findViewById(R.id.refresh).performClick();
		assertTrue(await(() -> text(a, R.id.vip_info_text).contains("0")));
	}

	@Test
	public void aFailedGuestSignUpOffersRetry() throws Exception {
		server.stop();
		final UserCenterActivity a = startUserCenter();
		assertTrue(await(() -> a.findViewById(R.id.error_tip_panel).getVisibility() == View.VISIBLE));
		startServer();
		a.findViewById(R.id.retry_button).performClick();
		assertTrue(await(() -> a.findViewById(R.id.user_panel).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, a.findViewById(R.id.guest_panel).getVisibility());
	}

	@Test
	public void aMonthlyMemberSeesTheDaysLeftAfterRefresh() throws Exception {
		login("reader01", "123456");
		// a paid recharge, set among the tests alone: the billing stand-ins answer unpaid
		Field users = server.getClass().getDeclaredField("users");
		users.setAccessible(true);
		Object account = ((java.util.Map<?, ?>) users.get(server)).get(user().getUserId());
		Field kubi = account.getClass().getDeclaredField("kubi");
		kubi.setAccessible(true);
		kubi.setInt(account, 600);
		assertTrue(post("openmonthly", "").contains("\"remaindays\":\"30\""));
		final UserCenterActivity a = startUserCenter();
		a.findViewById(R.id.refresh).performClick();
		assertTrue(await(() -> text(a, R.id.status_text).contains("30")));
		assertTrue(text(a, R.id.vip_info_text).contains("100"));
	}

	@Test
	public void registerFromTheUserCentreChecksThenRegistersAndLogsInWithRightAndWrongPassword() throws Exception {
		final UserCenterActivity a = startUserCenter();
		a.findViewById(R.id.account_register_tip).performClick();
		final UserRegisterActivity r = next(a, UserRegisterActivity.class);
		// the guest sign-up of the opened user centre lands before the new name registers
		assertTrue(await(() -> a.findViewById(R.id.user_panel).getVisibility() == View.VISIBLE));
		type(r, R.id.userregister_nametext, "");
		type(r, R.id.userregister_pwdtext, "secret12");
		r.findViewById(R.id.userregister_manualregisterbtn).performClick();
		assertEquals(r.getString(R.string.login_register_user_name_error_text), ShadowToast.getTextOfLatestToast());
		type(r, R.id.userregister_nametext, "newreader");
		type(r, R.id.userregister_pwdtext, "123");
		r.findViewById(R.id.userregister_manualregisterbtn).performClick();
		assertEquals(r.getString(R.string.login_register_user_password_not_ok_text), ShadowToast.getTextOfLatestToast());
		type(r, R.id.userregister_pwdtext, "secret12");
		((CheckBox) r.findViewById(R.id.user_register_checkbox)).setChecked(true);
		type(r, R.id.userregister_nametext, "13900000003");
		r.findViewById(R.id.userregister_manualregisterbtn).performClick();
		assertEquals(r.getString(R.string.register_name_is_phone), ShadowToast.getTextOfLatestToast());
		type(r, R.id.userregister_nametext, "newreader");
		r.findViewById(R.id.userregister_manualregisterbtn).performClick();
		assertTrue(await(() -> r.isFinishing()));
		assertEquals("newreader", user().getUserName());

		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.et_input_account, "newreader");
		type(login, R.id.et_input_password, "wrong12");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(await(() -> login.getString(R.string.login_error_1003).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
		type(login, R.id.et_input_password, "secret12");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(await(() -> login.isFinishing()));
		assertEquals("newreader", user().getUserName());
		assertEquals(2, user().getLoginState());
		String switched = user().getUserId();
		login("reader01", "123456");
		assertEquals("reader01", user().getUserName());
		assertNull(DaoManager.getSettingDao().loadUserById(switched));
	}

	@Test
	public void aResetByTheBoundPhoneSendsANewPasswordThatTheNextLoginTakes() throws Exception {
		login("reader01", "123456");
		final UserLoginActivity l = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(l, R.id.et_input_account, "13800000001");
		l.findViewById(R.id.btn_get_verifycode).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.popwindow_global_savesubmitlayout).performClick();
		assertTrue(await(() -> {
			View shown = ShadowDialog.getLatestDialog().findViewById(R.id.popwindow_global_info_content1);
			return shown != null && text(shown).contains("138****0001");
		}));
		ShadowDialog.getLatestDialog().findViewById(R.id.popwindow_global_savesubmitlayout).performClick();
		Field users = server.getClass().getDeclaredField("users");
		users.setAccessible(true);
		Object account = ((java.util.Map<?, ?>) users.get(server)).get(user().getUserId());
		Field password = account.getClass().getDeclaredField("password");
		password.setAccessible(true);
		type(l, R.id.et_input_password, (String) password.get(account));
		l.findViewById(R.id.btn_login).performClick();
		assertTrue(await(() -> l.isFinishing()));
	}

	@Test
	public void baiduSignInChecksInputThenSignsInThroughTheAppsOwnLogin() throws Exception {
		final UserLoginBaiduActivity b = Robolectric.buildActivity(UserLoginBaiduActivity.class).setup().get();
		type(b, R.id.et_username, "reader01");
		type(b, R.id.et_password, "12345");
		assertFalse(b.findViewById(R.id.rl_username_login_button).isEnabled());
		type(b, R.id.et_password, "123456");
		assertTrue(b.findViewById(R.id.rl_username_login_button).isEnabled());
		b.findViewById(R.id.tabBtn_phone).performClick();
		type(b, R.id.et_phone, "13800000001");
		type(b, R.id.et_phone_password, "");
		assertFalse(b.findViewById(R.id.rl_phone_login_button).isEnabled());
		b.findViewById(R.id.tabBtn_username).performClick();
		b.findViewById(R.id.rl_username_login_button).performClick();
		assertTrue(await(() -> b.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		UserCenterActivity a = startUserCenter();
		assertTrue(text(a, R.id.user_name_text).contains("reader01"));
	}

	/** Types the phone on the bind screen, asks for a code, types the one the server sent to it and submits. */
	void bindWithTheServersCode(final UserBindPhoneActivity p, String phone) throws Exception {
		type(p, R.id.phonenum, phone);
		p.findViewById(R.id.getcode).performClick();
		assertTrue(await(() -> !p.progressDialog.isShowing()));
		Field codes = server.getClass().getDeclaredField("verifyCodes");
		codes.setAccessible(true);
		type(p, R.id.code, (String) ((java.util.Map<?, ?>) codes.get(server)).get(phone.replace(" ", "")));
		p.findViewById(R.id.submit).performClick();
		assertTrue(await(() -> p.isFinishing()));
	}

	@Test
	public void bindPhoneSendsACodeAndBindsTheNumber() throws Exception {
		login("reader02", "654321");
		UserCenterActivity a = startUserCenter();
		a.findViewById(R.id.bind_phone).performClick();
		final UserBindPhoneActivity p = next(a, UserBindPhoneActivity.class);
		bindWithTheServersCode(p, "13900000002");
		assertEquals("13900000002", user().getPhoneNumber());
		assertTrue(post("getuserinfo", "").contains("13900000002"));
	}

	@Test
	public void aPhoneTypedWithSpacesIsBoundWithoutThem() throws Exception {
		login("reader02", "654321");
		UserCenterActivity a = startUserCenter();
		a.findViewById(R.id.bind_phone).performClick();
		final UserBindPhoneActivity p = next(a, UserBindPhoneActivity.class);
		bindWithTheServersCode(p, "139 0000 0005");
		assertEquals("13900000005", user().getPhoneNumber());
	}

	@Test
	public void aQuickRegisteredAccountChangesItsPhoneOnTheBindScreen() throws Exception {
		final UserCenterActivity a = startUserCenter();
		assertTrue(await(() -> a.findViewById(R.id.user_panel).getVisibility() == View.VISIBLE));
		final UserBindPhoneActivity p = Robolectric.buildActivity(UserBindPhoneActivity.class).setup().get();
		bindWithTheServersCode(p, "13900000004");
		assertEquals(p.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
		assertEquals("13900000004", user().getPhoneNumber());
	}

	@Test
	public void oneKeyBindOfAGuestSendsTheBindingSmsTheServerNames() throws Exception {
		final UserCenterActivity a = startUserCenter();
		assertTrue(await(() -> a.findViewById(R.id.user_panel).getVisibility() == View.VISIBLE));
		assertEquals(2, user().getAccountType());
		a.findViewById(R.id.bind_phone).performClick();
		assertTrue(await(() -> !a.progressDialog.isShowing()));
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("BD" + user().getUserId(), sms.getText());
	}

	@Test
	public void changedPasswordIsCheckedByTheServerAndWorksAtTheNextLogin() throws Exception {
		login("reader02", "654321");
		UserCenterActivity a = startUserCenter();
		a.findViewById(R.id.user_change_password).performClick();
		final MyAccountModifyPwdActivity m = next(a, MyAccountModifyPwdActivity.class);
		type(m, R.id.oldpwd, "111111");
		type(m, R.id.newpwd, "abcdef1");
		type(m, R.id.newpwd_confirm, "abcdef1");
		m.findViewById(R.id.modifypwd_account_commitbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_left_ll).performClick();
		assertTrue(await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
		type(m, R.id.oldpwd, "654321");
		m.findViewById(R.id.modifypwd_account_commitbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_left_ll).performClick();
		assertTrue(await(() -> {
			View shown = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_content);
			return shown != null && m.getString(R.string.modifypwd_success).equals(text(shown));
		}));
		login("reader02", "abcdef1");
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The texts of one list row as the list shows it. */
	static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		String all = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all += texts(((ViewGroup) v).getChildAt(i));
		}
		return all;
	}

	@Test
	@Config(shadows = {DeviceTabHost.class, DeviceTabSpec.class})
	public void historiesShowWhatTheServerRecordedInTheirTabs() throws Exception {
		login("reader01", "123456");
		assertTrue(post("getchapters", "bookid=1001&chapterid=100103").contains("\"remainkubi\":\"90\""));
		post("getzfborderid", "money=10");
		UserCenterActivity a = startUserCenter();
		a.findViewById(R.id.user_consume_history).performClick();
		final UserConsumeHistoryActivity c = next(a, UserConsumeHistoryActivity.class);
		final ListView consumes = (ListView) c.findViewById(R.id.consume_list);
		assertTrue(await(() -> consumes.getAdapter().getCount() == 1));
		assertTrue(row(consumes, 0).contains("《灯下山河》第三章 夜里的访客"));
		((TabHost) c.findViewById(R.id.tabhost)).setCurrentTab(1);
		assertTrue(await(() -> c.findViewById(R.id.empty).getVisibility() == View.VISIBLE));
		allowTap();
		a.findViewById(R.id.user_recharge_history).performClick();
		final UserRechargeHistoryActivity r = next(a, UserRechargeHistoryActivity.class);
		final ListView recharges = (ListView) r.findViewById(R.id.user_consume_recharge_listview);
		assertTrue(await(() -> recharges.getAdapter().getCount() == 1));
		assertTrue(row(recharges, 0).contains("支付宝 未支付"));
	}

	@Test
	@Config(shadows = {DeviceTabHost.class, DeviceTabSpec.class})
	public void historyPagingStopsAfterTheLastPage() throws Exception {
		login("reader01", "123456");
		for (int i = 0; i < 51; i++) {
			post("getzfborderid", "money=" + (i + 1));
		}
		final UserRechargeHistoryActivity r = Robolectric.buildActivity(UserRechargeHistoryActivity.class).setup().get();
		final ListView list = (ListView) r.findViewById(R.id.user_consume_recharge_listview);
		assertTrue(await(() -> list.getAdapter().getCount() == 50));
		assertNull(ShadowToast.getTextOfLatestToast());
		r.onScroll(list, 0, 50, 50);
		assertTrue(await(() -> list.getAdapter().getCount() == 51));
		assertEquals(r.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
		r.onScroll(list, 0, 51, 51);
		assertEquals(View.GONE, r.loadMoreLayout.getVisibility());
	}
}
