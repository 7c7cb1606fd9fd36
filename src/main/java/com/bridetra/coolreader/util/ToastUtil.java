/*
 * Shows messages through one shared Toast. A new text replaces the current one at once. The same
 * text is shown again only when more than duration, counted in milliseconds, has passed since the
 * last call, and every call resets that time.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.widget.Toast;

public  class ToastUtil {
	
	protected static Toast toast = null;
	
	private static String lastMessage;
    private static long lastShowTime = 0;
    private static long currentTime = 0;

	public static void showToastById(Context context, int messageId,int duration) {
        showToast(context, context.getString(messageId), duration);
    }

    public static void showToast(Context context, String message, int duration) {
        // The first call's context creates the toast used afterwards. lastMessage is not set here,
        // so a repeat of this first text counts as new.
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (!message.equals(lastMessage)) {
                lastMessage = message;
                toast.setText(message);
                toast.show();
            } else if (currentTime - lastShowTime > duration) {
                toast.show();
            }
        }

        lastShowTime = System.currentTimeMillis();
    }
}
