/*
 * Screen for topping up the account balance through Alipay. onCreate loads the recharge amounts
 * from stored product info, or falls back to six fixed amounts, builds the views, then creates the
 * AlixUtil bound to the shared handler. The user picks or types an amount, and startRecharge
 * guards with the paying flag, sets up Alipay, shows a progress dialog and asks UserService to
 * start the payment. Results come back through the PaymentListener callbacks onResult and
 * onUpdate, which hide progress, show toasts or balances and pass msg 32 to the handler. The shown
 * balance is read from the local settings DAO and reloaded on every resume.
 */
package com.bridetra.coolreader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.PriceAdapter;
import com.bridetra.coolreader.alipay.AlixUtil;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.ProductInfo;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

public class AlipayRechargeActivity extends Activity implements View.OnClickListener,
        PaymentListener {
    public AlixUtil alixUtil;
    /**
     * Built at field initialisation, so it exists before onCreate hands it to AlixUtil and before
     * any callback posts to it.
     */
    private Handler handler = new AlipayPaymentHandler(this);
    private TextView balanceLabel;
    private TextView balanceValue;
    String balance;
    private TextView promoLabel;
    private TextView tipLabel;
    private String promoText;
    private String tipText;
    Button payButton;
    private UserInfo account;
    private ProgressDialog progressDialog;
    SharedPreferences prefs;
    /**
     * Raw list of amount strings; it must be filled in onCreate before initViews, which reads it
     * and hands it to PriceAdapter.
     */
    ArrayList amountOptions = new ArrayList();
    GridView amountGrid;
    private PriceAdapter amountAdapter;

    // 输入框的策划的textview
    TextView hintText;
    Button rechargeButton;
    EditText amountInput;
    private ProgressBar progressBar;
    private int rechargeGuideType = -1;

    String inputAmount;
    Context context;

    private Button backButton;
    private String[] optionArray;
    private String rechargeOptionsRaw;

    int defaultSelection = 1;

    /**
     * Passed to PriceAdapter as its selected position. initViews sets it to the index of the
     * option that matches the saved amount, or to unselectedIndex when no option matches; with no
     * saved amount it keeps this initial value.
     */
    private int selectedIndex = 268468224;
    private int unselectedIndex = 536903680;

    String selectedAmount;

    /**
     * resumed is only read and cleared in onPause; destroyed is set once in onDestroy and is never
     * reset in this class.
     */
    public boolean paying = false;
    public boolean resumed = false;
    public boolean destroyed = false;

    boolean initialized = false;
    boolean fromUserCenter = false;

    String userName;

    /**
     * Measures width on the trimmed text, counting chars with code 161 or above as 2 and the rest
     * as 1. Within len, the original untrimmed string comes back; otherwise chars are kept while
     * the running width stays at or under len, and "..." is appended without counting toward len.
     * Examples with len 7: "abcdefgh" (width 8) becomes "abcdefg...", and four CJK chars (width 8)
     * keep three (width 6) plus "...". Null is returned unchanged.
     */
    public static String ellipsize(String str, int len) {
        if (str == null)
            return str;
        String ret = str;
        String ellipsis = "...";
        StringBuffer buffer = new StringBuffer();

        char[] arr = str.trim().toCharArray();
        int k = 0;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] >= 161) {
                k += 2;
            } else {
                k++;
            }
        }
        if (k > len) {
            k = 0;
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] >= 161) {
                    k += 2;
                    if (k > len)
                        break;
                    buffer.append(arr[i]);
                } else {
                    k++;
                    if (k > len)
                        break;
                    buffer.append(arr[i]);
                }
            }
            buffer.append(ellipsis);
            ret = buffer.toString();
        }
        return ret;
    }

    /**
     * Needs context and amountOptions set first, both done in onCreate. If no amount was saved, it
     * also needs at least two options, because it reads amountOptions.get(1).
     */
    private void initViews() {
        balanceLabel = (TextView) findViewById(R.id.label_recharge);
        balanceValue = (TextView) findViewById(R.id.balance);
        promoLabel = (TextView) findViewById(R.id.alipay_info);
        payButton = (Button) findViewById(R.id.login_button_pay);
        progressBar = (ProgressBar) findViewById(R.id.transparent_progress);
        amountInput = (EditText) findViewById(R.id.editText_user);
        amountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        rechargeButton = (Button) findViewById(R.id.login_button_recharge);
        hintText = (TextView) findViewById(R.id.hint_text_activity_user_center);
        tipLabel = (TextView) findViewById(R.id.tip_text);

        tipLabel.setText(tipText);

        payButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        refreshBalance();
        promoLabel.setText(Html.fromHtml(getString(R.string.user_center_alipay_deal, promoText)));

        //初始化充值金额
        prefs = getSharedPreferences("coolreader.ini",
                Context.MODE_PRIVATE);
        // Restores the amount saved under PRE_RECHARGE_MONEY. With the defaults 5,10,20,30,50,100
        // and "20" saved, indexes 0 and 1 set unselectedIndex and index 2 matches, so
        // selectedIndex becomes 2.
        String remsg = prefs.getString("PRE_RECHARGE_MONEY", "");
        if (!"".equals(remsg)) {
            amountInput.setText(String.valueOf(remsg));
            for (int i = 0; i < amountOptions.size(); i++) {
                String option = (String) amountOptions.get(i);
                if (option.equals(remsg)) {
                    selectedIndex = i;
                    break;
                } else {
                    selectedIndex = unselectedIndex;
                }
            }
        } else {
            // With nothing saved, the empty value is written back and the input shows the second
            // option, "10" with the defaults.
            prefs.edit()
                    .putString("PRE_RECHARGE_MONEY", remsg)
                    .commit();
            amountInput.setText((CharSequence) amountOptions.get(1));
        }
        amountGrid = (GridView) findViewById(R.id.amount_choice);
        amountAdapter = new PriceAdapter(context, amountOptions, selectedIndex);
        amountGrid.setAdapter(amountAdapter);
        amountGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        payButton.setOnKeyListener(new AlipayKeyColorListener(this));
        amountGrid.setAdapter(amountAdapter);
        rechargeButton.setOnKeyListener(new AlipayAmountKeyListener(this));

        // Listeners are attached last, so the setText calls above do not trigger the amount text
        // watcher.
        setupListeners();
    }

    /**
     * Builds a new dialog for each call with the confirm row hidden; the sure button and the
     * cancel image each get a listener holding this dialog. The background and the content view
     * are set only after show().
     */
    final void showDialog(String msg) {
        Dialog dialog = new Dialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_account_order_success, null);
        TextView tips = (TextView) view.findViewById(R.id.pay_order_tips_textView);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel_imageView);

        tips.setText(msg);

        View sure = view.findViewById(R.id.sure_button);
        View confirm = view.findViewById(R.id.confirm_layout);
        confirm.setVisibility(View.GONE);

        sure.setOnClickListener(new AlipayDialogDismissListener(this, dialog));
        cancel.setOnClickListener(new AlipayDialogCancelListener(this, dialog));

        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
    }

    /**
     * This activity is passed as the listener to the refresh, and both PaymentListener callbacks
     * hide the progress bar shown here.
     */
    private void refreshAccount() {
        account = UserService.getUserServiceInterface().getUserInfo();
        showProgress();
        UserService.getUserServiceInterface().refreshUserInfo(this);
    }

    final void payWithAlipay(String orderInfo) {
        alixUtil.pay(orderInfo);
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds addvalue to the stored balance as floats, formats the sum with
     * ReaderUtils.formatDecimal, saves it and redisplays it; for example "12.5" plus "10" gives
     * 22.5 before formatting. An empty addvalue just re-saves the user unchanged. Text that is not
     * a number makes Float.parseFloat throw NumberFormatException.
     */
    final void addBalance(String addvalue) {
        UserInfo user = UserService.getUserServiceInterface().getUserInfo();
        if (ReaderUtils.isEmptyString(addvalue)) {
            DaoManager.getSettingDao().saveUser(user);
            refreshBalance();
            return;
        }
        String nowbalance = user.getBalance();
        nowbalance = String.valueOf(Float.parseFloat(nowbalance)
                + Float.parseFloat(addvalue));
        nowbalance = ReaderUtils.formatDecimal(Float.parseFloat(nowbalance));
        user.setBalance(nowbalance);
        DaoManager.getSettingDao().saveUser(user);
        refreshBalance();
    }

    /**
     * Reads the user from the local settings DAO, not the service; with no user the labels stay as
     * they are. The name is cut to width 7 by ellipsize.
     */
    private void refreshBalance() {
        account = DaoManager.getSettingDao().loadCurrentUser();
        if (account != null) {
            String ellipsizeName = ellipsize(account.getUserName(), 7);
            balanceLabel.setText(getString(R.string.user_center_label_balance, ellipsizeName));
            String currentBalance = account.getBalance();
            balanceValue.setText(currentBalance);
        }
    }

    final void handleRechargeGuide() {
        ReaderUtils.setReaderMode(rechargeGuideType);
    }

    protected void setupListeners() {
        amountInput.addTextChangedListener(new AlipayAmountTextWatcher(this));
        amountGrid.setOnItemClickListener(new AlipayItemClickListener(this));
    }

    /**
     * Codes 504, 1000 and 1001 map to failure, cancel and missing-item toasts whatever msg is.
     * Otherwise, with msg 9, code 1004 opens login with request code 100 and any other code shows
     * a product list error. The progress dialog is dismissed on every path.
     */
    @Override
    public void onResult(int msg, int responseCode, String msgContent) {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (responseCode == 504) {
            ToastUtil.showToastById(context, R.string.pay_failure_notice, Toast.LENGTH_SHORT);
        } else if (responseCode == 1000) {
            ToastUtil.showToastById(context, R.string.user_cancel, Toast.LENGTH_SHORT);
        } else if (responseCode == 1001) {
            ToastUtil.showToastById(context, R.string.pay_item_not_exist, Toast.LENGTH_SHORT);
        } else if (msg == 9) {
            String errorMessage;
            if (responseCode == 1004) {
                errorMessage = getResources().getString(R.string.userinfo_expired);
                Intent intent = new Intent();
                intent.setClass(context, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.dialog_fade_in, R.anim.dialog_fade_out);
            } else {
                errorMessage = getResources()
                        .getString(R.string.get_product_list_error);
            }
            ToastUtil.showToast(context, errorMessage, Toast.LENGTH_SHORT);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Only a msg 32 result clears paying here; it is handed to the handler with the code and
        // content, so a result with any other msg leaves startRecharge blocked.
        if (msg == 32) {
            Message message = new Message();
            message.arg1 = msg;
            message.arg2 = responseCode;
            message.obj = msgContent;
            message.what = 458755;
            handler.sendMessage(message);
            paying = false;
        }
    }

    /**
     * A msg 9 update must carry a UserInfo, whose name and balance are shown but not saved to the
     * DAO. A msg 32 update is reposted to the handler as what 32 with the same object, and paying
     * is left as it is.
     */
    @Override
    public void onUpdate(int msg, Object msgContent) {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (msg == 9) {
            UserInfo userinfo = (UserInfo) msgContent;
            userName = userinfo.getUserName();
            String ellipsizeName = ellipsize(userName, 7);
            balanceLabel.setText(getString(R.string.user_center_label_balance, ellipsizeName));
            balance = userinfo.getBalance();
            balanceValue.setText(balance);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (msg == 32) {
            Message message = new Message();
            message.obj = msgContent;
            message.what = 32;
            handler.sendMessage(message);
        }
    }

    /**
     * Ignored while a request is in flight. paying is cleared on a failed Alipay init or start, on a
     * msg 32 result, and in onDestroy.
     */
    public void startRecharge(String amount) {
        if (paying) {
            return;
        }
        paying = true;
        selectedAmount = amount;
        // The typed text is parsed as a whole number, e.g. "20" gives 20, and that int is what
        // alipayPay receives. This local shadows the field selectedIndex, which stays unchanged.
        int selectedIndex = Integer.valueOf(amount);
        // If AlixUtil cannot set up its Alipay context, the flag is released and no dialog
        // appears.
        if (alixUtil.initAlipayContext()) {
            progressDialog = ReaderUtils.createProgressDialog(AlipayRechargeActivity.this, R.string.progress_dialog_sending_pay_request);
            progressDialog.show();
            try {

                UserService.getUserServiceInterface()
                        .alipayPay(AlipayRechargeActivity.this, selectedIndex);
            } catch (Exception e) {
                e.printStackTrace();
                paying = false;
                progressDialog.dismiss();
            }

        } else {
            paying = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 12100 from a started activity is passed on to this screen's caller, and
        // the screen closes.
        if (resultCode == 12100) {
            setResult(12100);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The recharge button pays the typed amount; the button with id login_button_pay only
        // refreshes account info.
        switch (v.getId()) {
            case R.id.login_button_recharge:
                inputAmount = amountInput.getText().toString();
                startRecharge(inputAmount);
                break;

            case R.id.login_button_pay:
                refreshAccount();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.dialog_fade_in, R.anim.dialog_fade_out);
        setContentView(R.layout.alipay_recharge);

        View header = this.findViewById(R.id.include_alipay_recharge_header);
        if (header != null) {
            backButton = (Button) header.findViewById(R.id.transparent_left);
            backButton.setOnClickListener(new AlipayBackListener(this));
            ((TextView) header.findViewById(R.id.header_left_center))
                    .setText(R.string.user_center_title);
        }

        // Must be set before initViews, which passes it to PriceAdapter, and before the callbacks
        // use it for toasts and the login intent.
        context = this;

        // Product info under key 1 gives semicolon-separated amounts ("5;10;20" gives three
        // options) plus promo and tip text. Without it promoText is "1" and tipText stays null.
        ProductInfo productInfo = DaoManager.getNoteDao().getProductInfo(1);

        if (!ReaderUtils.isEmptyObject(productInfo)) {
            rechargeOptionsRaw = productInfo.getRechargeAmounts();
            promoText = productInfo.getPromoText();
            tipText = productInfo.getTipText();
        } else {
            promoText = "1";
        }

        if (rechargeOptionsRaw != null && !"".equals(rechargeOptionsRaw)) {
            optionArray = rechargeOptionsRaw.split(";");
            Collections.addAll(amountOptions, optionArray);
        } else {
            amountOptions.add("5");
            amountOptions.add("10");
            amountOptions.add("20");
            amountOptions.add("30");
            amountOptions.add("50");
            amountOptions.add("100");
        }

        initViews();
        alixUtil = new AlixUtil(AlipayRechargeActivity.this, handler);
        rechargeGuideType = getIntent().getIntExtra("rechargeGuideType", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        paying = false;
        fromUserCenter = false;
        destroyed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.dialog_just_stay, R.anim.dialog_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A set resumed flag causes one user-info refresh on the next pause, then the flag is
        // cleared.
        if (resumed) {
            UserService.getUserServiceInterface().refreshUserInfo(this);
            resumed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Intent intent = getIntent();
        refreshBalance();

        // fromUserCenter is recomputed from the launch intent's fromaction extra on every resume.
        if (intent != null
                && "fromusercenter".equals(intent.getStringExtra("fromaction"))) {
            fromUserCenter = true;
        } else {
            fromUserCenter = false;
        }
    }
}
