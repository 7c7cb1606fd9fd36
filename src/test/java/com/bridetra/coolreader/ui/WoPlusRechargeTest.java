package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.payment.UserService;
import com.unicom.woopenoneway.UnicomWoOpenPaymentMainActivity;

@RunWith(RobolectricTestRunner.class)
public class WoPlusRechargeTest extends RechargeTestBase {

	@Test
	public void aWoOrderGoesToTheUnicomScreensWhosePaymentServerAnswersUnpaid() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimOperator("46001");
		shadowOf(phone).setLine1Number("18600000000");
		// the app's own task, which the Unicom screen reads for its fingerprint
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, UnicomWoOpenPaymentMainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		login("reader01", "123456");
		UserService.getUserServiceInterface().requestRechargeInfo(null);
		assertTrue(await(() -> DaoManager.getNoteDao().getProductInfo(11) != null));
		WoPlusRechargeActivity wo = Robolectric.buildActivity(WoPlusRechargeActivity.class).setup().get();
		wo.findViewById(R.id.recharge_button).performClick();
		final Intent[] started = {null};
		assertTrue(await(() -> (started[0] = shadowOf(wo).getNextStartedActivity()) != null));
		assertEquals(UnicomWoOpenPaymentMainActivity.class.getName(), started[0].getComponent().getClassName());
		assertFalse(started[0].getStringExtra("devloperpayid").isEmpty());
		// the second of the server's Wo+ amounts (10;20;50) is preselected
		assertEquals("20", started[0].getStringExtra("goodamount"));

		UnicomWoOpenPaymentMainActivity unicom = Robolectric
				.buildActivity(UnicomWoOpenPaymentMainActivity.class, started[0]).setup().get();
		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog firstOpen = ShadowAlertDialog.getLatestAlertDialog();
		firstOpen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != firstOpen
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("9999")));
		// the user check passed for the phone's number; the first opening after it was refused
		assertEquals("18600000000", ReflectionHelpers.getStaticField(UnicomWoOpenPaymentMainActivity.class, "cellPhone"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(await(() -> unicom.isFinishing()));
		Intent result = shadowOf(unicom).getResultIntent();
		assertEquals(1, result.getIntExtra("result", 0));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		shadowOf(wo).receiveResult(started[0], shadowOf(unicom).getResultCode(), result);
		assertEquals(result.getStringExtra("errorstr"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSavedAmountNoLongerOfferedFallsBackToTheDefault() throws Exception {
		login("reader01", "123456");
		UserService.getUserServiceInterface().requestRechargeInfo(null);
		assertTrue(await(() -> DaoManager.getNoteDao().getProductInfo(11) != null));
		// 30 was saved from the built-in amounts; the server now offers 10;20;50
		RuntimeEnvironment.getApplication().getSharedPreferences("coolreader.ini", 0).edit()
				.putString("PRE_RECHARGE_MONEY_WOPLUS", "30").commit();
		WoPlusRechargeActivity wo = Robolectric.buildActivity(WoPlusRechargeActivity.class).setup().get();
		wo.findViewById(R.id.recharge_button).performClick();
		final Intent[] started = {null};
		assertTrue(await(() -> (started[0] = shadowOf(wo).getNextStartedActivity()) != null));
		assertEquals("20", started[0].getStringExtra("goodamount"));
	}

	@Test
	public void aPaidAnswerWithoutTheServerSignatureDoesNotCount() {
		WoPlusRechargeActivity wo = Robolectric.buildActivity(WoPlusRechargeActivity.class).setup().get();
		Intent paid = new Intent().putExtra("result", 0).putExtra("returnJson", "{\"resultCode\":\"0000\"}")
				.putExtra("serverSignature", "");
		wo.onActivityResult(com.unicom.woopenoneway.a.l.a, 1000, paid);
		assertNull(ShadowToast.getLatestToast());
		assertEquals("", wo.getSharedPreferences("coolreader.ini", 0).getString("PRE_RECHARGE_MONEY_WOPLUS", "x"));
	}
}
