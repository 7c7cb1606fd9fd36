package com.bridetra.coolreader.ui;

/**
 * The kind of the active network, as NetworkBroadcast tells it.
 */
public enum NetworkType {
	INVALID, WIFI, MOBIL
}
