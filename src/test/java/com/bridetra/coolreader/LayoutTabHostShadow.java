package com.bridetra.coolreader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;

import android.app.TabActivity;
import android.widget.TabHost;

/**
 * Robolectric's TabActivity shadow hands out a TabHost of its own, outside the content view, so
 * the real TabHost.setup() finds no TabWidget. On a device getTabHost() is the content's
 * android:id/tabhost; this shadow returns that one. Tabs are still recorded by Robolectric's
 * TabHost shadow, which starts no activity inside the host.
 */
@Implements(TabActivity.class)
public class LayoutTabHostShadow extends ShadowTabActivity {
	@RealObject
	private TabActivity activity;

	@Implementation
	@Override
	protected TabHost getTabHost() {
		return (TabHost) activity.findViewById(android.R.id.tabhost);
	}
}
