package com.bridetra.coolreader.util;

/**
 * Called by switchToTab before the TabHost changes tab; both tags may be equal.
 */
public interface TabChangeCallback {

	/**
	 * switching tab callback.
	 * @param oldTag current tab tag in APK.
	 * @param newTag update tab tag in APK.
	 */
	void onTabChanged(String oldTag, String newTag);
}
