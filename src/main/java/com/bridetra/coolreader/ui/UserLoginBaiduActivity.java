/*
 * Runs a two-tab login screen, one form for a username and one for a phone number, each with a
 * password row and a captcha row that appears on demand. Typing goes through afterTextChanged,
 * which strips spaces, toggles the clear buttons and enables the submit area. Tapping submit shows
 * a progress dialog and calls loginWithUsername or loginWithPhone, which pass the credentials and
 * any stored captcha token to l.d().a(...) with a callback bound to that tab. Status codes come
 * back through handleLoginResult and handleCaptchaResult, which unlock the form, show a message,
 * reveal the captcha row or move focus to the field at fault; on success the details go to
 * LoginManager.requestLogin. The flags loginInProgress and captchaInProgress are shared by all of
 * these and by the back key, and the static lastLoginMode carries the chosen tab across pause and
 * resume.
 */
package com.bridetra.coolreader.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.LoginManager;

public class UserLoginBaiduActivity extends UIBaseActivity implements DialogInterface.OnCancelListener, TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Static, so it outlives a single activity instance. 0xFFFF is the unset marker that onCreate
     * replaces with 1. onPause copies loginMode here and onResume clicks the matching tab, so the
     * last tab used is reopened.
     */
    private static int lastLoginMode = 0xFFFF;
    private Button usernameTabButton = null;
    private Button phoneTabButton = null;
    private Button backButton;
    private ScrollView phoneScroll = null;
    private ScrollView usernameScroll = null;
    private LinearLayout usernameMessageBox = null;
    private TextView usernameMessageText = null;
    private EditText usernameInput = null;
    private EditText passwordInput = null;
    private EditText captchaInput = null;
    private ImageView captchaImage = null;
    private Button clearPasswordButton = null;
    private Button clearUsernameButton = null;
    private LinearLayout passwordRow = null;
    private LinearLayout captchaRow = null;
    private LinearLayout usernameInputRow = null;

    private Button usernameLoginButton = null;
    private Button forgotPasswordButton = null;
    private TextView usernameStatusText = null;
    private RelativeLayout usernameSubmitLayout = null;

    private ImageView usernameLoadingImage = null;
    private AnimationDrawable usernameLoadingAnimation = null;

    private LinearLayout usernameMessageContainer = null;

    private ImageView captchaLoadingImage = null;
    private AnimationDrawable captchaLoadingAnimation = null;

    private ImageView phoneCaptchaLoadingImage = null;
    private AnimationDrawable phoneCaptchaLoadingAnimation = null;

    private GridView usernameHistoryGrid = null;

    private LinearLayout phoneMessageBox = null;
    private TextView phoneMessageText = null;
    private EditText phoneInput = null;
    private EditText phonePasswordInput = null;
    private EditText phoneCaptchaInput = null;
    private ImageView phoneCaptchaImage = null;
    private Button clearPhonePasswordButton = null;
    private Button clearPhoneButton = null;
    private LinearLayout phonePasswordRow = null;
    private LinearLayout phoneCaptchaRow = null;
    private LinearLayout phoneInputRow = null;

    private Button phoneLoginButton = null;
    private Button phoneRegisterButton = null;
    private TextView phoneStatusText = null;
    private RelativeLayout phoneSubmitLayout = null;

    private ImageView phoneLoadingImage = null;
    private AnimationDrawable phoneLoadingAnimation = null;

    private LinearLayout phoneMessageContainer = null;

    private GridView phoneHistoryGrid = null;

    private SharedPreferences defaultPrefs;
    private TextView phoneHintText = null;

    /**
     * 1 selects the username tab and 2 the phone tab (see onClick). Any value other than 1 is
     * treated as the phone tab by updateTabSelection and by the success branch of
     * handleLoginResult.
     */
    private int loginMode = 1;
    /**
     * Written only by setFormEnabled. loginWithUsername, loginWithPhone and onKeyDown read it to
     * decide whether l.d().h() is called first.
     */
    private boolean loginInProgress = false;
    /**
     * Written only by setCaptchaLoading, and shared by both tabs. verifyCaptcha and onKeyDown read
     * it.
     */
    private boolean captchaInProgress = false;
    /**
     * A fresh callback is built for each login or captcha request. Its boolean argument records
     * which tab the request belongs to: true for the username tab, false for the phone tab.
     */
    BaiduLoginCallbackPrimary loginCallback = null;
    BaiduLoginCallbackSecondary captchaCallback = null;
    ProgressDialog progressDialog;
    /**
     * Captcha tokens are kept per tab. They are filled from the options object on statuses 6 and
     * 257, sent with the next login only when o.b(token) returns true, and reset to null whenever
     * setErrorRowVisible hides that tab's captcha row.
     */
    private String usernameCaptchaToken = null;
    private String phoneCaptchaToken = null;
    private com.baidu.sapi2.a.f usernameLoginOptions = null;
    private com.baidu.sapi2.a.f phoneLoginOptions = null;

    private CheckBox rememberUserCheckBox,rememberPhoneCheckBox;
    /**
     * The "user" preferences file opened in onCreate. Both submit handlers write "userremember"
     * there when their remember box is checked.
     */
    private SharedPreferences userPrefs;

    /**
     * Assigned in onCreate after initViews has run. It is read only by the submit click handlers,
     * which run later, to build the progress dialog.
     */
    Context context;
    String fromAction;
    private com.baidu.sapi2.e.a sapiCallbackOptions = null;

    /**
     * Given to LoginManager.requestLogin on success. loginWithUsername and loginWithPhone also
     * post their local validation message here, with what=1, arg1 naming the tab (1 for username,
     * 0 for phone) and arg2=1.
     */
    Handler loginHandler = new UserLoginBaiduHandler(this);
    Bitmap captchaBitmap = null;

    /**
     * Returns an indeterminate spinner dialog with the given string. It is not shown yet: the
     * callers attach this activity as the cancel listener and then call show().
     */
    public static ProgressDialog createLoadingDialog(Context context, int stringId) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getString(stringId));
        return dialog;
    }

    /**
     * Does nothing for a null field or empty text. After prefilling "abc" from preferences, the
     * selection moves to 3, which puts the caret after the restored text.
     */
    private void moveCursorToEnd(EditText editText) {
        if (editText != null) {
            String text = editText.getEditableText().toString();
            if (text.length() > 0) {
                // Move the selector to the end of text field so users don't
                // need to move the cursor themselves
                editText.setSelection(text.length());
            }
        }
    }

    /**
     * Assumes one space was just typed and pulls the caret back by one. For example, "ab " with
     * the caret at 3 becomes "ab" with the caret at 2. setText re-enters afterTextChanged through
     * the watcher, and that second pass finds no space, so the recursion stops after one level.
     */
    private void removeSpaces(EditText editText, Editable e) {
        String s = (e != null) ? e.toString() : "";
        if (s.contains(" ")) {
            int position = editText.getSelectionStart();
            editText.setText(s.replace(" ", ""));
            // When the caret sat at 0 or 1, no selection is set and the caret stays where setText
            // leaves it.
            if (position > 1)
                editText.setSelection(position - 1);
        }
    }

    /**
     * Puts the given tab's rows back to their unfocused drawables. When the captcha row is visible
     * below it, the password row takes the plain middle drawable; when the captcha row is gone, it
     * takes the same _r drawable as the captcha row.
     */
    private void updateRowBackgrounds(boolean isUsernameTab) {
        if (isUsernameTab) {
            usernameInputRow.setBackgroundResource(R.drawable.login_input_bg_lc);
            if (captchaRow.getVisibility() == View.VISIBLE) {
                passwordRow.setBackgroundResource(R.drawable.login_input_bg);
            } else {
                passwordRow.setBackgroundResource(R.drawable.login_input_bg_r);
            }
            captchaRow.setBackgroundResource(R.drawable.login_input_bg_r);
        } else {
            phoneInputRow.setBackgroundResource(R.drawable.login_input_bg_lc);
            if (phoneCaptchaRow.getVisibility() == View.VISIBLE) {
                phonePasswordRow.setBackgroundResource(R.drawable.login_input_bg);
            } else {
                phonePasswordRow.setBackgroundResource(R.drawable.login_input_bg_r);
            }
            phoneCaptchaRow.setBackgroundResource(R.drawable.login_input_bg_r);
        }
    }

    /**
     * Turns a status code into form state for one tab. Every branch except 0 first calls
     * setFormEnabled(tab, false), which stops the spinner and re-enables input, and then shows a
     * message. Field errors also move focus to the field at fault and highlight its row through
     * setRowBackground. options is cast to e.a only on statuses 0, 6 and 257; the other statuses
     * ignore it.
     */
    void handleLoginResult(boolean isUsernameTab, int statusCode, Object options) {
        switch (statusCode) {
            // Both -200 and -105 show the same network_inactive_error message.
            case -200:
            case -105:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.network_inactive_error);
                break;
            case 0:
                // On success, the fields of the options object are copied into a bundle under
                // fixed keys: d as "username", e as "uid", h as "bduss", f as "email", i as
                // "ptoken", j as "stoken" and k as "auth". A null options object makes this branch
                // do nothing.
                com.baidu.sapi2.e.a sapiOptions = (com.baidu.sapi2.e.a) options;
                if (sapiOptions != null) {
                    Intent in = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString("username", sapiOptions.d);
                    String username = "";
                    String password = "";
                    SharedPreferences.Editor editor = defaultPrefs.edit();

                    // On the username tab, the name sent onward is sapiOptions.c, while the typed
                    // text is what gets saved under pref_key_user_name. On the phone tab, the
                    // typed number is used for both.
                    if (loginMode == 1) {
                        password = passwordInput.getEditableText().toString();
                        extras.putString("password", password);
                        username = sapiOptions.c;
                        editor.putString("pref_key_user_name", usernameInput.getEditableText().toString());
                    } else {
                        password = phonePasswordInput.getEditableText().toString();
                        extras.putString("password", password);
                        username = phoneInput.getEditableText().toString();
                        editor.putString("pref_key_phone_number", phoneInput.getEditableText().toString());
                    }
                    // commit() writes synchronously, so the prefill in initViews finds the saved
                    // name the next time the screen opens.
                    editor.commit();
                    extras.putString("uid", sapiOptions.e);
                    extras.putString("bduss", sapiOptions.h);
                    extras.putString("email", sapiOptions.f);
                    extras.putString("ptoken", sapiOptions.i);
                    extras.putString("stoken", sapiOptions.j);
                    extras.putString("auth", sapiOptions.k);
                    // Concatenating with "" turns g into a String whatever its type, so putString
                    // accepts it.
                    extras.putString("weakpass", "" + sapiOptions.g);
                    in.putExtras(extras);

                    // The password is read back from the bundle, and loginHandler receives the
                    // reply. This branch never calls setFormEnabled, so the form stays locked
                    // after a successful status.
                    LoginManager.getInstance(this).requestLogin(username, extras.getString("password"), loginHandler, 0);
                }
                break;
            // The identifier was rejected. The message depends on the tab, and focus and the
            // highlight go to the username or phone row.
            case 1:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, (isUsernameTab) ? R.string.invalid_email : R.string.invalid_phone_number);
                // Move focus to the erroneous field
                EditText editText = (isUsernameTab) ? usernameInput : phoneInput;
                editText.requestFocus();
                setRowBackground(isUsernameTab, (isUsernameTab) ? usernameInputRow : phoneInputRow);
                break;

            case 2:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, (isUsernameTab) ? R.string.username_exists : R.string.phonenumber_exits);
                // Move focus to the erroneous field
                editText = (isUsernameTab) ? usernameInput : phoneInput;
                editText.requestFocus();
                setRowBackground(isUsernameTab, (isUsernameTab) ? usernameInputRow : phoneInputRow);
                break;

            // Statuses 4 and 120013 both send focus to the password row, but they show different
            // messages: invalid_password and error_username_or_password.
            case 4:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.invalid_password);
                // Move focus to the erroneous field
                editText = (isUsernameTab) ? passwordInput : phonePasswordInput;
                editText.requestFocus();
                setRowBackground(isUsernameTab, (isUsernameTab) ? passwordRow : phonePasswordRow);
                break;

            // Shows the same invalid_captcha message as status 6 and highlights the captcha row.
            // Unlike status 6, it does not request a new captcha image or replace the stored
            // token.
            case 110031:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.invalid_captcha);
                editText = (isUsernameTab) ? captchaInput : phoneCaptchaInput;
                editText.requestFocus();
                setRowBackground(isUsernameTab, (isUsernameTab) ? captchaRow : phoneCaptchaRow);
                break;

            case 120013:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.error_username_or_password);
                // Move focus to the erroneous field
                editText = (isUsernameTab) ? passwordInput : phonePasswordInput;
                editText.requestFocus();
                setRowBackground(isUsernameTab, (isUsernameTab) ? passwordRow : phonePasswordRow);
                break;

            // Shows invalid_captcha and requests a new image using token b from the options
            // object. The token is also stored for the tab so the next login sends it together
            // with whatever the user types.
            case 6:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.invalid_captcha);
                sapiOptions = (com.baidu.sapi2.e.a) options;
                String captchaToken = null;
                if (sapiOptions != null) {
                    captchaToken = sapiOptions.b;
                    // verifyCaptcha receives the token as an argument, so storing it in the field
                    // afterwards does not change what that request sends.
                    verifyCaptcha(isUsernameTab, captchaToken);
                    if (isUsernameTab) {
                        usernameCaptchaToken = captchaToken;
                    } else {
                        phoneCaptchaToken = captchaToken;
                    }
                }
                editText = (isUsernameTab) ? captchaInput : phoneCaptchaInput;
                editText.requestFocus();
                setRowBackground(isUsernameTab, (isUsernameTab) ? captchaRow : phoneCaptchaRow);
                break;
            // The first request for a captcha. setErrorRowVisible makes the captcha row visible
            // before the image is fetched, which also reshapes the password row. Unlike status 6,
            // this branch moves focus but does not call setRowBackground.
            case 257:
                sapiOptions = (com.baidu.sapi2.e.a) options;
                showMessage(isUsernameTab, true, R.string.input_captcha);
                setFormEnabled(isUsernameTab, false);
                // The captcha row has to be visible before updateUsernameLoginButton or
                // updatePhoneLoginButton runs again; from then on those methods require captcha
                // text before enabling submit.
                setErrorRowVisible(isUsernameTab, true);
                if (sapiOptions != null) {
                    captchaToken = sapiOptions.b;
                    verifyCaptcha(isUsernameTab, captchaToken);
                    if (isUsernameTab) {
                        usernameCaptchaToken = captchaToken;
                    } else {
                        phoneCaptchaToken = captchaToken;
                    }
                }
                editText = (isUsernameTab) ? captchaInput : phoneCaptchaInput;
                editText.requestFocus();
                break;
            case 16:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.error_network_inactive);
                break;
            case 110024:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.login_failure);
                break;
            // Any status not listed above, including positive codes from the server, ends here
            // with the generic operation_failed message.
            default:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.operation_failed);
                break;
        }
    }

    /**
     * Chooses the row by reference identity. A row that belongs to the other tab, or any other
     * layout, leaves every background unchanged. The password row's focused drawable depends on
     * whether the captcha row is visible, following the same rule as updateRowBackgrounds.
     */
    private void setRowBackground(boolean isUsernameTab, LinearLayout row) {
        if (isUsernameTab) {
            if (row == usernameInputRow) {
                usernameInputRow.setBackgroundResource(R.drawable.login_input_focus_bg_lc);
            } else if (row == passwordRow) {
                if (captchaRow.getVisibility() == View.VISIBLE) {
                    passwordRow.setBackgroundResource(R.drawable.login_input_focus_bg);
                } else {
                    passwordRow.setBackgroundResource(R.drawable.login_input_focus_bg_r);
                }
            } else if (row == captchaRow) {
                captchaRow.setBackgroundResource(R.drawable.login_input_focus_bg_r);
            }
        } else {
            if (row == phoneInputRow) {
                phoneInputRow.setBackgroundResource(R.drawable.login_input_focus_bg_lc);
            } else if (row == phonePasswordRow) {
                if (phoneCaptchaRow.getVisibility() == View.VISIBLE) {
                    phonePasswordRow.setBackgroundResource(R.drawable.login_input_focus_bg);
                } else {
                    phonePasswordRow.setBackgroundResource(R.drawable.login_input_focus_bg_r);
                }
            } else if (row == phoneCaptchaRow) {
                phoneCaptchaRow.setBackgroundResource(R.drawable.login_input_focus_bg_r);
            }
        }
    }

    /**
     * Requests a captcha image for one tab. The spinner appears only when l.d().a(callback, token)
     * returns true; if it returns false, the image slot and captchaInProgress stay as they were.
     */
    private void verifyCaptcha(boolean isUsernameTab, String captchaToken) {
        if (captchaInProgress) {
            // l.d().h() is called first when the shared flag says a captcha request is already
            // running, whichever tab started it.
            com.baidu.sapi2.l.d().h();
        }

        captchaCallback = new BaiduLoginCallbackSecondary(this, isUsernameTab);
        if (com.baidu.sapi2.l.d().a(captchaCallback, captchaToken)) {
            setCaptchaLoading(isUsernameTab, true);
        }
    }

    /**
     * The parameter hides the field of the same name. It is written back first so the flag always
     * matches what the UI shows.
     */
    private void setFormEnabled(boolean isUsernameTab, boolean loginInProgress) {
        // Locking disables the tab's three inputs, its submit area, its login button and both tab
        // buttons, so the tab cannot change while a request runs.
        this.loginInProgress = loginInProgress;
        if (isUsernameTab) {
            if (loginInProgress) {
                usernameInput.setEnabled(false);
                passwordInput.setEnabled(false);
                captchaInput.setEnabled(false);
                setLoadingIndicator(true, true);
                usernameSubmitLayout.setEnabled(false);
                usernameStatusText.setText(R.string.login_in_progress);
                usernameLoginButton.setEnabled(false);
                phoneTabButton.setEnabled(false);
                usernameTabButton.setEnabled(false);
                // Focus is cleared so that no field keeps the cursor or the soft keyboard while
                // its input is disabled.
                passwordInput.clearFocus();
                captchaInput.clearFocus();
                usernameInput.clearFocus();
            } else {
                // Unlocking enables the submit area whatever the fields contain. resetFormState
                // follows with updateUsernameLoginButton to recompute it for the username tab.
                usernameInput.setEnabled(true);
                passwordInput.setEnabled(true);
                captchaInput.setEnabled(true);
                setLoadingIndicator(true, false);
                usernameSubmitLayout.setEnabled(true);
                usernameStatusText.setText(R.string.login);
                usernameLoginButton.setEnabled(true);
                phoneTabButton.setEnabled(true);
                usernameTabButton.setEnabled(true);
            }
        } else {
            if (loginInProgress) {
                phoneInput.setEnabled(false);
                phonePasswordInput.setEnabled(false);
                phoneCaptchaInput.setEnabled(false);
                setLoadingIndicator(false, true);
                phoneSubmitLayout.setEnabled(false);
                phoneStatusText.setText(R.string.login_in_progress);
                phoneLoginButton.setEnabled(false);
                phoneTabButton.setEnabled(false);
                usernameTabButton.setEnabled(false);
                phonePasswordInput.clearFocus();
                phoneCaptchaInput.clearFocus();
                phoneInput.clearFocus();
            } else {
                phoneInput.setEnabled(true);
                phonePasswordInput.setEnabled(true);
                phoneCaptchaInput.setEnabled(true);
                setLoadingIndicator(false, false);
                phoneSubmitLayout.setEnabled(true);
                phoneStatusText.setText(R.string.login);
                phoneLoginButton.setEnabled(true);
                phoneTabButton.setEnabled(true);
                usernameTabButton.setEnabled(true);
            }
        }
    }

    /**
     * stringId is used only when display is true, so callers that hide the box pass 0.
     */
    private void showMessage(boolean isUsernameTab, boolean display, int stringId) {
        // While no message is shown, the container below takes the title bar height as top margin
        if (isUsernameTab) {
            if (display) {
                usernameMessageBox.setVisibility(View.VISIBLE);
                usernameMessageText.setText(stringId);
                // The layout params are changed in place and then set back, so the layout pass
                // runs again with the new top margin; the invalidate calls below force a redraw of
                // both views.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) usernameMessageContainer.getLayoutParams();
                params.topMargin = 0;
                usernameMessageContainer.setLayoutParams(params);
            } else {
                usernameMessageBox.setVisibility(View.GONE);
                usernameMessageText.setText(null);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) usernameMessageContainer.getLayoutParams();
                params.topMargin = (int) getResources().getDimension(R.dimen.user_login_title_bar_height);
                usernameMessageContainer.setLayoutParams(params);
            }
            usernameMessageBox.invalidate();
            usernameMessageContainer.invalidate();
        } else {
            if (display) {
                phoneMessageBox.setVisibility(View.VISIBLE);
                phoneMessageText.setText(stringId);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) phoneMessageContainer.getLayoutParams();
                params.topMargin = 0;
                phoneMessageContainer.setLayoutParams(params);
            } else {
                phoneMessageBox.setVisibility(View.GONE);
                phoneMessageText.setText(null);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) phoneMessageContainer.getLayoutParams();
                params.topMargin = (int) getResources().getDimension(R.dimen.user_login_title_bar_height);
                phoneMessageContainer.setLayoutParams(params);
            }
            phoneMessageBox.invalidate();
            phoneMessageContainer.invalidate();
        }
    }

    /**
     * Handles the result of a captcha image request for one tab. The spinner is stopped before the
     * switch, so captchaInProgress is false on every path.
     */
    final void handleCaptchaResult(boolean isUsernameTab, int statusCode, Object options) {
        setCaptchaLoading(isUsernameTab, false);
        switch (statusCode) {
            case -200:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.network_inactive_error);
                break;
            case 0:
                if (options != null) {
                    byte[] bytes = (byte[]) options;
                    // decodeByteArray returns null for bytes it cannot decode. In that case the
                    // old image stays, but the row is still shown and focus still moves to the
                    // captcha input.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        ImageView captchaImg = (isUsernameTab) ? captchaImage : phoneCaptchaImage;
                        captchaImg.setImageBitmap(bitmap);
                    }
                    // With status 0 and null options, the whole block is skipped: the spinner
                    // stops but the row and focus are left unchanged.
                    setErrorRowVisible(isUsernameTab, true);
                    setCaptchaLoading(isUsernameTab, false);
                    if (isUsernameTab) {
                        captchaInput.requestFocus();
                    } else {
                        phoneCaptchaInput.requestFocus();
                    }
                    if (bitmap != null && !bitmap.isRecycled())
                        bitmap.isRecycled();
                }
                break;
            default:
                setFormEnabled(isUsernameTab, false);
                showMessage(isUsernameTab, true, R.string.error_network_inactive);
                break;
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the spinner keeps its layout space inside the
     * submit area.
     */
    private void setLoadingIndicator(boolean isUsernameTab, boolean display) {
        if (isUsernameTab) {
            if (display) {
                usernameLoadingImage.setVisibility(View.VISIBLE);
                usernameLoadingAnimation.start();
            } else {
                usernameLoadingImage.setVisibility(View.INVISIBLE);
                usernameLoadingAnimation.stop();
            }
        } else {
            if (display) {
                phoneLoadingImage.setVisibility(View.VISIBLE);
                phoneLoadingAnimation.start();
            } else {
                phoneLoadingImage.setVisibility(View.INVISIBLE);
                phoneLoadingAnimation.stop();
            }
        }
    }

    /**
     * Both scroll views stay in the layout, and INVISIBLE hides one while it keeps its size. The
     * selected state on the tab buttons lets their drawables show which tab is active.
     */
    private void updateTabSelection() {
        if (loginMode == 1) {
            usernameTabButton.setSelected(true);
            phoneTabButton.setSelected(false);
            usernameScroll.setVisibility(View.VISIBLE);
            phoneScroll.setVisibility(View.INVISIBLE);
        } else {
            usernameTabButton.setSelected(false);
            phoneTabButton.setSelected(true);
            usernameScroll.setVisibility(View.INVISIBLE);
            phoneScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the captcha row of one tab with GONE. The password row's background is reset to the
     * unfocused variant that fits the new shape.
     */
    private void setErrorRowVisible(boolean isUsernameTab, boolean visible) {
        if (isUsernameTab) {
            if (visible) {
                captchaRow.setVisibility(View.VISIBLE);
                passwordRow.setBackgroundResource(R.drawable.login_input_bg);
            } else {
                // Hiding the row also drops the stored token, so the next login sends no captcha
                // pair.
                usernameCaptchaToken = null;
                captchaRow.setVisibility(View.GONE);
                passwordRow.setBackgroundResource(R.drawable.login_input_bg_r);
            }
        } else {
            if (visible) {
                phoneCaptchaRow.setVisibility(View.VISIBLE);
                phonePasswordRow.setBackgroundResource(R.drawable.login_input_bg);
            } else {
                phoneCaptchaToken = null;
                phoneCaptchaRow.setVisibility(View.GONE);
                phonePasswordRow.setBackgroundResource(R.drawable.login_input_bg_r);
            }
        }
    }

    /**
     * Reads the three username fields and the stored token, then either posts a local rejection or
     * starts the request.
     */
    private void loginWithUsername() {
        String usernameOrPhone = usernameInput.getEditableText().toString();
        String password = passwordInput.getEditableText().toString();
        String captchaInputText = captchaInput.getEditableText().toString();
        String captchaToken = usernameCaptchaToken;
        // The request is not sent when o.b(name) is true, the name contains '@' and o.d(name) is
        // false. In that case only a message goes to loginHandler, with arg1=1 marking the
        // username tab.
        if (com.baidu.sapi2.o.b(usernameOrPhone) && usernameOrPhone.contains("@") && !com.baidu.sapi2.o.d(usernameOrPhone)) {
            loginHandler.sendMessage(loginHandler.obtainMessage(1, 1, 1, null));
        } else {
            if (loginInProgress) {
                com.baidu.sapi2.l.d().h();
            }
            // Built before the call so that the result is routed back as belonging to the username
            // tab (true).
            loginCallback = new BaiduLoginCallbackPrimary(this, true);

            // Whether the token and the captcha text are sent is decided by the token alone. They
            // go as a pair or both as null, so captcha text typed while no token is stored is not
            // sent. The second argument is false here and true in loginWithPhone.
            if (com.baidu.sapi2.l.d().a(loginCallback, false, usernameOrPhone, password,
                    com.baidu.sapi2.o.b(captchaToken) ? captchaToken : null,
                    com.baidu.sapi2.o.b(captchaToken) ? captchaInputText : null, false, usernameLoginOptions)) {
                // The message is hidden, the rows reset and the form locked only when l.d().a(...)
                // returns true; on false, the form is left untouched.
                showMessage(true, false, 0);
                updateRowBackgrounds(true);
                setFormEnabled(true, true);
            }
        }
    }

    /**
     * The loading image and the captcha image take turns using GONE, so only one of them occupies
     * the slot at a time.
     */
    private void setCaptchaLoading(boolean isUsernameTab, boolean captchaInProgress) {
        // There is a single field for both tabs, so the most recent call for either tab decides
        // the value.
        this.captchaInProgress = captchaInProgress;

        if (isUsernameTab) {
            if (captchaInProgress) {
                captchaLoadingImage.setVisibility(View.VISIBLE);
                captchaLoadingAnimation.start();
                captchaImage.setVisibility(View.GONE);
            } else {
                captchaLoadingImage.setVisibility(View.GONE);
                captchaLoadingAnimation.stop();
                captchaImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (captchaInProgress) {
                phoneCaptchaLoadingImage.setVisibility(View.VISIBLE);
                phoneCaptchaLoadingAnimation.start();
                phoneCaptchaImage.setVisibility(View.GONE);
            } else {
                phoneCaptchaLoadingImage.setVisibility(View.GONE);
                phoneCaptchaLoadingAnimation.stop();
                phoneCaptchaImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirrors loginWithUsername for the phone tab. The check uses o.e instead of o.d, the
     * rejection message carries arg1=0, and l.d().a(...) receives true as its second argument.
     */
    private void loginWithPhone() {

        String phoneNumber = phoneInput.getEditableText().toString();
        String password = phonePasswordInput.getEditableText().toString();
        String captchaInputText = phoneCaptchaInput.getEditableText().toString();
        String captchaToken = phoneCaptchaToken;

        // Same rule as the username form: a value for which o.b is true, that contains '@' and for
        // which o.e is false is rejected locally, without a request.
        if (com.baidu.sapi2.o.b(phoneNumber) && phoneNumber.contains("@") && !com.baidu.sapi2.o.e(phoneNumber)) {
            loginHandler.sendMessage(loginHandler.obtainMessage(1, 0, 1, null));
        } else {
            if (loginInProgress) {
                com.baidu.sapi2.l.d().h();
            }
            loginCallback = new BaiduLoginCallbackPrimary(this, false);
            if (com.baidu.sapi2.l.d().a(loginCallback, true, phoneNumber, password,
                    com.baidu.sapi2.o.b(captchaToken) ? captchaToken : null,
                    com.baidu.sapi2.o.b(captchaToken) ? captchaInputText : null, false, phoneLoginOptions)) {
                showMessage(false, false, 0);
                updateRowBackgrounds(false);
                setFormEnabled(false, true);
                phoneInput.clearFocus();
                phonePasswordInput.clearFocus();
                phoneCaptchaInput.clearFocus();
            }
        }
    }

    /**
     * The submit area is enabled when o.b(username) and o.c(password) are both true and the
     * captcha row is either GONE or o.b(captcha) is true.
     */
    private void updateUsernameLoginButton() {
        String username = usernameInput.getEditableText().toString();
        String password = passwordInput.getEditableText().toString();
        String captcha = captchaInput.getEditableText().toString();
        // Only GONE counts as hidden. setErrorRowVisible hides the row with GONE, which keeps the
        // two methods consistent.
        int captchaRowVisibility = captchaRow.getVisibility();
        // Enable/Disable the login button according to the values of fields
        if (com.baidu.sapi2.o.b(username) && com.baidu.sapi2.o.c(password)
                && (captchaRowVisibility == View.GONE || com.baidu.sapi2.o.b(captcha))) {
            usernameSubmitLayout.setEnabled(true);
        } else {
            usernameSubmitLayout.setEnabled(false);
        }
    }

    /**
     * The same rule as updateUsernameLoginButton, applied to the phone fields and the phone
     * captcha row.
     */
    private void updatePhoneLoginButton() {
        String phoneNumber = phoneInput.getEditableText().toString();
        String password = phonePasswordInput.getEditableText().toString();
        String captcha = phoneCaptchaInput.getEditableText().toString();
        int captchaRowVisibilitiy = phoneCaptchaRow.getVisibility();

        // Enable/Disable the login button according to the values of fields
        if (com.baidu.sapi2.o.b(phoneNumber) && com.baidu.sapi2.o.c(password)
                && (captchaRowVisibilitiy == View.GONE || com.baidu.sapi2.o.b(captcha))) {
            phoneSubmitLayout.setEnabled(true);
        } else {
            phoneSubmitLayout.setEnabled(false);
        }
    }

    /**
     * Puts the current tab back to idle, with unfocused row backgrounds and an unlocked form.
     */
    final void resetFormState() {
        if (loginMode == 1) {
            updateRowBackgrounds(true);
            setFormEnabled(true, false);
            // Only the username branch recomputes the submit state after setFormEnabled has
            // enabled it unconditionally; the phone branch clears focus instead.
            updateUsernameLoginButton();
        } else {
            updateRowBackgrounds(false);
            setFormEnabled(false, false);
            // Clear the focus from the text fields
            phoneInput.clearFocus();
            phonePasswordInput.clearFocus();
            phoneCaptchaInput.clearFocus();
        }
    }

    /**
     * Every view is looked up and every listener attached before the prefill and the final state
     * calls. Those calls, and the afterTextChanged that setText triggers through the watchers,
     * dereference the clear buttons, the rows and the submit areas.
     */
    protected void initViews() {
        // The title bar is optional. If it is absent, no back button is wired, and the back_button
        // case in onClick is never reached.
        View title = findViewById(R.id.user_title);
        if (title != null) {
            backButton = (Button)title.findViewById(R.id.back_button);
            backButton.setOnClickListener(this);
            TextView titleText = (TextView)title.findViewById(R.id.header_text);
            titleText.setText(R.string.title_baidu_login);
        }
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        usernameTabButton = (Button) findViewById(R.id.tabBtn_username);
        usernameTabButton.setOnClickListener(this);
        phoneTabButton = (Button) findViewById(R.id.tabBtn_phone);
        phoneTabButton.setOnClickListener(this);
        phoneScroll = (ScrollView) findViewById(R.id.sv_phone);
        usernameScroll = (ScrollView) findViewById(R.id.sv_username);

        // Username components:
        // Message box
        usernameMessageContainer = (LinearLayout) findViewById(R.id.username_message_container);
        usernameMessageBox = (LinearLayout) findViewById(R.id.username_message_box);
        usernameMessageText = (TextView) findViewById(R.id.username_message);
        // Input fields
        usernameInput = (EditText) findViewById(R.id.et_username);
        usernameInput.addTextChangedListener(this);
        usernameInput.setOnFocusChangeListener(this);
        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordInput.setLongClickable(false);
        passwordInput.addTextChangedListener(this);
        passwordInput.setOnFocusChangeListener(this);
        captchaInput = (EditText) findViewById(R.id.et_captcha);
        captchaInput.addTextChangedListener(this);
        captchaImage = (ImageView) findViewById(R.id.image_captcha);
        // The x buttons for text fields.
        clearPasswordButton = (Button) findViewById(R.id.clear_password_button);
        clearPasswordButton.setOnClickListener(this);
        clearUsernameButton = (Button) findViewById(R.id.clear_username_button);
        clearUsernameButton.setOnClickListener(this);
        // Rows for text fields
        usernameInputRow = (LinearLayout) findViewById(R.id.username_row);
        passwordRow = (LinearLayout) findViewById(R.id.password_row);
        captchaRow = (LinearLayout) findViewById(R.id.captcha_row);

        // Login button
        usernameLoginButton = (Button) findViewById(R.id.login_button);
        usernameLoginButton.setOnClickListener(this);

        forgotPasswordButton = (Button) findViewById(R.id.forget_button);
        forgotPasswordButton.setOnClickListener(this);
        usernameStatusText = (TextView) findViewById(R.id.tv_username_login_button);
        usernameSubmitLayout = (RelativeLayout) findViewById(R.id.rl_username_login_button);
        usernameSubmitLayout.setOnClickListener(this);

        usernameLoadingImage = (ImageView) findViewById(R.id.username_loading);
        // The layout must give these images an animation-list background, or the cast throws
        // ClassCastException.
        usernameLoadingAnimation = (AnimationDrawable) usernameLoadingImage.getBackground();

        captchaLoadingImage = (ImageView) findViewById(R.id.captcha_loading);
        captchaLoadingAnimation = (AnimationDrawable) captchaLoadingImage.getBackground();

        phoneMessageContainer = (LinearLayout) findViewById(R.id.phone_message_container);
        phoneMessageBox = (LinearLayout) findViewById(R.id.phone_message_box);
        phoneMessageText = (TextView) findViewById(R.id.phone_message);

        // Input fields
        phoneInput = (EditText) findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(this);
        phoneInput.setOnFocusChangeListener(this);
        phonePasswordInput = (EditText) findViewById(R.id.et_phone_password);
        phonePasswordInput.addTextChangedListener(this);
        phonePasswordInput.setOnFocusChangeListener(this);
        phoneCaptchaInput = (EditText) findViewById(R.id.et_phone_captcha);
        phoneCaptchaInput.addTextChangedListener(this);
        phoneCaptchaImage = (ImageView) findViewById(R.id.image_phone_captcha);
        clearPhonePasswordButton = (Button) findViewById(R.id.clear_phone_password_button);
        clearPhonePasswordButton.setOnClickListener(this);
        clearPhoneButton = (Button) findViewById(R.id.clear_phone_button);
        clearPhoneButton.setOnClickListener(this);

        // Rows for text fields
        phoneInputRow = (LinearLayout) findViewById(R.id.phone_row);
        phonePasswordRow = (LinearLayout) findViewById(R.id.phone_password_row);
        phoneCaptchaRow = (LinearLayout) findViewById(R.id.phone_captcha_row);

        // Login button
        phoneLoginButton = (Button)findViewById(R.id.phone_login_button);
        phoneLoginButton.setOnClickListener(this);

        phoneRegisterButton = (Button)findViewById(R.id.phone_register_button);
        phoneRegisterButton.setOnClickListener(this);
        phoneStatusText = (TextView)findViewById(R.id.tv_phone_login_button);
        phoneSubmitLayout = (RelativeLayout)findViewById(R.id.rl_phone_login_button);
        phoneSubmitLayout.setOnClickListener(this);

        phoneLoadingImage = (ImageView) findViewById(R.id.phone_loading);
        phoneLoadingAnimation = (AnimationDrawable) phoneLoadingImage.getBackground();

        phoneCaptchaLoadingImage = (ImageView) findViewById(R.id.phone_captcha_loading);
        phoneCaptchaLoadingAnimation = (AnimationDrawable) phoneCaptchaLoadingImage.getBackground();
        // Both remember boxes are only read, in onClick, when submit is pressed.
        rememberUserCheckBox= (CheckBox)findViewById(R.id.ck_username_save);
        rememberPhoneCheckBox= (CheckBox)findViewById(R.id.ck_phone_save);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userName = defaultPrefs.getString("pref_key_user_name", null);
        String phoneName = defaultPrefs.getString("pref_key_phone_number", null);
        // Prefill uses the values saved on success in handleLoginResult. Empty or missing values
        // leave the fields untouched.
        if (!TextUtils.isEmpty(userName)) {
            usernameInput.setText(userName);
            moveCursorToEnd(usernameInput);
        }
        if (!TextUtils.isEmpty(phoneName)) {
            phoneInput.setText(phoneName);
            moveCursorToEnd(phoneInput);
        }
        // Puts both forms in an idle state: tabs drawn for loginMode, messages hidden, captcha
        // rows gone with their tokens cleared, spinners stopped and submit areas computed from the
        // current text.
        updateTabSelection();
        showMessage(true, false, 0);
        showMessage(false, false, 0);
        setErrorRowVisible(true, false);
        setErrorRowVisible(false, false);
        setLoadingIndicator(true, false);
        setLoadingIndicator(false, false);
        updateUsernameLoginButton();
        updatePhoneLoginButton();
        setCaptchaLoading(true, false);
        setCaptchaLoading(false, false);
    }

    /**
     * A single watcher serves all six fields and picks the branch by comparing Editable identity
     * with each field's getEditableText. Spaces are stripped first, then the clear button and the
     * submit state are refreshed.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (s == usernameInput.getEditableText()) {
            removeSpaces(usernameInput, s);
            // A clear button is shown only while its field has focus and holds non-blank text;
            // otherwise it is set to GONE.
            String usernameInputText = (s != null) ? s.toString() : "";
            // Clear username button
            clearUsernameButton.setVisibility((usernameInput.isFocused() && usernameInputText.trim().length() > 0) ? View.VISIBLE : View.GONE);
            updateUsernameLoginButton();
        } else if (s == passwordInput.getEditableText()) {
            // Remove space characters
            removeSpaces(passwordInput, s);
            // clear password button
            String passwordInputText = (s != null) ? s.toString().replace(" ", "") : "";
            // The password text is stripped of spaces again before the check, so a field holding
            // only spaces hides the button.
            clearPasswordButton.setVisibility((passwordInput.isFocused() && passwordInputText.trim().length() > 0) ? View.VISIBLE : View.GONE);
            updateUsernameLoginButton();
        } else if (s == captchaInput.getEditableText()) {
            // The captcha fields have no clear button, so only the submit state is refreshed.
            removeSpaces(captchaInput, s);
            updateUsernameLoginButton();
        } else if (s == phoneInput.getEditableText()) {
            removeSpaces(phoneInput, s);
            String phoneInputText = (s != null) ? s.toString() : "";
            clearPhoneButton.setVisibility((phoneInput.isFocused() && phoneInputText.trim().length() > 0) ? View.VISIBLE : View.GONE);
            updatePhoneLoginButton();
        } else if (s == phonePasswordInput.getEditableText()) {
            removeSpaces(phonePasswordInput, s);
            String passwordInputText = (s != null) ? s.toString() : "";
            clearPhonePasswordButton.setVisibility((phonePasswordInput.isFocused() && passwordInputText.trim().length() > 0) ? View.VISIBLE : View.GONE);
            updatePhoneLoginButton();
        } else if (s == phoneCaptchaInput.getEditableText()) {
            removeSpaces(phoneCaptchaInput, s);
            updatePhoneLoginButton();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs when the progress dialog is cancelled. It cancels the UserService request and clears
     * LoginManager.requestPending, but it does not call l.d().h() or change loginInProgress.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        UserService.getUserServiceInterface().cancelRequest();
        LoginManager.requestPending = false;
    }

    /**
     * One listener for every clickable view, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        // Switching tabs changes only loginMode and visibility. The locked or idle state of each
        // form is kept as it was.
        switch (v.getId()) {
            case R.id.tabBtn_username:
                loginMode = 1;
                updateTabSelection();
                break;

            case R.id.tabBtn_phone:
                loginMode = 2;
                updateTabSelection();
                break;

            case R.id.back_button:
                finish();
                overridePendingTransition(R.anim.next_in, R.anim.next_out);
                break;

            case R.id.clear_username_button:
                usernameInput.setText("");
                break;

            case R.id.clear_password_button:
                passwordInput.setText("");
                break;

            case R.id.forget_button:
            case R.id.phone_register_button:
                // The forgot-password button and the phone register button both open the same page
                // through o.a, with this activity passed along.
                com.baidu.sapi2.o.a("http://wappass.baidu.com/passport/?getpass", this);
                break;
            case R.id.rl_username_login_button:
                // The dialog is shown before the login call, so it is already visible when the
                // local '@' check stops the request.
                progressDialog = createLoadingDialog(context, R.string.logining);
                progressDialog.setOnCancelListener(this);
                progressDialog.show();
                // Both tabs write the same "userremember" key as true. An unchecked box leaves any
                // earlier value in place.
                if(rememberUserCheckBox.isChecked())
                {
                    SharedPreferences.Editor editor = userPrefs.edit();
                    editor.putBoolean("userremember",true);
                    editor.commit();
                }
                loginWithUsername();
                break;

            case R.id.clear_phone_password_button:
                phonePasswordInput.setText("");
                break;

            case R.id.clear_phone_button:
                phoneInput.setText("");
                break;

            case R.id.rl_phone_login_button:
                progressDialog = createLoadingDialog(context, R.string.logining);
                progressDialog.setOnCancelListener(this);
                progressDialog.show();
                if(rememberPhoneCheckBox.isChecked())
                {
                    SharedPreferences.Editor editor = userPrefs.edit();
                    editor.putBoolean("userremember",true);
                    editor.commit();
                }
                loginWithPhone();
                break;

            case R.id.login_button:
                // Requests a username-tab captcha with the stored token, which is null when none
                // has been received.
                verifyCaptcha(true, usernameCaptchaToken);
                break;

            case R.id.phone_login_button:
                verifyCaptcha(false, phoneCaptchaToken);
                break;

        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * requestWindowFeature must come before setContentView, or Android throws. context and
     * userPrefs are set after initViews because only the later click handlers need them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.prev_in, R.anim.prev_out);
        setContentView(R.layout.user_login_baidu_widget4x1);
        initViews();
        context=this;
        userPrefs=context.getSharedPreferences("user", 0);
        Intent intent = getIntent();
        fromAction = intent.getStringExtra("baidulogin_from_action");

        // Only the first creation in the process replaces the marker. After that, lastLoginMode
        // keeps whatever onPause last stored.
        if (lastLoginMode == 0xFFFF) {
            lastLoginMode = 1;
        }

    }

    /**
     * Hides both message boxes and releases the bitmap held in captchaBitmap, if any.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hide the message boxes of both forms
        showMessage(true, false, 0);
        showMessage(false, false, 0);
        if (captchaBitmap != null && !captchaBitmap.isRecycled()) {
            captchaBitmap.recycle();
            captchaBitmap = null;
        }
        // progressDialog stays null until a submit button is pressed. Dismissing it here keeps the
        // dialog from outliving the activity's window.
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    /**
     * A clear button appears when its field gains focus with non-empty text and disappears when it
     * loses focus. The username fields use GONE, while the phone fields use INVISIBLE, which keeps
     * the button's space.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_username) {
            if (hasFocus) {
                Editable e = usernameInput.getEditableText();
                String username = (e != null) ? e.toString() : "";
                clearUsernameButton.setVisibility((username.length() > 0) ? View.VISIBLE : View.GONE);
            } else {
                clearUsernameButton.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.et_password) {
            if (hasFocus) {
                Editable e = passwordInput.getEditableText();
                String password = (e != null) ? e.toString() : "";
                clearPasswordButton.setVisibility((password.length() > 0) ? View.VISIBLE : View.GONE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.et_phone) {
            if (hasFocus) {
                Editable e = phoneInput.getEditableText();
                String phoneNumber = (e != null) ? e.toString() : "";
                // Unlike afterTextChanged, this check does not trim, so any non-empty text counts.
                clearPhoneButton.setVisibility((phoneNumber.length() > 0) ? View.VISIBLE : View.INVISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == R.id.et_phone_password) {
            if (hasFocus) {
                Editable e = phonePasswordInput.getEditableText();
                String phonePassword = (e != null) ? e.toString() : "";
                clearPhonePasswordButton.setVisibility((phonePassword.length() > 0) ? View.VISIBLE : View.INVISIBLE);
            } else {
                clearPhonePasswordButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The back key is consumed while a login or captcha request is flagged. It calls l.d().h() and
     * unlocks the current tab instead of closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // captchaInProgress is not reset on this path, so the next back press takes this
            // branch again unless setCaptchaLoading has run in between.
            if (loginInProgress || captchaInProgress) {
                com.baidu.sapi2.l.d().h();
                setFormEnabled((loginMode == 1) ? true : false, false);
            } else {
                // With nothing in progress, the platform handles Back, which normally finishes the
                // activity.
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Saves the tab into the static field so the next onResume, in this instance or a new one,
     * reopens it.
     */
    @Override
    public void onPause() {
        super.onPause();
        lastLoginMode=loginMode;
    }

    /**
     * performClick runs the tab case in onClick, which sets loginMode and redraws the tabs.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Values other than 1 and 2 leave the tab as initViews drew it.
        if(lastLoginMode== 2)
        {
            phoneTabButton.performClick();
        }else if(lastLoginMode== 1)
        {
            usernameTabButton.performClick();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
