/*
 * Handles keys on the menu grid. Menu, Back and the volume keys close a showing popup menu and
 * consume the key; any other key passes through unhandled.
 */
package com.bridetra.coolreader.reader;

import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener2 implements View.OnKeyListener {

	final BookView view;

	MenuKeyListener2(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		view.logger.debug("mMenuGrid.setOnKeyListener xxx keyCode=" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// popupWindow must be non-null in the Menu and Back branches.
			if (view.popupWindow.isShowing()) {
				//关闭弹出菜单
				view.dismissPopupMenu();
				handled = true;
			}
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			if (view.popupWindow.isShowing()) {
				//关闭弹出菜单
				view.dismissPopupMenu();
				handled = true;
			}
		}else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Each volume press routes the volume keys to the voice-call stream, whether or not
			// the popup is showing. The key is consumed only if the popup was closed.
			view.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			if (view.popupWindow != null) {
				if (view.popupWindow.isShowing()) {
					view.dismissPopupMenu();
					handled = true;
					return handled;
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			view.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			if (view.popupWindow != null) {
				if (view.popupWindow.isShowing()) {// 弹出菜单显示隐藏掉
					view.dismissPopupMenu();
					handled = true;
					return handled;
				}
			}
		}
		return handled;
	}

}
