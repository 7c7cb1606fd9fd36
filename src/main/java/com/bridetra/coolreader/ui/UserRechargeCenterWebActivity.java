/*
 * Hosts a web recharge page inside a WebView and keeps the locally stored user balance in step
 * with it. onCreate wires the views, builds the page URL in selectRechargeMode from intent extras
 * plus user id, channel, version and IMEI, then loads it; progress and error callbacks switch
 * between the loading, error and page views. Script on the page calls the inner bridge object to
 * set the title, the navigation layer, the balance and the order state, and those calls feed
 * updateKubi, refreshBalance and user-info refreshes. The layer field decides whether Back leaves
 * the screen (after commitKubi against the balance snapshot taken in onCreate) or steps back in
 * web history.
 */
package com.bridetra.coolreader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatActivity;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.net.RequestRegistry;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.HashSet;

public class UserRechargeCenterWebActivity extends StatActivity implements
        View.OnKeyListener, OnClickListener, PaymentListener {
    /**
     * Shown while layer is 1 and hidden on deeper layers; page start and finish callbacks set it,
     * and Back on a deeper layer with no web history shows it again.
     */
    View overlayView;
    /**
     * URL reported by the last onReceivedError; the retry button reloads it, so it stays null
     * until a load has failed.
     */
    protected String failedUrl;
    WebView webView;
    /**
     * Handler bound to the main thread, since the field is built with the activity. Code 458754
     * carries a number in arg1, an order number in obj and a status in arg2; code 458758 asks for
     * the name and balance views to be redrawn, which updateKubi posts.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 458754:
                    setResult(Activity.RESULT_OK);
                    // Only arg2 of 1 credits rechargeAmount to the stored balance, notifies the
                    // guide and closes the screen; 2 and any other value just show the same toast.
                    if (1 == msg.arg2) {
                        ToastUtil.showToast(UserRechargeCenterWebActivity.this,
                                msg.arg1
                                        + "订单号："
                                        + (String) msg.obj,
                                Toast.LENGTH_SHORT);
                        addAmount(rechargeAmount);
                        notifyRechargeGuide();
                        finish();
                    } else if (2 == msg.arg2) {
                        ToastUtil.showToast(UserRechargeCenterWebActivity.this,
                                msg.arg1
                                        + "订单号："
                                        + (String) msg.obj,
                                Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(UserRechargeCenterWebActivity.this,
                                msg.arg1
                                        + "订单号："
                                        + (String) msg.obj,
                                Toast.LENGTH_SHORT);
                    }
                    break;
                case 458758:
                    refreshBalance();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ProgressBar progressBar;
    View loadingView;
    View errorView;
    private Button retryButton;
    TextView titleText;
    private Button rechargeButton;
    private TextView kubiText;
    private TextView balanceText;
    private String rechargeUrl;
    private UserInfo currentUser;
    private int loadState;
    /**
     * Set by onReceivedError and cleared by retry; while true the progress callback keeps the
     * WebView hidden even at 100 percent, so the error view stays in front.
     */
    boolean loadError;
    /**
     * Created in onCreate on the main thread; bridge methods that touch views post through it,
     * because calls from page script do not arrive on the UI thread.
     */
    Handler handler;
    /**
     * 计费点类型
     * 
     */
    int rechargeType;
    /**
     * Amount credited by addAmount in the arg2 == 1 branch of messageHandler; an empty value adds
     * nothing.
     */
    String rechargeAmount;

    private String userId;

    private Button backButton;
    /**
     * Recomputed in every onResume from the fromaction extra; userLogin uses it to choose between
     * the user service login and a direct login screen.
     */
    boolean fromUserCenter = false;
    /**
     * Navigation depth reported by the page. At 1, Back and the title back button leave the
     * activity and the overlay is shown; any other value routes Back into web history.
     */
    public int layer = 1;
    Logger logger = Logger.getLogger(UserRechargeCenterWebActivity.class.getName());
    /**
     * Read from the rechargeGuideType extra with default -1 and handed to
     * ReaderUtils.setReaderMode whenever a balance change is detected or confirmed.
     */
    private int rechargeGuideType = -1;
    HashSet extraSet = new HashSet();
    /**
     * Set when the page reports an order id; onPause then asks the user service once for fresh
     * user info and clears it.
     */
    public boolean isRefreshUserInfo = false;
    /**
     * Filled from DensityUtil.getMetaData in onCreate before the first selectRechargeMode, so the
     * URL query carries it.
     */
    private String channel = "";
    private String version = "1.2.0";
    public boolean isActive = false;

    /**
     * Reads the user from the settings DAO, not the user service, and shows the name passed
     * through ellipsize with limit 7 next to the balance string. With no stored user it shows a
     * login-expired toast and opens the login screen.
     */
    final void refreshBalance() {
        UserInfo userInfo = DaoManager.getSettingDao().loadCurrentUser();
        if (userInfo != null) {
            String name = userInfo.getUserName();
            name = AlipayRechargeActivity.ellipsize(name, 7);
            String balance = userInfo.getKubi();
            kubiText.setText(name);
            balanceText.setText(balance);
        } else {
            ToastUtil.showToastById(this, R.string.login_expired_relogin, Toast.LENGTH_SHORT);
            goToLogin();
        }
    }

    /**
     * 调用拨号界面
     * 
     * @param phone
     *            电话号码
     */
    final void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * onActivityResult branches only on the result code, so coming back from this screen with
     * anything but 12100 rebuilds the URL with the current user id and reloads the page.
     */
    private void goToLogin() {
        Intent intent = new Intent();
        intent.putExtra("login_from_action", "user_center");
        intent.setClass(this, UserLoginActivity.class);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Parses the service balance and the amount as floats, adds them and formats the sum; for
     * example "12.5" plus "10" gives formatDecimal(22.5). The user is saved even when the amount
     * is empty, and a non-numeric string makes parseFloat throw NumberFormatException.
     */
    final void addAmount(String addKubiSum) {
        UserInfo currentUser = UserService.getUserServiceInterface().getUserInfo();
        if (!ReaderUtils.isEmptyString(addKubiSum)) {
            String oldKubi = currentUser.getKubi();
            currentUser.setKubi(ReaderUtils.formatDecimal(Float.parseFloat(oldKubi) + Float.parseFloat(addKubiSum)));
        }
        DaoManager.getSettingDao().saveUser(currentUser);
    }

    /**
     * Reads the recharge type and guide type from the launch intent and the user id from the user
     * service, then appends usid, channel, version and IMEI as query pairs to the weburl extra.
     * The pairs start with '&', so the tail for user 42 looks like
     * "&usid=42&channel=...&version=1.2.0&imei=...".
     */
    private void selectRechargeMode() {
        Intent intent = getIntent();
        if (intent != null) {
            rechargeType = intent.getIntExtra("rechargetype", -1);
            rechargeGuideType = intent.getIntExtra(
                    "rechargeGuideType", -1);
            currentUser = UserService.getUserServiceInterface().getUserInfo();
            if (currentUser != null) {
                userId = currentUser.getUserId();
            }
            String parameter = "&usid=" + userId
                    + "&channel=" + channel
                    + "&version=" + version
                    + "&imei=" + DensityUtil.getImei();
            // Types 9 and 10 build the URL the same way and differ only in the title they show.
            if (rechargeType == 9) {
                String url = intent.getStringExtra("weburl");
                rechargeUrl = url + parameter;
                titleText.setText("银行卡充值");
            } else if (rechargeType == 10) {
                String url = intent.getStringExtra("weburl");
                rechargeUrl = url + parameter;
                titleText.setText("财付通充值");
            }
            // Applied after the branch to whatever rechargeUrl holds, including a value left by an
            // earlier call when the type is neither 9 nor 10.
            rechargeUrl = RequestRegistry.serverUrl(rechargeUrl);
            logger.log("xxx selectRechargeMode url=" + rechargeUrl);
        }
    }

    /**
     * Takes a balance from the page only for a user whose type is 2; other users and empty strings
     * change nothing. When the parsed value differs it is formatted and saved, the views redraw
     * through message 458758 and the guide is notified; "5.0" against a stored "5" is equal as
     * floats and skipped.
     */
    final void updateKubi(String kubis) {
        UserInfo currentUser = UserService.getUserServiceInterface().getUserInfo();
        if (currentUser == null
                || 2 != currentUser.getUserType()) {
            return;
        }
        String oldKubi = currentUser.getKubi();
        if (!ReaderUtils.isEmptyString(kubis)) {
            // This parse is outside the try, so a non-numeric page value throws out of the method.
            float newKubi = Float.parseFloat(kubis);
            float oldKubi1 = 0f;
            // An unparsable stored balance counts as 0, so any non-zero page value is then treated
            // as a change.
            try {
                oldKubi1 = Float.parseFloat(oldKubi);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (newKubi != oldKubi1) {
                currentUser.setKubi(ReaderUtils.formatDecimal(newKubi));
                DaoManager.getSettingDao().saveUser(currentUser);
                messageHandler.sendEmptyMessage(458758);
                notifyRechargeGuide();
            }
        }
    }

    /**
     * Passes the guide type from the launch intent, -1 when absent, to ReaderUtils.setReaderMode.
     */
    final void notifyRechargeGuide() {
        ReaderUtils.setReaderMode(rechargeGuideType);
    }

    /**
     * Called when leaving from layer 1 with the balance snapshot that onCreate put in
     * ReaderConstants.lastKeyword. It applies the same user-type and emptiness checks as
     * updateKubi; when the snapshot differs from the current balance, the guide is told about a
     * change made while the screen was open.
     */
    final void commitKubi(String kubis) {
        UserInfo currentUser = UserService.getUserServiceInterface().getUserInfo();
        if (currentUser == null
                || 2 != currentUser.getUserType()) {
            return;
        }
        String oldKubi = currentUser.getKubi();
        if (!ReaderUtils.isEmptyString(kubis)) {
            float newKubi = Float.parseFloat(kubis);
            float oldKubi1 = 0f;
            try {
                oldKubi1 = Float.parseFloat(oldKubi);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (newKubi != oldKubi1) {
                // The stored balance is written back unchanged before notifying the guide
                currentUser.setKubi(oldKubi);
                DaoManager.getSettingDao().saveUser(currentUser);
                notifyRechargeGuide();
            }
        }
    }

    /**
     * Failure callback from the user service. Codes 504, 1000 and 1001 show timeout, busy and
     * unavailable toasts whatever the handler id; beyond those, handler id 9 reacts, where 1004
     * shows the login-expired text and opens login and any other code shows a request-failed
     * toast.
     */
    @Override
    public void onResult(int handlerId, int resultCode, String dataString) {
        // The spinner that the recharge button shows is hidden on every result, success or
        // failure.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (resultCode == 504) {
            ToastUtil.showToastById(
                    UserRechargeCenterWebActivity.this,
                    R.string.net_error_timeout,
                    Toast.LENGTH_SHORT);
        } else if (resultCode == 1000) {
            ToastUtil.showToastById(
                    UserRechargeCenterWebActivity.this,
                    R.string.net_error_server_busy,
                    Toast.LENGTH_SHORT);
        } else if (resultCode == 1001) {
            ToastUtil.showToastById(
                    UserRechargeCenterWebActivity.this,
                    R.string.net_error_unavailable,
                    Toast.LENGTH_SHORT);
        } else if (handlerId == 26) {

        } else if (handlerId == 9) {
            if (resultCode == 1004) {
                ToastUtil.showToast(
                        UserRechargeCenterWebActivity.this,
                        getResources().getString(R.string.login_expired_relogin),
                        Toast.LENGTH_SHORT);
                goToLogin();
            } else {
                ToastUtil.showToast(
                        UserRechargeCenterWebActivity.this,
                        getResources().getString(R.string.request_failed),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Success callback; for handler id 9 the name and balance are read back from the settings DAO
     * and redrawn.
     */
    @Override
    public void onUpdate(int handlerId, Object obj) {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (handlerId) {
            case 9:
                refreshBalance();
                break;
        }
    }

    /**
     * Result 12100 from a child screen is passed up to the caller and closes this one. Any other
     * result, a cancelled login included, re-reads the intent and user, rebuilds the URL and
     * reloads the page after clearView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 12100) {
            setResult(12100);
            finish();
        } else {
            selectRechargeMode();
            webView.clearView();
            webView.loadUrl(rechargeUrl);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The recharge button shows the title spinner and asks the user service for fresh user info;
     * the reply arrives through onUpdate or onResult, which both hide the spinner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_button:
                progressBar.setVisibility(View.VISIBLE);
                UserService.getUserServiceInterface().refreshUserInfo(UserRechargeCenterWebActivity.this);
                break;
        }
    }

    /**
     * Order matters here: the title view must exist before selectRechargeMode sets the title,
     * channel must be read before the URL is built, and the balance snapshot is taken last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadState = 0;
        loadError = false;
        currentUser = UserService.getUserServiceInterface().getUserInfo();
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_recharge_web);
        BookViewController.getInstance().setSelectedBookmarkIndex(1);
        handler = new Handler();
        View mTitleView = findViewById(R.id.web_recharge_title_bar);
        if (mTitleView != null) {
            backButton = (Button) mTitleView.findViewById(R.id.back_btn);
            backButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // At layer 1 the balance check runs before finishing; on deeper layers this
                    // button only steps back in web history and does nothing when there is none.
                    if (layer == 1) {
                        commitKubi(ReaderConstants.lastKeyword);
                        finish();
                        overridePendingTransition(
                                R.anim.in_from_left,
                                R.anim.out_to_right);
                    } else {
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                }
            });
            titleText = (TextView) mTitleView.findViewById(R.id.title_view);
        }
        overlayView = findViewById(R.id.web_charge_overlay_view);
        kubiText = (TextView) findViewById(R.id.kubi_number_view);
        balanceText = (TextView) findViewById(R.id.balance_number_view);
        rechargeButton = (Button) findViewById(R.id.recharge_button);
        rechargeButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.title_progress_bar);
        webView = (WebView) findViewById(R.id.recharge_web_view);
        loadingView = findViewById(R.id.loading_webview);
        // Back presses reach onKey through these listeners while the loading or error view has
        // focus and the WebView is hidden.
        loadingView.setOnKeyListener(this);
        errorView = findViewById(R.id.loading_error_webview);
        errorView.setOnKeyListener(this);
        errorView.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to the loading state and clears loadError before reloading failedUrl, so
                // the progress callback can show the WebView again at 100 percent.
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadError = false;
                webView.loadUrl(failedUrl);
            }
        });
        // Requests focus for the WebView on press or release when it lacks it; returning false
        // still lets the WebView handle the touch itself.
        webView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }

        });
        // Script must run for the page and for its calls into the bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setNeedInitialFocus(false);
        // Below 100 percent the loading view covers the page; at 100 it is removed and the WebView
        // shown unless loadError is set, so a failed page stays behind the error view.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    if (loadingView != null
                            && loadingView.getVisibility() != View.GONE) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (webView != null
                            && webView.getVisibility() != View.VISIBLE
                            && !loadError) {
                        webView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (loadingView != null
                            && loadingView.getVisibility() != View.VISIBLE) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    if (webView != null
                            && webView.getVisibility() != View.GONE) {
                        webView.setVisibility(View.GONE);
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Start and finish apply the same rule, so the overlay follows a layer change made
                // by the page as soon as the next page begins.
                if (layer == 1) {
                    overlayView.setVisibility(View.VISIBLE);
                } else {
                    overlayView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (layer == 1) {
                    overlayView.setVisibility(View.VISIBLE);
                } else {
                    overlayView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // The failing URL is kept for retry, and loadError is set so that a later 100
                // percent progress does not show the WebView again.
                failedUrl = failingUrl;
                view.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                loadError = true;
                if (loadingView != null
                        && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                // The default implementation cancels loading on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, whatever its scheme, is loaded in this WebView instead of
                // being handed to another app.
                view.loadUrl(url);
                return true;
            }

        });
        // Public methods of this object become callable from page script under this name;
        // onDestroy removes the same name.
        FastChargeJSBridge wJSBridge = new FastChargeJSBridge();
        webView.addJavascriptInterface(wJSBridge, "DuoCoolFastChargeJSBridge");
        channel = DensityUtil.getMetaData("BridetraMobAd_CHANNEL");
        selectRechargeMode();
        logger.log("xxx selectRechargeMode loadUrl url="
                + rechargeUrl);
        webView.loadUrl(rechargeUrl);
        // The balance stored now is the snapshot that commitKubi compares with when the screen is
        // left at layer 1; with no stored user the previous snapshot stays in place.
        UserInfo userInfo = DaoManager.getSettingDao().loadCurrentUser();
        if (userInfo != null) {
            ReaderConstants.lastKeyword = userInfo.getKubi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (webView != null) {
            // clearCache(false) drops the in-memory cache and keeps files on disk.
            webView.clearCache(false);
            webView.removeJavascriptInterface("DuoCoolFastChargeJSBridge");
            webView.destroy();
        }
        isActive = false;
        fromUserCenter = false;
    }

    /**
     * Handles Back for the loading and error views on the first press only (repeat count 0),
     * matching the title back button. It always returns false, so the event still goes on to other
     * handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() != 0) {
            } else {
                switch (v.getId()) {
                    case R.id.loading_webview:
                    case R.id.loading_error_webview:
                        if (layer == 1) {
                            commitKubi(ReaderConstants.lastKeyword);
                            finish();
                            overridePendingTransition(
                                    R.anim.in_from_left,
                                    R.anim.out_to_right);
                        } else {
                            if (webView != null && webView.canGoBack()) {
                                webView.goBack();
                            }
                        }
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Back is consumed on the first press: at layer 1 it runs the balance check and closes; deeper
     * it goes back in history or, with no history, shows the overlay. Repeats of a held key and
     * any other key get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyHandled;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                isKeyHandled = true;
                if (event.getRepeatCount() != 0) {
                    isKeyHandled = super.onKeyDown(keyCode, event);
                } else if (layer == 1) {
                    commitKubi(ReaderConstants.lastKeyword);
                    finish();
                    overridePendingTransition(
                            R.anim.in_from_left,
                            R.anim.out_to_right);
                } else {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        overlayView.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                isKeyHandled = super.onKeyDown(keyCode, event);
                break;
        }
        return isKeyHandled;
    }

    /**
     * Methods called from page script. setTitle, call, shouwDialogError and userLogin post their
     * view work through handler; the others act directly on the thread that calls them.
     */
    class FastChargeJSBridge {

        public void chargeBack(int num) {
        }

        public void isOrderSubmit(int state) {
            logger.log("webView isOrderSubmit xxx is =" + state
                    + "--rechargetype=" + rechargeType);
        }

        public void setTitle(final String text) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    titleText.setText(text);
                }
            });
        }

        /**
         * Passes 9 or 10 with the application context to ReaderUtils.setPreTypeId; other ids are
         * ignored.
         */
        public void setRechargeModel(int id) {
            logger.log("webView setRechargeModel xxx model =" + id);
            switch (id) {
                case 9:
                    ReaderUtils.setPreTypeId(ReaderApplication.getInstance()
                            .getApplicationContext(),
                            9);
                    break;

                case 10:
                    ReaderUtils.setPreTypeId(ReaderApplication.getInstance()
                            .getApplicationContext(),
                            10);
                    break;
            }
        }

        /**
         * Marks user info for refresh at the next onPause and sets RESULT_OK for the caller;
         * status "2" also asks the user service for a refresh at once.
         */
        public void initRechargeOrderId(String orderId, String status) {
            logger.log("initRechargeOrderId--state=" + status);
            isRefreshUserInfo = true;
            if ("2".equals(status)) {
                UserService.getUserServiceInterface().refreshUserInfo(UserRechargeCenterWebActivity.this);
            }
            setResult(Activity.RESULT_OK);
        }

        /**
         * 调用拨号界面
         */
        public void call(final String phone) {
            // Opens the dialer on the UI thread, then calls resetcall() in the page; an exception
            // from either step is printed and swallowed, and resetcall is not called when dialing
            // throws.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callPhone(phone);
                        webView.loadUrl("javascript:resetcall()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Takes effect at the next page start or finish and at the next Back press, which all read
         * layer.
         */
        public void setWebViewLayer(int layer) {
            UserRechargeCenterWebActivity.this.layer = layer;
        }

        /**
         * See updateKubi for the user-type and change checks applied to this value.
         */
        public void updateUserKubi(String kubi) {
            updateKubi(kubi);
        }

        public void shouwToastError(String info) {
            ToastUtil.showToast(
                    UserRechargeCenterWebActivity.this,
                    info, Toast.LENGTH_SHORT);

        }

        public void shouwDialogError(final String info) {
            // Dialogs must be built on the UI thread, so the build and show are posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    UserRechargeCenterWebActivity.this);
            builder.setTitle("商户提示").setMessage(info).setPositiveButton("确定", null);
            builder.create().show();
                }
            });
        }

        /**
         * Shows a login-expired prompt; confirming logs in through the user service when opened
         * from the user center, otherwise it starts the login screen with request code 100, whose
         * return reloads the page through onActivityResult.
         */
        public void userLogin() {
            handler.post(new Runnable() {
                @Override
                public void run() {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    UserRechargeCenterWebActivity.this);
            final AlertDialog dialog = alertDialogBuilder.create();
            alertDialogBuilder.setTitle("提示");
            alertDialogBuilder
                    .setMessage("用户已失效，请重新登录！")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    dialog.dismiss();
                                    if (fromUserCenter) {
                                        UserService.getUserServiceInterface()
                                                .login(
                                                        UserRechargeCenterWebActivity.this);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra(
                                                "login_from_action",
                                                "user_center");
                                        intent.setClass(
                                                UserRechargeCenterWebActivity.this,
                                                UserLoginActivity.class);
                                        startActivityForResult(intent, 100);
                                        overridePendingTransition(
                                                R.anim.in_from_right,
                                                R.anim.out_to_left);
                                    }
                                }
                            });
            final AlertDialog dl = alertDialogBuilder.create();
            dl.show();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log("rechargecenter-->onPause--isRefreshUserInfo="
                + isRefreshUserInfo);
        // The refresh waits for pause, so that leaving after an order triggers one user-info
        // refresh; clearing the flag stops a later pause from repeating it.
        if (isRefreshUserInfo) {
            UserService.getUserServiceInterface().refreshUserInfo(UserRechargeCenterWebActivity.this);
            isRefreshUserInfo = false;
        }
    }

    /**
     * Recomputes fromUserCenter from the fromaction extra and redraws the balance from storage,
     * which opens login when no user is stored.
     */
    public void onResume() {
        super.onResume();

        Intent intent = getIntent();
        if (intent != null
                && "fromusercenter".equals(intent
                        .getStringExtra("fromaction"))) {
            fromUserCenter = true;
        } else {
            fromUserCenter = false;
        }
        refreshBalance();
        if (webView != null) {
        }
    }

}
