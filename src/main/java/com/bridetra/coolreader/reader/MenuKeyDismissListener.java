/*
 * Pressing Menu or Back on the menu view closes the popup menu when it exists and is showing.
 */
package com.bridetra.coolreader.reader;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyDismissListener implements View.OnKeyListener {

	final BookView view;

	MenuKeyDismissListener(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (view.popupWindow != null) {
				if (view.popupWindow.isShowing()) {
					// 关闭弹出菜单
					view.dismissPopupMenu();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (view.popupWindow != null) {
				if (view.popupWindow.isShowing()) {
					// 关闭弹出菜单
					view.dismissPopupMenu();
				}
			}
		}
		// Always returns false, so the key still reaches other handlers even after the menu
		// closes.
		return false;
	}
}
