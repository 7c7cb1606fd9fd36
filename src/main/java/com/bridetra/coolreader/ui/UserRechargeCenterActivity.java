/*
 * Hosts a WebView recharge page and lets that page start payments through a JavaScript bridge:
 * card-style payment via AlixUtil and UserService, SMS recharge, dialing a number, and a PayOrder
 * SDK flow for phone-bill charging. The PayOrder flow runs as a chain: the page's fastCharge
 * checks the plugin package, checkHuafubaoSupport sends request 28, onNetResponse then requests an
 * order id with 30, and submitRechargeOrder hands the order to PayOrder, whose callbacks post
 * messages to messageHandler. Payment outcomes update the locally saved UserInfo balance and the
 * reader mode, and refreshUserInfo defers a server refresh to onPause. A Stack of page titles
 * shadows the WebView's navigation so the back button, the back key and onPageStarted can keep the
 * header text in step with the loaded page.
 */
package com.bridetra.coolreader.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huafubao.sdk.core.pay.order.PayCallback;
import com.huafubao.sdk.core.pay.order.PayOrder;
import com.baidu.mobstat.StatActivity;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.alipay.AlixUtil;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.CheckSupportResponse;
import com.bridetra.coolreader.model.OrderIdResponse;
import com.bridetra.coolreader.model.PayOrderResult;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 单纯充值方式时显示充值页面
 */

public class UserRechargeCenterActivity extends StatActivity implements
		PayCallback, NetCallback, PaymentListener {

	/**
	 * Object exposed to page JavaScript under the name registered in onCreate; its methods read
	 * and write the activity's fields directly, and those that touch views or dialogs (call,
	 * setTitle, userLogin) post that work to mainHandler so it runs on the main thread.
	 */
	class FastChargeJSBridge {
		UserRechargeCenterActivity mSelectRechargeModeActivity;

		FastChargeJSBridge(UserRechargeCenterActivity selectRechargeModeActivity) {
			mSelectRechargeModeActivity = selectRechargeModeActivity;
		}

		@SuppressWarnings("unused")
		public void alipayCharge(String amount) {
			// paying blocks a second submission while one is in flight; it is cleared here on
			// failure, and by messageHandler case 1, case 458755 and onResult.
			if (!paying) {
				paying = true;
				rechargeAmount = amount;
				// amount must be a whole-number string, because Integer.valueOf rejects decimals
				// such as "1.5".
				int intAmount = Integer.valueOf(amount).intValue();
				// When the payment context cannot be initialised, no dialog is shown and paying is
				// released at once so the page can try again.
				if (alixUtil.initAlipayContext()) {
					progressDialog = ReaderUtils.createProgressDialog(mSelectRechargeModeActivity,R.string.start_charge);
					progressDialog.show();
					try {
						UserService.getUserServiceInterface().alipayPay(UserRechargeCenterActivity.this, intAmount);
					} catch (Exception e) {
						e.printStackTrace();
						paying = false;
						progressDialog.dismiss();
					}
				} else {
					paying = false;
				}
			}
		}

		@SuppressWarnings("unused")
		public void call(final String phonenumber) {
			// Posted to the main thread so the dial intent is started from there; any failure is
			// only logged.
			mainHandler.post(new Runnable() {
				public void run() {
					try {
						callPhone(phonenumber);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		// 关闭当前activity
		@SuppressWarnings("unused")
		public void chargeBack() {
			finish();
		}

		@SuppressWarnings("unused")
		public void dianxinCharge(final String url, String result) {
		}

		@SuppressWarnings("unused")
		public void fastCharge(String money, String mobile) {
			// Maps the page's charge code to the amount added to the local balance on success,
			// e.g. "060" gives "3"; an unknown code leaves rechargeAmount as it was. The raw code
			// is kept in rechargeCode for the order and request amounts.
			if ("020".equals(money)) {
				rechargeAmount = "1";
			} else if ("060".equals(money)) {
				rechargeAmount = "3";
			} else if ("100".equals(money)) {
				rechargeAmount = "5";
			} else if ("200".equals(money)) {
				rechargeAmount = "10";
			}
			phoneNumber = mobile;    //为了打开fastCharge页面时，输入的手机号
			rechargeCode = money;
			// Without the plugin package the bundled APK is offered for install and the flow stops
			// here; the user must call fastCharge again after installing.
			if (!isPackageInstalled("com.dallanex.huafubao",UserRechargeCenterActivity.this)) {
				installHuafubaoApk(UserRechargeCenterActivity.this);
			} else {
				//调起花付宝充值前，首先调用查询地区接口查看是否支持花付宝支付方式
				progressDialog = showProgressDialog("正在检测您的手机号是否适用短信充值，请稍后！");
				checkHuafubaoSupport();
			}
		}

		// 充值结果的回调。
		@SuppressWarnings("unused")
		public void initRechargeOrderId(String orderId, String result) {
			// Sets refreshUserInfo so onPause refreshes the account; a result of "2" also triggers
			// an immediate refresh.
			logger.info("initRechargeOrderId--state=" + result);
			refreshUserInfo = true;
			if ("2".equals(result)) {
				UserService.getUserServiceInterface().refreshUserInfo(UserRechargeCenterActivity.this);
			}
			setResult(RESULT_OK);
		}

		// 联通充值
		@SuppressWarnings("unused")
		public void liantongCharge(String number, String sms) {
			// The refresh is deferred to onPause because the SMS outcome is not reported back to
			// this activity.
			refreshUserInfo = true;
			sendRechargeSms(number, sms);
		}

		@SuppressWarnings("unused")
		public void setIsFirstLayer(int isFirstLayer) {
			// A value of 1 closes the activity; any other value is ignored.
			if (1 == isFirstLayer) {
				finish();
			}
		}

		@SuppressWarnings("unused")
		public void setRechargeModel(int rechargemode) {
			logger.info("webView setRechargeModel xxx model =" + rechargemode);
			ReaderUtils.setPreTypeId(UserRechargeCenterActivity.this,
					rechargemode);
		}

		@SuppressWarnings("unused")
		public void setTitle(String title) {
			// The title is stored in a field and pushed on the main thread, where it becomes the
			// top of titleStack and the visible header.
			pageTitle = title;
			mainHandler.post(new Runnable() {
				public void run() {
					titleStack.push(pageTitle);
					titleView.setText(pageTitle);
				}
			});
		}

		@SuppressWarnings("unused")
		// comes from js
		public void updateUserKubi(final String lastKuBi) {
			updateKubiBalance(lastKuBi);
		}

		// 用户登录失效,弹到转首页，重新登录
		public void userLogin() {
			// Built and shown on the main thread. The OK button either calls the login service
			// when opened from the user centre, or starts UserLoginActivity with a cancel result
			// and the "login_from_action" extra; in both cases this activity then finishes.
			mainHandler.post(new Runnable() {
				public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					UserRechargeCenterActivity.this);
			final AlertDialog dialog = builder.create();
			builder.setTitle("提示");
			builder.setMessage("用户已失效，请重新登录！").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialogInterface, int which) {
							dialog.dismiss();
							if (fromUserCenter) {
								UserService.getUserServiceInterface().login(UserRechargeCenterActivity.this);
							} else {
								Intent intent = new Intent();
								intent.putExtra("login_from_action", "user_center");
								intent.setClass(UserRechargeCenterActivity.this, UserLoginActivity.class);
								setResult(RESULT_CANCELED, intent);
								startActivity(intent);
							}
							finish();
						}
					});
			builder.create().show();
				}
			});

		}
	}

	/**
	 * Outcome reported by the result intent of request 5554 in onActivityResult; false until then.
	 */
	private boolean rechargeSuccess;
	
	/**
	 * 0 after onCreate and set to 1 in onActivityResult before the result dialog check.
	 */
	private int resultCode;
	WebView webView;
	public AlixUtil alixUtil;
	
	/**
	 * Set when a page fails to load so the progress callback keeps the WebView hidden behind the
	 * error view; cleared by the refresh button.
	 */
	boolean loadFailed;
	/**
	 * Marks a back navigation started by the back button or back key; onPageStarted reads it to
	 * pop a title instead of treating the load as forward, then clears it.
	 */
	boolean goingBack;
	/**
	 * Set when leaving a card-payment cashier page; onPageFinished then clears WebView history
	 * once and resets the flag, so back cannot return to the cashier.
	 */
	boolean alipayReturned;
	boolean tenpayReturned;
	String initialUrl;
	String phoneNumber;
	String rechargeCode;  //花付宝充值代码
	ProgressDialog progressDialog;
	/**
	 * 重新加载充值首页后需要清除历史记录
	 */
	boolean needClearHistory;
	String currentUrl;
	protected String errorUrl;
	/**
	 * Amount added to the stored balance by addBalance when a payment succeeds.
	 */
	String rechargeAmount;
	View loadingView;
	View errorView;
	private String userId;
	private String userName;
	private Button refreshButton;
	private Button backButton;
	TextView titleView;
	/**
	 * Page titles with the current one on top; navigation code pops before peeking, so the bottom
	 * entry is reset to the recharge-mode title whenever the root page is reloaded.
	 */
	Stack titleStack;
	String pageTitle;
	/**
	 * URL of the last page that finished loading, compared in onPageStarted against the newly
	 * starting URL (currentUrl) to detect returns from payment pages.
	 */
	String currentRechargeUrl;
	Handler mainHandler;
	private PayOrder payOrder;
	private String merDate;
	private String amount;
	private String resultMessage;   //支付结果提醒信息
	private String pageUrl;
	private String channel = "";
	private String merchantDate;    //商户的订单提交时间
	private String merchantId;      //商户号
	private String orderId;
	private String expand;

	/**
	 * testMode chooses between the test and live page hosts, both in onCreate and in
	 * onPageStarted.
	 */
	Logger logger = Logger.getLogger(UserRechargeCenterActivity.class.getName());
	boolean testMode = false;//测试选择切换
	boolean isFromRechargeCenter = true;
	/** 当前充值引导类型 */
	private int rechargeGuideType = -1;
	HashSet pendingSet = new HashSet();
	/**
	 * When true, onPause asks UserService to refresh the account and then clears the flag.
	 */
	public boolean refreshUserInfo = false;
	String appVersion = "1.1.1";
	/** 用户信息*/
	private UserInfo userInfo;
	/**
	 * 防止重复提交的全局字段
	 */
	public boolean paying = false;
	/**
	 * 是否从用户中心进入，若是，则需要重新登录时调用登录接口
	 */
	boolean fromUserCenter = false;
	
	/**
	 * Receives payment results: what 1 carries a result string, 32 an SDK update with pay info,
	 * 458754 a success notice and 458755 an SDK error code from onResult.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// 支付宝支付结果
			case 1: {
				paying = false;
				String strRet = (String) msg.obj;
				
				try {
					
					// Extracts the status between the marker and "};memo=": for
					// "resultStatus={9000};memo=ok" the start is 0 + 14 and the result is "9000".
					// A missing marker makes substring throw, which falls to the generic failure
					// dialog below.
					int firstIndex = strRet.indexOf("resultStatus=");
					int endIndex = strRet.indexOf("};memo=");
					String resultStatus = strRet.substring("resultStatus={".length() + firstIndex, endIndex);
					
					// On success the current page is reloaded, the local balance grows by
					// rechargeAmount, and the server refresh is deferred to onPause.
					if (resultStatus.equals("9000")) {
						webView.loadUrl(currentUrl);
						refreshUserInfo = true;
						addBalance(rechargeAmount);
						notifyRechargeSuccess();
					} else {
						String errorMsg = "";
						if ("4001".equals(resultStatus)) {
							errorMsg = "支付失败。系统异常，请稍候重试！";
						} else if ("4003".equals(resultStatus)) {
							errorMsg = "支付失败。该用户绑定的支付 宝账户被冻结或不允许！";
						} else if ("4004".equals(resultStatus)
								|| "4005".equals(resultStatus)
								|| "4010".equals(resultStatus)) {
							errorMsg = "支付失败。该用户绑定的支付宝账号发生变动，请重新登录支付宝账号！";
						} else if ("4006".equals(resultStatus)) {
							errorMsg = "订单支付失败 ，请稍候重试！";
						} else if ("6000".equals(resultStatus)) {
							errorMsg = "支付失败 ，支付服务正在进行升级操作，请稍候重试！";
						} else if ("6001".equals(resultStatus)) {
							errorMsg = "支付失败 ，用户取消！";
						} else if ("6002".equals(resultStatus)) {
							errorMsg = "支付失败 ，网络连接异常，请稍候重试！";
						} else if ("4000".equals(resultStatus)) {
							return;
						} else {
							// 其他值判断为支付失败
							errorMsg = "支付失败 ,请稍候重试！";
						}
						showTipDialog(errorMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showTipDialog("支付失败 ,请稍候重试！");
				}
				break;
			}
				
			case 32:
				// Sent by onUpdate; the SDK status object is cast to PayOrderResult and its pay
				// info goes to AlixUtil through startPayment.
				PayOrderResult rechargeInfo = (PayOrderResult) msg.obj;
				startPayment(rechargeInfo.getPayInfo());
				break;
				
			case 458754:
				setResult(RESULT_OK);
				// Only arg2 == 1 counts as success: the balance is updated and the activity
				// closes. Other arg2 values show the same toast and leave the activity open.
				if (1 == msg.arg2) {
					ToastUtil.showToast(UserRechargeCenterActivity.this, msg.arg1 + "订单号："
							+ (String) msg.obj, Toast.LENGTH_SHORT);
					addBalance(rechargeAmount);
					notifyRechargeSuccess();
					finish();
				} else if (2 == msg.arg2) {
					ToastUtil.showToast(UserRechargeCenterActivity.this, msg.arg1 + "订单号："
							+ (String) msg.obj, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(UserRechargeCenterActivity.this, msg.arg1 + "订单号："
							+ (String) msg.obj, Toast.LENGTH_SHORT);
				}
				break;
				
			case 458755:
				paying = false;
				String errorTip = "";
				int errorCode = msg.arg2;
				int failedType = msg.arg1;
				
				// Known codes map to string resources, e.g. 1001 and -1 both show the balance
				// message; any other code shows the SDK's own text from msg.obj.
				errorTip = (errorCode == 504) ? getResources().getString(R.string.buy_net_failed)
						: (errorCode == 1000) ? getResources().getString(R.string.buy_need_login)
						: (errorCode == 1001) ? getResources().getString(R.string.buy_balance_not_enough)
						: (errorCode == 1004) ? getResources().getString(R.string.relogin_failed)
						: (errorCode == -1) ? getResources().getString(R.string.buy_balance_not_enough)
						: (String) msg.obj;
				
				ToastUtil.showToast(getApplicationContext(), errorTip,
						Toast.LENGTH_LONG);
				
				// Code 1004 also sends the user to log in again, following the same route as the
				// bridge's userLogin dialog, and closes this activity.
				if (errorCode == 1004) {
					if (fromUserCenter) {
						UserService.getUserServiceInterface().login(UserRechargeCenterActivity.this);
					} else {
						Intent intent = new Intent();
						intent.putExtra("login_from_action", "user_center");
						intent.setClass(UserRechargeCenterActivity.this, UserLoginActivity.class);
						setResult(RESULT_CANCELED, intent);
						startActivity(intent);
					}
					finish();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, which leaves packageInfo
	 * null and returns false.
	 */
	private boolean isPackageInstalled(String packageName,Context context) {  
		
	    PackageInfo packageInfo = null;    
	    try {      
	    	packageInfo = context.getPackageManager().getPackageInfo(packageName,0);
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
     * Copies the APK bundled in assets into a folder under the reader's save path, then opens it
     * with the system package installer. Any failure shows a toast on the main thread instead; the
     * finally block closes whichever streams were opened.
     */
    private void installHuafubaoApk(Context context) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        Intent installIntent = new Intent();
        String savePath = ReaderUtils.getSavePath(context, 0);  //实例化一个String类型变量赋值为保存apk的路径
        savePath = savePath+"/"+"huafubaops1.3.1";
        try {
            inputStream = context.getAssets().open("huafubaops1.3.1.apk");
            File savefiledir = new File(savePath);
            if (!savefiledir.exists()){
            	savefiledir.mkdirs();
            }
            File saveFile = new File(savefiledir,"huafubaops1.3.1.apk");  //实例化保存文件
            outputStream = new FileOutputStream(saveFile); //指定下载文件的保存目录
            byte[] buffer = new byte[512];  //每次存512
            int ch = 0;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the ch
            // bytes actually read.
            while((ch = inputStream.read(buffer))>0){
                outputStream.write(buffer, 0, ch);  //将数据写入文件
            }
            outputStream.close();
            inputStream.close();
            installIntent.setAction(Intent.ACTION_VIEW);   
            // NEW_TASK lets the installer be started from any Context passed in, not only an
            // Activity.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.fromFile(saveFile),"application/vnd.android.package-archive");
            context.startActivity(installIntent); 
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                public void run() {
                    ToastUtil.showToastById(UserRechargeCenterActivity.this, R.string.recharge_plugin_install_failed, Toast.LENGTH_SHORT);
                }
            });
        } finally {
            try {
                if (outputStream != null) outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Texts longer than 70 characters are split with divideMessage and each part is sent as its
     * own message. No sent or delivery intents are passed, so the dialog only confirms that
     * sending was requested, not that the recharge went through.
     */
    private void sendRechargeSms(String smsNumber, String smsExtra) {

		SmsManager smsManager = SmsManager.getDefault();
		if(smsExtra.length() > 70)
		{    
		List<String> divideContents = smsManager.divideMessage(smsExtra);    
			for (String text : divideContents) 
			{
				smsManager.sendTextMessage(smsNumber, null, text, null, null);
			}  
		}
		else
		{
			smsManager.sendTextMessage(smsNumber, null, smsExtra, null, null); 
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("已发送短信充值，成功后将收到短信提示！（若发送短信被拦截或长时间无反应，请尝试手动编辑短信“10036”至1066666688）")
				.setPositiveButton("确定", null);
		builder.create().show();
	}

    final void callPhone(String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
		// call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneNumber));
		startActivity(callIntent);
	}

	/**
	 * Adds money to the stored balance as floats, e.g. "10.00" plus "5" gives 15. An empty money
	 * skips the addition but the user is still saved. The stored balance must parse as a float.
	 */
	final void addBalance(String money) {
		UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
		if (!ReaderUtils.isEmptyString(money)) {
			userInfo.setBalance(ReaderUtils.formatDecimal(Float.parseFloat(userInfo.getBalance()) + Float.parseFloat(money)));
		}
		DaoManager.getSettingDao().saveUser(userInfo);
	}
	
	/**
	 * Reads only the guide type. The method returns false, so onCreate sets isFromRechargeCenter
	 * to true.
	 */
	private boolean initRechargeParams() {
		Intent intent = getIntent();
		intent.getIntExtra("rechargemode", -1);
		rechargeGuideType = intent.getIntExtra("rechargeGuideType", -1);
		
		String params =  "&usid="+ userId +"&channel="+channel+"&version="+appVersion;
		return false;
	}
	
	final void notifyRechargeSuccess() {
		// Passes the guide type from the launching intent, -1 when it was absent, to the reader
		// mode setting.
		int rechargeMode = rechargeGuideType;
		ReaderUtils.setReaderMode(rechargeMode);
		logger.info("callBackFromRechargeSuccess flag = " + rechargeMode);
	}

    /**
     * Applies only to users of type 2. An unparsable stored balance counts as 0, and the user is
     * saved and notified only when the page's figure differs, e.g. stored "8" and page "12" saves
     * 12.
     */
    final void updateKubiBalance(String lastKuBi) {
		UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
		if (userInfo != null && 2 == userInfo.getUserType()) {
			String balance = userInfo.getBalance();
			if (!ReaderUtils.isEmptyString(lastKuBi)) {
				float newAmount = Float.parseFloat(lastKuBi);
				float oldAmount = 0;
				try {
					oldAmount = Float.parseFloat(balance);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (newAmount != oldAmount) {
					userInfo.setBalance(ReaderUtils.formatDecimal(newAmount));
					DaoManager.getSettingDao().saveUser(userInfo);
					notifyRechargeSuccess();
				}
			}
		}
	}
	
    /**
	 * start payment process
	 */
	final void startPayment(String strInfo) {
		// Payment starts only while the WebView is on screen; otherwise the pay info is dropped.
		if (this.webView != null && this.webView.isShown()) {
			alixUtil.pay(strInfo);
		}
	}
	
	/**
	 * pop tip dialog for user
	 */
	final void showTipDialog(String tipText) {

		// Shown only while the WebView is visible. Uses the exit-dialog layout with its cancel
		// button hidden, so the remaining button and the close icon both just dismiss. The
		// background is made transparent after show.
		if (this.webView != null && this.webView.isShown()) {
			final Dialog dialog = new Dialog(this);
			View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
			TextView contentTxtView = (TextView) view.findViewById(R.id.content_text);
			ImageView button =(ImageView) view.findViewById(R.id.exit_dialog_exit_x_bt);
			contentTxtView.setText(tipText);
			View mButton = view.findViewById(R.id.exit_dialog_exit_bt);
			View mButton_cancel = view.findViewById(R.id.exit_dialog_cancel_bt);
			mButton_cancel.setVisibility(View.GONE);
			mButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			
			button.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.show();
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(view);
		} 
	}
	
	public ProgressDialog showProgressDialog(String message) {
		ProgressDialog anProgressDialog = new ProgressDialog(this);
		anProgressDialog.setTitle(null);
		anProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		anProgressDialog.setMessage(message);
		anProgressDialog.setIndeterminate(false);
		anProgressDialog.setCancelable(true);
		anProgressDialog.show();
		// Any key on the dialog cancels every pending network request; returning false lets normal
		// handling go on, so back also closes this cancelable dialog.
		anProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				NetRequestManagerHolder.getManager().cancelAll();
				return false;
			}
		});
		return anProgressDialog;
	}

	/**
	 * Needs orderId from the order-id response and rechargeCode from fastCharge. amount is the
	 * code times ten, e.g. "060" gives "600", and merDate is today's date as yyyyMMdd.
	 */
	public void submitRechargeOrder() {

		// 初始化订单支付相关信息
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		merchantDate = sdf.format(new java.util.Date());
		merDate = merchantDate;
		merchantId = "5828";  //商户号
		
		amount = String.valueOf(Integer.valueOf(rechargeCode).intValue()*10);
		expand = userName;
		// 创建支付对象

		payOrder = new PayOrder(this, this);
		// 组建报文
		Map<String, String> map = new HashMap<String, String>();
		map.put("merId", merchantId);
		map.put("goodsId", rechargeCode);
		map.put("orderId", orderId);
		map.put("merDate", merDate);
		map.put("amount", amount);
		map.put("merPriv", "huafubao"); 
		map.put("expand", expand);
		// Results come back through this activity's PayCallback methods onResult, onUpdate and
		// onError.
		payOrder.submit(map, true);
	}
	
	@Override
	public void onResult(int payType, int retCode, String resultMsg) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (payType == 32) {
			Message message = new Message();
			message.arg1 = payType;
			message.arg2 = retCode;
			message.obj = resultMsg;
			message.what = 458755;
			messageHandler.sendMessage(message);
			paying = false;
		}
	}

	@Override
	public void onUpdate(int payType, Object status) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (payType == 32) {
			Message message = new Message();
			message.obj = status;
			message.what = 32;
			messageHandler.sendMessage(message);
		}
		     
	}

	@Override
	public boolean onError(int type, String errorMsg) {
		boolean validate;
		switch (type) {
		case 1:
			validate = false;
			break;

		case 2:
			validate = false;
			break;
			
		case 4:
			validate = false;
			break;
			
		case 5:
		case 6:
		case 7:
			validate = true;
			break;
			
		default:
			validate = false;
		}
		if (!validate) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("商户提示")
				.setMessage(errorMsg)
				.setPositiveButton("确定", null);
			builder.create().show();
		}
		return validate;
	}
	
	/**
	 * Sends the phone number with request code 28; onNetResponse and onNetResponseErr branch on
	 * that same 28.
	 */
	public void checkHuafubaoSupport() {
		String url = "http://api.client.books.example/book/checkhuafubaosupport";
		String data = ServiceLocator.getRequestBuilder().buildPhoneRequest(phoneNumber);
		NetRequestManagerHolder.getManager().sendRequest(url, 28, data, this);
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.info("onActivityResult-->mIsFromRechargeCenterFlag="
				+ isFromRechargeCenter);
		this.resultCode = 1;
		if (requestCode == 5554) {
			if (data == null) {
                rechargeSuccess = false;
			} else {
				boolean isSuc = data.getExtras().getBoolean("succ");
				if (isSuc) {
					rechargeSuccess = true;
				} else {
					rechargeSuccess = false;
				}
			}
			if(rechargeSuccess){
			    resultMessage = "成功提示："+"充值成功，若您的余额未发生变化，请手动刷新！";
			    setResult(RESULT_OK);
			    addBalance(rechargeAmount);
			    notifyRechargeSuccess();
			}else{
				resultMessage = "失败提示："+"充值失败，请稍后重试或选择其他充值方式！";
			}
			// resultCode was set to 1 just above, so the dialog depends only on
			// isFromRechargeCenter.
			if(this.resultCode == 1&& isFromRechargeCenter){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final AlertDialog dialog = builder.create();
				builder.setMessage(resultMessage)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogButton, int which) {
								dialog.dismiss();
							}});
				builder.create().show();
			}
			// Resets titles and reloads the root page; needClearHistory makes onPageFinished wipe
			// history so back cannot return to the payment pages.
			if(isFromRechargeCenter){
				needClearHistory = true;
				titleStack.clear();
				titleStack.push("请选择充值方式");
				titleView.setText("请选择充值方式");
				webView.loadUrl(pageUrl);
			}else{
				finish();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.resultCode = 0;
		// 初始若充值失败，则为false
		rechargeSuccess = false;
		loadFailed = false;
		goingBack = false;
		alipayReturned = false;
		tenpayReturned = false;
		currentRechargeUrl = "";
		
		userInfo = UserService.getUserServiceInterface().getUserInfo();
		

		// The no-title feature must be requested before setContentView, and the views below exist
		// only after the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser);
		
		BookViewController.getInstance().setSelectedBookmarkIndex(1);
		titleStack = new Stack();
		
		mainHandler = new Handler();
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When titleStack holds one entry the activity finishes. Cashier pages reload the
				// initial URL with a flag that clears history. The root page finishes. Other pages
				// on the own hosts call the page's checkGoback script and reset titles, and
				// foreign pages use WebView history.
				if (!isFromRechargeCenter) {
					finish();
				} else {
					if (titleStack.size() > 1)
						if (currentUrl
								.contains("http://wapcashier.alipay.com/cashier")) {
							alipayReturned = true;
							titleStack.pop();
							titleView.setText((CharSequence) titleStack.peek());
							webView.loadUrl(initialUrl);
						} else if (currentUrl.contains("https://wap.tenpay.com/")) {
							tenpayReturned = true;
							titleStack.pop();
							titleView.setText((CharSequence) titleStack.peek());
							webView.loadUrl(initialUrl);
						} else {
							if ((currentUrl.contains("http://oltest.books.example/wap/?pageid=Bzntwfcc"))||(currentUrl.contains("http://api.m.books.example/wap/?pageid=Bzntwfcc"))) {
								finish();
							} else {
								goingBack = true;
								if(currentUrl.contains("http://api.m.books.example/")||currentUrl.contains("http://oltest.books.example/")){
									webView.loadUrl("javascript:checkGoback('"+appVersion+"')");
									titleStack.clear();
									titleStack.push("请选择充值方式");
									titleView.setText("请选择充值方式");
								}else{
								    webView.goBack();
								}
							}
						}
					else {
						finish();
					}
				}
				
			}
		});
		titleView = (TextView) findViewById(R.id.title);
		this.titleView.setText("请选择充值方式");
		webView = (WebView) findViewById(R.id.view);
		loadingView = findViewById(R.id.loading);
		errorView = findViewById(R.id.net_error);
		errorView.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.refresh_btn);
		// Retries the URL recorded by onReceivedError, showing the loading view until progress
		// reaches 100.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				errorView.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadFailed = false;
				webView.loadUrl(errorUrl);
				
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setNeedInitialFocus(false);

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the spinner hides and the WebView shows unless the load failed; at any
				// lower progress the WebView is hidden behind the loading view.
				if (progress == 100) {
					if (loadingView != null
							&& loadingView.getVisibility() != View.GONE) {
						loadingView.setVisibility(View.GONE);
					}
					if (webView != null
							&& webView.getVisibility() != View.VISIBLE && !loadFailed) {
						webView.setVisibility(View.VISIBLE);
					}
				} else {
					if (loadingView != null
							&& loadingView.getVisibility() != View.VISIBLE) {
						loadingView.setVisibility(View.VISIBLE);
					}
					if (webView != null && webView.getVisibility() != View.GONE) {
						webView.setVisibility(View.GONE);
					}
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				
				currentRechargeUrl = url;
				// Only one flag is consumed per finished page because of the else-if chain, which
				// gives precedence to needClearHistory.
				if (needClearHistory) {
					webView.clearHistory();
					needClearHistory = false;
				} else if (alipayReturned) {
					webView.clearHistory();
					alipayReturned = false;
				} else if (tenpayReturned) {
					webView.clearHistory();
					tenpayReturned = false;
				}
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view,String url,Bitmap favicon) {
				
				currentUrl = url;				
				// In test mode, arriving on the test host right after a card cashier result page
				// pops one title and reloads the arriving URL.
				if (testMode){
					if (!goingBack) {
						if (url.contains("http://oltest.books.example/")
								&& (currentRechargeUrl
										.contains("http://wapcashier.alipay.com/cashier/asyn_payment_result.htm?orderId=") || currentRechargeUrl
										.contains("https://wapcashier.alipay.com/cashier/trade_payment.htm?orderId="))) {
							if (titleStack.size() > 1) {
								titleStack.pop();
								titleView.setText((CharSequence) titleStack.peek());
							}
							webView.loadUrl(url);
						}
						if (url.contains("http://oltest.books.example/")
								&& currentRechargeUrl
										.contains("https://wap.tenpay.com/cgi-bin/mpayv1.0/mpay_callback.cgi")) {
							if (titleStack.size() > 1) {
								titleStack.pop();
								titleView.setText((CharSequence) titleStack.peek());
							}
							webView.loadUrl(url);
						}
					}
					if (url.contains("http://oltest.books.example/")) {
						if (goingBack) {
							if (currentRechargeUrl.contains("http://oltest.books.example/")) {
								try {
									titleStack.pop();
									titleView.setText((CharSequence) titleStack.peek());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						goingBack = false;
					} else if (goingBack) {
						goingBack = false;
					}
					
				}else {
					
					// A forward arrival on the live page path, coming from a cashier result page
					// or carrying out_trade_no, pops a title and returns to initialUrl. Arriving
					// there from any Tenpay page also refreshes the account.
					if (!goingBack) {
						if (url
								.contains("http://api.m.books.example/wap/")
								&& (url.contains("out_trade_no")|| currentRechargeUrl
										.contains("http://wapcashier.alipay.com/cashier/asyn_payment_result.htm?orderId=") || currentRechargeUrl
										.contains("https://wapcashier.alipay.com/cashier/trade_payment.htm?orderId="))) {
							if (titleStack.size() > 1) {
								titleStack.pop();
								titleView.setText((CharSequence) titleStack.peek());
							}
							webView.loadUrl(initialUrl);
						}
						if (url
								.contains("http://api.m.books.example/wap/")
								&& currentRechargeUrl
										.contains("https://wap.tenpay.com/cgi-bin/mpayv1.0/mpay_callback.cgi")) {
							if (titleStack.size() > 1) {
							titleStack.pop();
							titleView.setText((CharSequence) titleStack.peek());
						    }
							webView.loadUrl(initialUrl);
					    }
						if ((url
								.contains("http://api.m.books.example/wap/")&&
								(currentRechargeUrl.contains("https://wap.tenpay.com")))) {
						    UserService.getUserServiceInterface().refreshUserInfo(UserRechargeCenterActivity.this);
					   }
					}
					// 主机名位置上的字符标明是否为自己的页面
					if ((url.length()>=19)&&url.substring(13, 18).equals("books")) {
						if (goingBack) {
							// Back between two own pages pops one title; an empty stack throws,
							// which is caught and logged.
							if ((currentRechargeUrl.length() >= 19)&&(currentRechargeUrl.substring(13, 18).equals("books"))) {
								try {
									titleStack.pop();
									titleView.setText((CharSequence) titleStack.peek());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							
						} else {
							// Arriving forward on the root recharge page resets titleStack to its
							// single base title.
							if (url.contains("http://api.m.books.example/wap/")
									&& url.contains("pageid=Bzntwfcc")) {
								titleStack.clear();
								titleStack.push("请选择充值方式");
								titleView.setText("请选择充值方式");
							} 
						}
						goingBack = false;
						
					}else if (goingBack){
						goingBack = false;
					}
				}
				super.onPageStarted(view, url, favicon);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				errorUrl = failingUrl;
				view.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				loadFailed = true;
				if (loadingView != null
						&& loadingView.getVisibility() != View.GONE) {
					loadingView.setVisibility(View.GONE);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// 证书有误时停止加载
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load.
				handler.cancel();
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every link inside this WebView; returning true stops the system from
				// opening another app.
				view.loadUrl(url);
				return true;
			}
		});
		
		// Page scripts reach FastChargeJSBridge under this name; onDestroy removes it again before
		// destroying the WebView.
		webView.addJavascriptInterface(new FastChargeJSBridge(this),
                "DuoCoolFastChargeJSBridge");
		if (userInfo != null){
			userId = userInfo.getUserId();
			userName = userInfo.getUserName();
		}
				
		titleStack.clear();
		titleStack.push("请选择充值方式");
		titleView.setText("请选择充值方式");

		// The channel from app metadata and the user id go into the root page's query string.
		channel = DensityUtil.getMetaData("BridetraMobAd_CHANNEL");
        if (testMode) { 
       	 pageUrl = "http://oltest.books.example/wap/?pageid=Bzntwfcc&usid="+userId+"&channel="+channel+"&version="+appVersion;
         } else {
        	 pageUrl ="http://api.m.books.example/wap/?pageid=Bzntwfcc&usid="+userId+"&channel="+channel+"&version="+appVersion;
         }
        initialUrl = pageUrl;
		// Must run after pageUrl is built; initRechargeParams returns false, so
		// isFromRechargeCenter is true.
		isFromRechargeCenter = !initRechargeParams();
		logger.info("xxx selectRechargeMode loadUrl url=" + pageUrl);
		webView.loadUrl(pageUrl);
		// Created with messageHandler, after the first page load has been requested.
		alixUtil = new AlixUtil(UserRechargeCenterActivity.this,
        		messageHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A progress dialog left open is dismissed. The bridge is removed before the WebView is
		// destroyed, and the flags are reset.
		if (progressDialog != null){
			progressDialog.dismiss();
		}
		if (webView != null) {
			webView.removeJavascriptInterface("DuoCoolFastChargeJSBridge");
			webView.destroy();
		}
		paying = false;
		fromUserCenter = false;
	}

	@Override
	public void onDownLoadProgressCurSize(long length, long totalSize,
			int percent) {
	}

	@Override
	public void onDownLoadStatus(DownloadStatus status, int position) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercepts only the first back press while the WebView has history and more than one
		// title is stacked; otherwise the default key handling runs. The branches below match the
		// back button's.
		if ((webView.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0) && (titleStack.size() > 1)) {
			if (!isFromRechargeCenter) {
				finish();
			} else {
				if (titleStack.size() > 1)
					if (currentUrl
							.contains("http://wapcashier.alipay.com/cashier")) {
						alipayReturned = true;
						titleStack.pop();
						titleView.setText((CharSequence) titleStack.peek());
						webView.loadUrl(initialUrl);
					} else if (currentUrl.contains("https://wap.tenpay.com/")) {
						tenpayReturned = true;
						titleStack.pop();
						titleView.setText((CharSequence) titleStack.peek());
						webView.loadUrl(initialUrl);
					} else {
						if ((currentUrl.contains("http://oltest.books.example/wap/?pageid=Bzntwfcc"))||(currentUrl.contains("http://api.m.books.example/wap/?pageid=Bzntwfcc"))) {
							finish();
						} else {
							goingBack = true;
							if(currentUrl.contains("http://api.m.books.example/")||currentUrl.contains("http://oltest.books.example/")){
								webView.loadUrl("javascript:checkGoback('"+appVersion+"')");
								titleStack.clear();
								titleStack.push("请选择充值方式");
								titleView.setText("请选择充值方式");
							}else{
							    webView.goBack();
							}
						}
					}
				else {
					finish();
				}
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNetResponse(int requestStatus, NetResponse response,int seq) {
		// Support status "1" moves on to request 30 for an order id with the charge code divided
		// by ten, e.g. "060" gives "6". Any other status shows a dialog and reloads the root page.
		if (requestStatus == 28) {
			
			String supportStatus = ((CheckSupportResponse)response).getSupportStatus();
			if (supportStatus.equals("1")) {
				String data;
				try {
				// A rechargeCode that is not an integer ends the flow here with a toast.
				data = ServiceLocator.getRequestBuilder().buildOrderRequest(phoneNumber,String.valueOf(Integer.valueOf(rechargeCode).intValue()/10));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					progressDialog.dismiss();
					ToastUtil.showToast(UserRechargeCenterActivity.this,"手机号码检测失败，请检查网络状态，然后进行重试",Toast.LENGTH_SHORT);
					return;
				}
				NetRequestManagerHolder.getManager().sendRequest("http://api.client.books.example/book/gethfborderid",30,data, this);
			} else {
				progressDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final AlertDialog dialog = builder.create();
				builder.setMessage("您的手机号码所在省份暂不支持，请返回选择其他充值方式！")
						.setPositiveButton("返回", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogButton, int which) {
								dialog.dismiss();
							}});
				builder.create().show();
				webView.loadUrl(pageUrl); 
			}
		} else if (requestStatus == 30) {
			// The order id is stored for submitRechargeOrder, which must run only after it has
			// been set.
			progressDialog.dismiss();
			orderId = ((OrderIdResponse)response).getOrderId();
			submitRechargeOrder();
		}
	    
	}

	@Override
	public void onNetResponseErr(int requestStatus,int status, int errCode, String msg) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Failure of the support check only shows a toast. For the order request, 1004 sends the
		// user to log in again, codes 1016 to 1024 show the server's message, and other codes show
		// a timeout toast.
		if (requestStatus == 28) {
			ToastUtil.showToast(UserRechargeCenterActivity.this,"手机号码检测失败，请检查网络状态，然后进行重试",Toast.LENGTH_SHORT);
		} else if (requestStatus == 30) {
			if (errCode == 1004) {
				if (fromUserCenter) {
					UserService.getUserServiceInterface().login(UserRechargeCenterActivity.this);
				} else {
					Intent intent = new Intent();
					intent.putExtra("login_from_action", "user_center");
					intent.setClass(UserRechargeCenterActivity.this, UserLoginActivity.class);
					setResult(RESULT_CANCELED, intent);
					startActivity(intent);
				}
				finish();
			} else if (errCode == 1016
					|| errCode == 1017
					|| errCode == 1018
					|| errCode == 1019
					|| errCode == 1020
					|| errCode == 1021
					|| errCode == 1022
					|| errCode == 1023
					|| errCode == 1024) {
				ToastUtil.showToast(UserRechargeCenterActivity.this, msg, Toast.LENGTH_LONG);
			} else if (errCode != 1004){
				ToastUtil.showToast(UserRechargeCenterActivity.this, "网络超时，请稍后重试", Toast.LENGTH_SHORT);
			}
		}
	    
	}
	@Override
	public void onPause() {
		super.onPause();
		logger.info("rechargecenter-->onPause--isRefreshUserInfo="
				+ refreshUserInfo);
		// Runs the deferred account refresh once, set by payment paths such as the SMS and
		// order-id callbacks.
		if (refreshUserInfo) {
			UserService.getUserServiceInterface().refreshUserInfo(this);
			refreshUserInfo = false;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// The "fromaction" extra equal to "fromusercenter" selects the login service route over
		// starting UserLoginActivity when a login is needed.
		if (intent != null && "fromusercenter".equals(intent.getStringExtra("fromaction"))) {
			fromUserCenter = true;
		} else {
			fromUserCenter = false;
		}
	}
}
