/*
 * Runs a prepaid-card recharge screen. The user picks one of three operator tabs and a face value,
 * types a card number and password, and submits them as a recharge order over HTTP. onCreate loads
 * the three products (ids 6, 7 and 8), builds the views in initViews, opens the rechargethi
 * preferences and then calls restoreSelection, which needs both the views and the preferences, to
 * reopen the last submitted operator and amount. The shared fields operatorType and the three
 * per-operator amount strings hold the current choice: tab switches, option taps and
 * restoreSelection write them, and the submit branch of onClick reads them. Account refresh
 * results arrive through the PaymentListener callbacks onResult and onUpdate, and leaving by back
 * runs saveBalance against the balance captured on entry.
 */
package com.bridetra.coolreader.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoFactory;
import com.bridetra.coolreader.http.HttpManager;
import com.bridetra.coolreader.model.ProductInfo;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ToastUtil;

public class RechargetypeThi extends UIBaseActivity implements OnClickListener, PaymentListener {
    com.bridetra.coolreader.reader.util.Logger logger = com.bridetra.coolreader.reader.util.Logger.getLogger(RechargetypeThi.class.getName());
    //用户账户信息
    private TextView maskedAccountText;  //帐号(隐藏一部分)
    /**
     * Filled with the user's balance string by loadAccount and refreshAccountInfo, next to the
     * shortened account id.
     */
    private TextView accountNameText;
    /**
     * Found in onCreate before initViews runs. It is made visible when the refresh button is
     * tapped and hidden again by whichever of onResult or onUpdate answers the refresh.
     */
    private ProgressBar loadingBar;  //帐号信息加载条

    /**
     * The three tabs share one selection style. The active tab gets its pressed drawable and
     * local_item_color text, and the other two get their normal drawable and
     * btn_text_color_recharge text.
     */
    private LinearLayout mobileTabLayout; //移动Tab
    private LinearLayout unicomTabLayout; //联通Tab
    private LinearLayout telecomTabLayout; //电信Tab
    private TextView mobileTabText;  //移动Tab文字
    private TextView unicomTabText; //联通Tab文字
    private TextView telecomTabText; //电信Tab文字

    /**
     * One of these is VISIBLE at a time, because each show method and the default branch of
     * restoreSelection set all three.
     */
    private LinearLayout mobileSection;  //移动Tab栏里面的内容
    private LinearLayout unicomSection;  //联通Tab栏里面的内容
    private LinearLayout telecomSection; //电信Tab栏里面的内容

    /**
     * Set to this activity in onCreate, after initViews. It is used for toasts, setPreTypeId, the
     * login intent and the preferences lookup, so callbacks that arrive after onCreate find it
     * set.
     */
    Context context;

    /**
     * A tap goes to the logout_button case of onClick, which shows loadingBar and asks UserService
     * to refresh the user info with this activity as listener.
     */
    Button logoutButton;  //刷新帐号信息按钮

    /**
     * After restoreSelection this holds "1", "2" or "3", because every branch there ends in a show
     * method or sets "1". Submit uses it to pick the amount field, the preference key and the
     * product id, and sends it with the order.
     */
    private String operatorType;  //运营商类型1-移动，2-联通，3-电信

    /**
     * Length caps for the two EditTexts. They are reapplied as LengthFilters on every tab switch
     * and sit above the hinted digit counts (mobile hint 17, cap 21). Spaces count toward the cap,
     * since they are stripped only when the order is built.
     */
    int maxCardNumberLength = 21;  //最大卡号长度
    int maxPasswordLength = 22;  //最大密码长度

    /**
     * Both fields get the same TextWatcher logic through watchInput, which looks at both fields on
     * every change.
     */
    EditText cardNumberEdit;  //充值卡卡号
    EditText passwordEdit;  //充值卡密码
    /**
     * Each clear icon swaps visibility with its field icon: the clear icon shows when the focused
     * field has text, and the field icon shows when it is empty.
     */
    ImageView clearCardNumberButton;  //清空充值卡卡号按钮
    ImageView clearPasswordButton;  //清除充值卡密码按钮
    ImageView cardNumberIcon;
    ImageView passwordIcon;

    /**
     * Loaded in onCreate with product ids 6, 7 and 8. When a product is present, its rate and
     * description fill amountTitleText and priceText for the active tab; when it is empty, those
     * texts keep what they last showed.
     */
    private ProductInfo mobileProduct;
    private ProductInfo unicomProduct;
    private ProductInfo telecomProduct;

    private Button backButton;
    private TextView headerTitleText;

    /**
     * Holds the rechargethi preferences. The keys "operator", "moneymobile", "moneyunicom" and
     * "moneytelecom" are written at submit and read by restoreSelection and by the tab clicks, so
     * a reopened screen returns to the last submitted choice.
     */
    private SharedPreferences rechargePrefs;  //保存选中的渠道
    /**
     * Face value sent when the mobile tab is active. Option taps and showMobileRecharge set it to
     * "10", "20", "30", "50" or "100", and it is "20" when nothing is stored.
     */
    private String mobileAmount;  //移动选中的充值面值

    private String unicomAmount;  //联通选中的充值面值

    private String telecomAmount;  //电信选中的充值面值

    /**
     * Read from the rechargeGuideType intent extra in onCreate, -1 when the extra is absent, and
     * passed to CommonUtils.setReaderMode by notifyRechargeChanged.
     */
    private int rechargeGuideType = -1;

    //移动充值界面
    private LinearLayout mobileOption10Layout;  //移动10元充值选项
    /**
     * The mobile rows use three drawable pairs. Option 10 uses the pair the mobile tab uses, 20 to
     * 50 use the middle pair, and 100 uses the telecom tab's pair. Only the selected row gets the
     * pressed variant and local_item_color text.
     */
    private LinearLayout mobileOption20Layout;  //移动20元充值选项
    private LinearLayout mobileOption30Layout;  //移动30元充值选项
    private LinearLayout mobileOption50Layout;  //移动50元充值选项
    private LinearLayout mobileOption100Layout; //移动100元充值选项
    private TextView mobileOption10Text;   //移动10元充值选项文字
    private TextView mobileOption20Text;  //移动20元充值选项文字
    private TextView mobileOption30Text;  //移动30元充值选项文字
    private TextView mobileOption50Text;  //移动50元充值选项文字
    private TextView mobileOption100Text;  //移动100元充值选项文字

    //联通充值界面
    private LinearLayout unicomOption20Layout;  //联通20元充值选项
    /**
     * Unicom offers only 20, 30, 50 and 100. Its 20 row takes the first-position drawable pair
     * that the mobile 10 row uses.
     */
    private LinearLayout unicomOption30Layout;  //联通30元充值选项
    private LinearLayout unicomOption50Layout;  //联通50元充值选项
    private LinearLayout unicomOption100Layout;  //联通100元充值选项
    private TextView unicomOption20Text;  //联通20元充值选项文字
    private TextView unicomOption30Text;  //联通30元充值选项文字
    private TextView unicomOption50Text;  //联通50元充值选项文字
    private TextView unicomOption100Text;  //联通100元充值选项文字

    //电信充值界面
    private LinearLayout telecomOption20Layout;  //电信20元充值选项
    /**
     * Telecom has the same four values and drawable pattern as unicom.
     */
    private LinearLayout telecomOption30Layout;  //电信30元充值选项
    private LinearLayout telecomOption50Layout;  //电信50元充值选项
    private LinearLayout telecomOption100Layout;  //电信100元充值选项
    private TextView telecomOption20Text;  //电信20元充值选项文字
    private TextView telecomOption30Text;  //电信30元充值选项文字
    private TextView telecomOption50Text;  //电信50元充值选项文字
    private TextView telecomOption100Text;  //电信100元充值选项文字

    /**
     * Starts disabled in initViews. The TextWatcher enables it when both fields hold non-space
     * text, the submit branch disables it before sending, and the request's cancel listener
     * enables it again.
     */
    Button submitButton;  //确定充值按钮
    private TextView priceText;
    /**
     * Both texts come from the active operator's ProductInfo: the title carries the rate, and
     * priceText the description.
     */
    private TextView amountTitleText;
    int pendingFlag = 0;
    int guideFlag = 0;
    /**
     * Captured by loadAccount when the views are built. refreshAccountInfo reads the DAO into a
     * local variable and does not update this field.
     */
    private UserInfo currentAccount;

    /**
     * Only saveBalance calls this, and only after it has saved the user record. It hands the guide
     * type from the launching intent to CommonUtils.setReaderMode.
     */
    private void notifyRechargeChanged() {
        CommonUtils.setReaderMode(rechargeGuideType);
    }

    /**
     * Called with ReaderConstants.lastKeyword, the balance string captured in onCreate, when the
     * user leaves by the header back button or the back key. It acts only for a user of type 2
     * with a non-empty keyword. Example: keyword "15" against a stored "20" gives 15 != 20, so the
     * record is saved through the user DAO and notifyRechargeChanged runs. "20" against "20.0"
     * parses equal and nothing happens.
     */
    void saveBalance(final String keyword) {
        UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
        if (userInfo != null) {
            if (2 == userInfo.getUserType()) {
                String oldStr = userInfo.getBalance();
                if (!CommonUtils.isEmptyString(keyword)) {
                    float balance;
                    try {
                        balance = Float.parseFloat(keyword);
                    } catch (NumberFormatException e) {
                        // A keyword that is not a number ends the method before any comparison or
                        // save.
                        e.printStackTrace();
                        return;
                    }
                    float old;
                    try {
                        old = Float.parseFloat(oldStr);
                    } catch (NumberFormatException e) {
                        // An unreadable stored balance counts as 0, so any keyword that parses to
                        // a non-zero value is treated as a change.
                        old = 0;
                        e.printStackTrace();
                    }
                    // Exact float comparison: the save and the notification run only when the two
                    // parsed values differ.
                    if (balance != old) {
                        userInfo.setBalance(oldStr);
                        DaoFactory.getUserDao().saveUser(userInfo);
                        notifyRechargeChanged();
                    }
                }
            }
        }
    }

    //提交充值方法
    private void submitRechargeOrder(final String orderRequest, final ProgressDialog progressDialog) {
        // The progress dialog opened in onClick is closed before the request is handed over. The
        // order string goes to HttpManager with the number 111 and a RechargeThiNetCallback that
        // receives the response. The cancel listener restores the submit button, which onClick
        // disabled just before calling here.
        progressDialog.dismiss();
        HttpManager.getInstance().sendRequest("https://reader.example/book/sendrechargecardorder",
                111,
                orderRequest,
                new RechargeThiNetCallback(this),
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The null check guards against the button not being bound yet. Cancelling
                        // restores the enabled look so the user can submit again.
                        if (submitButton != null) {
                            submitButton.setEnabled(true);
                            submitButton.setBackgroundResource(R.drawable.cl_recharge_btn_bg);
                        }
                    }

                }
        );
    }

    /**
     * Switches to the mobile tab. It highlights the tab, shows only the mobile section, resets
     * hints and caps, clears both fields with focus on the card number, sets operatorType to "1",
     * and highlights the face value named by type. type comes from the saved "moneymobile"
     * preference. Null or empty selects 20; any value other than 10, 20, 30, 50 or 100 changes no
     * option and keeps the earlier mobileAmount.
     */
    private void showMobileRecharge(String type) {
        mobileTabLayout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
        // Tab styling comes first, so the tab looks selected even when the product below is empty.
        mobileTabText.setTextColor(getResources().getColor(R.color.local_item_color));
        unicomTabLayout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
        unicomTabText.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
        telecomTabLayout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
        telecomTabText.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));

        // Hiding the other two sections keeps only the mobile option rows on screen; the card
        // fields are shared by all tabs.
        mobileSection.setVisibility(View.VISIBLE);
        unicomSection.setVisibility(View.GONE);
        telecomSection.setVisibility(View.GONE);

        //默认卡号为17位
        cardNumberEdit.setHint("17位");
        //默认密码为18位
        passwordEdit.setHint("18位");
        // These caps and the ones in the other show methods must agree with the hints set just
        // above. Each cap is four above the mobile hinted length (17 to 21, 18 to 22).
        maxCardNumberLength = 21;
        maxPasswordLength = 22;
        // Clearing fires the watcher. If both fields had text, clearing the card first disables
        // submit, and clearing the password next leaves it disabled because the watcher changes
        // nothing when both are empty. Focus moves to the card field before the password is
        // cleared, so only the card field's icons are updated by these clears.
        cardNumberEdit.setText("");
        cardNumberEdit.requestFocus();
        passwordEdit.setText("");
        // New filters replace the old ones. The fields are already empty here, so no existing text
        // is cut, and the new cap applies to everything typed afterwards.
        cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCardNumberLength)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPasswordLength)});
        // The submit branch reads this to choose mobileAmount, preference key "moneymobile" and
        // product id 6.
        operatorType = "1";
        if (!CommonUtils.isEmptyObject(mobileProduct)) {
            // Example: a product rate of 1 shows 选择充值金额（1元=1酷币）; the description goes unchanged
            // into priceText.
            amountTitleText.setText("选择充值金额（" + mobileProduct.getRate() + "元=1酷币）");
            priceText.setText(mobileProduct.getDescription());
        }
        // Null passes the first test and fails the second, so both null and "" fall through to the
        // default branch.
        if (!"".equals(type) && type != null) {
            if ("10".equals(type)) {
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                // The amount is set together with the styling, so the highlighted row and the
                // value submit sends stay in step.
                mobileAmount = "10";
            } else if ("20".equals(type)) {
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileAmount = "20";
            } else if ("30".equals(type)) {
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileAmount = "30";
            } else if ("50".equals(type)) {
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileAmount = "50";
            } else if ("100".equals(type)) {
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_pressed);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileAmount = "100";
            }

        } else {
            // No stored mobile amount: the 20 row is selected and mobileAmount becomes "20", the
            // same default restoreSelection uses on first open.
            mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
            mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));

            mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
            mobileOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));

            mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
            mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));

            mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
            mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));

            mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
            mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            mobileAmount = "20";
        }
    }

    private void initViews() {
        // Order matters: loadAccount writes into the header text views that initHeader has just
        // found.
        initHeader();
        //加载帐号信息
        loadAccount();

        //初始化Tab
        mobileTabLayout = (LinearLayout) this.findViewById(R.id.mobile_tab_layout);
        // Each tab routes to onClick, which reopens that operator with its saved amount.
        unicomTabLayout = (LinearLayout) this.findViewById(R.id.unicom_tab_layout);
        telecomTabLayout = (LinearLayout) this.findViewById(R.id.telecom_tab_layout);
        mobileTabLayout.setOnClickListener(this);
        unicomTabLayout.setOnClickListener(this);
        telecomTabLayout.setOnClickListener(this);

        mobileTabText = (TextView) this.findViewById(R.id.mobile_tab_text);
        unicomTabText = (TextView) this.findViewById(R.id.unicom_tab_text);
        telecomTabText = (TextView) this.findViewById(R.id.telecom_tab_text);

        //初始化Tab栏里面的内容
        mobileSection = (LinearLayout) this.findViewById(R.id.mobile_section);
        unicomSection = (LinearLayout) this.findViewById(R.id.unicom_section);
        telecomSection = (LinearLayout) this.findViewById(R.id.telecom_section);

        //移动——初始化5个金额
        mobileOption10Layout = (LinearLayout) this.findViewById(R.id.mobile_option_10_layout);
        mobileOption20Layout = (LinearLayout) this.findViewById(R.id.mobile_option_20_layout);
        mobileOption30Layout = (LinearLayout) this.findViewById(R.id.mobile_option_30_layout);
        mobileOption50Layout = (LinearLayout) this.findViewById(R.id.mobile_option_50_layout);
        mobileOption100Layout = (LinearLayout) this.findViewById(R.id.mobile_option_100_layout);

        // Every option row routes to the same onClick, which tells the rows apart by view id.
        mobileOption10Layout.setOnClickListener(this);
        mobileOption20Layout.setOnClickListener(this);
        mobileOption30Layout.setOnClickListener(this);
        mobileOption50Layout.setOnClickListener(this);
        mobileOption100Layout.setOnClickListener(this);

        mobileOption10Text = (TextView) this.findViewById(R.id.mobile_option_10_text);
        mobileOption20Text = (TextView) this.findViewById(R.id.mobile_option_20_text);
        mobileOption30Text = (TextView) this.findViewById(R.id.mobile_option_30_text);
        mobileOption50Text = (TextView) this.findViewById(R.id.mobile_option_50_text);
        mobileOption100Text = (TextView) this.findViewById(R.id.mobile_option_100_text);

        //联通——初始化4个金额
        unicomOption20Layout = (LinearLayout) this.findViewById(R.id.unicom_option_20_layout);
        unicomOption30Layout = (LinearLayout) this.findViewById(R.id.unicom_option_30_layout);
        unicomOption50Layout = (LinearLayout) this.findViewById(R.id.unicom_option_50_layout);
        unicomOption100Layout = (LinearLayout) this.findViewById(R.id.unicom_option_100_layout);

        unicomOption20Layout.setOnClickListener(this);
        unicomOption30Layout.setOnClickListener(this);
        unicomOption50Layout.setOnClickListener(this);
        unicomOption100Layout.setOnClickListener(this);

        unicomOption20Text = (TextView) this.findViewById(R.id.unicom_option_20_text);
        unicomOption30Text = (TextView) this.findViewById(R.id.unicom_option_30_text);
        unicomOption50Text = (TextView) this.findViewById(R.id.unicom_option_50_text);
        unicomOption100Text = (TextView) this.findViewById(R.id.unicom_option_100_text);

        //电信——初始化4个金额
        telecomOption20Layout = (LinearLayout) this.findViewById(R.id.telecom_option_20_layout);
        telecomOption30Layout = (LinearLayout) this.findViewById(R.id.telecom_option_30_layout);
        telecomOption50Layout = (LinearLayout) this.findViewById(R.id.telecom_option_50_layout);
        telecomOption100Layout = (LinearLayout) this.findViewById(R.id.telecom_option_100_layout);

        telecomOption20Layout.setOnClickListener(this);
        telecomOption30Layout.setOnClickListener(this);
        telecomOption50Layout.setOnClickListener(this);
        telecomOption100Layout.setOnClickListener(this);

        telecomOption20Text = (TextView) this.findViewById(R.id.telecom_option_20_text);
        telecomOption30Text = (TextView) this.findViewById(R.id.telecom_option_30_text);
        telecomOption50Text = (TextView) this.findViewById(R.id.telecom_option_50_text);
        telecomOption100Text = (TextView) this.findViewById(R.id.telecom_option_100_text);


        //初始化充值卡号/密码输入框和保存按钮
        cardNumberEdit = (EditText) this.findViewById(R.id.card_number_edit);
        passwordEdit = (EditText) this.findViewById(R.id.password_edit);

        //设置数值编辑栏的最大长度
        cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCardNumberLength)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPasswordLength)});

        // Watchers are attached only after both fields are bound, because the watcher body reads
        // both fields.
        watchInput(cardNumberEdit);
        watchInput(passwordEdit);

        // The watcher uses these icons without null checks. No text change happens before they are
        // bound, because the first setText comes from restoreSelection, after initViews.
        clearCardNumberButton = (ImageView) this.findViewById(R.id.clear_card_number_button);
        clearPasswordButton = (ImageView) this.findViewById(R.id.clear_password_button);
        clearCardNumberButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        cardNumberIcon = (ImageView) this.findViewById(R.id.card_number_icon);
        passwordIcon = (ImageView) this.findViewById(R.id.password_icon);

        submitButton = (Button) this.findViewById(R.id.alipay_recharge_button);
        // Submit starts disabled, because both fields start empty as far as the watcher is
        // concerned.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.btn_chongzhi_normal);
        submitButton.setOnClickListener(this);

        amountTitleText = (TextView) this.findViewById(R.id.amount_title_text);
        priceText = (TextView) this.findViewById(R.id.price_text);

    }

    /**
     * Unicom counterpart of showMobileRecharge. It sets product text first, then tab styles and
     * section, hints 15 and 19 with caps 18 and 23, clears the fields, and sets operatorType to
     * "2". Valid stored amounts are 20, 30, 50 and 100, and null or empty selects 20. Any other
     * value matches no branch and keeps the earlier unicomAmount.
     */
    private void showUnicomRecharge(String type) {
        if (!CommonUtils.isEmptyObject(unicomProduct)) {
            amountTitleText.setText("选择充值金额（" + unicomProduct.getRate() + "元=1酷币）");
            priceText.setText(unicomProduct.getDescription());
        }
        mobileTabLayout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
        mobileTabText.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
        unicomTabLayout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
        unicomTabText.setTextColor(getResources().getColor(R.color.local_item_color));
        telecomTabLayout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
        telecomTabText.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));

        mobileSection.setVisibility(View.GONE);
        unicomSection.setVisibility(View.VISIBLE);
        telecomSection.setVisibility(View.GONE);

        //联通卡号为15位
        cardNumberEdit.setHint("15位");
        //联通密码为19位
        passwordEdit.setHint("19位");
        maxCardNumberLength = 18;
        // The caps sit three above the card hint (15 to 18) and four above the password hint (19
        // to 23).
        maxPasswordLength = 23;
        cardNumberEdit.setText("");
        cardNumberEdit.requestFocus();
        passwordEdit.setText("");
        cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCardNumberLength)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPasswordLength)});
        // Submit reads "2" to use unicomAmount, key "moneyunicom" and product id 7.
        operatorType = "2";
        if (!"".equals(type) && type != null) {
            if ("20".equals(type)) {
                unicomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
                unicomOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));
                unicomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                unicomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomAmount = "20";
            } else if ("30".equals(type)) {
                unicomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                unicomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                unicomOption30Text.setTextColor(getResources().getColor(R.color.local_item_color));
                unicomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                unicomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomAmount = "30";
            } else if ("50".equals(type)) {
                unicomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                unicomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                unicomOption50Text.setTextColor(getResources().getColor(R.color.local_item_color));
                unicomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                unicomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomAmount = "50";
            } else if ("100".equals(type)) {
                unicomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                unicomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_pressed);
                unicomOption100Text.setTextColor(getResources().getColor(R.color.local_item_color));
                unicomAmount = "100";
            }

        } else {
            unicomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
            unicomOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));
            unicomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
            unicomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            unicomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
            unicomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            unicomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
            unicomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            unicomAmount = "20";
        }

    }

    /**
     * Binds the two account texts and the refresh button. The key listener returns false for every
     * key, so key events continue to the button's default handling.
     */
    private void initHeader() {
        maskedAccountText = (TextView) this.findViewById(R.id.header_account_text);
        accountNameText = (TextView) this.findViewById(R.id.account_name_text);

        logoutButton = (Button) this.findViewById(R.id.logout_button);
        logoutButton.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        logoutButton.setOnClickListener(this);
    }

    /**
     * Telecom counterpart: hints 19 and 18, caps 23 and 22, operatorType "3", and the same 20 to
     * 100 options with a default of 20 as unicom.
     */
    private void showTelecomRecharge(String type) {
        if (!CommonUtils.isEmptyObject(telecomProduct)) {
            amountTitleText.setText("选择充值金额（" + telecomProduct.getRate() + "元=1酷币）");
            priceText.setText(telecomProduct.getDescription());
        }
        mobileTabLayout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
        mobileTabText.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
        unicomTabLayout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
        unicomTabText.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
        telecomTabLayout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_pressed);
        telecomTabText.setTextColor(getResources().getColor(R.color.local_item_color));

        mobileSection.setVisibility(View.GONE);
        unicomSection.setVisibility(View.GONE);
        telecomSection.setVisibility(View.VISIBLE);

        //电信卡号为19位
        cardNumberEdit.setHint("19位");
        //电信密码为18位
        passwordEdit.setHint("18位");
        maxCardNumberLength = 23;
        maxPasswordLength = 22;
        cardNumberEdit.setText("");
        cardNumberEdit.requestFocus();
        passwordEdit.setText("");
        cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCardNumberLength)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPasswordLength)});
        // Submit reads "3" to use telecomAmount, key "moneytelecom" and product id 8.
        operatorType = "3";
        if (!"".equals(type) && type != null) {
            if ("20".equals(type)) {
                telecomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
                telecomOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));
                telecomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                telecomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomAmount = "20";
            } else if ("30".equals(type)) {
                telecomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                telecomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                telecomOption30Text.setTextColor(getResources().getColor(R.color.local_item_color));
                telecomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                telecomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomAmount = "30";
            } else if ("50".equals(type)) {
                telecomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                telecomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                telecomOption50Text.setTextColor(getResources().getColor(R.color.local_item_color));
                telecomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                telecomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomAmount = "50";
            } else if ("100".equals(type)) {
                telecomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                telecomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_pressed);
                telecomOption100Text.setTextColor(getResources().getColor(R.color.local_item_color));
                telecomAmount = "100";
            }

        } else {
            telecomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
            telecomOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));
            telecomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
            telecomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            telecomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
            telecomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            telecomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
            telecomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            telecomAmount = "20";
        }
    }

    private void loadAccount() {
        // Reads the current user from UserService. With no user the header texts keep whatever the
        // layout gave them.
        currentAccount = UserService.getUserServiceInterface().getUserInfo();
        if (currentAccount != null) {
            // The account id is shortened by AlipayRechargeActivity.ellipsize with length 7.
            // refreshAccountInfo uses the same length, so both paths show the same form.
            String maskedID = AlipayRechargeActivity.ellipsize(currentAccount.getAccountId(), 7);
            String accountName = currentAccount.getBalance();
            maskedAccountText.setText(maskedID);
            accountNameText.setText(accountName);
        }

    }

    //设置上次选择充值运营商信息
    private void restoreSelection() {
        // Reads the last submitted operator and all three amounts, and hands the opened tab its
        // own stored amount. "1" opens mobile, "2" opens unicom, and any other non-empty value
        // opens telecom. Example: operator "2" with moneyunicom "50" shows the unicom tab with the
        // 50 row pressed and unicomAmount "50".
        String operator = rechargePrefs.getString("operator", "");
        String moneyMobile = rechargePrefs.getString("moneymobile", "");
        String moneyUnicom = rechargePrefs.getString("moneyunicom", "");
        String moneyTelecom = rechargePrefs.getString("moneytelecom", "");
        if (!"".equals(operator) && operator != null) {
            if ("1".equals(operator)) {
                //移动
                showMobileRecharge(moneyMobile);
            } else if ("2".equals(operator)) {
                //联通
                showUnicomRecharge(moneyUnicom);
            } else {
                //电信就是其它
                showTelecomRecharge(moneyTelecom);
            }
        } else {
            // Nothing stored yet: the mobile tab is set up inline with amount 20. Unlike
            // showMobileRecharge, this branch does not clear the fields or move focus.
            if (!CommonUtils.isEmptyObject(mobileProduct)) {
                amountTitleText.setText("选择充值金额（" + mobileProduct.getRate() + "元=1酷币）");
                priceText.setText(mobileProduct.getDescription());
            }
            mobileTabLayout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
            mobileTabText.setTextColor(getResources().getColor(R.color.local_item_color));
            unicomTabLayout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
            unicomTabText.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            telecomTabLayout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
            telecomTabText.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            //该界面默认显示为移动界面
            mobileSection.setVisibility(View.VISIBLE);
            unicomSection.setVisibility(View.GONE);
            telecomSection.setVisibility(View.GONE);
            //默认卡号为17位
            cardNumberEdit.setHint("17位");
            //默认密码为18位
            passwordEdit.setHint("18位");
            // Same caps as showMobileRecharge, reapplied so the filters match the hints set just
            // above.
            maxCardNumberLength = 21;
            maxPasswordLength = 22;
            cardNumberEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCardNumberLength)});
            passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPasswordLength)});
            operatorType = "1";
            mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
            mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));

            mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
            mobileOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));

            mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
            mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));

            mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
            mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));

            mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
            mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
            mobileAmount = "20";
        }
    }

    //刷新账户信息
    private void refreshAccountInfo() {
        // Reads the user from the local DAO, whereas loadAccount asks UserService. It runs from
        // onUpdate for event 9 and redraws both header texts when a user is stored.
        UserInfo userInfo = DaoFactory.getUserDao().loadCurrentUser();
        if (userInfo != null) {
            String maskedID = AlipayRechargeActivity.ellipsize(userInfo.getAccountId(), 7);
            maskedAccountText.setText(maskedID);
            String userName = userInfo.getBalance();
            accountNameText.setText(userName);
        }
    }

    @Override
    public void onResult(int eventId, int status, String desc) {
        // Failure path of the refresh started by the refresh button, and the spinner is hidden
        // first. Statuses 504, 1000 and 1001 show their network toasts whatever the event id, and
        // only other statuses reach the event 9 branch. Example: event 9 with status 1004 shows
        // the relogin text and opens UserLoginActivity; event 9 with status 500 shows the
        // request_failed text.
        loadingBar.setVisibility(View.INVISIBLE);
        //根据情况抛出异常提示toast
        if (status == 504) {
            ToastUtil.showToastById(context, R.string.net_error_timeout, Toast.LENGTH_SHORT);
        }else if (status == 1000) {
            ToastUtil.showToastById(context, R.string.net_error_server_busy, Toast.LENGTH_SHORT);
        }else if (status == 1001) {
            ToastUtil.showToastById(context, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
        }else if (eventId == 9) {
            //根据不同登录状态显示不同描述文字
            String text;
            if (status == 1004) {
                text = getResources().getString(R.string.login_expired_relogin);
                //直接跳转到登录界面
                Intent intent = new Intent();
                intent.setClass(context, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 100. The login screen's result returns to onActivityResult, where a
                // result code of 12100 closes this screen as well.
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                text = getResources().getString(R.string.request_failed);
            }
            // The toast shows after the login screen has been started, so in the 1004 case it
            // appears over the login screen.
            ToastUtil.showToast(context, text, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onUpdate(int eventId, Object object) {
        // Success path of the refresh. It hides the spinner and, for event 9, redraws the header
        // from the stored user; other event ids only hide the spinner.
        loadingBar.setVisibility(View.INVISIBLE);
        switch (eventId) {
            case 9: {
                refreshAccountInfo();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Attaches a watcher whose body ignores which field it was attached to, so a change in either
     * field re-evaluates both. The icon swap runs only for a field that has focus; text set while
     * a field is unfocused leaves its icons as they were.
     */
    protected void watchInput(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (cardNumberEdit != null) {
                    if (cardNumberEdit.isFocused()) {
                        if (cardNumberEdit.getText() != null) {
                            if (cardNumberEdit.getText().length() > 0) {
                                clearCardNumberButton.setVisibility(View.VISIBLE);
                                cardNumberIcon.setVisibility(View.GONE);
                            } else {
                                clearCardNumberButton.setVisibility(View.INVISIBLE);
                                cardNumberIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                if (passwordEdit != null) {
                    if (passwordEdit.isFocused()) {
                        if (passwordEdit.getText() != null) {
                            if (passwordEdit.getText().length() > 0) {
                                clearPasswordButton.setVisibility(View.VISIBLE);
                                passwordIcon.setVisibility(View.GONE);
                            } else {
                                clearPasswordButton.setVisibility(View.INVISIBLE);
                                passwordIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Content is tested with CommonUtils.isEmptyString on the text with spaces
                // removed. Both fields with content enables submit, and exactly one with content
                // disables it. When both are empty no branch runs, and the button keeps the state
                // the previous change gave it.
                if (cardNumberEdit != null && passwordEdit != null) {
                    if (!CommonUtils.isEmptyString(cardNumberEdit.getText().toString().replaceAll(" ", "")) && !CommonUtils.isEmptyString(passwordEdit.getText().toString().replaceAll(" ", ""))) {
                        if (submitButton != null) {
                            submitButton.setEnabled(true);
                            submitButton.setBackgroundResource(R.drawable.cl_recharge_btn_bg);
                        }
                    } else if (!CommonUtils.isEmptyString(cardNumberEdit.getText().toString().replaceAll(" ", "")) && CommonUtils.isEmptyString(passwordEdit.getText().toString().replaceAll(" ", ""))){
                        if (submitButton != null) {
                            submitButton.setEnabled(false);
                            submitButton.setBackgroundResource(R.drawable.btn_chongzhi_normal);
                        }
                    } else if (CommonUtils.isEmptyString(cardNumberEdit.getText().toString().replaceAll(" ", "")) && !CommonUtils.isEmptyString(passwordEdit.getText().toString().replaceAll(" ", ""))){
                        if (submitButton != null) {
                            submitButton.setEnabled(false);
                            submitButton.setBackgroundResource(R.drawable.btn_chongzhi_normal);
                        }
                    }
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child result of 12100 is passed up with setResult(12100) and this screen finishes,
        // whichever request it answers. Other codes are ignored here, and super runs in both
        // cases.
        switch(resultCode) {
            case 12100:
                setResult(12100);
                finish();
                break;

            default: break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    OnClickListener amountClickListener = new OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alipay_recharge_button: {
                    if (cardNumberEdit != null) {
                        InputMethodManager imemanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imemanager != null)
                            imemanager.hideSoftInputFromWindow(cardNumberEdit.getWindowToken(), 0);
                    }
                    if (passwordEdit != null) {
                        InputMethodManager imemanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imemanager != null)
                            imemanager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                    }
                    String cardNumber = cardNumberEdit.getText().toString().replaceAll(" ", "");
                    String password = passwordEdit.getText().toString().replaceAll(" ", "");
                    final ProgressDialog progressDialog = ProgressDialog.show(RechargetypeThi.this, "", "正在充值...");
                    progressDialog.show();

                    if (!NetworkUtil.isNetworkAvailable(RechargetypeThi.this)) {
                        progressDialog.dismiss();
                        ToastUtil.showToastById(RechargetypeThi.this, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
                        return;
                    }
                    String orderRequest = null;
                    if (!CommonUtils.isEmptyString(operatorType)) {
                        rechargePrefs.edit().putString("operator", operatorType).commit();
                        if ("1".equals(operatorType)) {
                            //移动
                            CommonUtils.setPreTypeId(context, 6);
                            rechargePrefs.edit().putString("moneymobile", mobileAmount).commit();
                            orderRequest = ServiceLocator.getRequestBuilder().buildRechargeCardOrder(mobileAmount, cardNumber, password, operatorType);
                        } else if ("2".equals(operatorType)) {
                            //联通
                            CommonUtils.setPreTypeId(context, 7);
                            rechargePrefs.edit().putString("moneyunicom", unicomAmount).commit();
                            orderRequest = ServiceLocator.getRequestBuilder().buildRechargeCardOrder(unicomAmount, cardNumber, password, operatorType);
                        } else if ("3".equals(operatorType)) {
                            //电信
                            CommonUtils.setPreTypeId(context, 8);
                            rechargePrefs.edit().putString("moneytelecom", telecomAmount).commit();
                            orderRequest = ServiceLocator.getRequestBuilder().buildRechargeCardOrder(telecomAmount, cardNumber, password, operatorType);
                        }
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(R.drawable.btn_chongzhi_normal);
                        submitRechargeOrder(orderRequest, progressDialog);
                    }
                    break;
                }
                default: break;
            }
        }
    };

    /**
     * One listener for every view bound in initViews and initHeader, dispatched by view id. The
     * header back button has its own listener, set in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay_recharge_button: {
                // The keyboard is hidden for both fields before the dialog appears, so the
                // progress dialog is not covered by the input method.
                if (cardNumberEdit != null) {
                    InputMethodManager imemanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imemanager != null)
                        imemanager.hideSoftInputFromWindow(cardNumberEdit.getWindowToken(), 0);
                }
                if (passwordEdit != null) {
                    InputMethodManager imemanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imemanager != null)
                        imemanager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                }
                // Spaces are stripped here only. The length caps counted them while typing, but
                // the request never contains them.
                String cardNumber = cardNumberEdit.getText().toString().replaceAll(" ", "");
                String password = passwordEdit.getText().toString().replaceAll(" ", "");
                ProgressDialog progressDialog = ProgressDialog.show(this, "", "正在充值...");
                progressDialog.show();

                // The network check runs after the dialog is shown. Without a network the dialog
                // is closed, a toast is shown, and nothing is saved or sent.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    progressDialog.dismiss();
                    ToastUtil.showToastById(this, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
                    break;
                }
                String orderRequest = null;
                if (!CommonUtils.isEmptyString(operatorType)) {
                    // The operator and its amount are committed to rechargePrefs before the order
                    // is built. The next visit therefore restores them even if the request later
                    // fails or is cancelled.
                    rechargePrefs.edit().putString("operator", operatorType).commit();
                    if ("1".equals(operatorType)) {
                        //移动
                        CommonUtils.setPreTypeId(context, 6);
                        rechargePrefs.edit().putString("moneymobile", mobileAmount).commit();
                        // The request builder receives amount, card number, password and
                        // operatorType, in that order. For a mobile order of 50 that is ("50",
                        // card, password, "1").
                        orderRequest = ServiceLocator.getRequestBuilder().buildRechargeCardOrder(mobileAmount, cardNumber, password, operatorType);
                    } else if ("2".equals(operatorType)) {
                        //联通
                        CommonUtils.setPreTypeId(context, 7);
                        rechargePrefs.edit().putString("moneyunicom", unicomAmount).commit();
                        orderRequest = ServiceLocator.getRequestBuilder().buildRechargeCardOrder(unicomAmount, cardNumber, password, operatorType);
                    } else if ("3".equals(operatorType)) {
                        //电信
                        CommonUtils.setPreTypeId(context, 8);
                        rechargePrefs.edit().putString("moneytelecom", telecomAmount).commit();
                        orderRequest = ServiceLocator.getRequestBuilder().buildRechargeCardOrder(telecomAmount, cardNumber, password, operatorType);
                    }
                    // Submit is disabled before the request is sent, so a second tap cannot send
                    // another order. The cancel listener in submitRechargeOrder and later text
                    // edits can enable it again.
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.btn_chongzhi_normal);
                    submitRechargeOrder(orderRequest, progressDialog);
                }
                break;
            }
            case R.id.logout_button: {
                // The spinner stays visible until onResult or onUpdate answers this refresh, with
                // this activity as the PaymentListener.
                loadingBar.setVisibility(View.VISIBLE);
                UserService.getUserServiceInterface().refreshUserInfo(this);
                break;
            }
            case R.id.clear_card_number_button: {
                // Setting empty text fires the watcher. It swaps the icons for the focused field
                // and disables submit if the other field still has text.
                if (cardNumberEdit != null && cardNumberEdit.getText() != null) {
                    cardNumberEdit.setText("");
                }
                break;
            }case R.id.clear_password_button: {
                if (passwordEdit != null && passwordEdit.getText() != null) {
                    passwordEdit.setText("");
                }
                break;
            }
            case R.id.mobile_tab_layout: {
                // Tab taps restore the amount saved at the last submit for that operator, not an
                // option tapped earlier in this visit, and they clear both fields.
                showMobileRecharge(rechargePrefs.getString("moneymobile", ""));
                break;
            }
            case R.id.unicom_tab_layout: {
                showUnicomRecharge(rechargePrefs.getString("moneyunicom", ""));
                break;
            }
            case R.id.telecom_tab_layout: {
                showTelecomRecharge(rechargePrefs.getString("moneytelecom", ""));
                break;
            }
            case R.id.mobile_option_10_layout: {
                // Each option tap restyles only its own operator's rows and sets that operator's
                // amount. operatorType and the other operators' amounts stay unchanged.
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileAmount = "10";
                break;
            }case R.id.mobile_option_20_layout: {
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileAmount = "20";
                break;
            }case R.id.mobile_option_30_layout: {
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileAmount = "30";
                break;
            }case R.id.mobile_option_50_layout: {
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileAmount = "50";
                break;
            }case R.id.mobile_option_100_layout: {
                mobileOption10Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                mobileOption10Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption20Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                mobileOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                mobileOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_pressed);
                mobileOption100Text.setTextColor(getResources().getColor(R.color.local_item_color));
                mobileAmount = "100";
                break;
            }case R.id.unicom_option_20_layout: {
                // Unicom rows follow the mobile pattern without a 10 option. The first row uses
                // the first-position drawable pair.
                unicomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
                unicomOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));
                unicomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                unicomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomAmount = "20";
                break;
            }case R.id.unicom_option_30_layout: {
                unicomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                unicomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                unicomOption30Text.setTextColor(getResources().getColor(R.color.local_item_color));
                unicomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                unicomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomAmount = "30";
                break;
            }case R.id.unicom_option_50_layout: {
                unicomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                unicomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                unicomOption50Text.setTextColor(getResources().getColor(R.color.local_item_color));
                unicomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                unicomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomAmount = "50";
                break;
            }case R.id.unicom_option_100_layout: {
                unicomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                unicomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                unicomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                unicomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_pressed);
                unicomOption100Text.setTextColor(getResources().getColor(R.color.local_item_color));
                unicomAmount = "100";
                break;
            }case R.id.telecom_option_20_layout: {
                // Telecom rows follow the same pattern. The chosen amount is what submit sends
                // when operatorType is "3".
                telecomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_pressed);
                telecomOption20Text.setTextColor(getResources().getColor(R.color.local_item_color));
                telecomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                telecomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomAmount = "20";
                break;
            }case R.id.telecom_option_30_layout: {
                telecomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                telecomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                telecomOption30Text.setTextColor(getResources().getColor(R.color.local_item_color));
                telecomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                telecomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomAmount = "30";
                break;
            }case R.id.telecom_option_50_layout: {
                telecomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                telecomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_pressed);
                telecomOption50Text.setTextColor(getResources().getColor(R.color.local_item_color));
                telecomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_normal);
                telecomOption100Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomAmount = "50";
                break;
            }
            case R.id.telecom_option_100_layout: {
                telecomOption20Layout.setBackgroundResource(R.drawable.btn_yidongchongzhi_normal);
                telecomOption20Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption30Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption30Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption50Layout.setBackgroundResource(R.drawable.recharge_btn_middle_normal);
                telecomOption50Text.setTextColor(getResources().getColor(R.color.btn_text_color_recharge));
                telecomOption100Layout.setBackgroundResource(R.drawable.btn_dianxinchongzhi_pressed);
                telecomOption100Text.setTextColor(getResources().getColor(R.color.local_item_color));
                telecomAmount = "100";
                break;
            }
            default: {
                break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView. After that the order matters:
        // loadingBar and the three products are set before initViews and restoreSelection read
        // them, rechargePrefs is opened before restoreSelection, and lastKeyword is captured last.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        setContentView(R.layout.rechargetype_thi);
        View headerLayout = this.findViewById(R.id.remode_header);
        // The header may be missing from the layout. In that case there is no back button or
        // title, and only the back key leaves the screen with saveBalance.
        if (headerLayout != null) {
            backButton = (Button) headerLayout.findViewById(R.id.header_back_button);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Header back does what the back key does: it compares the balance captured
                    // below, finishes, and plays the reverse slide.
                    saveBalance(ReaderConstants.lastKeyword);
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });
            headerTitleText = (TextView) headerLayout.findViewById(R.id.header_title);
            headerTitleText.setText(R.string.recharge_card_title);
        }
        loadingBar = (ProgressBar) this.findViewById(R.id.loading_progress_bar);
        // Uses the same ids that the submit branch passes to CommonUtils.setPreTypeId for each
        // operator.
        mobileProduct = DaoFactory.getProductDao().getProductInfo(6);
        unicomProduct = DaoFactory.getProductDao().getProductInfo(7);
        telecomProduct = DaoFactory.getProductDao().getProductInfo(8);
        initViews();
        context = RechargetypeThi.this;
        // Opened only after context is assigned, because the call goes through that field;
        // restoreSelection needs it on the next line.
        rechargePrefs = context.getSharedPreferences("rechargethi", Context.MODE_PRIVATE);
        restoreSelection();
        // Read after restoreSelection. Only notifyRechargeChanged uses it, on exit, so its place
        // in onCreate does not affect the views.
        rechargeGuideType = getIntent().getIntExtra("rechargeGuideType", -1);
        UserInfo userInfo = DaoFactory.getUserDao().loadCurrentUser();
        if (userInfo != null) {
            // lastKeyword is a static field in ReaderConstants. With no stored user it keeps
            // whatever value it already had, and saveBalance compares against that.
            ReaderConstants.lastKeyword = userInfo.getBalance();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here (repeat count 0); held-key repeats and other
        // keys go to the superclass. Returning true consumes the event, so this exit path replaces
        // the default back handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            saveBalance(ReaderConstants.lastKeyword);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
