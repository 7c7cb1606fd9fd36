package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;

@RunWith(RobolectricTestRunner.class)
public class AlipayRechargeTest extends RechargeTestBase {

	@Test
	public void anOrderFromTheServerGoesToAlipayWhichAnswersUnpaid() throws Exception {
		login("reader01", "123456");
		String before = DaoManager.getSettingDao().loadCurrentUser().getBalance();
		AlipayRechargeActivity alipay = Robolectric.buildActivity(AlipayRechargeActivity.class).setup().get();
		alipay.findViewById(R.id.login_button_recharge).performClick();
		// the stand-in answers resultStatus 4000: the failure dialog, and no balance added
		assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.pay_order_tips_textView) != null));
		assertFalse(alipay.paying);
		assertEquals(before, DaoManager.getSettingDao().loadCurrentUser().getBalance());
	}
}
