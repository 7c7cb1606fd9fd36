package com.bridetra.coolreader.listener;

/**
 * Told by ReaderEventBus how loading a book goes: state 0 on start, 1 on success, 2 on failure.
 */
public interface ReaderListener {
	void onProgress(int state, int mark);
}
