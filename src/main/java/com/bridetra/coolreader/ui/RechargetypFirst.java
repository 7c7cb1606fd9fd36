/*
 * Shows a phone-bill recharge screen with three operator tabs, each holding a grid of amounts
 * built from ProductInfo records loaded in onCreate (ids 2 to 5) and filled with defaults where
 * fields are empty. initOperatorTabs picks the starting tab from the SIM operator code, or else
 * from the operator saved in the "rechargethi" preferences. A mobile-grid click either installs a
 * bundled plugin APK, runs a network chain (support check as access type 28, then order id as 30)
 * that ends in PayOrder.startPay, or posts an SMS recharge request. The unicom submit button and a
 * telecom grid click post SMS recharge requests. On back, the balance snapshot taken in onCreate
 * is compared with the stored balance.
 */
package com.bridetra.coolreader.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobilepay.sdk.plugin.api.pay.PayCallback;
import com.mobilepay.sdk.plugin.api.pay.PayOrder;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.CoinAdapter;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.CheckSupportResponse;
import com.bridetra.coolreader.model.OrderIdResponse;
import com.bridetra.coolreader.model.ProductInfo;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.MyGridView;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for text edits, clicks, grid item clicks, PayOrder results, network
 * responses and user-info refreshes, so every callback below reads and writes the same activity
 * fields.
 */
public class RechargetypFirst extends UIBaseActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, PayCallback, NetCallback, PaymentListener {
    Logger logger = Logger.getLogger(RechargetypFirst.class.getName());

    private Button backButton;
    private TextView titleView;

    /**
     * Shows the balance string of the current user; showUserInfo fills it from the user service
     * and showBalance from the settings DAO.
     */
    private TextView balanceValueView;

    private ImageView clearPhoneButton;
    private TextView phoneHintView;

    // 各运营商的充值计费信息
    private ProductInfo huafubaoInfo;
    /**
     * Read in onCreate with product ids 3, 4 and 5; the mobile tab uses mobileMmInfo only when
     * huafubaoInfo is empty or its status is not 1.
     */
    private ProductInfo mobileMmInfo;
    private ProductInfo unicomInfo;
    private ProductInfo telecomInfo;

    private TextView amountHintView;
    /**
     * Set in onResume from the "fromaction" intent extra; onNetResponseErr reads it to choose
     * between logging in through the user service and opening UserLoginActivity.
     */
    private boolean fromUserCenter = false;

    /**
     * Rates stay at "1" until initOperatorTabs copies them from the matching ProductInfo; the
     * amount hint and the charge sums use them as "rate 元 = 1 coin".
     */
    private String huafubaoRate = "1";
    private String mobileRate = "1";
    private String unicomRate = "1";
    private String telecomRate = "1";

    /**
     * Taken from the "rechargeGuideType" intent extra, or -1 when absent; notifyRechargeSuccess
     * passes it to ReaderUtils.setReaderMode.
     */
    private int rechargeGuideType = -1;

    /**
     * Set to this activity in onCreate, before any view is built, because dialogs, adapters and
     * toasts below all use it.
     */
    Context context;
    MyGridView telecomGrid;
    private MyGridView unicomGrid;
    /**
     * mobileGrid shows huafubaoMoneyList whether that list came from huafubaoInfo or from
     * mobileMmInfo; onItemClick reads the tapped amount from the same list.
     */
    MyGridView mobileGrid;

    private LinearLayout mobileLayout;
    private LinearLayout unicomLayout;
    private LinearLayout telecomLayout;

    private TextView mobileLabel;
    private TextView unicomLabel;
    private TextView telecomLabel;

    private EditText phoneEdit;

    private LinearLayout submitLayout;
    Button submitButton;
    Button rechargeButton;
    private TextView balanceView;
    private TextView announcementView;

    /**
     * After setGrid these lists may end with "0" padding entries, so a position in them can be a
     * filler cell rather than an amount.
     */
    List huafubaoMoneyList;
    List telecomMoneyList;
    List unicomMoneyList;

    // 商品id
    private String goodId;
    /**
     * Taken from the user service in onCreate and sent as the "expand" pay parameter through
     * merchantPrivate.
     */
    private String userId;
    // 订单id
    private String orderId;

    // 商户id（华夫宝商户id 5828）
    private String merchantId;
    // 商户订单提交日期
    private String merchantDate;
    // 商户私有域，传用户id
    private String merchantPrivate;
    // 要充值的金额
    private String amount;

    /**
     * Created anew on each submitHuafubaoOrder call with this activity as both context and
     * PayCallback, so results come back to onResult, onUpdate and onPayResult.
     */
    private PayOrder payManager;

    /**
     * Today's date as yyyyMMdd, set in submitHuafubaoOrder and copied into merchantDate.
     */
    private String orderDate;

    private SharedPreferences prefs;

    // 系统充值后弹出对话框的消息
    private String resultMessage;
    // 系统充值的金额
    private String rechargeAmount;

    /**
     * Result of getLocalPhoneNumber in onCreate; it prefills the phone field and is sent in the
     * support check and the order request.
     */
    private String phoneNumber;

    /**
     * The unicom charge, money times rate as a float string, e.g. "1" times "2" gives "2.0"; the
     * submit button refuses to send while it is empty.
     */
    private String payAmount;

    private ProgressBar progressBar;

    /**
     * Filled by showUserInfo, which runs once from onCreate.
     */
    private UserInfo userAccount;
    private String userName;

    /**
     * Created in onItemClick before checkHuafubaoSupport and dismissed by whichever network or pay
     * callback answers first.
     */
    private ProgressDialog progressDialog;

    /**
     * Snapshot of the user service's user taken in onCreate; only userName and userId are copied
     * from it.
     */
    private UserInfo userInfo;

    /**
     * Set from the "succ" extra of the request-5554 result; a null result intent counts as
     * failure.
     */
    private boolean rechargeSucceeded;

    // 从assets中拷贝华夫宝插件apk并启动安装
    private void installHuafubaoPlugin(Context context) {
        // Copies the bundled APK in 512-byte chunks to a folder under the save path, then starts
        // the system VIEW intent for an Android package archive so the user can install it. Any
        // failure shows the install-failed toast; the finally block closes both streams, including
        // on the success path where they were already closed.
        Intent intent = new Intent();
        // The folder is named after the APK file, and the APK is written inside it with the same
        // name plus ".apk".
        String str = ReaderUtils.getSavePath(context, 0) + "/huafubaops1.3.1";
        File file;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open("huafubaops1.3.1.apk");
            File file2 = new File(str);
            // mkdirs creates missing parents too; its result is not checked, so a failure shows up
            // as an exception from the FileOutputStream below.
            if (!file2.exists()) {
                file2.mkdirs();
            }
            file = new File(file2, "huafubaops1.3.1.apk");
            fos = new FileOutputStream(file);
            // The loop stops when read returns 0 or -1, so the copy ends at end of stream.
            byte[] tmp = new byte[512];
            int len;
            while ((len = is.read(tmp)) > 0) {
                fos.write(tmp, 0, len);
            }
            fos.close();
            is.close();

            // FLAG_ACTIVITY_NEW_TASK lets this intent start from any Context, not just an
            // Activity.
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToastById(context, R.string.recharge_plugin_install_failed, Toast.LENGTH_SHORT);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the SMS recharge payload with command id 112; the reply goes to a
     * RechargeFirstNetCallback that keeps the type ("1" mobile, "2" unicom, "3" telecom) for the
     * follow-up step.
     */
    private void requestSmsRechargeType(String payload, String type) {
        NetRequestManagerHolder.getManager().sendRequest(
                "http://api.client.bridetra.com/book/getsmsrechargetype", 112, payload,
                new RechargeFirstNetCallback(this, type));
    }

    /**
     * Sends the recharge SMS to the operator number, shows a dialog telling the user it was sent
     * along with the text and number for a manual resend, then re-enables whichever control was
     * disabled when the request went out. Both operator and sms must be non-null: sms.length() and
     * the message text use them directly.
     */
    void sendRechargeSms(String operator, String sms, String type) {
        String msg = "已发送短信充值，成功后将收到短信提示！（若发送短信被拦截或长时间无反应，请尝试手动编辑短信" + sms + "至" + operator
                + "）";

        SmsManager smsManager = SmsManager.getDefault();
        // Texts longer than 70 characters go through divideMessage, and each part is sent as a
        // separate SMS with no sent or delivery intents.
        if (sms.length() > 70) {
            List<String> divideMsgs = smsManager.divideMessage(sms);
            for (String s : divideMsgs) {
                smsManager.sendTextMessage(operator, null, s, null, null);
            }
        } else {
            smsManager.sendTextMessage(operator, null, sms, null, null);
        }

        // The dialog's button listener gets the operator number, so it can act on that address
        // after the user confirms.
        SmsClickListener smsClickListener = new SmsClickListener(this, operator);
        ReaderUtils.createRechargeDialog(context, msg, false, true, smsClickListener,
                null);

        // Type "1" matches the mobileGrid disabled in onItemClick, "2" the submitButton disabled
        // on commit, and anything else the telecomGrid.
        if ("1".equals(type)) {
            mobileGrid.setEnabled(true);
        } else if ("2".equals(type)) {
            submitButton.setEnabled(true);
        } else {
            telecomGrid.setEnabled(true);
        }
    }

    /**
     * Sets the column count to the list size when there are 1 to 3 entries, or 4 otherwise, and
     * appends "0" filler entries in place so the list fills whole rows. Example: 5 entries give 5
     * % 4 = 1, so three "0" are added and the grid shows 8 cells in 2 rows. An empty list leaves
     * the grid untouched.
     */
    private void setGrid(List moneyList, MyGridView myGrid) {
        if (moneyList.size() != 0) {
            if (moneyList.size() < 4) {
                if (moneyList.size() == 1) {
                    myGrid.setNumColumns(1);
                } else if (moneyList.size() == 2) {
                    myGrid.setNumColumns(2);
                } else if (moneyList.size() == 3) {
                    myGrid.setNumColumns(3);
                }
            } else {
                myGrid.setNumColumns(4);
                if ((moneyList.size() % 4) == 1) {
                    moneyList.add("0");
                    moneyList.add("0");
                    moneyList.add("0");
                } else if ((moneyList.size() % 4) == 2) {
                    moneyList.add("0");
                    moneyList.add("0");
                } else if ((moneyList.size() % 4) == 3) {
                    moneyList.add("0");
                }
            }
        }
    }

    /**
     * Returns true when the package manager knows the package; a NameNotFoundException is logged
     * and turns into false.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called on back with the balance string saved in onCreate. When the user service reports a
     * user of type 2 and the saved value is lower than the current stored balance, the user is
     * saved through the settings DAO and notifyRechargeSuccess runs. Example: saved "10", current
     * "30" leads to a save; saved "30", current "30" does nothing.
     */
    void updateBalance(String lastBalance) {
        UserInfo tmpUserInfo = UserService.getUserServiceInterface()
                .getUserInfo();
        // A null user or any user type other than 2 skips the whole comparison.
        if (null != tmpUserInfo && 2 == tmpUserInfo.getUserType()) {
            String curBalance = tmpUserInfo.getBalance();
            // An empty snapshot or one that does not parse as a float returns with no change.
            if (!ReaderUtils.isEmptyString(lastBalance)) {
                float curBalValue;
                try {
                    curBalValue = Float.parseFloat(lastBalance);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // A current balance that fails to parse stays at 0, so no snapshot of 0 or more
                // can be lower and nothing is saved.
                float lastBalValue = 0;
                try {
                    lastBalValue = Float.parseFloat(curBalance);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (curBalValue < lastBalValue) {
                    tmpUserInfo.setBalance(curBalance);
                    DaoManager.getSettingDao().saveUser(tmpUserInfo);
                    notifyRechargeSuccess();
                }
            }
        }
    }

    /**
     * Splits a ";"-separated amount string into a new mutable list; null or empty input gives an
     * empty list. Example: "1;3;5;10" becomes ["1", "3", "5", "10"].
     */
    private List splitMoneyList(String m) {
        String[] moneyStr;
        List moneyList = new ArrayList();
        if (!ReaderUtils.isEmptyString(m)) {
            moneyStr = m.split(";");
            for (int i = 0; i < moneyStr.length; i++) {
                moneyList.add(moneyStr[i]);
            }
        }
        return moneyList;
    }

    /**
     * Adds the recharged amount to the user service's current balance and saves the user,
     * formatted by ReaderUtils.formatDecimal; with an empty amount the user is saved unchanged.
     * Both the balance and the amount must parse as floats, since neither parseFloat call here is
     * caught.
     */
    private void addToBalance(String rechargeAmount2) {
        UserInfo userInfo = UserService.getUserServiceInterface()
                .getUserInfo();
        if (!ReaderUtils.isEmptyString(rechargeAmount2)) {
            float curBalance = Float.parseFloat(userInfo.getBalance());
            float rechargeValue = Float.parseFloat(rechargeAmount2);
            curBalance += rechargeValue;
            userInfo.setBalance(ReaderUtils.formatDecimal(curBalance));
        }
        DaoManager.getSettingDao().saveUser(userInfo);
    }

    /**
     * The recharge button refreshes user info through the user service; the key listener is
     * attached before the click listener, and both stay on the button.
     */
    private void initPayButton() {
        balanceView = (TextView) this.findViewById(R.id.userNameTxt);
        balanceValueView = (TextView) this.findViewById(R.id.balanceValueTxt);
        rechargeButton = (Button) this.findViewById(R.id.rechargeBtn);
        // Clicks reach onClick under case R.id.rechargeBtn.
        this.rechargeButton.setOnKeyListener(new RechargeTypeKeyListener(this));
        rechargeButton.setOnClickListener(this);
    }

    /**
     * The display name is shortened by AlipayRechargeActivity.ellipsize with a limit of 7; nothing
     * is shown when the user service has no user.
     */
    private void showUserInfo() {

        userAccount = UserService.getUserServiceInterface()
                .getUserInfo();
        if (userAccount != null) {
            String username = userAccount.getDisplayName();
            username = AlipayRechargeActivity.ellipsize(username, 7);
            String jinbi = userAccount.getBalance();
            balanceView.setText(username);
            balanceValueView.setText(jinbi);
        }

    }

    /**
     * Binds the tabs and grids, builds each grid's adapter from its ProductInfo, prefills the
     * phone field, then chooses the starting tab. The SIM operator decides first; when it is
     * unknown, the operator saved under "operatorrechargefisrt" decides; and when that holds any
     * other value, no tab styling or grid visibility is changed here. It must run after onCreate
     * has filled the four ProductInfo fields and prefs.
     */
    private void initOperatorTabs() {
        mobileLayout = (LinearLayout) this.findViewById(R.id.mobileLayoutId);
        unicomLayout = (LinearLayout) this.findViewById(R.id.unicomLayoutId);
        telecomLayout = (LinearLayout) this.findViewById(R.id.teecoLayoutId);
        mobileLayout.setOnClickListener(this);
        unicomLayout.setOnClickListener(this);
        telecomLayout.setOnClickListener(this);

        mobileLabel = (TextView) this.findViewById(R.id.mobileTxtId);
        unicomLabel = (TextView) this.findViewById(R.id.tDunicomTxtId);
        telecomLabel = (TextView) this.findViewById(R.id.teecoTxtId);

        mobileGrid = (MyGridView) this
                .findViewById(R.id.mobileGiftGid);
        unicomGrid = (MyGridView) this
                .findViewById(R.id.unicomGiftGid);
        telecomGrid = (MyGridView) this
                .findViewById(R.id.telecomGiftGid);
        announcementView = (TextView) this.findViewById(R.id.announcementTxtViewId);
        amountHintView = (TextView) this
                .findViewById(R.id.amountHintViewId);
        phoneHintView = (TextView) this.findViewById(R.id.phoneHintViewId);

        // <华夫宝的充值面额页面
        if (!ReaderUtils.isEmptyObject(huafubaoInfo)
                && 1 == huafubaoInfo.getStatus()) {
            logger.debug("<<<<rechage gridview >>>> infoHuafubao.getMoneyList() :"
                    + huafubaoInfo.getMoneyList());
            // huafubaoInfo wins over mobileMmInfo when both have status 1; only one of them fills
            // mobileGrid.
            huafubaoMoneyList = splitMoneyList(huafubaoInfo.getMoneyList());
            huafubaoRate = huafubaoInfo.getRate();
            // setGrid runs before the adapter is built so the "0" padding entries are part of the
            // list the adapter receives.
            this.setGrid(huafubaoMoneyList, mobileGrid);
            logger.debug(">>>>>getAnnouncement()>>>>" + "infoHuafubao.getAnnouncement()："
                    + huafubaoInfo.getAnnouncement());
            // The last CoinAdapter argument is 0 for the mobile and telecom grids and 1 for the
            // unicom grid.
            CoinAdapter huafubaoAdapter = new CoinAdapter(context,
                    huafubaoMoneyList, huafubaoRate, 0);
            mobileGrid.setAdapter(huafubaoAdapter);

            // 华夫宝的充值面额页面>

            // < 手机MM 的充值面额页面
        } else if (!ReaderUtils.isEmptyObject(mobileMmInfo)
                && 1 == mobileMmInfo.getStatus()) {
            logger.debug("<<<<rechage gridview >>>> infoMobileMM.getMoneyList() :"
                    + mobileMmInfo.getMoneyList());
            // The mobile MM amounts are stored in huafubaoMoneyList as well, since onItemClick
            // reads the mobile grid from that list in both cases.
            huafubaoMoneyList = splitMoneyList(mobileMmInfo.getMoneyList());
            mobileRate = mobileMmInfo.getRate();
            this.setGrid(huafubaoMoneyList, mobileGrid);
            logger.debug(">>>>>getAnnouncement()>>>>" + "nfoMobileMM.getAnnouncement()："
                    + mobileMmInfo.getAnnouncement());
            CoinAdapter huafubaoAdapter = new CoinAdapter(context,
                    huafubaoMoneyList, mobileRate, 0);
            mobileGrid.setAdapter(huafubaoAdapter);
            // 手机MM 的充值面额页面>
        }

        // < 联通的充值面额页面
        if (!ReaderUtils.isEmptyObject(unicomInfo)) {
            logger.debug("<<<<rechage gridview >>>> infoUnicom.getMoneyList() :"
                    + unicomInfo.getMoneyList());

            // unicomInfo is never null here, because onCreate always gives it a ProductInfo.
            unicomMoneyList = splitMoneyList(unicomInfo.getMoneyList());
            unicomRate = unicomInfo.getRate();
            try {
                // Preselects the first unicom amount so the submit button can send without a grid
                // tap, e.g. "1" times rate "2" gives "2.0"; on a parse failure payAmount keeps its
                // earlier value.
                payAmount = "" + Float.parseFloat(((String) unicomMoneyList.get(0)))
                        * Float.parseFloat(unicomInfo.getRate());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The charge above is taken before setGrid can pad the list, and with at least one
            // amount index 0 is never a "0" filler.
            this.setGrid(unicomMoneyList, unicomGrid);
            CoinAdapter unicomAdapter = new CoinAdapter(context,
                    unicomMoneyList, unicomRate, 1);
            unicomGrid.setAdapter(unicomAdapter);
            // 联通的充值面额页面>
        }
        // < 电信的充值面额页面
        if (!ReaderUtils.isEmptyObject(telecomInfo)) {
            logger.debug("<<<<rechage gridview >>>> infoTelecom.getMoneyList() :"
                    + telecomInfo.getMoneyList());
            logger.debug(">>>>>getAnnouncement()>>>> "
                    + "infoTelecom.getAnnouncement()：" + telecomInfo.getAnnouncement());
            telecomMoneyList = splitMoneyList(telecomInfo.getMoneyList());
            telecomRate = telecomInfo.getRate();

            this.setGrid(telecomMoneyList, telecomGrid);
            CoinAdapter telecoAdapter = new CoinAdapter(context,
                    telecomMoneyList, telecomRate, 0);

            telecomGrid.setAdapter(telecoAdapter);
            // 电信的充值面额页面>
        }

        // Listeners are set on all three grids even when a grid got no adapter; onItemClick tells
        // them apart by view id.
        mobileGrid.setOnItemClickListener(this);
        unicomGrid.setOnItemClickListener(this);
        telecomGrid.setOnItemClickListener(this);
        submitLayout = (LinearLayout) findViewById(R.id.submitLayoutId);
        submitButton = (Button) findViewById(R.id.commitBtnId);
        // Submit starts disabled and is enabled by afterTextChanged only once the phone field
        // holds 11 characters.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.phoneNumEdtId);
        clearPhoneButton = (ImageView) findViewById(R.id.clearPhoneBtnId);
        clearPhoneButton.setOnClickListener(this);

        // A number of 14 characters loses its first three so that 11 remain, and only that case
        // enables submit here; an 11-character number is shown as is, but the text watcher is
        // attached below, so submit stays disabled until the next edit. Any other length leaves
        // the field empty while still hiding the hint and showing the clear button.
        if (!ReaderUtils.isEmptyString(phoneNumber)) {
            phoneHintView.setVisibility(View.GONE);
            if (phoneNumber.length() == 14) {
                phoneEdit.setText(phoneNumber
                        .subSequence(3, phoneNumber.length()));
                this.submitButton.setEnabled(true);
            } else if (phoneNumber.length() == 11) {
                phoneEdit.setText(phoneNumber);
            }
            clearPhoneButton.setVisibility(View.VISIBLE);

        }

        // The 11-character limit matches the length afterTextChanged waits for.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.addTextChangedListener(this);

        // The key is written as "MOBILE", "UNICOM" or "TELECOM" when a recharge is started or
        // succeeds; an empty default means no recharge has been recorded.
        String operatorRecharge = prefs.getString("operatorrechargefisrt", "");
        logger.debug(">>>>>getAnnouncement()>>>>" + "operatorRecharge：" + operatorRecharge);

        // getSimOperatorName may return null, which fails all three equals checks and falls
        // through to the saved operator.
        if ("MOBILE".equals(getSimOperatorName())) {// 移动SIM卡
            mobileLayout.setVisibility(View.VISIBLE);
            unicomLayout.setVisibility(View.GONE);
            telecomLayout.setVisibility(View.GONE);
            mobileLayout.setBackgroundResource(R.drawable.recharge_tab_selected);
            mobileLabel.setTextColor(this.getResources().getColor(R.color.white));

            mobileGrid.setVisibility(View.VISIBLE);
            unicomGrid.setVisibility(View.GONE);
            telecomGrid.setVisibility(View.GONE);

            if (!ReaderUtils.isEmptyObject(huafubaoInfo)
                    && 1 == huafubaoInfo.getStatus()) {
                announcementView.setText(huafubaoInfo.getAnnouncement());
                logger.debug(">>>>>getAnnouncement()>>>>" + "infoHuafubao.getAnnouncement()："
                        + huafubaoInfo.getAnnouncement());
                amountHintView.setText("选择充值金额（"
                        + huafubaoRate + "元=1酷币）");

            } else if (!ReaderUtils.isEmptyObject(mobileMmInfo)
                    && 1 == mobileMmInfo.getStatus()) {
                announcementView.setText(mobileMmInfo.getAnnouncement());
                amountHintView.setText("选择充值金额（"
                        + huafubaoRate + "元=1酷币）");

                logger.debug(">>>>>getAnnouncement()>>>>" + "infoMobileMM.getAnnouncement()："
                        + mobileMmInfo.getAnnouncement());

            }

            // Only the unicom tab shows the phone field's submit area; the mobile and telecom tabs
            // charge straight from a grid tap.
            submitLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

        } else if ("UNICOM".equals(this.getSimOperatorName())) {// 联通SIM卡
            mobileLayout.setVisibility(View.GONE);
            unicomLayout.setVisibility(View.VISIBLE);
            telecomLayout.setVisibility(View.GONE);

            unicomLayout.setBackgroundResource(R.drawable.recharge_tab_selected);
            unicomLabel.setTextColor(this.getResources().getColor(R.color.white));

            mobileGrid.setVisibility(View.GONE);
            unicomGrid.setVisibility(View.VISIBLE);
            telecomGrid.setVisibility(View.GONE);

            if (unicomInfo != null) {
                announcementView.setText(unicomInfo.getAnnouncement());
                amountHintView.setText("选择充值金额（"
                        + unicomRate + "元=1酷币）");

                logger.debug(">>>>>getAnnouncement()>>>>" + "infoUnicom.getAnnouncement()："
                        + unicomInfo.getAnnouncement());

            }

            // The unicom tab is the only one that shows the submit button, since its charge needs
            // a phone number.
            submitLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);

        } else if ("TELECOM".equals(this.getSimOperatorName())) {// 电信SIM卡
            mobileLayout.setVisibility(View.GONE);
            unicomLayout.setVisibility(View.GONE);
            telecomLayout.setVisibility(View.VISIBLE);

            telecomLayout.setBackgroundResource(R.drawable.recharge_tab_selected);
            telecomLabel.setTextColor(this.getResources().getColor(R.color.white));

            mobileGrid.setVisibility(View.GONE);
            unicomGrid.setVisibility(View.GONE);
            telecomGrid.setVisibility(View.VISIBLE);

            if (telecomInfo != null) {
                announcementView.setText(telecomInfo.getAnnouncement());
                amountHintView.setText("选择充值金额（"
                        + telecomRate + "元=1酷币）");

                logger.debug(">>>>>getAnnouncement()>>>>" + "infoTelecom.getAnnouncement()："
                        + telecomInfo.getAnnouncement());

            }
            submitLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

        } else if ("".equals(operatorRecharge)) {// 没有充值记录
            // With no SIM match and no saved operator, the mobile tab is styled as selected, the
            // other two as unselected, and only the mobile grid is shown.
            mobileLayout.setBackgroundResource(R.drawable.recharge_tabbg);
            mobileLabel.setTextColor(this.getResources().getColor(R.color.white));
            unicomLayout
                    .setBackgroundResource(R.drawable.recharge_tabbg_unselect);
            unicomLabel
                    .setTextColor(this.getResources().getColor(R.color.gray));
            telecomLayout.setBackgroundResource(R.drawable.recharge_boder_bg);
            telecomLabel
                    .setTextColor(this.getResources().getColor(R.color.gray));

            mobileGrid.setVisibility(View.VISIBLE);
            unicomGrid.setVisibility(View.GONE);
            telecomGrid.setVisibility(View.GONE);

            if (!ReaderUtils.isEmptyObject(huafubaoInfo)) {
                if (1 == huafubaoInfo.getStatus()) {
                    announcementView.setText(huafubaoInfo.getAnnouncement());
                    logger.debug(">>>>>getAnnouncement()>>>>" + "infoHuafubao.getAnnouncement()："
                            + huafubaoInfo.getAnnouncement());
                    amountHintView.setText("选择充值金额（"
                            + huafubaoRate + "元=1酷币）");

                } else if (!ReaderUtils.isEmptyObject(mobileMmInfo)
                        && 1 == mobileMmInfo.getStatus()) {
                    announcementView.setText(mobileMmInfo.getAnnouncement());
                    amountHintView.setText("选择充值金额（"
                            + huafubaoRate + "元=1酷币）");

                    logger.debug(">>>>>getAnnouncement()>>>>" + "infoMobileMM.getAnnouncement()："
                            + mobileMmInfo.getAnnouncement());

                }
            }

            submitLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

        } else if ("MOBILE".equals(operatorRecharge)) {// 上次使用移动充值
            // A saved "MOBILE" applies the same styling and announcements as the no-history case.
            mobileLayout.setBackgroundResource(R.drawable.recharge_tabbg);
            mobileLabel.setTextColor(this.getResources().getColor(R.color.white));
            unicomLayout
                    .setBackgroundResource(R.drawable.recharge_tabbg_unselect);
            unicomLabel
                    .setTextColor(this.getResources().getColor(R.color.gray));
            telecomLayout.setBackgroundResource(R.drawable.recharge_boder_bg);
            telecomLabel
                    .setTextColor(this.getResources().getColor(R.color.gray));

            mobileGrid.setVisibility(View.VISIBLE);
            unicomGrid.setVisibility(View.GONE);
            telecomGrid.setVisibility(View.GONE);

            if (!ReaderUtils.isEmptyObject(huafubaoInfo)) {
                if (1 == huafubaoInfo.getStatus()) {
                    announcementView.setText(huafubaoInfo.getAnnouncement());
                    logger.debug(">>>>>getAnnouncement()>>>>" + "infoHuafubao.getAnnouncement()："
                            + huafubaoInfo.getAnnouncement());
                    amountHintView.setText("选择充值金额（"
                            + huafubaoRate + "元=1酷币）");

                } else if (!ReaderUtils.isEmptyObject(mobileMmInfo)
                        && 1 == mobileMmInfo.getStatus()) {
                    announcementView.setText(mobileMmInfo.getAnnouncement());
                    amountHintView.setText("选择充值金额（"
                            + huafubaoRate + "元=1酷币）");

                    logger.debug(">>>>>getAnnouncement()>>>>" + "infoMobileMM.getAnnouncement()："
                            + mobileMmInfo.getAnnouncement());

                }
            }

            submitLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

        } else if ("UNICOM".equals(operatorRecharge)) {
            // For a saved "UNICOM" the left and right tabs take their unselected backgrounds and
            // the middle tab its selected one.
            mobileLayout
                    .setBackgroundResource(R.drawable.recharge_left_tab_unselect);
            mobileLabel
                    .setTextColor(this.getResources().getColor(R.color.gray));
            unicomLayout.setBackgroundResource(R.drawable.recharge_tabbg_select);
            unicomLabel.setTextColor(this.getResources().getColor(R.color.white));
            telecomLayout.setBackgroundResource(R.drawable.recharge_boder_bg);
            telecomLabel
                    .setTextColor(this.getResources().getColor(R.color.gray));

            mobileGrid.setVisibility(View.GONE);
            unicomGrid.setVisibility(View.VISIBLE);
            telecomGrid.setVisibility(View.GONE);

            // unicomInfo and telecomInfo can be used without a null check here, because onCreate
            // always sets them.
            announcementView.setText(unicomInfo.getAnnouncement());
            amountHintView.setText("选择充值金额（"
                    + unicomRate + "元=1酷币）");

            logger.debug(">>>>>getAnnouncement()>>>>" + "infoUnicom.getAnnouncement()："
                    + unicomInfo.getAnnouncement());

            submitLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);

        } else if ("TELECOM".equals(operatorRecharge)) {
            // A saved "TELECOM" selects the right tab and shows only the telecom grid, with no
            // submit area.
            mobileLayout
                    .setBackgroundResource(R.drawable.recharge_left_tab_unselect);
            mobileLabel
                    .setTextColor(this.getResources().getColor(R.color.gray));
            unicomLayout
                    .setBackgroundResource(R.drawable.recharge_tabbg_unselect);
            unicomLabel
                    .setTextColor(this.getResources().getColor(R.color.gray));
            telecomLayout.setBackgroundResource(R.drawable.recharge_boder_bg_select);
            telecomLabel
                    .setTextColor(this.getResources().getColor(R.color.white));

            mobileGrid.setVisibility(View.GONE);
            unicomGrid.setVisibility(View.GONE);
            telecomGrid.setVisibility(View.VISIBLE);

            announcementView.setText(telecomInfo.getAnnouncement());
            amountHintView.setText("选择充值金额（"
                    + telecomRate + "元=1酷币）");

            logger.debug(">>>>>getAnnouncement()>>>>" + "infoTelecom.getAnnouncement()："
                    + telecomInfo.getAnnouncement());

            submitLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

        }
    }

    /**
     * Unlike showUserInfo, this reads the current user from the settings DAO, so it reflects
     * balances saved by addToBalance or updateBalance; onResume calls it each time the screen
     * returns.
     */
    private void showBalance() {
        UserInfo userInfo = DaoManager.getSettingDao().loadCurrentUser();
        if (userInfo != null) {
            String username = userInfo.getDisplayName();
            username = AlipayRechargeActivity.ellipsize(username, 7);
            String jinbi = userInfo.getBalance();
            balanceView.setText(username);
            balanceValueView.setText(jinbi);
        }
    }

    /**
     * Opens UserLoginActivity with request code 100 and "user_center" as its "login_from_action"
     * extra.
     */
    private void gotoLogin() {
        Intent intent = new Intent();
        intent.putExtra("login_from_action",
                "user_center");
        intent.setClass(this, UserLoginActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Passes rechargeGuideType (-1 when the intent had none) to ReaderUtils.setReaderMode.
     */
    private void notifyRechargeSuccess() {
        int tmpFlag = rechargeGuideType;
        ReaderUtils.setReaderMode(tmpFlag);
        logger.debug("callBackFromRechargeSuccess flag = " + tmpFlag);
    }

    /**
     * Shows and returns a cancelable spinner dialog; the caller keeps it in progressDialog so the
     * callbacks can dismiss it.
     */
    public ProgressDialog showProgressDialog(String msg) {
        ProgressDialog loadingDialog = new ProgressDialog(context);
        loadingDialog.setTitle(null);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(msg);
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Maps the SIM's operator code to "MOBILE", "UNICOM" or "TELECOM"; any other code, or a null
     * one, gives null.
     */
    public String getSimOperatorName() {
        String operatorName = null;
        TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();

        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")) {
                // 中国移动
                operatorName = "MOBILE";
            } else if (operator.equals("46001")) {
                // 中国联通
                operatorName = "UNICOM";
            } else if (operator.equals("46003")) {
                // 中国电信
                operatorName = "TELECOM";
            }
        }
        return operatorName;
    }

    /**
     * Handles a PayOrder result. 504, 1000 and 1001 get their own toasts; 1004 shows the
     * log-in-again text and opens the login screen; every other status shows the
     * failed-to-get-trade text. The spinner and header progress bar are hidden first in all cases.
     */
    @Override
    public void onResult(int payChannel, int resultStatus, String reason) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressBar.setVisibility(View.INVISIBLE);
        if (resultStatus == 504) {
            ToastUtil.showToastById(this,
                    R.string.charge_not_supported_dallanex, Toast.LENGTH_SHORT);
        } else if (resultStatus == 1000) {
            ToastUtil.showToastById(this,
                    R.string.couldnt_connect_to_server,
                    Toast.LENGTH_SHORT);
        } else if (resultStatus == 1001) {
            ToastUtil.showToastById(this,
                    R.string.net_err_while_fetch_data,
                    Toast.LENGTH_SHORT);
        } else {
            String errorMsg = getResources().getString(
                    R.string.pls_login_again);

            // errorMsg starts as the log-in text and is replaced for every status but 1004, so
            // that code is the only one that keeps it.
            if (resultStatus != 1004) {
                errorMsg = getResources().getString(
                        R.string.failed_to_get_trade);
            }

            ToastUtil.showToast(this, errorMsg, Toast.LENGTH_SHORT);
            if (resultStatus == 1004) {
                gotoLogin();
            }
        }

    }

    @Override
    public void onUpdate(int payChannel, Object msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressBar.setVisibility(View.INVISIBLE);
        switch (payChannel) {
            case 9:
                showBalance();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onPayResult(int payChannel, String errorCode) {

        boolean unSupported = true;
        switch (payChannel) {
            case 1:
                unSupported = false;
                break;
            case 2:
                unSupported = false;
                break;
            case 4:
                unSupported = false;
                break;
            case 5:
            case 6:
            case 7:
                break;
            default:
                unSupported = false;
        }
        if (!unSupported) {
            // 不支持计费，提示商户
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("商户提示")
                    .setMessage(errorCode)
                    .setPositiveButton("确定", null);
            builder.create().show();
        }
        return unSupported;
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (s == phoneEdit.getEditableText()) {

            clearPhoneButton.setVisibility(phoneEdit.isFocused()
                    && phoneEdit.getText().toString().trim().length() > 0 ? View.VISIBLE
                    : View.GONE);

        }
        // This check runs for any Editable, but it always reads phoneEdit's own text, not the s
        // argument.
        if (phoneEdit.getText().toString().trim().length() == 11) {

            this.submitButton.setEnabled(true);
            phoneHintView.setVisibility(View.GONE);

        } else {
            this.submitButton.setEnabled(false);
            phoneHintView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Returns the SIM's line number, turning the literal string "null" into "0"; a real null or an
     * empty string is passed through, and initOperatorTabs skips prefilling for both.
     */
    public String getLocalPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String ret = tm.getLine1Number();

        if ("null".equals(ret)) {
            ret = "0";
        }
        return ret;
    }

    /**
     * Starts the support check for phoneNumber; the reply arrives in onNetResponse or
     * onNetResponseErr under access type 28.
     */
    public void checkHuafubaoSupport() {
        String payload = ServiceLocator.getRequestBuilder()
                .buildPhoneRequest(phoneNumber);
        NetRequestManagerHolder.getManager().sendRequest(
                "http://api.client.bridetra.com/book/checkhuafubaosupport", 28,
                payload, this);
    }

    /**
     * Builds the pay parameters from goodId, orderId and userId and starts payment through a new
     * PayOrder. The amount is goodId times 10, e.g. goodId "060" parses to 60 and gives "600".
     * goodId and orderId must already be set by onItemClick and the access-type-30 response, or
     * Integer.valueOf fails.
     */
    public void submitHuafubaoOrder() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        orderDate = sdf.format(new Date());
        merchantDate = orderDate;
        merchantId = "5828";
        amount = String.valueOf(Integer.valueOf(goodId) * 10);
        merchantPrivate = userId;
        logger.debug("<<<huafubao>>>+  goodID :" + goodId);
        logger.debug("<<<huafubao>>>+  merPrivate :" + merchantPrivate);
        logger.debug("<<<huafubao>>>+  amount :" + amount);
        logger.debug("<<<huafubao>>>+  orderID :" + orderId);

        payManager = new PayOrder(this, this);
        Map payParam = new HashMap();
        payParam.put("merId", merchantId);
        payParam.put("goodsId", goodId);
        payParam.put("orderId", orderId);
        payParam.put("merDate", merchantDate);
        payParam.put("amount", amount);
        payParam.put("merPriv", "huafubao");
        payParam.put("expand", merchantPrivate);
        payManager.startPay(payParam, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        if (resultCode == 12100) {
            setResult(12100);
            finish();
        }
        // <系统充值回调逻辑
        if (requestCode == 5554) {
            if (data == null) {
                rechargeSucceeded = false;
            } else {
                // data.getExtras() must be non-null here once data exists; a missing "succ" key
                // reads as false.
                if (data.getExtras().getBoolean("succ")) {
                    rechargeSucceeded = true;

                } else {
                    rechargeSucceeded = false;

                }
            }

            if (rechargeSucceeded) {
                resultMessage = "成功提示：充值成功，若您的余额未发生变化，请手动刷新！";
                setResult(RESULT_OK);
                // rechargeAmount must parse as a float when non-empty, since addToBalance does not
                // catch a parse failure.
                addToBalance(rechargeAmount);
                prefs.edit().putString("operatorrechargefisrt", "MOBILE")
                        .commit();
                ReaderUtils.setPreTypeId(this, 2);
                notifyRechargeSuccess();
            } else {

                resultMessage = "失败提示：充值失败，请稍后重试或选择其他充值方式！";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final AlertDialog dialog = builder.create();
            builder.setMessage(resultMessage).setPositiveButton("确定",
                    new RechargeDialogCancelListener(this, dialog));
            builder.create().show();

        }
        // 系统充值回调逻辑>
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mobileLayoutId:

                if (phoneEdit != null) {
                    InputMethodManager imm = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                    }
                }
                mobileLayout.setBackgroundResource(R.drawable.recharge_tabbg);
                mobileLabel.setTextColor(this.getResources().getColor(R.color.white));
                unicomLayout
                        .setBackgroundResource(R.drawable.recharge_tabbg_unselect);
                unicomLabel
                        .setTextColor(this.getResources().getColor(R.color.gray));
                telecomLayout.setBackgroundResource(R.drawable.recharge_boder_bg);
                telecomLabel
                        .setTextColor(this.getResources().getColor(R.color.gray));

                mobileGrid.setVisibility(View.VISIBLE);
                unicomGrid.setVisibility(View.GONE);
                telecomGrid.setVisibility(View.GONE);

                // The mobile tab text comes from huafubaoInfo when it has status 1, else from
                // mobileMmInfo when that has status 1; the rate hint shows huafubaoRate in both
                // cases.
                if (!ReaderUtils.isEmptyObject(huafubaoInfo)
                        && 1 == huafubaoInfo.getStatus()) {
                    announcementView.setText(huafubaoInfo.getAnnouncement());
                    logger.debug(">>>>>getAnnouncement()>>>>" + "infoHuafubao.getAnnouncement()："
                            + huafubaoInfo.getAnnouncement());
                    amountHintView.setText("选择充值金额（"
                            + huafubaoRate + "元=1酷币）");

                } else if (!ReaderUtils.isEmptyObject(mobileMmInfo)
                        && 1 == mobileMmInfo.getStatus()) {
                    announcementView.setText(mobileMmInfo.getAnnouncement());
                    amountHintView.setText("选择充值金额（"
                            + huafubaoRate + "元=1酷币）");

                    logger.debug(">>>>>getAnnouncement()>>>>" + "infoMobileMM.getAnnouncement()："
                            + mobileMmInfo.getAnnouncement());

                }

                submitLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);

                break;

            case R.id.unicomLayoutId:
                if (phoneEdit != null) {
                    InputMethodManager imm = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                    }
                }
                mobileLayout
                        .setBackgroundResource(R.drawable.recharge_left_tab_unselect);
                mobileLabel
                        .setTextColor(this.getResources().getColor(R.color.gray));
                unicomLayout.setBackgroundResource(R.drawable.recharge_tabbg_select);
                unicomLabel.setTextColor(this.getResources().getColor(R.color.white));
                telecomLayout.setBackgroundResource(R.drawable.recharge_boder_bg);
                telecomLabel
                        .setTextColor(this.getResources().getColor(R.color.gray));

                mobileGrid.setVisibility(View.GONE);
                unicomGrid.setVisibility(View.VISIBLE);
                telecomGrid.setVisibility(View.GONE);
                if (unicomInfo != null) {
                    announcementView.setText(unicomInfo.getAnnouncement());
                    amountHintView.setText("选择充值金额（"
                            + unicomRate + "元=1酷币）");
                    logger.debug(">>>>>getAnnouncement()>>>>" + "infoUnicom.getAnnouncement()："
                            + unicomInfo.getAnnouncement());

                }

                // The submit area is shown only on the unicom tab and hidden again when the mobile
                // or telecom tab is chosen.
                submitLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                break;

            case R.id.teecoLayoutId:

                if (phoneEdit != null) {
                    InputMethodManager imm = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                    }
                }
                mobileLayout
                        .setBackgroundResource(R.drawable.recharge_left_tab_unselect);
                mobileLabel
                        .setTextColor(this.getResources().getColor(R.color.gray));
                unicomLayout
                        .setBackgroundResource(R.drawable.recharge_tabbg_unselect);
                unicomLabel
                        .setTextColor(this.getResources().getColor(R.color.gray));
                telecomLayout.setBackgroundResource(R.drawable.recharge_boder_bg_select);
                telecomLabel
                        .setTextColor(this.getResources().getColor(R.color.white));

                mobileGrid.setVisibility(View.GONE);
                unicomGrid.setVisibility(View.GONE);
                telecomGrid.setVisibility(View.VISIBLE);

                if (telecomInfo != null) {
                    announcementView.setText(telecomInfo.getAnnouncement());
                    amountHintView.setText("选择充值金额（"
                            + telecomRate + "元=1酷币）");

                    logger.debug(">>>>>getAnnouncement()>>>>" + "infoTelecom.getAnnouncement()："
                            + telecomInfo.getAnnouncement());

                }

                submitLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);

                break;

            case R.id.clearPhoneBtnId:
                if (phoneEdit != null) {

                    if (phoneEdit.getText() != null) {
                        // Clearing the text also fires afterTextChanged, which disables submit and
                        // shows the hint because the length is no longer 11.
                        phoneEdit.setText("");
                        phoneHintView.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.commitBtnId:
                if (phoneEdit != null) {
                    InputMethodManager imm = (InputMethodManager) this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                    }
                }
                String phone = phoneEdit.getText().toString();

                // payAmount comes from initOperatorTabs or the last unicom grid tap; if it is
                // empty, the user must pick an amount first.
                if (ReaderUtils.isEmptyString(payAmount)) {

                    ToastUtil.showToast(context, "请\t先选择充值金额", Toast.LENGTH_SHORT);
                    return;
                }

                if (ReaderUtils.isEmptyString(phone)) {

                    ToastUtil.showToast(context, "手机号码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // unicomInfo's status comes from the stored ProductInfo, as onCreate does not set
                // one; only status 1 sends the request.
                if (unicomInfo.getStatus() == 1) {

                    String payload = ServiceLocator.getRequestBuilder()
                            .buildSmsRechargePayload("2", payAmount, phone);
                    // Submit stays disabled until sendRechargeSms re-enables it for type "2",
                    // which stops a second tap from sending twice.
                    submitButton.setEnabled(false);
                    requestSmsRechargeType(payload, "2");
                    // The operator is saved when the request is sent, not when it succeeds, so the
                    // next visit opens on the unicom tab even after a failure.
                    prefs.edit().putString("operatorrechargefisrt", "UNICOM")
                            .commit();
                    ReaderUtils.setPreTypeId(context, 4);

                } else {

                    ToastUtil.showToast(context, "暂时不支持此购买方式", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.rechargeBtn:
                // The header progress bar is hidden again in onResult or onUpdate when the refresh
                // answers.
                progressBar.setVisibility(View.VISIBLE);
                UserService.getUserServiceInterface().refreshUserInfo(
                        this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        rechargeGuideType = intent.getIntExtra(
                "rechargeGuideType", -1);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
        setContentView(R.layout.rechargetype);

        context = this;
        prefs = context.getSharedPreferences("rechargethi", Context.MODE_PRIVATE);

        View rechargeTitle = findViewById(R.id.recharge_title);
        if (rechargeTitle != null) {
            backButton = (Button) rechargeTitle.findViewById(R.id.backImgBtn);
            backButton.setOnClickListener(new RechargeTypeClickListener(this));
            titleView = (TextView) rechargeTitle.findViewById(R.id.titleTxt);
            titleView.setText("手机话费充值");
        }

        progressBar = (ProgressBar) findViewById(R.id.headerProgress);

        huafubaoInfo = DaoManager.getNoteDao().getProductInfo(2);
        mobileMmInfo = DaoManager.getNoteDao().getProductInfo(3);
        unicomInfo = DaoManager.getNoteDao().getProductInfo(4);
        telecomInfo = DaoManager.getNoteDao().getProductInfo(5);

        // Mobile defaults: if both records are empty, huafubaoInfo becomes a new record with
        // status 1, amounts "1;3;5;10" and rate "2". If a record exists but has no status, only
        // its empty amount, rate and announcement fields are filled, and its status stays unset. A
        // record that already has a status is kept unchanged.
        if (ReaderUtils.isEmptyObject(huafubaoInfo)
                && ReaderUtils.isEmptyObject(mobileMmInfo)) {
            // 都传空了，给默认值
            huafubaoInfo = new ProductInfo();
            huafubaoInfo.setStatus(1);
            huafubaoInfo.setMoneyList("1;3;5;10");
            huafubaoInfo.setRate("2");
            huafubaoInfo.setAnnouncement("1.部分省份不支持！");

        } else if (!ReaderUtils.isEmptyObject(huafubaoInfo)
                && !ReaderUtils.isEmptyObject(mobileMmInfo)
                && ReaderUtils.isEmptyObject(huafubaoInfo.getStatus())
                && ReaderUtils.isEmptyObject(mobileMmInfo.getStatus())) {
            // 华夫宝和mm都未传
            if (ReaderUtils.isEmptyString(huafubaoInfo.getMoneyList())) {
                huafubaoInfo.setMoneyList("1;3;5;10");
            }
            if (ReaderUtils.isEmptyString(huafubaoInfo.getRate())) {
                huafubaoInfo.setRate("2");
            }
            if (ReaderUtils.isEmptyString(huafubaoInfo.getAnnouncement())) {
                huafubaoInfo.setAnnouncement("1.部分省份不支持！");
            }

        } else if (!ReaderUtils.isEmptyObject(huafubaoInfo)
                && ReaderUtils.isEmptyObject(mobileMmInfo)
                && ReaderUtils.isEmptyObject(huafubaoInfo.getStatus())) {
            if (ReaderUtils.isEmptyString(huafubaoInfo.getMoneyList())) {
                huafubaoInfo.setMoneyList("1;3;5;10");
            }
            if (ReaderUtils.isEmptyString(huafubaoInfo.getRate())) {
                huafubaoInfo.setRate("2");
            }
            if (ReaderUtils.isEmptyString(huafubaoInfo.getAnnouncement())) {
                huafubaoInfo.setAnnouncement("1.部分省份不支持！");
            }
        } else if (ReaderUtils.isEmptyObject(huafubaoInfo)
                && !ReaderUtils.isEmptyObject(mobileMmInfo)
                && ReaderUtils.isEmptyObject(mobileMmInfo.getStatus())) {
            if (ReaderUtils.isEmptyString(mobileMmInfo.getMoneyList())) {
                mobileMmInfo.setMoneyList("1;3;5;10");
            }
            if (ReaderUtils.isEmptyString(mobileMmInfo.getRate())) {
                mobileMmInfo.setRate("2");
            }
            if (ReaderUtils.isEmptyString(mobileMmInfo.getAnnouncement())) {
                mobileMmInfo.setAnnouncement("1.部分省份不支持！");
            }
        }

        // Unicom and telecom always end up non-null, with empty amounts, rate or announcement
        // filled in, e.g. telecom amounts "1;5;10" at rate "2". A new record gets no status, so
        // its grid cannot charge until the stored status is 1.
        if (ReaderUtils.isEmptyObject(unicomInfo)) {
            unicomInfo = new ProductInfo();
            unicomInfo.setMoneyList("1");
            unicomInfo.setRate("2");
            unicomInfo.setAnnouncement("1.如果您的短信被拦截，请点击”允许“！");

        } else {
            if (ReaderUtils.isEmptyString(unicomInfo.getMoneyList())) {
                unicomInfo.setMoneyList("1");
            }
            if (ReaderUtils.isEmptyString(unicomInfo.getRate())) {
                unicomInfo.setRate("2");
            }
            if (ReaderUtils.isEmptyString(unicomInfo.getAnnouncement())) {
                unicomInfo.setAnnouncement("1.如果您的短信被拦截，请点击”允许“！");
            }
        }

        if (ReaderUtils.isEmptyObject(telecomInfo)) {
            telecomInfo = new ProductInfo();
            telecomInfo.setMoneyList("1;5;10");
            telecomInfo.setRate("2");
            telecomInfo.setAnnouncement("1.如果您的短信被拦截，请点击”允许“！");

        } else {
            if (ReaderUtils.isEmptyString(telecomInfo.getMoneyList())) {
                telecomInfo.setMoneyList("1;5;10");
            }
            if (ReaderUtils.isEmptyString(telecomInfo.getRate())) {
                telecomInfo.setRate("2");
            }
            if (ReaderUtils.isEmptyString(telecomInfo.getAnnouncement())) {
                telecomInfo.setAnnouncement("1.如果您的短信被拦截，请点击”允许“！");
            }
        }

        phoneNumber = getLocalPhoneNumber();
        logger.debug(">>>>>getLocalNumber()>>>>" + "chargePhoneNumber：" + phoneNumber);

        // userName and userId stay null when the user service has no user, and then
        // submitHuafubaoOrder sends a null "expand" value.
        userInfo = UserService.getUserServiceInterface().getUserInfo();
        if (userInfo != null) {
            userName = userInfo.getUserName();
            userId = userInfo.getUserId();
        }

        initPayButton();
        showUserInfo();

        initOperatorTabs();
        // The stored balance at open time is kept so that updateBalance can detect a recharge that
        // raised it while this screen was shown.
        UserInfo currentUser = DaoManager.getSettingDao().loadCurrentUser();
        if (currentUser != null) {
            ReaderConstants.lastKeyword = currentUser.getBalance();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        fromUserCenter = false;
    }

    @Override
    public void onDownLoadProgressCurSize(long curSize, long totalSize,
                                          int cmd) {

    }

    @Override
    public void onDownLoadStatus(DownloadStatus status, int cmd) {
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        String computeAmount = null;
        switch (parent.getId()) {
            case R.id.mobileGiftGid:
                if (huafubaoMoneyList.get(position) != "0") {

                    if (!ReaderUtils.isEmptyObject(huafubaoInfo)
                            && 1 == huafubaoInfo.getStatus()) {
                        // <华夫宝支付逻辑
                        boolean isInstalled = isPackageInstalled(
                                "com.dallanex.huafubao", context);
                        if (!isInstalled) {

                            installHuafubaoPlugin(context);

                        } else {
                            // Both the amount and huafubaoRate must be integers here, since
                            // Integer.valueOf is not caught.
                            int i = Integer.valueOf((String) huafubaoMoneyList
                                    .get(position));
                            int n = Integer.valueOf(huafubaoRate);
                            logger.debug(">>>>>rechargetypefirst_mobile_money>>>>>i :"
                                    + i);
                            logger.debug(">>>>>rechargetypefirst_mobile_money>>>>>n :"
                                    + n);
                            // goodId is amount times rate times 10, zero-padded to three digits
                            // when below 100. Example: amount 3 at rate 2 gives 60, stored as
                            // "060"; amount 10 at rate 2 gives "200".
                            if ((i * n * 10) < 100) {
                                goodId = '0'
                                        + String.valueOf((i * n * 10));
                            } else {
                                goodId = String.valueOf((i * n * 10));
                            }
                            logger.debug(">>>>>rechargetypefirst_mobile_money>>>>>goodID:"
                                    + goodId);
                            // The spinner stays up through both network steps until onNetResponse,
                            // onNetResponseErr or a pay callback dismisses it.
                            progressDialog = showProgressDialog("正在检测您的手机号是否适用短信充值，请稍后！");
                            checkHuafubaoSupport();
                        }
                        // 华夫宝支付逻辑>

                        // < 手机MM 支付逻辑
                    } else if (!ReaderUtils.isEmptyObject(mobileMmInfo)
                            && 1 == mobileMmInfo.getStatus()) {
                        // "MOBILE" and pre-type id 3 are saved before the request is sent.
                        prefs.edit()
                                .putString("operatorrechargefisrt", "MOBILE")
                                .commit();
                        ReaderUtils.setPreTypeId(context, 3);
                        String payPriv = null;
                        try {
                            // The charge is the product of two floats turned into a string, e.g.
                            // "5" times "2" gives "10.0"; it stays null if either value does not
                            // parse.
                            payPriv = "" + Float.parseFloat(((String) huafubaoMoneyList
                                    .get(position)))
                                    * Float.parseFloat(mobileMmInfo.getRate());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        String payload = ServiceLocator.getRequestBuilder()
                                .buildSmsRechargePayload("1", payPriv, "");
                        // The grid is disabled until sendRechargeSms re-enables it for type "1".
                        mobileGrid.setEnabled(false);
                        requestSmsRechargeType(payload, "1");

                        // 手机MM 支付逻辑>

                    } else {

                        ToastUtil.showToast(context, "暂时不支持此购买方式",
                                Toast.LENGTH_SHORT);
                    }

                }
                break;

            case R.id.telecomGiftGid:
                if (telecomMoneyList.get(position) != "0") {

                    if (telecomInfo.getStatus() == 1) {
                        prefs.edit()
                                .putString("operatorrechargefisrt", "TELECOM")
                                .commit();
                        ReaderUtils.setPreTypeId(context, 5);
                        try {
                            // Telecom uses integer parsing, so "5" times "2" gives "10" with no
                            // decimal part; a non-integer amount or rate leaves computeAmount
                            // null, and the request is still sent.
                            computeAmount = "" + Integer.parseInt(((String) telecomMoneyList
                                    .get(position)))
                                    * Integer.parseInt(telecomInfo.getRate());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        String payload = ServiceLocator.getRequestBuilder()
                                .buildSmsRechargePayload("3", computeAmount, "");
                        telecomGrid.setEnabled(false);
                        requestSmsRechargeType(payload, "3");

                    } else {

                        ToastUtil.showToast(context, "暂时不支持此购买方式",
                                Toast.LENGTH_SHORT);
                    }

                }
                break;

            case R.id.unicomGiftGid:
                if (unicomMoneyList.get(position) != "0") {

                    try {
                        // A parse failure keeps the earlier payAmount, so the next submit charges
                        // the previous choice.
                        payAmount = "" + Float.parseFloat(((String) unicomMoneyList.get(position)))
                                * Float.parseFloat(unicomInfo.getRate());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Cells are restyled by index through getChildAt, which relies on every cell
                    // being on screen and being a LinearLayout whose first two children are the
                    // money and description TextViews.
                    if (unicomMoneyList.size() == 1) {

                        LinearLayout childView = (LinearLayout) unicomGrid
                                .getChildAt(0);
                        TextView moneyTxt = (TextView) childView.getChildAt(0);
                        TextView desTxt = (TextView) childView.getChildAt(1);
                        moneyTxt.setTextColor(Color.WHITE);
                        desTxt.setTextColor(Color.WHITE);

                        childView.setBackgroundResource(R.drawable.recharge_tab_selected);
                    } else if (unicomMoneyList.size() == 2) {
                        LinearLayout selectChild = (LinearLayout) unicomGrid
                                .getChildAt(0);
                        TextView moneyTxt = (TextView) selectChild.getChildAt(0);
                        TextView desTxt = (TextView) selectChild.getChildAt(1);

                        LinearLayout cucChild = (LinearLayout) unicomGrid
                                .getChildAt(1);
                        TextView cucTxt = (TextView) cucChild.getChildAt(0);
                        TextView cucDesTxt = (TextView) cucChild.getChildAt(1);

                        // With two cells, the tapped one gets white text and the other takes the
                        // gray ColorStateList from the gray_textcolor XML; a failure while parsing
                        // that XML leaves the other cell's text color as it was.
                        if (position == 0) {
                            selectChild
                                    .setBackgroundResource(R.drawable.recharge_tabbg);
                            cucChild.setBackgroundResource(R.drawable.recharge_boder_gray_bg_selected);
                            moneyTxt.setTextColor(Color.WHITE);
                            desTxt.setTextColor(Color.WHITE);
                            XmlResourceParser xmlParsers = getResources()
                                    .getXml(R.drawable.gray_textcolor);

                            try {
                                ColorStateList csl = ColorStateList
                                        .createFromXml(getResources(), xmlParsers);
                                cucTxt.setTextColor(csl);
                                cucDesTxt.setTextColor(csl);

                            } catch (Exception e) {
                            }

                        } else {
                            selectChild
                                    .setBackgroundResource(R.drawable.recharge_gray_bg_left);
                            cucChild.setBackgroundResource(R.drawable.recharge_boder_bg_select);
                            cucTxt.setTextColor(Color.WHITE);
                            cucDesTxt.setTextColor(Color.WHITE);
                            XmlResourceParser xmlParsers = getResources()
                                    .getXml(R.drawable.gray_textcolor);
                            try {
                                ColorStateList csl = ColorStateList
                                        .createFromXml(getResources(), xmlParsers);
                                moneyTxt.setTextColor(csl);
                                desTxt.setTextColor(csl);

                            } catch (Exception e) {
                            }
                        }

                    } else {
                        // With three or more cells, the loop gives the tapped cell the selected
                        // background and white text and every other cell the middle gray
                        // background and gray text; the loop covers the "0" filler cells too,
                        // since they are part of unicomMoneyList.
                        boolean isSelected;
                        for (int i = 0; i < unicomMoneyList.size(); i++) {

                            LinearLayout cucChild = (LinearLayout) unicomGrid
                                    .getChildAt(i);
                            TextView cucTxt = (TextView) cucChild.getChildAt(0);
                            TextView cucDesTxt = (TextView) cucChild.getChildAt(1);
                            isSelected = false;

                            if (i == position) {
                                isSelected = true;
                                cucChild.setBackgroundResource(R.drawable.recharge_tabbg_select);
                                cucTxt.setTextColor(Color.WHITE);
                                cucDesTxt.setTextColor(Color.WHITE);
                            }
                            if (!isSelected) {
                                cucChild.setBackgroundResource(R.drawable.recharge_gray_bg_middle);
                                XmlResourceParser xmlParsers = getResources()
                                        .getXml(R.drawable.gray_textcolor);
                                try {
                                    ColorStateList csl = ColorStateList
                                            .createFromXml(getResources(), xmlParsers);
                                    cucTxt.setTextColor(csl);
                                    cucDesTxt.setTextColor(csl);

                                } catch (Exception e) {
                                    continue;
                                }
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On back, updateBalance runs with the onCreate snapshot before finish, and the reverse
        // slide animation matches the one set in onCreate; the event still goes on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updateBalance(ReaderConstants.lastKeyword);
            finish();
            overridePendingTransition(R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetResponse(int accessType,
                              NetResponse response, int cmdId) {
        if (accessType == 28) {

            CheckSupportResponse checkSupportResponse = (CheckSupportResponse) response;
            // getResult() must not be null here, because equals is called on it directly.
            if (checkSupportResponse.getResult().equals("1")) {
                String payload = null;
                try {
                    payload = ServiceLocator.getRequestBuilder()
                            .buildOrderRequest(phoneNumber,
                                    String.valueOf((Integer.valueOf(goodId) / 10)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // The spinner must still exist here; it was created in onItemClick before
                    // checkHuafubaoSupport.
                    progressDialog.dismiss();
                    ToastUtil.showToast(context, "手机号码检测失败，请检查网络状态，然后进行重试",
                            Toast.LENGTH_SHORT);
                    return;
                }
                NetRequestManagerHolder.getManager().sendRequest(
                        "http://api.client.bridetra.com/book/gethfborderid", 30,
                        payload, this);

            } else {

                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                final AlertDialog dialog = builder.create();
                builder.setMessage("您的手机号码所在省份暂不支持，请返回选择其他充值方式！")
                        .setPositiveButton("返回",
                                new RechargeDialogDismissListener(this, dialog));
                builder.create().show();

            }

        } else if (accessType == 30) {
            // The spinner is closed before payment starts, so PayOrder's own screens are not
            // hidden behind it.
            progressDialog.dismiss();
            OrderIdResponse orderIdResponse = (OrderIdResponse) response;
            orderId = orderIdResponse.getOrderId();

            submitHuafubaoOrder();

        }
    }

    @Override
    public void onNetResponseErr(int accessType, int errorType, int errorCode,
                                 String errorMsg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (accessType == 28) {
            ToastUtil
                    .showToast(context, "手机号码检测失败，请检查网络状态，然后进行重试", Toast.LENGTH_SHORT);

        } else if (accessType == 30) {

            if (1004 == errorCode) {// 您尚未登录，请登录后再重试
                if (fromUserCenter) {
                    UserService.getUserServiceInterface().login(this);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("login_from_action",
                            "user_center");
                    intent.setClass(context, UserLoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                ToastUtil.showToastById(context, R.string.pls_login_again, Toast.LENGTH_SHORT);
            } else {
                if (errorCode == 1016 || errorCode == 1017
                        || errorCode == 1018 || errorCode == 1019
                        || errorCode == 1020 || errorCode == 1021
                        || errorCode == 1022 || errorCode == 1023
                        || errorCode == 1024) {

                    ToastUtil.showToast(context, errorMsg, Toast.LENGTH_LONG);
                } else if (errorCode != 1004) {

                    ToastUtil.showToast(context, "网络超时，请稍后重试", Toast.LENGTH_SHORT);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showBalance();
        Intent intent = getIntent();
        if (null != intent
                && "fromusercenter".equals(intent.getStringExtra("fromaction"))) {
            fromUserCenter = true;
        } else {
            fromUserCenter = false;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
