package com.bridetra.coolreader.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.coolreader.ReaderApplication;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

	private final Context app = ReaderApplication.getInstance();

	private void activeNetwork(NetworkInfo info) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private NetworkInfo network(int type, NetworkInfo.State state) {
		NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.CONNECTING;
		return ShadowNetworkInfo.newInstance(detail, type, 0, true, state);
	}

	@Test
	public void noNetworkIsNeitherAvailableNorWifi() {
		activeNetwork(null);
		assertFalse(NetworkUtil.isNetworkAvailable(app));
		assertFalse(NetworkUtil.isWifiConnected(app));
		activeNetwork(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING));
		assertFalse(NetworkUtil.isNetworkAvailable(app));
		assertFalse(NetworkUtil.isWifiConnected(app));
	}

	@Test
	public void wifiCountsAsWifiAndMobileOnlyAsAvailable() {
		activeNetwork(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		assertTrue(NetworkUtil.isWifiConnected(app));
		activeNetwork(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
		assertTrue(NetworkUtil.isNetworkAvailable(app));
		assertFalse(NetworkUtil.isWifiConnected(app));
	}
}
