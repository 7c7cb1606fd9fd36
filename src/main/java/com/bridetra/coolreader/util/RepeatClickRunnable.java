/*
 * Calls fireRepeat(false) on each run and posts itself again after repeatInterval milliseconds
 * only while the button is still pressed.
 */
package com.bridetra.coolreader.util;

/**
 * Runnable calling repeat handler.
 */
class RepeatClickRunnable implements Runnable {

	final RepeatButton button;
	
	RepeatClickRunnable(RepeatButton button) {
		this.button = button;
	}
	
	public void run() {
		button.fireRepeat(false);
		if (button.isPressed())
			button.postDelayed(this, button.repeatInterval);
	}
}
