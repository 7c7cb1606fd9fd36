/*
 * Shows the account screen of a tab: a guest panel with loading and error states until a login
 * completes, then a user panel with name, balance, phone binding, VIP type and monthly-package
 * status. onCreate builds the views, starts a login when no logged-in user is cached, and marks a
 * refresh from the server at most once a day. onResume calls refreshAccountState, which picks the
 * panel and fills it from the cached UserInfo. Server work goes through the user service with this
 * activity as listener: onUpdate and onResult receive request codes 9, 113 and 115, while charge
 * results arrive on onError and onResponse with code 14. Screens started from onClick report back
 * through onActivityResult, whose request code decides whether to redraw from the cache, re-check
 * login or refetch from the server.
 */
package com.bridetra.coolreader.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.model.ChannelInfo;
import com.bridetra.coolreader.model.ChargeResult;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.LoginManager;
import com.bridetra.coolreader.util.MainTabManager;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.TabChangeCallback;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.Date;

/**
 * Login status 2 is the only value treated as logged in throughout, and currentUser is re-read
 * from the user service at the start of each display method rather than kept from an earlier call.
 */
public class UserCenterActivity extends UIBaseActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		ChargeListener, PaymentListener,
		TabChangeCallback {
	private UserInfo currentUser;
	/**
	 * Shared by the quick-login and bind-SMS flows; result callbacks and onDestroy dismiss it, and
	 * its cancel goes to onCancel.
	 */
	ProgressDialog progressDialog;
	private View guestPanel;  // 游客状态的视图，包含登录引导，登录按钮
	private View userPanel;   // 用户登录之后的视图

	private View monthlyPackageArea;
	private View refreshArea;
	Button refreshButton;   // 刷新
	Button monthlyPackageButton;   // 开通包月
	Button bindPhoneButton;
	private View changePasswordButton;   // 修改密码
	private View firstLoginTip;         // 用户第一次登录会有一个 Tip, 点击 Tip 消失，只显示一次
	private View rechargeButton;      // 充值
	private View rechargeHistoryButton;      // 充值明细
	private View consumeHistoryButton;       // 消费记录

	private View loadingPanel;
	private View errorPanel;       // 获取小包月失败会显示
	private Button retryButton;     // 获取小包月失败的重试
	private View baiduLoginButton;  // 获取失败登录入口
	private TextView titleText;     // 当前页面的抬头
	
	private TextView userNameText;      // 当前登录帐号
	private TextView vipInfoText;       // 当前帐号余额
	private TextView accountInfoText;
	private TextView statusText;        // 小包月开通状态
	private TextView vipStatusText;      // vip 用户类型

	private ImageView vipStatusIcon;  // vip 图标

	private ProgressBar progressBar;
	/**
	 * Mirrors the FIRST_LOGIN flag in bookstand.ini and is reloaded on each refreshUserInfo, so
	 * once that flag is written false the tip stays hidden.
	 */
	private Boolean firstLoginFlag = true;
	private SharedPreferences bookstandPrefs;
	private View loginButton;  // 登录按钮
	private View vipLevelView1;
	private View vipLevelView2;
	private View vipLevelView3;
	private View vipLevelView4;
	private ScrollView scrollView;
	private TextView vipTipText1;
	private TextView vipTipText2;
	Context activityContext;
	/**
	 * Set by checkRefreshDate when at least one whole day has passed since the stored stamp, and
	 * cleared by refreshAccountState right after it starts the server refresh, so each such check
	 * triggers at most one refetch.
	 */
	private boolean needRefresh = false;
	/**
	 * True when the monthly package is not opened or has expired, false while it is active with
	 * days left.
	 */
	protected boolean isExpired = false;

	Logger logger = Logger.getLogger(UserCenterActivity.class.getName());

	/**
	 * Passed to dialogs, the login manager and the login screen launcher, and receives message
	 * 100002 from onResponse.
	 */
	public Handler handler = new UserCenterHandler(this);

	private void resetTips(int days) {
			
	}

	/**
	 * Shows a monthly-package toast at most once per state for the current user, using a per-user
	 * int in baoyuedialog.ini: 1 means the expired tip was shown, 2 means the days-left tip was
	 * shown. days of -1 asks for the expired tip and any other value for the days-left tip. A
	 * stored 3 is switched to the matching state with no toast. Example: stored 0 with days 2
	 * shows the toast and stores 2, a later call with days 1 returns silently, and a call with -1
	 * then sees 2, shows the expired tip and stores 1.
	 */
	private void showMonthlyTip(int days) { 

		// No toast is shown while the first-login tip covers the screen.
		if (firstLoginTip.getVisibility() == View.VISIBLE ){
			return;
		}
		SharedPreferences prefs = getSharedPreferences("baoyuedialog.ini",  
		         MODE_PRIVATE); 
		// Keyed by user id, so each account on the device keeps its own tip state.
		String key = currentUser.getUserId();
		int result = prefs.getInt(key, 0);	
		String info;
		if(days == -1){
			if(result == 3){
				prefs.edit().putInt(key, 1).commit();		
				return;
			}else if(result ==1){
				return;
			}else{
				info = getString(R.string.prompt_open_monthly_package);
				prefs.edit().putInt(key, 1).commit();		
			}		
		}else{
			if(result == 3){
				prefs.edit().putInt(key, 2).commit();		
				return;
			}else if(result ==2){
				return;
			}else{
				info = String.format(
						getString(R.string.tips_monthly_package_left), days);	
				prefs.edit().putInt(key, 2).commit();		
			}	
		}
		ToastUtil.showToast(UserCenterActivity.this, info,Toast.LENGTH_LONG);
	}
	
	/**
	 * Shows the guest panel with its loading view and hides the error view, then asks the user
	 * service to log in only when no logged-in user is cached. The guest panel stays until
	 * refreshAccountState finds a logged-in user and hides it.
	 */
	private void showLoadingState() {
	    guestPanel.setVisibility(View.VISIBLE);
		loadingPanel.setVisibility(View.VISIBLE);
		errorPanel.setVisibility(View.GONE);
		UserInfo baiduUserInfo = UserService.getUserServiceInterface().getUserInfo();
		if (baiduUserInfo == null || 2 != baiduUserInfo.getLoginStatus()) {
			UserService.getUserServiceInterface().login(this);
		}
	}
	
	/**
	 * Keeps a timestamp in coolreader.ini so the account data is refetched at most daily. The
	 * first run only stores the current time and asks for no refresh. Later runs compare with
	 * daysBetween: 30 hours later gives 1, so needRefresh is set and the stamp moves to now, while
	 * 20 hours later gives 0 and changes nothing.
	 */
	private void checkRefreshDate(){

		SharedPreferences prefs = getSharedPreferences("coolreader.ini",  
		        MODE_PRIVATE);
		long latestRecordTime = prefs.getLong("refresh_usercenter_date", 0);
		if(latestRecordTime == 0){
			Date nowDate = new Date();
			prefs.edit().putLong("refresh_usercenter_date", nowDate.getTime()).commit();
		}else{
			Date latestDate = new Date(latestRecordTime);
			Date now = new Date();
			int days = this.daysBetween(latestDate, now);
			if(days >= 1){
				needRefresh = true;
				prefs.edit().putLong("refresh_usercenter_date", now.getTime()).commit();
				
			}
		}
	}

	/**
	 * Panels are found before the other views so every field used by showLoadingState is set when
	 * onCreate calls it.
	 */
	private void initBasicViews() {
		guestPanel = findViewById(R.id.guest_panel);
		userPanel = findViewById(R.id.user_panel);
		initMainViews();
		initMonthlyViews();
	}
	
	private void initMonthlyViews() {
		loadingPanel = findViewById(R.id.loading_panel);
		errorPanel = findViewById(R.id.error_tip_panel);
		retryButton = (Button)findViewById(R.id.retry_button);
		retryButton.setOnClickListener(this);
		baiduLoginButton = findViewById(R.id.baidu_login);
		baiduLoginButton.setOnClickListener(this);
	}
	
	private void initMainViews() {
		scrollView =(ScrollView) findViewById(R.id.user_panel);
		titleText = (TextView) findViewById(R.id.title_text);
		userNameText = (TextView) findViewById(R.id.user_name_text);
		vipInfoText = (TextView) findViewById(R.id.vip_info_text);
		accountInfoText = (TextView) findViewById(R.id.account_info_text);
		statusText = (TextView) findViewById(R.id.status_text);

		refreshArea = findViewById(R.id.user_donot_open_monthlypackage);
		monthlyPackageArea = findViewById(R.id.user_open_monthlypackage);
		refreshButton =(Button) findViewById(R.id.refresh);
		monthlyPackageButton = (Button) findViewById(R.id.open_monthlypackage);
		bindPhoneButton = (Button) findViewById(R.id.bind_phone);
		monthlyPackageButton.setOnKeyListener(new MonthlyPackageButtonKeyListener(this));
		refreshButton.setOnKeyListener(new RefreshButtonKeyListener(this));
		bindPhoneButton.setOnKeyListener(new BindPhoneButtonKeyListener(this));
		
		changePasswordButton = findViewById(R.id.user_change_password);
		vipStatusText = (TextView) findViewById(R.id.vip_status_text);
		vipStatusIcon = (ImageView) findViewById(R.id.vip_status_icon);
		rechargeButton = findViewById(R.id.user_recharge);
		rechargeHistoryButton = findViewById(R.id.user_recharge_history);
		consumeHistoryButton = findViewById(R.id.user_consume_history);
		progressBar = (ProgressBar) findViewById(R.id.id_progress_bar);
		loginButton = findViewById(R.id.user_login_click);
		refreshArea.setOnClickListener(this);
		monthlyPackageArea.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		monthlyPackageButton.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);
		bindPhoneButton.setOnClickListener(this);
		consumeHistoryButton.setOnClickListener(this);
		rechargeHistoryButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// The level icons and tip texts are looked up inside firstLoginTip, not in the whole
		// layout.
		firstLoginTip = findViewById(R.id.first_login_tip);
		firstLoginTip.setOnClickListener(this);
		vipLevelView1 = firstLoginTip.findViewById(R.id.user_login_ic_vip_level1);
		vipLevelView2 = firstLoginTip.findViewById(R.id.user_login_ic_vip_level2);
		vipLevelView3 = firstLoginTip.findViewById(R.id.user_login_ic_vip_level3);
		vipLevelView4 = firstLoginTip.findViewById(R.id.user_login_ic_vip); 
		
		vipTipText1 = (TextView) firstLoginTip.findViewById(R.id.vip_account_tip_2);
		// Both tip texts are formatted with the channel id here and again at the end of
		// refreshUserInfo.
		vipTipText1.setText(String.format(getString(R.string.vip_account_tip_2), ReaderConstants.channelId));
		vipTipText2 = (TextView) firstLoginTip.findViewById(R.id.vip_account_tip_3);
		vipTipText2.setText(String.format(getString(R.string.vip_account_tip_3), ReaderConstants.channelId));
	}

	/**
	 * Picks the panel from the cached login state. When logged in it hides the guest panel, starts
	 * the daily server refresh if checkRefreshDate asked for one, then blanks and refills the
	 * fields from the cache; the server's answer redraws them again through onUpdate request 9.
	 * When not logged in only the user panel is hidden, so the guest panel keeps its loading or
	 * error state.
	 */
	final void refreshAccountState() {
		
		currentUser = UserService.getUserServiceInterface().getUserInfo();
		if (currentUser != null && 2 == currentUser.getLoginStatus()) {
			guestPanel.setVisibility(View.GONE);
			userPanel.setVisibility(View.VISIBLE);
			titleText.setText("我的账户");
			if(needRefresh){
				refreshUserData();
				needRefresh = false;
			}
			clearUserInfo();
			refreshUserInfo();
		} else {
			userPanel.setVisibility(View.GONE);
			titleText.setText("我的账户");
		}

	}

	/**
	 * Types 1 and 3 with monthly status 2 hide the tip. In every other case it shows, with the
	 * first three level icons hidden for types 1 and 3 and shown for other types, and the fourth
	 * icon hidden only when monthly status is 2; for example type 2 with status 4 shows all four.
	 * currentUser is used without a null check, so callers must already have found a logged-in
	 * user.
	 */
	private void updateFirstLoginTip() { 
		
		currentUser = UserService.getUserServiceInterface().getUserInfo();
			if (firstLoginFlag) {
				int accountType = currentUser.getAccountType();
				int vipStatus = currentUser.getMonthlyStatus();
				if ((accountType == 1 || accountType == 3) && 2 == vipStatus) {
					firstLoginTip.setVisibility(View.GONE);
	
				} else {
					firstLoginTip.setVisibility(View.VISIBLE);
					if (accountType == 1 || accountType == 3) {
						vipLevelView1.setVisibility(View.INVISIBLE);
						vipLevelView2.setVisibility(View.INVISIBLE);
						vipLevelView3.setVisibility(View.INVISIBLE);
					} else {
						vipLevelView2.setVisibility(View.VISIBLE);
						vipLevelView3.setVisibility(View.VISIBLE);
						vipLevelView1.setVisibility(View.VISIBLE);
					}

					if (2 == vipStatus) {
						vipLevelView4.setVisibility(View.INVISIBLE);
					} else { // 非包月用户
						vipLevelView4.setVisibility(View.VISIBLE);
					} 
				} 
		} else {
			firstLoginTip.setVisibility(View.GONE);

		}
	}

	/**
	 * Shows the progress bar and asks the user service to refetch user info; success comes back as
	 * onUpdate request 9, which redraws with refreshUserInfo, and failure as onResult request 9,
	 * which hides the bar and shows a toast.
	 */
	final void refreshUserData() {
		currentUser = UserService.getUserServiceInterface().getUserInfo();
		resetTips(R.string.fail_to_get_userinfo);
		showProgressBar();
		UserService.getUserServiceInterface().refreshUserInfo(this);
	}

	private void showProgressBar() {
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
	}


	private void refreshUserInfo() {
		
		currentUser = UserService.getUserServiceInterface().getUserInfo();
		if (currentUser != null && 2 == currentUser.getLoginStatus()) {
			// Re-read each time so a tip dismissed by tap or the back key stays hidden.
			firstLoginFlag = bookstandPrefs.getBoolean("FIRST_LOGIN", true);
			if (firstLoginFlag) {
				updateFirstLoginTip();
			}
			// VIP level 2 gets the high style and a disabled password button; every other level
			// keeps the button usable.
			if (2 == currentUser.getVipLevel()) {
				changePasswordButton.setBackgroundResource(R.drawable.ic_vip_bg);
				vipStatusText.setTextColor(getResources().getColor(R.color.alam_text_color_red));
				vipStatusIcon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_vip_high_orther));
				changePasswordButton.setEnabled(false);
			} else {
				changePasswordButton
						.setBackgroundResource(R.drawable.list_selector_custom);
				vipStatusIcon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_vip_low));
				vipStatusText.setTextColor(getResources().getColor(R.color.black));
				changePasswordButton.setEnabled(true);

			}
			String username = currentUser.getUserName();
			// An empty name stops the whole method with a toast, leaving the fields as they were,
			// which is blank when refreshAccountState called clearUserInfo first.
			if(username == null || "".equals(username)){
				ToastUtil.showToastById(this, R.string.fail_to_get_userinfo,
						Toast.LENGTH_SHORT);
				return;
			}
			
			String balance = currentUser.getBalance();
			// A missing balance is shown as an empty value inside the balance format.
			if (balance == null || "".equals(balance)) {
				balance = "";
			}
			
			if(username == null || "".equals(username)){
				String phoneNumber = currentUser.getPhoneNumber();
				if(phoneNumber != null && !"".equals(phoneNumber) && phoneNumber.length() == 11){
					username = phoneNumber.replace(phoneNumber.substring(3, 7), "****");
				}
			}
			
			// Account types 1, 3 and 4 show the bound phone in the account text; type 2 swaps in
			// the continue label and an HTML prompt; any other type leaves the button and text
			// unchanged.
			switch (currentUser.getAccountType()) {
			case 1:
			case 3:
			case 4:
              // Phones longer than 8 characters have characters 3..6 masked, e.g. "13812345678"
              // becomes "138****5678". Only those four positions are masked.
              // Shorter numbers are shown as they are.
              String phoneNumber = currentUser.getPhoneNumber();
              if(phoneNumber != null && phoneNumber.length() > 8){
            			  phoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
            	  }
				this.bindPhoneButton
						.setText(R.string.bind_phone_account_text_1);
				this.accountInfoText.setText(String.format(getString(R.string.bind_phone_account_text_2),phoneNumber));
				break;
			case 2:
				this.bindPhoneButton
						.setText(R.string.bind_phone_account_text_continue);
				this.accountInfoText.setText(Html.fromHtml(
						getString(R.string.bind_phone_account_text_3)));
				break;
			default:
				break;
			}
	

			
			// Only monthly status 2 (days left) and 4 (shown as expired) count as opened; any
			// other status shows not opened and sets isExpired.
			if (username == null || "".equals(username)
					|| !(currentUser.getMonthlyStatus() == 2 || currentUser.getMonthlyStatus() == 4)) {
				statusText.setText(getString(R.string.monthlypackage_info,
						"未开通"));
				monthlyPackageButton
						.setText(R.string.open_monthly_package_string);
				isExpired = true;
			} else {
				if (currentUser.getMonthlyStatus() == 4) {
					statusText.setText(getString(R.string.monthlypackage_info,
							"已过期"));
					monthlyPackageButton
							.setText(R.string.open_monthly_package_string);
					isExpired = true;
					// -1 selects the expired toast in showMonthlyTip.
					this.showMonthlyTip(-1);
				} else {
					String leftDays = currentUser.getLeftDays();
					statusText.setText(Html.fromHtml(getString(
							R.string.monthlypackage_left_days_info, leftDays)));
					monthlyPackageButton
							.setText(R.string.monthlypackage_info_renew);
					isExpired = false;
					if(leftDays == null || "".equals(leftDays)){
					}else{
						// days stays -1 when leftDays is not a number, which the range check
						// rejects. Example: "2" parses to 2 and shows the toast, "5" parses to 5
						// and shows none.
						int days = -1;
						try {
							days = Integer.parseInt(leftDays);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(days > 0 && days <= 3){
							showMonthlyTip(days);
						}
					}
				}
			}

			vipInfoText.setText(Html.fromHtml(getString(
					R.string.vip_account_balance_format, balance)));
			userNameText.setText(getString(R.string.user_name_format, username));
			// A type 1 user whose name starts with MCU_ is labelled visitor and everyone else VIP;
			// the icon set here replaces the one chosen by VIP level above.
			if (currentUser.getUserType() == 1 && username != null
					&& username.startsWith("MCU_")) {
				vipStatusText.setText(R.string.user_type_visitor);
				vipStatusIcon.setBackgroundResource(R.drawable.icon_vip_visitor_orther);
			} else {
				vipStatusText.setText(R.string.user_type_vip);
				vipStatusIcon.setBackgroundResource(R.drawable.ic_vip_low);
			}

		}
		
		// Reached whether or not a user is logged in, but not after the early return for an empty
		// name.
		vipTipText1.setText(String.format(getString(R.string.vip_account_tip_2), ReaderConstants.channelId));

		vipTipText2.setText(String.format(getString(R.string.vip_account_tip_3), ReaderConstants.channelId));

	}

	
	/**
	 * Blanks the four main fields so values from an earlier account do not linger while the refill
	 * runs or if it stops early.
	 */
	private void clearUserInfo(){
		userNameText.setText(getString(R.string.user_name_format, ""));
		accountInfoText.setText(String.format(getString(R.string.bind_phone_account_text_2),""));
		vipInfoText.setText(Html.fromHtml(getString(
				R.string.vip_account_balance_format, "")));
			statusText.setText(getString(R.string.monthlypackage_info,
			""));
	}

	/**
	 * Returns the whole number of 24-hour spans between the dates, truncated: 47 hours gives 1 and
	 * 23 hours gives 0. Argument order does not matter because the earlier date is swapped into
	 * smdate, so the result is never negative.
	 */
	public int daysBetween(Date smdate, Date bdate)  { 
		if(smdate.after(bdate)){
			Date tempDate = smdate;
			smdate = bdate;
			bdate = tempDate;
		}
		long diff = (bdate.getTime() - smdate.getTime());
		int days = (int)( diff / (24*60*60*1000));
	    return days;
	}
	
	/**
	 * Maps the SIM operator code to one of three labels that onUpdate uses to choose the bind SMS
	 * number; any other code, or none, returns null, which matches no label there.
	 */
	public String getSimOperatorName(){
		TelephonyManager telephonyManager = (TelephonyManager) 
				this.getSystemService(Context.TELEPHONY_SERVICE); 
		String simOperator = telephonyManager.getSimOperator();
		String simOperatorName = null;
		if (simOperator != null) {
		    if (simOperator.equals("46000") || simOperator.equals("46002")) {
		        simOperatorName = "MOBILE";
		    } else if (simOperator.equals("46001")) {
		        simOperatorName = "UNICOM";
		    } else if (simOperator.equals("46003")) {
		        simOperatorName = "TELECOM";
		    }
		}
		return simOperatorName;
	}

	/**
	 * Failure path for user service requests. Progress views are hidden first, and errors 504,
	 * 1000 and 1001 get a generic toast whatever the request. Requests 9 and 115 also show a
	 * toast: error 1004 opens the login screen with a login-again message, and other errors get a
	 * message chosen by request code. Request 113 swaps the loading view for the error view, whose
	 * retry and login buttons start the flow again.
	 */
	@Override
	public void onResult(int requestCode, int error, String msg) {
		if(progressBar != null){
			progressBar.setVisibility(View.INVISIBLE);
		}
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		
		if (error == 504) {
			ToastUtil.showToastById(activityContext, R.string.request_fail_network,
					Toast.LENGTH_SHORT);
		} else if (error == 1000) {
			ToastUtil.showToastById(activityContext, R.string.request_fail_server,
					Toast.LENGTH_SHORT);
		} else if (error == 1001) {
			ToastUtil.showToastById(activityContext,
					R.string.get_userinfo_error, Toast.LENGTH_SHORT);
		}
		
		switch (requestCode) {
		case 9:
		case 115:
			String info;
			if (error == 1004) {
				DialogManager.getInstance().startLoginActivity(activityContext, handler);		
				info = getResources().getString(R.string.login_again);
			} else {
				info = getResources().getString(requestCode == 9
						? R.string.fail_to_get_userinfo : R.string.fail_to_bind_sms);
			}
			ToastUtil.showToast(activityContext, info, Toast.LENGTH_SHORT);
			break;
		case 113:
			guestPanel.setVisibility(View.VISIBLE);
			loadingPanel.setVisibility(View.GONE);
			errorPanel.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// 充值引导回调结果
	@Override
	public void onError(int requestCode, int error, String msg,Object obj) {
		
		// Charge failures for request 14 arrive here; the progress dialog is dismissed first for
		// every request code.
		DialogManager
		   .getInstance()
		   .dismissProgressDialog(activityContext);
		switch (requestCode) {
		case 14:
			// For 1002, msg must hold an amount and a type id split by %, as in "10.5%3", which
			// stores type id 3 and opens the VIP pay dialog for 10.5.
			if(error == 1002){ 
			   String datas[] = msg.split("%");
			   ReaderUtils.setPreTypeId(activityContext, Integer.valueOf(datas[1]));	
			   DialogManager
			   .getInstance()
			   .showVipPayDialog(activityContext, handler, true, Float.valueOf(datas[0]),0, 0, false, null,true);
			   break;
			}else if(error == 1007){
				Toast.makeText(activityContext,
						activityContext.getString(R.string.vip_account_no_buy_package_guid),
						Toast.LENGTH_SHORT).show();
			}else if (error == 1004) {

				Toast.makeText(activityContext,
						activityContext.getString(R.string.login_again),
						Toast.LENGTH_SHORT).show();
				DialogManager.getInstance().startLoginActivity(activityContext, handler);			
			}else if (error == 504) {
				Toast.makeText(activityContext, R.string.request_fail_network,
						Toast.LENGTH_SHORT).show();
			} else if (error == 1000) {
				Toast.makeText(activityContext, R.string.request_fail_server,
						Toast.LENGTH_SHORT).show();
			} else if (error == 1001) {
				Toast.makeText(activityContext,
						R.string.get_userinfo_error, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activityContext,
						R.string.request_inner_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Success path for user service requests: 9 redraws from the refreshed cache, 113 re-checks
	 * login and swaps panels, and 115 carries the channel info for the bind SMS.
	 */
	@Override
	public void onUpdate(int requestCode, Object obj) {
		if(progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		if (requestCode == 9) {
			refreshUserInfo();
		} else if (requestCode == 113) {
			refreshAccountState();
		} else if (requestCode == 115) {
			ChannelInfo channelInfo = (ChannelInfo) obj;
			if (channelInfo != null) {
				String mobileNum = channelInfo.getMobileNumber();
				String unicomNum = channelInfo.getUnicomNumber();
				String telecomNum = channelInfo.getTelecomNumber();
				String officialNum = channelInfo.getOfficialNumber();
				String officialContent = channelInfo.getOfficialContent();
				String mobileContent = channelInfo.getMobileContent();
				String unicomContent = channelInfo.getUnicomContent();
				String telecomContent = channelInfo.getTelecomContent();
				
				// The SMS goes to the device operator's number when that number and its content
				// are both set, otherwise to the official number with official content, and
				// failing that to the fixed number in the code with official content; with no
				// official content nothing is sent.
				String operateName = getSimOperatorName();
				if("MOBILE".equals(operateName) && !ReaderUtils.isEmptyString(mobileNum) && !ReaderUtils.isEmptyString(mobileContent)){
					LoginManager.getInstance(this).sendBindSms(mobileNum,mobileContent);
					
				}else if("UNICOM".equals(operateName) && !ReaderUtils.isEmptyString(unicomNum) && !ReaderUtils.isEmptyString(unicomContent)){
					LoginManager.getInstance(this).sendBindSms(unicomNum,unicomContent);
					
				}else if("TELECOM".equals(operateName) && !ReaderUtils.isEmptyString(telecomNum) && !ReaderUtils.isEmptyString(telecomContent)){
					LoginManager.getInstance(this).sendBindSms(telecomNum,telecomContent);
					
				}else if(!ReaderUtils.isEmptyString(officialNum) && !ReaderUtils.isEmptyString(officialContent)){
					LoginManager.getInstance(this).sendBindSms(officialNum,officialContent);
					
				}else if(!ReaderUtils.isEmptyString(officialContent)){
					LoginManager.getInstance(this).sendBindSms("1069000000000",officialContent);
				}
			} else {
				// A null channel info is reported as a server failure.
				ToastUtil.showToastById(activityContext, R.string.request_fail_server,
						Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * For request 14, a non-empty charge result updates the cached balance with the returned
	 * account and token, then posts both to handler as message 100002 in that order; an empty
	 * result only dismisses the dialog.
	 */
	@Override
	public void onResponse(int requestCode, Object obj, Object extra) {
		DialogManager
		   .getInstance()
		   .dismissProgressDialog(activityContext);
		switch (requestCode) {
		case 14:
			ChargeResult chargeResult = (ChargeResult) obj;
			if (!ReaderUtils.isEmptyObject(chargeResult)) {
				String[] datas = {chargeResult.getAccount(), chargeResult.getToken()};
				UserService.getUserServiceInterface().updateBalance(true, datas[0], datas[1]);
				Message message = new Message();
				message.what = 100002;
				message.obj = datas;
				handler.sendMessage(message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTabChanged(String oldTab, String newTab) {
		
	}
	
	@Override
	public void onViewRefresh() {
		super.onViewRefresh();
	}

	/**
	 * Request codes match the screens launched in onClick: login (100) and password change (10700)
	 * redraw from the cache whatever the result; register and login screens (10200, 10300)
	 * re-check login only on RESULT_OK; recharge and phone binding (10400, 10500) refetch from the
	 * server only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
		case 10700: 
			refreshUserInfo();
			break;
		case 10200:
		case 10300:
			if(resultCode == RESULT_OK){
				refreshAccountState();
			}
			break;
		case 10400:
		case 10500:
			if(resultCode == RESULT_OK){
				 refreshUserData();
			}
			break;
		default:
			break;
	}
	}

	/**
	 * Set on both progress dialogs, so backing out of quick login or bind SMS clears the pending
	 * login flag and cancels the service request.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		LoginManager.requestPending = false;
		UserService.getUserServiceInterface().cancelRequest();
	}

	@Override
	public void onClick(View v) {
		
		// Taps that the double-click check rejects are ignored so a screen or request is not
		// started twice.
		if(ReaderUtils.isDoubleClick()){
			return;
		}

		Intent intent = null;
		switch (v.getId()) {
		case R.id.first_login_tip:
			// Stored so that refreshUserInfo keeps the tip hidden from then on.
			bookstandPrefs.edit().putBoolean("FIRST_LOGIN", false).commit();
			firstLoginTip.setVisibility(View.GONE);
			break;
		case R.id.account_register_tip:		
			intent = new Intent();
            intent.putExtra("rigister_from_action", "user_center");
			intent.setClass(this, UserRegisterActivity.class);
			this.startActivityForResult(intent, 10200);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.baidu_login:
			intent = new Intent();
			intent.putExtra("baidulogin_from_action", "user_center");
			intent.setClass(this, UserLoginActivity.class);
			this.startActivityForResult(intent, 10300);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.login_with_baidu:
			intent = new Intent();
			intent.putExtra("baidulogin_from_action", "user_center");
			intent.setClass(this, UserLoginBaiduActivity.class);
			this.startActivityForResult(intent, 10300);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		case R.id.user_login_forgot_pwd:
		case R.id.user_login_register_baidu:
			v.setBackgroundResource(R.drawable.edit_text_holo_light);
			break;
		case R.id.retry_button:
			// 网络加载数据失败，点重试按钮再次加载
			showLoadingState();
			break; 
		// Shows a cancellable progress dialog and lets the login manager register with handler.
		case R.id.quick_login_button:
			progressDialog = ReaderUtils.createProgressDialog(
					activityContext, R.string.phone_logining_default_text);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
			LoginManager.getInstance(UserCenterActivity.this).attachHandlerAndRegister(handler);
			break;
		case R.id.user_login_click:
			 intent = new Intent();
			intent.setClass(activityContext, UserLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.startActivityForResult(intent, 100);
			break;
		case R.id.user_open_monthlypackage:
		case R.id.open_monthlypackage:
				DialogManager.getInstance().showMonthlySubscribeDialogWithMessage(
						this, 
						this.handler, 
						false,
						false);
			com.baidu.mobstat.b.a(this, "个人中心包月点击统计PV", "个人中心包月点击统计");
			break;
		case R.id.user_donot_open_monthlypackage:
		case R.id.refresh:
			com.baidu.mobstat.b.a(this, "点击个人中心刷新按钮统计PV", "点击个人中心刷新按钮统计");
			refreshUserData();
			break;
		case R.id.bind_phone:
			// Type 2 accounts ask the server for bind SMS details, answered as request 115; other
			// types open the bind screen, whose RESULT_OK refetches user data.
			if(currentUser.getAccountType() == 2){
				progressDialog = ReaderUtils.createProgressDialog(activityContext,
						R.string.guide_sms_info);
				progressDialog.setOnCancelListener(this);
				progressDialog.show();
				UserService.getUserServiceInterface().requestBindSms(UserCenterActivity.this);
			}else{
				intent = new Intent();
				intent.setClass(this, UserBindPhoneActivity.class);
				this.startActivityForResult(intent,
						10500);
			}
			break;
		case R.id.user_consume_history:
			intent = new Intent(this, UserConsumeHistoryActivity.class);
			this.startActivity(intent);
			break;
		case R.id.user_recharge_history:
			intent = new Intent(this, UserRechargeHistoryActivity.class);
			this.startActivity(intent);
			break;
		case R.id.user_change_password:
			intent = new Intent();
			intent.setClass(this, MyAccountModifyPwdActivity.class);
			this.startActivityForResult(intent, 10700);
			break;

		case R.id.user_recharge:
			intent = new Intent(this,UserRechargeCenterActivityLocal.class);
			intent.putExtra("fromaction", "fromusercenter");
			startActivityForResult(intent,
					10400);
		    break;
			default:
		     break;

		}
	}
	

	/**
	 * A tab view already held by MainTabManager is reused when present, otherwise the layout is
	 * inflated. Views must be found before showLoadingState uses them, and checkRefreshDate runs
	 * here so needRefresh is set before the first refreshAccountState in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (MainTabManager.getInstance().getTabView(R.id.user_center_tab) == null) {
			setContentView(R.layout.user_center_tab);
		} else {
			setContentView(MainTabManager.getInstance().getTabView(
					R.id.user_center_tab));
		}

		ReaderUtils.resetReaderMode();
		MainTabManager.getInstance().registerActivity(this,
				R.id.tab_user_center, R.id.user_center_tab);
		activityContext = UserCenterActivity.this;
		initBasicViews();
		// refreshUserInfo reads these prefs from onResume onward, so they must be set here.
		bookstandPrefs = this.getSharedPreferences(
				"bookstand.ini", MODE_PRIVATE);
		showLoadingState();
		checkRefreshDate();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressBar != null){
			progressBar.setVisibility(View.INVISIBLE);
		}
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}

	/**
	 * Back first closes the first-login tip for good if it is showing, otherwise returns to the
	 * bookshelf tab, and the event is consumed either way; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(this.firstLoginTip.getVisibility() == View.VISIBLE){
			    bookstandPrefs.edit().putBoolean("FIRST_LOGIN", false).commit();
			    firstLoginTip.setVisibility(View.GONE);
		    }else{
			MainTabManager.getInstance().fallbackToBookshelf(
					R.id.user_center_tab);
			} 
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}


	/**
	 * Each resume redraws the account from the cache, and when invalidId is 0 the monthly
	 * subscribe dialog opens and reader mode is reset.
	 */
	@Override
	public void onResume() {
		super.onResume();

		MainTabManager.getInstance().refreshTab(R.id.main_account_tab);
		MainTabManager.getInstance().setTabChangeCallback(this);
		refreshAccountState();
		
		if(ReaderConstants.invalidId == 0){
			DialogManager.getInstance().showMonthlySubscribeDialog(activityContext, this.handler, false, false);
			ReaderUtils.resetReaderMode();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		updateWindowMode(false);
	}
}
