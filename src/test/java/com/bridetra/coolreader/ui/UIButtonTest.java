package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.KeyEvent;

import com.bridetra.coolreader.R;

@RunWith(RobolectricTestRunner.class)
public class UIButtonTest {

	@Test
	public void disablingSwapsToTheDisabledBackgroundAndBack() {
		UIButton button = new UIButton(RuntimeEnvironment.getApplication());
		button.setEnabled(false);
		assertEquals(R.drawable.xml_disabled_button_bg, shadowOf(button.getBackground()).getCreatedFromResId());
		button.setEnabled(true);
		assertEquals(R.drawable.xml_common_listitem_bg, shadowOf(button.getBackground()).getCreatedFromResId());

		button.setBackgroundResource(R.drawable.button_background);
		button.setEnabled(false);
		button.setEnabled(false);
		button.setEnabled(true);
		assertEquals(R.drawable.button_background, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void backIsLeftToTheScreen() {
		UIButton button = new UIButton(RuntimeEnvironment.getApplication());
		assertFalse(button.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(button.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
	}
}
