/*
 * Recharge screen that shows the user's balance and nickname, offers a grid of amounts and runs a
 * payment through an external payment activity. The amount options come from product 11's money
 * list split on ";", with a built-in list as fallback, and the last paid amount stored under
 * PRE_RECHARGE_MONEY_WOPLUS preselects an option. Paying first asks UserService for an order. The
 * order id arrives in onUpdate as result type 48 and starts the payment activity, whose result
 * onActivityResult checks before starting WoPlusPaymentThread and saving the amount. Balance
 * refreshes also go through UserService and return as result type 9.
 */
package com.bridetra.coolreader.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.AltPriceAdapter;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.AmountList;
import com.bridetra.coolreader.model.ProductInfo;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;
import com.unicom.woopenoneway.UnicomWoOpenPaymentMainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class WoPlusRechargeActivity extends Activity implements View.OnClickListener,
        PaymentListener
{
    private int guideType = -1;
    private TextView titleView;
    private boolean fromUserCenter = false;
    private String goodId;
    public String orderId;
    private String title;
    private String goodCount;

    /**
     * Returns source unchanged when it is null or fits the limit. Otherwise it cuts the trimmed
     * text before the first char that would push the width past ellipsize and appends "...", which
     * is not counted in the limit. Width is measured on the trimmed text, so a string that fits is
     * returned untrimmed.
     */
    public static String ellipsizeByWidth(String source, int ellipsize)
    {
        if (source != null)
        {
            // =====================================initialization
            int SUFFIX_LEN = "...".length();
            StringBuffer sb = new StringBuffer();
            String raw = source.trim();
            char[] rawArray = raw.toCharArray();
            int half = 0;
            for (int i = 0; i < rawArray.length; i++)
            {
                // Chars with code 161 or above count as 2 width units, all others as 1.
                if (rawArray[i] >= 161)
                {
                    half += 2;
                }
                else
                {
                    half += 1;
                }
            }

            // For example, "12345678" with a limit of 7 has width 8, which is over the limit, so
            // the result is "1234567...".
            if (half > ellipsize)
            {
                half = 0;
                for (int i = 0; i < rawArray.length; i++)
                {
                    if (rawArray[i] >= 161)
                    {
                        half += 2;
                        if (half > ellipsize)
                        {
                            break;
                        }
                        sb.append(rawArray[i]);
                    }
                    else
                    {
                        half += 1;
                        if (half > ellipsize)
                        {
                            break;
                        }
                        sb.append(rawArray[i]);
                    }
                }
                return sb.append("...").toString();
            }
        }
        return source;
    }

    public boolean active = false;
    /**
     * When set, onPause requests one more user refresh and clears the flag.
     */
    public boolean listening = false;
    public boolean destroyed = false;
    boolean pending = false;
    ArrayList moneyOptions = new ArrayList();
    /**
     * Replaced by the index of the default or saved amount before it reaches the adapter.
     */
    private int selectedPosition = Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    int selectedIndex;
    private ProgressBar progressBar;
    private TextView balanceView;
    private TextView nickNameView;
    private Context context;
    private TextView descView;
    Button rechargeButton;
    GridView moneyGrid;
    /**
     * The chosen amount string; onClick divides it by unitPrice, it is sent as goodamount, and it
     * is saved after a verified payment.
     */
    String selectedMoney;
    private String[] moneyOptionsArray;
    private UserInfo userInfo;
    String balance;
    String balanceText;
    Button payButton;
    private ProgressDialog loadingDialog;
    private String rechargeConfig;
    private AltPriceAdapter moneyAdapter;
    private String unitPrice;
    private Button backButton;
    private SharedPreferences prefs;

    /**
     * Must run after onCreate has set unitPrice and filled moneyOptions, since it formats the
     * description with unitPrice and reads moneyOptions by index.
     */
    private void initViews()
    {
        balanceView = (TextView) findViewById(R.id.balance_textview);
        nickNameView = (TextView) findViewById(R.id.nickname_textview);
        descView = (TextView) findViewById(R.id.recharge_desc_textview);
        rechargeButton = (Button) findViewById(R.id.balance_button);
        progressBar = (ProgressBar) findViewById(R.id.recharge_progressbar);
        payButton = (Button) findViewById(R.id.recharge_button);
        titleView = (TextView) findViewById(R.id.recharge_title_textview);
        titleView.setText(title);

        rechargeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        refreshBalance();
        descView.setText(Html.fromHtml(getString(R.string.recharge_desc,
                unitPrice)));
        // prefs is assigned only here, and onActivityResult uses it to save the paid amount.
        prefs = this.getSharedPreferences("coolreader.ini",
                Context.MODE_PRIVATE);
        String rechargeMoney = prefs.getString(
                "PRE_RECHARGE_MONEY_WOPLUS", "");
        // The default is index 1, or index 0 when moneyOptions has a single entry. With the
        // built-in list this selects "6".
        selectedIndex = moneyOptions.size() > 1 ? 1 : 0;
        selectedMoney = (String) moneyOptions.get(selectedIndex);
        selectedPosition = selectedIndex;
        // A saved amount preselects the matching option. If no option matches, the default
        // selection is kept.
        if (!"".equals(rechargeMoney))
        {
            for (int i = 0; i < moneyOptions.size(); i++)
            {
                if (((String) moneyOptions.get(i)).equals(rechargeMoney))
                {
                    selectedPosition = i;
                    selectedIndex = i;
                    selectedMoney = (String) moneyOptions.get(selectedIndex);
                    break;
                }
            }
        }
        else
        {
            prefs.edit().putString("PRE_RECHARGE_MONEY_WOPLUS", "")
                    .commit();
        }
        moneyGrid = (GridView) findViewById(R.id.recharge_amount_gridview1);
        // The adapter receives selectedPosition as its initial position, which is the default or
        // the saved match by this point.
        moneyAdapter = new AltPriceAdapter(context, moneyOptions,
                selectedPosition);
        moneyGrid.setAdapter(moneyAdapter);
        // A ColorDrawable with color 0 is fully transparent, which hides the grid's built-in
        // selection highlight.
        moneyGrid.setSelector(new ColorDrawable(0));
        rechargeButton.setOnKeyListener(new WoPlusPriceKeyListener(this));

        moneyGrid.setAdapter(moneyAdapter);
        payButton.setOnKeyListener(new WoPlusAmountKeyListener(this));
        bindGridItemClick();
    }

    /**
     * The progress bar shown here is hidden again by onUpdate or onResult when UserService
     * answers.
     */
    private void loadUserInfo()
    {
        userInfo = UserService.getUserServiceInterface().getUserInfo();
        showProgress();
        UserService.getUserServiceInterface().refreshUserInfo(this);
    }

    private void showProgress()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the user from local storage, not from the server. When no user is stored, both views
     * keep their previous text.
     */
    private void refreshBalance()
    {
        userInfo = DaoManager.getSettingDao().loadCurrentUser();
        if (userInfo != null)
        {
            // The balance is shortened to 7 width units before it is formatted into the label.
            String name = ellipsizeByWidth(userInfo.getBalance(), 7);
            balanceView.setText(getString(R.string.woplus_balance_format, name));
            String nick = userInfo.getNickName();
            nickNameView.setText(nick);
        }
    }

    private void reportRechargeGuide()
    {
        ReaderUtils.setReaderMode(guideType);
    }

    protected void bindGridItemClick()
    {
        moneyGrid.setOnItemClickListener(new WoPlusItemClickListener(this));
    }

    /**
     * Codes 504, 1000 and 1001 each show their own toast whatever the resultType. For types 9 and
     * 48, code 1004 then opens login with request code 100 and any other code shows the account
     * error toast, so a 504 for type 9 shows two toasts.
     */
    @Override
    public void onResult(int resultType, int code, String bookId)
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (code == 504)
        {
            ToastUtil.showToastById(context, R.string.json_error,
                    Toast.LENGTH_SHORT);
        }
        else if (code == 1000)
        {
            ToastUtil.showToastById(context,
                    R.string.server_returns_empty_data, Toast.LENGTH_SHORT);
        }
        else if (code == 1001)
        {
            ToastUtil.showToastById(context, R.string.http_error,
                    Toast.LENGTH_SHORT);
        }
        if (resultType == 9)
        {
            String promptText = null;
            if (code == 1004)// 需要重新登录
            {
                promptText = getResources().getString(
                        R.string.error_session_uid);
                Intent intent = new Intent();
                intent.setClass(context, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
            else
            {
                promptText = getResources().getString(
                        R.string.login_account_error);
            }
            ToastUtil.showToast(context, promptText, Toast.LENGTH_SHORT);
        }
        else if (resultType == 48)
        {
            String promptText = null;
            if (code == 1004)// 需要重新登录
            {
                promptText = getResources().getString(
                        R.string.error_session_uid);
                Intent intent = new Intent();
                intent.setClass(context, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
            else
            {
                promptText = getResources().getString(
                        R.string.login_account_error);
            }
            ToastUtil.showToast(context, promptText, Toast.LENGTH_SHORT);
        }
        // The loading dialog is dismissed on every result, after the toasts.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * For type 9, data must be a UserInfo, whose balance and nickname update the header. For type
     * 48, data must be an AmountList, whose order id starts the payment with the count computed in
     * onClick.
     */
    @Override
    public void onUpdate(int resultType, Object data)
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (resultType == 9)
        {
            UserInfo userInfo = (UserInfo) data;
            balance = userInfo.getBalance();
            String name = ellipsizeByWidth(balance, 7);
            balanceView.setText(getString(R.string.woplus_balance_format, name));
            balanceText = userInfo.getNickName();
            nickNameView.setText(balanceText);
        }
        if (resultType == 48)
        {
            AmountList amountList = (AmountList) data;
            orderId = amountList.getOrderId();
            startUnicomPayment(this, goodId, unitPrice, goodCount,
                    selectedMoney, orderId);
        }
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Packs the good id, unit price, count, total amount and order id into the extras and starts
     * the payment activity for result with the library's request code, which onActivityResult
     * matches.
     */
    public void startUnicomPayment(Activity mActivity, String appId,
            String goodPrice, String goodCount, String goodAmount,
            String developerPayload)
    {
        Intent inta = new Intent(mActivity,
                UnicomWoOpenPaymentMainActivity.class);
        Bundle bd = new Bundle();
        bd.putCharSequence("appid", "YOUR_WO_APP_ID");
        bd.putCharSequence("goodid", appId);
        bd.putCharSequence("goodprice", goodPrice);// 计费的单价
        // 默认购买数量
        bd.putCharSequence("goodcount", goodCount);
        // 默认交易总金额
        bd.putCharSequence("goodamount", goodAmount);
        // 开发者组织的支付信息
        bd.putCharSequence("devloperpayid", developerPayload);
        inta.putExtras(bd);
        mActivity.startActivityForResult(inta, com.unicom.woopenoneway.a.l.a);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A 12100 result is passed on to the caller and finishes the activity, but the checks
        // below still run for the same call.
        if (resultCode == 12100)
        {
            setResult(12100);
            WoPlusRechargeActivity.this.finish();
        }

        // Only results for the payment request code are handled. The "result" extra is 0 on
        // success and reads as 1 when absent.
        if (requestCode == com.unicom.woopenoneway.a.l.a)
        {
            int code = data.getIntExtra("result", 1);
            if (code == 0)
            {
                Bundle dundle = data.getExtras();
                String data2 = dundle.getString("returnJson");
                String signature = dundle.getString("serverSignature");
                // Only a true return from the check below sets this flag; a false return or any
                // exception leaves the payment unconfirmed and skips the follow-up.
                boolean verified = false;
                try
                {
                    // 验签
                    if (com.unicom.woopenoneway.a.k
                            .a(
                                    data2.getBytes(),
                                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi/B5xv8Fw6qKXgzKs2onO3hf19+Ytn7YbwYT6J3Wk05gH2ojmQcj9RgK96rtSMCvupdrE5vUz914FRcXPUQXjOaCITJTtHrdKtdjCPetSe/wryBtHlrw79yZ3QBW09aocdNQgspWV/IWdcp65EQtEtpdtosyGGH8ozm3pMY6TnuvPS8C/gfkhYLRpjgutp7o8sVv8YcFrZc8wW2o+MV0N+2LvwrHnIo+HfP8NYfE3tHEvyWE/4xzdCjMknDwkljeQP0zpzDMnniBkg7mZ86/Xj/6vrv+j3tsKHSQIkizYUXx5gCbM56Co4uCP3OW4xE5FCOrHp4gT+dxf7rzUuSY0wIDAQAB",
                                    signature))
                    {
                        System.out.println("验签成功");
                        verified = true;
                    }
                    else
                    {
                        System.out.println("验签失败");
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    System.out.println("验签失败");
                }
                if (verified)
                {
                    // After verification the progress bar is shown and WoPlusPaymentThread starts.
                    // selectedMoney is saved so that initViews preselects it next time, and the
                    // pre-type id 11 and guideType are recorded.
                    progressBar.setVisibility(View.VISIBLE);
                    WoPlusPaymentThread paymentThread = new WoPlusPaymentThread(
                            this);
                    paymentThread.start();

                    // 充值成功后显示的吐司提示
                    Toast.makeText(this, "充值成功，如余额未改变，请您手动刷新", Toast.LENGTH_LONG)
                            .show();

                    // 存入偏好，即界面上点击的数额
                    prefs.edit()
                            .putString("PRE_RECHARGE_MONEY_WOPLUS",
                                    selectedMoney).commit();

                    ReaderUtils.setPreTypeId(context, 11);
                    reportRechargeGuide();
                }
            }
            else
            {
                // Any non-zero result shows the errorstr text returned by the payment activity.
                String errorStr = data.getStringExtra("errorstr");
                Toast.makeText(this, data.getStringExtra("errorstr"),
                        Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.balance_button:// 余额刷新按钮
            loadUserInfo();
            break;

        // goodCount uses integer division: 10 / 2 gives "5", while 5 / 2 gives "2" and drops the
        // remainder. A value that is not numeric throws NumberFormatException. The order comes
        // back in onUpdate as type 48.
        case R.id.recharge_button:// 充值
            goodId = "368";
            goodCount = String.valueOf(Integer.parseInt(selectedMoney)
                    / Integer.parseInt(unitPrice));
            UserService.getUserServiceInterface().requestOrder(this, goodCount);
            break;
        default:
            break;
        }
    }

    /**
     * The order matters: product info sets unitPrice, title and the money list, moneyOptions is
     * filled, and only then does initViews read them. guideType is taken from the
     * "rechargeGuideType" extra and defaults to -1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
        setContentView(R.layout.activity_woplus_recharge);
        View statusBar = findViewById(R.id.status_bar);
        if (statusBar != null)
        {
            backButton = (Button) statusBar
                    .findViewById(R.id.status_bar_left_button);
            backButton.setOnClickListener(new WoPlusFinishClickListener(this));
            TextView titleView = (TextView) statusBar
                    .findViewById(R.id.status_bar_title);
            titleView.setText(R.string.recharge);
        }

        context = this;
        ProductInfo productInfo = DaoManager.getNoteDao().getProductInfo(11);
        if (!ReaderUtils.isEmptyObject(productInfo))
        {
            unitPrice = productInfo.getPrice();
            title = productInfo.getTitle();
            rechargeConfig = productInfo.getMoneyList();
        }
        else
        {
            // Without product info the unit price falls back to "2", and title and rechargeConfig
            // stay null, so the built-in amounts are used.
            unitPrice = "2";
        }
        if (!(rechargeConfig == null || "".equals(rechargeConfig)))
        {
            // For example, "10;20;50" gives three options in that order.
            moneyOptionsArray = rechargeConfig.split(";");
            Collections.addAll(moneyOptions, moneyOptionsArray);
        }
        else
        {
            moneyOptions.add("2");
            moneyOptions.add("6");
            moneyOptions.add("10");
            moneyOptions.add("20");
            moneyOptions.add("30");
            moneyOptions.add("50");
        }

        initViews();
        guideType = getIntent().getIntExtra("rechargeGuideType", -1);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        active = false;
        fromUserCenter = false;
        destroyed = true;
    }

    /**
     * Back finishes with the slide-back animation, and the event is still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            this.overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (listening)
        {
            UserService.getUserServiceInterface().refreshUserInfo(this);
            listening = false;
        }
    }

    /**
     * The balance is reloaded from local storage on every resume, including the return from the
     * payment activity. fromUserCenter is true only when the fromaction extra equals
     * "fromusercenter".
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Intent intent = getIntent();
        refreshBalance();
        if (intent != null
                && "fromusercenter".equals(intent.getStringExtra("fromaction")))
        {
            fromUserCenter = true;
        }
        else
        {
            fromUserCenter = false;
        }
    }
}
