/*
 * Watches connectivity changes and shows a short toast when the active network goes from wifi to
 * mobile data. The last seen type is a static field, so all instances share it and it outlives any
 * one receiver.
 */
package com.bridetra.coolreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.util.ToastUtil;

public class NetworkBroadcast extends BroadcastReceiver {
	
	/**
	 * Each new instance overwrites it with the type current at construction, so a receiver
	 * registered later compares against a fresh value.
	 */
	public static NetworkType networkType = NetworkType.INVALID;
	
	public NetworkBroadcast(Context context) {
		networkType = detectNetworkType(context);
	}
	
	private NetworkType detectNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as INVALID, and any non-wifi type counts as MOBIL.
		if (info == null) {
			return NetworkType.INVALID;
		} else {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return NetworkType.WIFI;
			} else {
				return NetworkType.MOBIL;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
    	if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
    		NetworkType thisNetworkType = detectNetworkType(context);
    		// Warn when the connection falls back from wifi to mobile data
    		if (networkType == NetworkType.WIFI && thisNetworkType == NetworkType.MOBIL) {
					ToastUtil.showToastById(context, R.string.changewlan, Toast.LENGTH_SHORT);
    		}
        	networkType = thisNetworkType;
		}
	}

}
