package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.GridView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.HuafeiRechargeInfo;
import com.bridetra.coolreader.payment.UserService;

@RunWith(RobolectricTestRunner.class)
public class PhoneBillRechargeTest extends RechargeTestBase {

	private RechargetypFirst open() throws Exception {
		login("reader01", "123456");
		UserService.getUserServiceInterface().requestRechargeInfo(null);
		assertTrue(await(() -> DaoManager.getNoteDao().getProductInfo(5) != null));
		return Robolectric.buildActivity(RechargetypFirst.class).setup().get();
	}

	@Test
	public void smsRechargeIsRefusedByTheServerAndNoSmsIsSent() throws Exception {
		RechargetypFirst first = open();
		first.findViewById(R.id.teecoLayoutId).performClick();
		GridView telecom = (GridView) first.findViewById(R.id.telecomGiftGid);
		telecom.performItemClick(null, 0, 0);
		assertTrue(await(() -> telecom.isEnabled()));
		assertEquals("短信充值暂不可用，请选择其他充值方式", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void huafubaoOrderGoesToThePayServiceWhichAnswersUnpaid() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.dallanex.huafubao";
		shadowOf(app.getPackageManager()).installPackage(plugin);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
		RechargetypFirst first = open();
		((GridView) first.findViewById(R.id.mobileGiftGid)).performItemClick(null, 1, 1);
		assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(answer).getMessage().toString().contains("未支付"));
	}

	@Test
	public void anSmsAnswerThatNamesNoNumberSendsNothing() throws Exception {
		RechargetypFirst first = open();
		first.telecomGrid.setEnabled(false);
		HuafeiRechargeInfo answer = new HuafeiRechargeInfo();
		answer.setSmsContent("CZ10");
		new RechargeFirstNetCallback(first, "3").onNetResponse(112, answer, 1);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals("暂时不支持此号段", ShadowToast.getTextOfLatestToast());
		assertTrue(first.telecomGrid.isEnabled());
	}
}
