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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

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
	@Config(shadows = {UserCenterActivityTest.DeviceTabHost.class, UserCenterActivityTest.DeviceTabSpec.class})
	public void aUnicomSmsRechargeSendsTheServersSmsAndIsRecordedUnpaid() throws Exception {
		RechargetypFirst first = open();
		first.findViewById(R.id.unicomLayoutId).performClick();
		((EditText) first.findViewById(R.id.phoneNumEdtId)).setText("18600000000");
		first.findViewById(R.id.commitBtnId).performClick();
		assertTrue(await(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10655001", sms.getDestinationAddress());
		assertTrue(sms.getText().startsWith("CZ1#" + UserService.getUserServiceInterface().getUserInfo().getUserId() + "#"));
		UserRechargeHistoryActivity history = Robolectric.buildActivity(UserRechargeHistoryActivity.class).setup().get();
		ListView records = (ListView) history.findViewById(R.id.user_consume_recharge_listview);
		assertTrue(await(() -> records.getAdapter().getCount() == 1));
		assertTrue(UserCenterActivityTest.row(records, 0).contains("短信充值 未支付"));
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
