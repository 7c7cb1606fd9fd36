/*
 * Keeps the given SapiConfig, makes a new SyncHelper on each setup call, throws
 * IllegalArgumentException for null arguments, else returns true.
 */
package com.baidu.sapi2.config.setup;

import android.content.Context;

import com.baidu.sapi2.sync.SyncHelper;
import com.baidu.sapi2.SapiConfig;

public class ConfigInitializer {
	private SapiConfig config = null;
	private SyncHelper helper = null;

	public boolean setup(Context context, SapiConfig aConfig) {
		if (context == null || aConfig == null) throw new IllegalArgumentException();
		config = aConfig;
		helper = new SyncHelper();

		return true;

	}
}
