package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.payment.UserService;

@RunWith(RobolectricTestRunner.class)
public class RechargeCenterTest extends RechargeTestBase {

	@Test
	public void typesFromTheServerAreKeptShownInOrderAndOpenTheirScreens() throws Exception {
		login("reader01", "123456");
		final UserRechargeCenterActivityLocal center = Robolectric
				.buildActivity(UserRechargeCenterActivityLocal.class).setup().get();
		assertTrue(await(() -> DaoManager.getNoteDao().getProductInfo(11) != null));
		assertEquals(6, DaoManager.getNoteDao().loadRechargeTypes().size());
		// the Alipay plugin is there: Alipay (type 1's name) first, the phone bill second
		assertEquals("支付宝", ((TextView) center.findViewById(R.id.user_recharge_item1_name)).getText().toString());
		assertEquals("手机话费", ((TextView) center.findViewById(R.id.user_recharge_item2_name)).getText().toString());

		assertEquals(AlipayRechargeActivity.class.getName(), open(center, R.id.user_recharge_item1_layout).getComponent().getClassName());
		assertEquals(RechargetypFirst.class.getName(), open(center, R.id.user_recharge_item2_layout).getComponent().getClassName());
		assertEquals(RechargetypeThi.class.getName(), open(center, R.id.user_recharge_item3_layout).getComponent().getClassName());
		assertEquals(WoPlusRechargeActivity.class.getName(), open(center, R.id.wo_plus_recharge_layout).getComponent().getClassName());
		Intent web = open(center, R.id.pay_bridetra_layout2);
		assertEquals(UserRechargeCenterWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(10, web.getIntExtra("rechargetype", 0));
	}

	@Test
	public void theBankCardPageLoadsTheUrlTheCentreGivesWithTheAccount() throws Exception {
		login("reader01", "123456");
		UserRechargeCenterActivityLocal center = Robolectric
				.buildActivity(UserRechargeCenterActivityLocal.class).setup().get();
		Intent bank = open(center, R.id.pay_bridetra_layout);
		UserRechargeCenterWebActivity page = Robolectric.buildActivity(UserRechargeCenterWebActivity.class, bank)
				.setup().get();
		String userId = UserService.getUserServiceInterface().getUserInfo().getUserId();
		assertTrue(shadowOf(page.webView).getLastLoadedUrl()
				.startsWith(server.url() + "/wap/?pageid=Odboonfk&usid=" + userId + "&channel="));
	}

	@Test
	public void theCentreShowsTheWayOfTheLastCardRecharge() throws Exception {
		login("reader01", "123456");
		ActivityController<UserRechargeCenterActivityLocal> center = Robolectric
				.buildActivity(UserRechargeCenterActivityLocal.class).setup();
		View bar = center.get().findViewById(R.id.user_recharge_paytype_bar);
		assertEquals(View.GONE, bar.getVisibility());
		rechargeByCard();
		center.pause().resume();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(DaoManager.getNoteDao().getProductInfo(6).getName(),
				((TextView) center.get().findViewById(R.id.user_recharge_paytype_name)).getText().toString());
	}

	private static Intent open(Activity activity, int id) throws InterruptedException {
		Thread.sleep(1001); // past the double-click guard
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}
}
