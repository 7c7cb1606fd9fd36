package com.bridetra.coolreader.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
	}
}
