package com.bridetra.coolreader.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Bundle;

import com.bridetra.coolreader.ReaderApplication;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilTest {

	@Test
	@Config(qualifiers = "hdpi")
	public void dipIsScaledByDensityAndRounded() {
		// 3 * 1.5 = 4.5 rounds up
		assertEquals(5, DensityUtil.dip2px(ReaderApplication.getInstance(), 3));
	}

	@Test
	public void metaDataIsReadAsTextAndMissingAsEmpty() {
		ReaderApplication app = ReaderApplication.getInstance();
		Bundle metaData = new Bundle();
		// aapt stores a numeric channel such as android:value="1001" as an int
		metaData.putInt("BridetraMobAd_CHANNEL", 1001);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		assertEquals("1001", DensityUtil.getMetaData("BridetraMobAd_CHANNEL"));
		assertEquals("", DensityUtil.getMetaData("other"));
	}
}
