package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;

@RunWith(RobolectricTestRunner.class)
public class CardRechargeTest extends RechargeTestBase {

	@Test
	public void aCardOrderGoesToTheServerAndTheScreenShowsItsAnswer() throws Exception {
		login("reader01", "123456");
		String before = DaoManager.getSettingDao().loadCurrentUser().getBalance();
		rechargeByCard();
		Dialog answer = ShadowDialog.getLatestDialog();
		assertFalse(answer instanceof ProgressDialog);
		assertTrue(answer.isShowing());
		assertEquals(before, DaoManager.getSettingDao().loadCurrentUser().getBalance());
	}

	@Test
	public void submitNeedsBothCardNumberAndPassword() {
		RechargetypeThi card = Robolectric.buildActivity(RechargetypeThi.class).setup().get();
		card.cardNumberEdit.setText("12345678901234567");
		assertFalse(card.submitButton.isEnabled());
		card.passwordEdit.setText("   ");
		assertFalse(card.submitButton.isEnabled());
		card.passwordEdit.setText("123456789012345678");
		assertTrue(card.submitButton.isEnabled());
		card.cardNumberEdit.setText("");
		assertFalse(card.submitButton.isEnabled());
	}
}
