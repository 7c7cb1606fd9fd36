package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.DialogManager;

@RunWith(RobolectricTestRunner.class)
public class MonthlyPurchaseTest extends RechargeTestBase {

	@Test
	public void monthlyPackageBeyondTheBalanceLeadsFromTheVipDialogToTheRechargeTypeTheServerNames() throws Exception {
		login("reader01", "123456");
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		DialogManager.getInstance().showMonthlySubscribeDialog(center, center.handler, false, false);
		Dialog monthly = ShadowDialog.getLatestDialog();
		monthly.findViewById(R.id.red_left).performClick();
		// the server keeps the balance (100 kubi) below the package price (500): reply 1002
		assertTrue(await(() -> ShadowDialog.getLatestDialog() != monthly && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content_tip_two) != null));
		Dialog vip = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) vip.findViewById(R.id.content_tip_two)).getText().toString().contains("500"));
		// the left button recharges by the type the server named with the refusal (1, Alipay)
		vip.findViewById(R.id.red_left).performClick();
		Intent recharge = shadowOf(center).getNextStartedActivity();
		assertEquals(AlipayRechargeActivity.class.getName(), recharge.getComponent().getClassName());
	}
}
