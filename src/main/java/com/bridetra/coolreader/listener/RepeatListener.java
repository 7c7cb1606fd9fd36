package com.bridetra.coolreader.listener;

import android.view.View;

/**
 * Called by RepeatButton while it is held: repeatCount counts 0, 1, 2... and is -1 on release.
 */
public interface RepeatListener {
	void onRepeat(View view, long duration, int repeatCount);
}
