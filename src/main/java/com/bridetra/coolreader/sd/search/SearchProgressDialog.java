/*
 * A cancelable dialog with no title bar, whose content is inflated from the layout id passed as
 * theme, and which withholds the back and search keys from Dialog's own key handling.
 */
package com.bridetra.coolreader.sd.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class SearchProgressDialog extends Dialog {

    public SearchProgressDialog(Context context, int theme, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);

        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View customizedView = getLayoutInflater().inflate(theme, null);

        if (customizedView != null) {
            getWindow().setContentView(customizedView);
        }
    }

    private boolean isBackOrSearchKey(int keyCode, KeyEvent event) {
        return KeyEvent.KEYCODE_BACK == keyCode
                || KeyEvent.KEYCODE_SEARCH == keyCode;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back and search, the override returns false without calling Dialog's handler, so the
        // back key does not reach Dialog's default cancel handling; other keys pass through
        // unchanged.
        return isBackOrSearchKey(keyCode, event) ? false : super.onKeyDown(
                keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return isBackOrSearchKey(keyCode, event) ? false : super.onKeyLongPress(
                keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return isBackOrSearchKey(keyCode, event) ? false : super.onKeyUp(keyCode,
                event);
    }
}
