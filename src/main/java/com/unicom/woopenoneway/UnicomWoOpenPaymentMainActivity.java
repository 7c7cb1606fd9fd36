/*
 * Runs a carrier-billed purchase screen. It builds its layout in code, then checks the caller's
 * intent extras, the manifest channel id, the SIM operator, the network, and that price times
 * count equals the amount. It then either restores a saved number and key from the private file
 * sign.wo or starts first activation. Each server step is a static method that takes the activity,
 * posts an RSA-encrypted JSON request with a step code (1002, 1005, 1007, 1008) and reports back
 * by sending numbered messages to eventHandler. Activation (1005) writes the number, key and
 * device id that payment (1007 then 1008) relies on, and the outcome reaches the caller through
 * setResult with code 1000.
 */
package com.unicom.woopenoneway;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.unicom.woopenoneway.util.AppLogger;
import com.unicom.woopenoneway.util.Base64Util;
import com.unicom.woopenoneway.util.DensityUtil;
import com.unicom.woopenoneway.util.DialogUtil;
import com.unicom.woopenoneway.util.HashUtil;
import com.unicom.woopenoneway.util.HttpUtil;
import com.unicom.woopenoneway.util.NetworkUtil;
import com.unicom.woopenoneway.util.ResourceLookup;
import com.unicom.woopenoneway.util.RsaUtil;

/**
 * Activity that drives one purchase from first screen to result. Its state lives in instance
 * fields, plus static ones that outlive it. Background runnables, dialog listeners and the message
 * handler reach that state through the activity reference they are built with. The static helper
 * methods below are the steps those collaborators call.
 */
public class UnicomWoOpenPaymentMainActivity extends Activity {
	
	//服务器公钥
	private static final String SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi/B5xv8Fw6qKXgzKs2onO3hf19+Ytn7YbwYT6J3Wk05gH2ojmQcj9RgK96rtSMCvupdrE5vUz914FRcXPUQXjOaCITJTtHrdKtdjCPetSe/wryBtHlrw79yZ3QBW09aocdNQgspWV/IWdcp65EQtEtpdtosyGGH8ozm3pMY6TnuvPS8C/gfkhYLRpjgutp7o8sVv8YcFrZc8wW2o+MV0N+2LvwrHnIo+HfP8NYfE3tHEvyWE/4xzdCjMknDwkljeQP0zpzDMnniBkg7mZ86/Xj/6vrv+j3tsKHSQIkizYUXx5gCbM56Co4uCP3OW4xE5FCOrHp4gT+dxf7rzUuSY0wIDAQAB";
	//支付接口地址
	private static final String PAYMENT_URL = "http://203.0.113.10:11220/paysdk/payment.do";
	
	/**
	 * Value views for each row of the order summary. They are created in onCreate in both
	 * orientations and filled outside this class.
	 */
	TextView userPhoneText;
	TextView gameNameText;
	TextView companyText;
	TextView productText;
	TextView goodPriceText;
	TextView goodCountText;
	TextView paidAmountText;
	TextView serviceNumberText;
	
	/**
	 * Root of the layout built in onCreate and passed to setContentView.
	 */
	private LinearLayout rootLayout;
	/**
	 * Back arrow in the title bar; gets BackClickListener3 only after all checks in onCreate pass.
	 */
	private ImageView backButton;
	/**
	 * Gets its PayClickListener only after the checks in onCreate pass, so a screen that failed a
	 * check has a button that does nothing.
	 */
	private Button payButton;
	
	/**
	 * Sits inside a container that starts as GONE, so it stays hidden until that container is made
	 * visible.
	 */
	private TextView tipText;
	/**
	 * Code input, hidden at start. onCreate gives it VerifyCodeKeyListener once the order checks
	 * pass.
	 */
	private EditText verifyCodeInput;
	
	//第一次打开SDK的标志位
	boolean firstOpenDone = false;
	/**
	 * Cleared right after sendVerifySms hands the SMS to SmsManager; setSmsPending sets it back to
	 * true.
	 */
	boolean smsPending = false;
	
	/**
	 * Year and month are read here from the current date when the order checks pass.
	 */
	private Calendar calendar;
	private int year;
	private int month;
	
	/**
	 * Receiver for the sent-SMS broadcast. It is registered in sendVerifySms and unregistered in
	 * onActivityResult (request 3000) and in onDestroy.
	 */
	SmsSendResultReceiver smsReceiver;
	/**
	 * Created in onCreate only after all checks pass. Code that dismisses it, such as request 4000
	 * and the write failure in firstOpen, depends on that having happened.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Static so the number and key outlive this activity within the process. onCreate fills them
	 * from sign.wo, and firstOpen, requestPayment and the file writer read them from here.
	 */
	protected static String cellPhone = "";
	/**
	 * Used both as the signing key for RsaUtil.sign and as the private key for decrypting server
	 * data in firstOpen and requestPayment. An empty value makes those calls throw, which ends in
	 * the failure messages.
	 */
	protected static String sessionKey = "";
	protected static String tokenCache = "";
	public static String extraData = "";
	
	/**
	 * Extras of the launching intent. onCreate reads every order value from them by key.
	 */
	Bundle intentExtras;
	String appId;
	String goodId;
	/** 商品单价*/
	String goodPrice = "";
	/** 商品份数*/
	String goodCount;
	/**
	 * Total amount as a string. onCreate checks it equals price times count, and it is sent as mon
	 * in the 1008 request.
	 */
	String goodAmount;
	/** 
     * 开发者支付id，支付请求时一并发送
	 */
	String developerPayId;
	String spareStringH;
	String spareStringI;
	String spareStringJ;
	String spareStringK;
	String spareStringL;
	
	
	//渠道id
	int channelServiceId;
	
	//判断支付是否能进行的标志位
	boolean payAllowed = true;
	
	String spareStringR = "";
	//随机数
	String randomNumber = "";
	
	//拿以下三个字段来获取用户电话号码
	String firstPhone = "";
	String secondPhone = "";
	String queriedPhone = "";
	// the number that the user check (1001) sends: found by one of the ways or typed in
	String phoneNumber = "";
	
	//判断对应的手机号码是否有效
	boolean hasFirstPhone = false;
	boolean hasSecondPhone = false;
	boolean hasQueriedPhone = false;
	
	//判断手机号码的流程是否已经走完，默认为未走完
	boolean numbersChecked = false;
	
	/**
	 * Sent as the only field of the 1002 request. This class never assigns it, so its value comes
	 * from the code that runs the lookup.
	 */
	String resourceCode = "";
	
	/**
	 * Number of lookup stages that have ended, raised by queryStageDone. comparePhoneNumbers acts
	 * only at 2 and 3.
	 */
	int queryStage = 0;
	/**
	 * Count of candidate numbers found so far; queryPhoneBySms adds one only for an 11-character
	 * number.
	 */
	int phoneCount = 0;
	/**
	 * Failed 1002 attempts so far. It is reset to 0 when the fifth failure ends the stage, so the
	 * next lookup starts with a full budget.
	 */
	int retryCount = 0;
	
	/**
	 * Set when the stage-2 check with two numbers has decided. The stage-3 check then stays
	 * silent, so only one verdict message goes out.
	 */
	boolean checkDone = false;
	
	/**
	 * Signature of the latest verified reply. requestPayment sets it from 1007 and overwrites it
	 * with 1008, and request 2000 returns it to the caller with returnJson.
	 */
	String serverSignature = "";
	/**
	 * Decrypted, verified 1008 reply text, handed back unchanged to the caller on success.
	 */
	String returnJson = "";
	
	/**
	 * Each task holds this activity so it can read and write the fields above from its own thread.
	 * channelCheckTask is started in onCreate when sign.wo holds a valid entry.
	 */
	Runnable phoneQueryTask = new PhoneQueryTask(this);

	Runnable firstOpenTask = new FirstOpenTask(this);
	
	Runnable uniqueCodeTask = new UniqueCodeTask(this);
	
	Runnable paymentTask = new PaymentTask(this);
	
	Runnable retryTask = new UserAuthRunnable(this);
	
	Runnable channelCheckTask = new ProductInfoRunnable(this);
	
	Runnable signCheckTask = new ActivityTaskRunnable(this);
	
	/**
	 * Every step reports here by number. Codes sent in this class: 3 error text, 4 paid, 5 payment
	 * failed, 9 number check failed, 11 retry 1002, 12 agreed number in obj, 13 activation saved,
	 * 14 start activation, 19 lookup stage ended, 20 activation reply unreadable.
	 */
	Handler eventHandler = new PaymentMessageHandler(this);
	
	//比较各途径取到的手机号码，一致时发出号码，否则提示失败
	static void comparePhoneNumbers(UnicomWoOpenPaymentMainActivity activity) {
		// Example: firstPhone and queriedPhone both found and equal at stage 2, phoneCount 2. The
		// second branch sends 12 with queriedPhone and sets checkDone, so stage 3 sends nothing
		// more.
		if (activity.queryStage == 2) {
			// With only one number at stage 2 nothing is sent yet; the stage-3 call then decides
			// from what it has.
			if (activity.phoneCount == 2) {
				activity.checkDone = true;
				// Pairs are tried in a fixed order: first with second, first with queried, second
				// with queried. Only the first pair whose flags are both set is compared.
				if (activity.hasFirstPhone && activity.hasSecondPhone) {
					if (activity.firstPhone.equals(activity.secondPhone)) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = activity.firstPhone;
						activity.eventHandler.sendMessage(msg);
					} else {
						activity.eventHandler.sendEmptyMessage(9);
					}
				} else if (activity.hasFirstPhone && activity.hasQueriedPhone) {
					if (activity.firstPhone.equals(activity.queriedPhone)) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = activity.queriedPhone;
						activity.eventHandler.sendMessage(msg);
					} else {
						activity.eventHandler.sendEmptyMessage(9);
					}
				} else if (activity.hasSecondPhone && activity.hasQueriedPhone) {
					if (activity.secondPhone.equals(activity.queriedPhone)) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = activity.secondPhone;
						activity.eventHandler.sendMessage(msg);
					} else {
						activity.eventHandler.sendEmptyMessage(9);
					}
				} else {
					activity.eventHandler.sendEmptyMessage(9);
				}
			}
		} else if (activity.queryStage == 3 && !activity.checkDone) {
			if (activity.phoneCount == 0) {
				activity.eventHandler.sendEmptyMessage(9);
			} else if (activity.phoneCount == 1) {
				if (activity.hasFirstPhone) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = activity.firstPhone;
					activity.eventHandler.sendMessage(msg);
				} else if (activity.hasSecondPhone) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = activity.secondPhone;
					activity.eventHandler.sendMessage(msg);
				} else if (activity.hasQueriedPhone) {
					Message msg = new Message();
					msg.what = 12;
					msg.obj = activity.queriedPhone;
					activity.eventHandler.sendMessage(msg);
				} else {
					activity.eventHandler.sendEmptyMessage(9);
				}
			} else if (activity.phoneCount == 2) {
				if (activity.hasFirstPhone && activity.hasSecondPhone) {
					if (activity.firstPhone.equals(activity.secondPhone)) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = activity.firstPhone;
						activity.eventHandler.sendMessage(msg);
					} else {
						activity.eventHandler.sendEmptyMessage(9);
					}
				} else if (activity.hasFirstPhone && activity.hasQueriedPhone) {
					if (activity.firstPhone.equals(activity.queriedPhone)) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = activity.queriedPhone;
						activity.eventHandler.sendMessage(msg);
					} else {
						activity.eventHandler.sendEmptyMessage(9);
					}
				} else if (activity.hasSecondPhone && activity.hasQueriedPhone) {
					if (activity.secondPhone.equals(activity.queriedPhone)) {
						Message msg = new Message();
						msg.what = 12;
						msg.obj = activity.secondPhone;
						activity.eventHandler.sendMessage(msg);
					} else {
						activity.eventHandler.sendEmptyMessage(9);
					}
				} else {
					activity.eventHandler.sendEmptyMessage(9);
				}
			}
		}
	}
	
	// one way to the number has ended (message 19): next stage, then compare what was found
	static void queryStageDone(UnicomWoOpenPaymentMainActivity activity) {
		// Increment before comparing: the second stage end makes queryStage 2, the third makes it
		// 3, matching the two levels comparePhoneNumbers acts on.
		activity.queryStage++;
		comparePhoneNumbers(activity);
	}
	
	//网络异常时提示用户重试
	static void showNetRetryDialog(UnicomWoOpenPaymentMainActivity activity) {
		// Retry and cancel both go to listeners that hold this activity; their actions live in
		// those listener classes.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(ResourceLookup.getId(activity, "unicom_prompt", "string"));
		builder.setMessage(ResourceLookup.getId(activity, "unicom_netagain", "string"));
		builder.setPositiveButton(ResourceLookup.getId(activity, "unicom_again", "string"), new NetRetryClickListener(activity));
		builder.setNegativeButton(android.R.string.cancel, new NetCancelClickListener(activity));
		AlertDialog dialog = builder.create();
		// Showing a dialog for a finishing activity fails because its window is going away, so the
		// dialog is only shown while the activity is alive.
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}
	
	/**
	 * Hashes the top running task's package name, that package's launcher class name and this
	 * class's full name, joined with no separators. For package a.b with launcher a.b.Main,
	 * HashUtil.digest gets a.ba.b.Maincom.unicom.woopenoneway.UnicomWoOpenPaymentMainActivity. The
	 * result is sent as appFingerprint in 1005 and afp in 1008.
	 */
	final String getAppFingerprint() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Throws if no task is returned, and getLaunchIntentForPackage returns null for a package
		// with no launcher activity. Both callers run this inside a catch of Exception, so either
		// case ends as a failure message.
		RunningTaskInfo task = am.getRunningTasks(1).get(0);
		ComponentName topActivity = task.topActivity;
		
		String packageName = topActivity.getPackageName();
		String cls = getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName();
		return HashUtil.digest(packageName + cls + "com.unicom.woopenoneway.UnicomWoOpenPaymentMainActivity");
	}
	
	static void setNumbersChecked(UnicomWoOpenPaymentMainActivity activity, boolean checked) {
		activity.numbersChecked = true;
	}
	
	/**
	 * 从AndroidMenifest.xml写的meta信息中获得渠道id 
	 * */
	private int getChannelId() {
		int channelServiceId = 0;
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			channelServiceId = ai.metaData.getInt("CHINA_UNICOM_MOBILE_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelServiceId;
	}
	
	static void setPhoneCount(UnicomWoOpenPaymentMainActivity activity, int count) {
		activity.phoneCount = 0;
	}
	
	static void setHasFirstPhone(UnicomWoOpenPaymentMainActivity activity, boolean has) {
		activity.hasFirstPhone = false;
	}
	
	//1002 通过上行短信取号，失败时重试，最多5次
	static void queryPhoneBySms(UnicomWoOpenPaymentMainActivity activity) {
		AppLogger.begin("1002 开始上行短信取号");
		JSONObject request = new JSONObject();
		byte[] encrypted;
		try {
			request.put("resourceCode", activity.resourceCode);
			// Encrypting the request and failing it uses the same retry bookkeeping as a bad
			// reply, so an exception here still moves the lookup on after five tries.
			encrypted = RsaUtil.encryptByPublicKey(request.toString().getBytes(), SERVER_PUBLIC_KEY);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLogger.log("1002 上行短信取号失败");
			// Example: retryCount 0 becomes 1, below 5, so message 11 is posted one second later.
			// On the fifth failure the count reaches 5, is reset to 0, and message 19 ends this
			// stage with no number.
			activity.retryCount++;
			if (activity.retryCount < 5) {
				activity.eventHandler.sendEmptyMessageDelayed(11, 1000L);
				return;
			}
			activity.retryCount = 0;
			activity.eventHandler.sendEmptyMessage(19);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.log("1002 上行短信取号失败");
			activity.retryCount++;
			if (activity.retryCount < 5) {
				activity.eventHandler.sendEmptyMessageDelayed(11, 1000L);
				return;
			}
			activity.retryCount = 0;
			activity.eventHandler.sendEmptyMessage(19);
			return;
		}
		// Unlike 1005, 1007 and 1008, this post carries no signature, so it does not need
		// sessionKey.
		String response = HttpUtil.post(PAYMENT_URL, "1002",
				new String(Base64Util.encode(encrypted)), null, "");
		JSONTokener tokener = new JSONTokener(response);
		try {
			// The reply's data field is read as a JSON string and parsed directly; it is not
			// decrypted or signature-checked as the other steps' replies are.
			String data = ((JSONObject) tokener.nextValue()).getString("data");
			JSONObject result = (JSONObject) new JSONTokener(data).nextValue();
			if (result.getString("resultCode").equals("0000")) {
				activity.queriedPhone = result.getString("cellphone");
				if (activity.queriedPhone.length() == 11) {
					AppLogger.log("1002 上行短信取号成功");
					// phoneCount and hasQueriedPhone change together, keeping the count equal to
					// the number of set flags that comparePhoneNumbers relies on.
					activity.phoneCount++;
					activity.hasQueriedPhone = true;
					activity.eventHandler.sendEmptyMessage(19);
				} else {
					AppLogger.log("1002 上行短信取号失败");
					activity.retryCount++;
					if (activity.retryCount < 5) {
						activity.eventHandler.sendEmptyMessageDelayed(11, 1000L);
					} else {
						activity.retryCount = 0;
						activity.eventHandler.sendEmptyMessage(19);
					}
				}
			} else {
				AppLogger.log("1002 上行短信取号失败");
				activity.retryCount++;
				if (activity.retryCount < 5) {
					activity.eventHandler.sendEmptyMessageDelayed(11, 1000L);
				} else {
					activity.retryCount = 0;
					activity.eventHandler.sendEmptyMessage(19);
				}
			}
		} catch (JSONException e) {
			AppLogger.log("1002 上行短信取号失败");
			e.printStackTrace();
			activity.retryCount++;
			if (activity.retryCount < 5) {
				activity.eventHandler.sendEmptyMessageDelayed(11, 1000L);
			} else {
				activity.retryCount = 0;
				activity.eventHandler.sendEmptyMessage(19);
			}
		}
	}
	
	static void setHasSecondPhone(UnicomWoOpenPaymentMainActivity activity, boolean has) {
		activity.hasSecondPhone = false;
	}
	
	static void setHasQueriedPhone(UnicomWoOpenPaymentMainActivity activity, boolean has) {
		activity.hasQueriedPhone = false;
	}
	
	static void setFirstOpenDone(UnicomWoOpenPaymentMainActivity activity, boolean done) {
		activity.firstOpenDone = true;
	}
	
	//1005 首次开通，成功后把号码、密钥和设备号写入sign.wo
	static void firstOpen(UnicomWoOpenPaymentMainActivity activity) {
		AppLogger.begin("1005 开始首次开通");
		JSONObject request = new JSONObject();
		byte[] encrypted;
		try {
			// Fails for a package the manager cannot find. That exception, and any from
			// getAppFingerprint or encryption, lands in the catch below and sends message 3.
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			long currentTimeMillis = System.currentTimeMillis();
			request.put("appFingerprint", activity.getAppFingerprint());
			request.put("appId", activity.appId);
			request.put("appVersion", String.valueOf(versionCode));
			request.put("channelServiceId", activity.channelServiceId);
			// The current time in milliseconds, sent as text in randomNum.
			request.put("randomNum", String.valueOf(currentTimeMillis));
			request.put("cellphone", cellPhone);
			request.put("signType", "RSA");
			encrypted = RsaUtil.encryptByPublicKey(request.toString().getBytes(), SERVER_PUBLIC_KEY);
		} catch (JSONException e) {
			AppLogger.log("1005 首次开通失败");
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = activity.getResources().getString(ResourceLookup.getId(activity, "unicom_verification_faild", "string"));
			activity.eventHandler.sendMessage(msg);
			return;
		} catch (Exception e) {
			AppLogger.log("1005 首次开通失败");
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = activity.getResources().getString(ResourceLookup.getId(activity, "unicom_verification_faild", "string"));
			activity.eventHandler.sendMessage(msg);
			return;
		}
		String sign;
		try {
			// The signature covers the plain JSON text, not the encrypted bytes, so the server has
			// to decrypt before it can check it.
			sign = RsaUtil.sign(request.toString().getBytes(), sessionKey);
		} catch (Exception e) {
			AppLogger.log("1005 首次开通失败");
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = activity.getResources().getString(ResourceLookup.getId(activity, "unicom_verification_faild", "string"));
			activity.eventHandler.sendMessage(msg);
			return;
		}
		String response = HttpUtil.post(PAYMENT_URL, "1005",
				new String(Base64Util.encode(encrypted)), sign, "");
		JSONTokener tokener = new JSONTokener(response);
		try {
			JSONObject result = (JSONObject) tokener.nextValue();
			String signature = result.getString("signature");
			String data = result.getString("data");
			String code = result.getString("code");
			if (code.equals("0000")) {
				// sessionKey must be the private key matching what the server encrypted with; a
				// wrong key makes decryption throw into the catch of Exception.
				byte[] plain = RsaUtil.decryptByPrivateKey(Base64Util.decode(data), sessionKey);
				// The signature is checked over the decrypted plain bytes, so tampered data fails
				// here even when it decrypts.
				if (RsaUtil.verify(plain, SERVER_PUBLIC_KEY, signature)) {
					if ("1".equals(((JSONObject) new JSONTokener(new String(plain)).nextValue()).getString("verifyResult"))) {
						String deviceId = NetworkUtil.getDeviceId(activity);
						try {
							AppLogger.log("1005 首次开通完成");
							// MODE_PRIVATE replaces any earlier file. The write order, a boolean,
							// a double, then a UTF string, must match the reads in onCreate, which
							// read those three values in the same order.
							FileOutputStream fileOutputStream = activity.openFileOutput("sign.wo", Context.MODE_PRIVATE);
							DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
							dataOutputStream.writeBoolean(true);
							dataOutputStream.writeDouble(12.567);
							// Saved as number&key&deviceId. onCreate splits on & and needs exactly
							// three parts, so a number or key containing & would make the next
							// start activate again.
							dataOutputStream.writeUTF(cellPhone + "&" + sessionKey + "&" + deviceId);
							fileOutputStream.flush();
							fileOutputStream.close();
							dataOutputStream.flush();
							dataOutputStream.close();
							// Sent only after the file has been written and closed, so whatever
							// handles 13 can rely on sign.wo being in place.
							activity.eventHandler.sendEmptyMessage(13);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							AppLogger.log("1005 首次开通失败");
							e.printStackTrace();
							// progressDialog is dismissed here before reporting, so this path
							// needs the dialog that onCreate creates.
							activity.progressDialog.dismiss();
							Message msg = new Message();
							msg.what = 3;
							msg.obj = activity.getResources().getString(ResourceLookup.getId(activity, "unicom_verification_faild", "string"));
							activity.eventHandler.sendMessage(msg);
						}
					} else {
						AppLogger.log("1005 首次开通失败");
						Message msg = new Message();
						msg.what = 3;
						msg.obj = activity.getResources().getString(ResourceLookup.getId(activity, "unicom_verification_faild", "string"))
								+ "\n验签失败";
						activity.eventHandler.sendMessage(msg);
					}
				} else {
					AppLogger.log("1005 首次开通失败");
					Message msg = new Message();
					msg.what = 3;
					msg.obj = activity.getResources().getString(ResourceLookup.getId(activity, "unicom_verification_faild", "string"));
					activity.eventHandler.sendMessage(msg);
				}
			} else {
				AppLogger.log("1005 首次开通失败");
				// ResourceLookup.getErrorMessage turns the server code into text that is shown
				// together with the code.
				String error = "错误代码：" + code + "\n错误信息：" + ResourceLookup.getErrorMessage(code);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = activity.getResources().getString(ResourceLookup.getId(activity, "unicom_verification_faild", "string"))
						+ "\n" + error;
				activity.eventHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// A reply that cannot be parsed as the expected JSON is reported as 20, without a text
			// payload, unlike the other failures.
			activity.eventHandler.sendEmptyMessage(20);
		} catch (Exception e) {
			AppLogger.log("1005 首次开通失败");
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.obj = activity.getResources().getString(ResourceLookup.getId(activity, "unicom_verification_faild", "string"));
			activity.eventHandler.sendMessage(msg);
		}
	}
	
	static void setPayAllowed(UnicomWoOpenPaymentMainActivity activity, boolean allowed) {
		activity.payAllowed = false;
	}
	
	static void setSmsPending(UnicomWoOpenPaymentMainActivity activity, boolean pending) {
		activity.smsPending = true;
	}
	
	//发送短信，并监听发送结果
	static void sendVerifySms(UnicomWoOpenPaymentMainActivity activity, String code) {
		// Each call builds a fresh receiver and stores it in smsReceiver. The cast byte 0 selects
		// the constructor that takes it.
		activity.smsReceiver = new SmsSendResultReceiver(activity, (byte) 0);
		IntentFilter filter = new IntentFilter("com.example.sms.send");
		// Priority 1000 puts this receiver ahead of lower-priority receivers for the same action.
		// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts away from it.
		filter.setPriority(1000);
		activity.registerReceiver(activity.smsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		// The sent and delivery intents use different actions, so the two PendingIntents stay
		// distinct even though both use request code 0. FLAG_IMMUTABLE is needed on newer Android
		// versions.
		PendingIntent sentIntent = PendingIntent.getBroadcast(activity, 0, new Intent("com.example.sms.send"), PendingIntent.FLAG_IMMUTABLE);
		PendingIntent deliveryIntent = PendingIntent.getBroadcast(activity, 0, new Intent("com.example.sms.delivery"), PendingIntent.FLAG_IMMUTABLE);
		// The text is the prefix 12 followed by the given code, sent to a fixed service number.
		SmsManager.getDefault().sendTextMessage("1065500000001", null, "12" + code, sentIntent, deliveryIntent);
		activity.smsPending = false;
		// SmsWaitRunnable runs on its own thread after the send, so waiting for the result does
		// not block the caller.
		new Thread(new SmsWaitRunnable(activity)).start();
	}
	
	//1007 获取全局唯一码，成功后发起1008支付请求
	static void requestPayment(UnicomWoOpenPaymentMainActivity activity) {
		AppLogger.begin("1007 获取全局唯一码");
		JSONObject request = new JSONObject();
		byte[] encrypted;
		try {
			request.put("cellphone", cellPhone);
			request.put("appId", activity.appId);
			request.put("signType", "RSA");
			encrypted = RsaUtil.encryptByPublicKey(request.toString().getBytes(), SERVER_PUBLIC_KEY);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLogger.log("1007 获取全局唯一码失败");
			activity.eventHandler.sendEmptyMessage(5);
			return;
		} catch (Exception e) {
			AppLogger.log("1007 获取全局唯一码失败");
			e.printStackTrace();
			activity.eventHandler.sendEmptyMessage(5);
			return;
		}
		String sign;
		try {
			// Signed with the same sessionKey that decrypts the reply below, so both need the key
			// restored from sign.wo or set by activation.
			sign = RsaUtil.sign(request.toString().getBytes(), sessionKey);
		} catch (Exception e) {
			AppLogger.log("1007 获取全局唯一码失败");
			e.printStackTrace();
			activity.eventHandler.sendEmptyMessage(5);
			return;
		}
		String response = HttpUtil.post(PAYMENT_URL, "1007",
				new String(Base64Util.encode(encrypted)), sign, "");
		JSONTokener tokener = new JSONTokener(response);
		try {
			JSONObject result = (JSONObject) tokener.nextValue();
			// Stored before verification, so after a failed check the field still holds that
			// rejected signature.
			activity.serverSignature = result.getString("signature");
			byte[] plain = RsaUtil.decryptByPrivateKey(Base64Util.decode(result.getString("data")), sessionKey);
			if (RsaUtil.verify(plain, SERVER_PUBLIC_KEY, activity.serverSignature)) {
				JSONObject resultData = (JSONObject) new JSONTokener(new String(plain)).nextValue();
				String resultCode = resultData.getString("resultCode");
				if (resultCode.equals("0000")) {
					AppLogger.log("1007 获取全局唯一码成功");
					// The random number from 1007 is sent as rdn in the 1008 order of the same
					// call.
					activity.randomNumber = resultData.getString("randomNumber");
					AppLogger.begin("1008 开始支付请求");
					JSONObject payRequest = new JSONObject();
					byte[] payEncrypted;
					try {
						int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
						// Order fields use short keys. pid is goodId, pri the unit price, amt the
						// count, mon the total amount, cid the channel, aid the app, avs the app
						// version, rdn the 1007 random number and afp the fingerprint; sid is the
						// fixed value 2.
						payRequest.put("sid", "2");
						payRequest.put("cph", cellPhone);
						payRequest.put("pid", activity.goodId);
						payRequest.put("pri", activity.goodPrice);
						payRequest.put("amt", activity.goodCount);
						payRequest.put("mon", activity.goodAmount);
						payRequest.put("cid", activity.channelServiceId);
						payRequest.put("aid", activity.appId);
						payRequest.put("avs", String.valueOf(versionCode));
						payRequest.put("rdn", activity.randomNumber);
						payRequest.put("afp", activity.getAppFingerprint());
						payEncrypted = RsaUtil.encryptByPublicKey(payRequest.toString().getBytes(), SERVER_PUBLIC_KEY);
					} catch (JSONException e) {
						e.printStackTrace();
						AppLogger.log("1008 支付请求失败");
						activity.eventHandler.sendEmptyMessage(5);
						return;
					} catch (Exception e) {
						AppLogger.log("1008 支付请求失败");
						e.printStackTrace();
						activity.eventHandler.sendEmptyMessage(5);
						return;
					}
					String paySign;
					try {
						paySign = RsaUtil.sign(payRequest.toString().getBytes(), sessionKey);
					} catch (Exception e) {
						e.printStackTrace();
						activity.eventHandler.sendEmptyMessage(5);
						return;
					}
					// The fifth post argument is always base64. With developerPayId null or empty,
					// the text null is encoded instead, so the server gets a value either way.
					String payResponse = activity.developerPayId != null && !"".equals(activity.developerPayId)
							? HttpUtil.post(PAYMENT_URL, "1008", new String(Base64Util.encode(payEncrypted)), paySign,
									new String(Base64Util.encode(activity.developerPayId.getBytes())))
							: HttpUtil.post(PAYMENT_URL, "1008", new String(Base64Util.encode(payEncrypted)), paySign,
									new String(Base64Util.encode("null".getBytes())));
					JSONTokener payTokener = new JSONTokener(payResponse);
					try {
						JSONObject payResult = (JSONObject) payTokener.nextValue();
						activity.serverSignature = payResult.getString("signature");
						byte[] payPlain = RsaUtil.decryptByPrivateKey(Base64Util.decode(payResult.getString("data")), sessionKey);
						if (RsaUtil.verify(payPlain, SERVER_PUBLIC_KEY, activity.serverSignature)) {
							// The verified plain text is kept as is in returnJson; it is what
							// request 2000 hands back to the caller.
							activity.returnJson = new String(payPlain);
							JSONObject payResultData = (JSONObject) new JSONTokener(activity.returnJson).nextValue();
							String payResultCode = payResultData.getString("resultCode");
							if (payResultCode.equals("0000")) {
								AppLogger.log("1008 支付请求成功");
								// AppLogger.finish is reached only on this success path.
								AppLogger.finish();
								activity.eventHandler.sendEmptyMessage(4);
							} else {
								AppLogger.log("1008 支付请求失败");
								// Builds the error text from the server's own resultDescription,
								// unlike the 1007 path, which looks the code up in ResourceLookup.
								String error = "错误代码：" + payResultCode + ","
										+ payResultData.getString("resultDescription");
								Message msg = new Message();
								msg.what = 5;
								msg.obj = error;
								activity.eventHandler.sendMessage(msg);
							}
						} else {
							AppLogger.log("1008 支付请求失败");
							Message msg = new Message();
							msg.what = 5;
							msg.obj = "支付失败，验签失败";
							activity.eventHandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						AppLogger.log("1008 支付请求失败");
						e.printStackTrace();
						// Parse failures are shown as a hint to check the device's network, as the
						// 1007 parse failure below is.
						String error = "支付失败，" + activity.getResources()
								.getString(ResourceLookup.getId(activity, "unicom_check_device_net", "string"));
						Message msg = new Message();
						msg.what = 5;
						msg.obj = error;
						activity.eventHandler.sendMessage(msg);
					} catch (Exception e) {
						AppLogger.log("1008 支付请求失败");
						e.printStackTrace();
						activity.eventHandler.sendEmptyMessage(5);
					}
				} else {
					AppLogger.log("1007 获取全局唯一码失败");
					String error = "错误代码：" + resultCode + "\n错误信息：" + ResourceLookup.getErrorMessage(resultCode);
					Message msg = new Message();
					msg.what = 5;
					msg.obj = error;
					activity.eventHandler.sendMessage(msg);
				}
			} else {
				AppLogger.log("1007 获取全局唯一码失败");
				Message msg = new Message();
				msg.what = 5;
				msg.obj = "支付失败，验签失败";
				activity.eventHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			AppLogger.log("1007 获取全局唯一码失败");
			e.printStackTrace();
			String error = "支付失败，" + activity.getResources()
					.getString(ResourceLookup.getId(activity, "unicom_check_device_net", "string"));
			Message msg = new Message();
			msg.what = 5;
			msg.obj = error;
			activity.eventHandler.sendMessage(msg);
		} catch (Exception e) {
			AppLogger.log("1007 获取全局唯一码失败");
			e.printStackTrace();
			activity.eventHandler.sendEmptyMessage(5);
		}
	}
	
	//始终返回null
	static AlertDialog getAlertDialog(UnicomWoOpenPaymentMainActivity activity) {
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 2000: //支付成功
			// Success also returns the verified 1008 text and its signature, so the caller can
			// check the reply itself.
			Intent intent = new Intent();
			intent.putExtra("result", 0);
			intent.putExtra("errorstr", getResources().getString(ResourceLookup.getId(this, "unicom_pay_success", "string")));
			Bundle bu = new Bundle();
			bu.putString("returnJson", returnJson);
			bu.putString("serverSignature", serverSignature);
			intent.putExtras(bu);
			setResult(1000, intent);
			finish();
			break;
		case 3000:
			// A missing result extra counts as 2, the abort case. A null data intent would throw
			// here.
			int decision = data.getIntExtra("result", 2);
			if (decision != 2) {
				if (smsReceiver != null) {
					try {
						// unregisterReceiver throws if the receiver is not registered, for example
						// after an earlier unregister, so the call is guarded. smsReceiver is not
						// cleared, so onDestroy may try again and hit the same guard.
						unregisterReceiver(smsReceiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Any answer other than 2 keeps the activity open and allows paying again.
				payAllowed = true;
			} else {
				Intent intent2 = new Intent();
				intent2.putExtra("result", 1);
				intent2.putExtra("errorstr", getResources().getString(ResourceLookup.getId(this, "unicom_pay_faild", "string")));
				setResult(1000, intent2);
				finish();
			}
			break;
			//退出支付流程
		case 4000: 
			// Needs progressDialog, which exists only when onCreate got through all its checks.
			progressDialog.dismiss();
			Intent intent3 = new Intent();
			intent3.putExtra("result", 1);
			intent3.putExtra("errorstr", getResources().getString(ResourceLookup.getId(this, "unicom_pay_faild", "string")));
			setResult(1000, intent3);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be called before setContentView, or the system rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
    	rootLayout = new LinearLayout(this);
    	rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	rootLayout.setBackgroundColor(Color.parseColor("#ecedee"));
    	rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		//横屏
		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			//1.顶部
			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 40)));
			relativeLayout.setBackgroundColor(Color.parseColor("#1c222d"));
			// The ids 1001 and 1003 are set on views but not looked up in this class.
			relativeLayout.setId(1001);

			//返回按钮
			backButton = new ImageView(this);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30)
					);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams2.setMargins(DensityUtil.dip2px(this, 10), 0, 0, 0);
			
			backButton.setLayoutParams(layoutParams2);
			backButton.setImageResource(ResourceLookup.getId(this, "unicom_back_button", "drawable"));
			backButton.setScaleType(ScaleType.FIT_CENTER);
			
			relativeLayout.addView(backButton);
			//中间标题部分
			LinearLayout linearLayout2 = new LinearLayout(this);
			linearLayout2.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// The title row fills the whole bar, so its centered icon and text sit in the middle
			// of the bar and the back button overlays its left side.
			linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			
			
			ImageView titleImage = new ImageView(this);
			titleImage.setLayoutParams(new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 20)));
			titleImage.setBackgroundResource(ResourceLookup.getId(this, "unicom_icon", "drawable"));
			
			linearLayout2.addView(titleImage);
			
			TextView textView = new TextView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DensityUtil.dip2px(this, 5), 0, 0, 0);
			textView.setLayoutParams(layoutParams);
			textView.setText(ResourceLookup.getId(this, "unicom_mobile_calls_pay", "string"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView.setTextColor(Color.WHITE);
			linearLayout2.addView(textView);
			relativeLayout.addView(linearLayout2);
			rootLayout.addView(relativeLayout);
			//2.联通logo
			LinearLayout logoLayout = new LinearLayout(this);
			logoLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			logoLayout.setPadding(DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 10),
					0, DensityUtil.dip2px(this, 10));
			logoLayout.setBackgroundColor(Color.WHITE);
			
			ImageView unicomIcon = new ImageView(this);
			// scaleSize and dip2px come from DensityUtil. The logo uses scaleSize, while paddings
			// and margins use dip2px.
			unicomIcon.setLayoutParams(new LinearLayout.LayoutParams(
					DensityUtil.scaleSize(this, 385), DensityUtil.scaleSize(this, 72)));
			unicomIcon.setBackgroundResource(ResourceLookup.getId(this, "unicom_ltlogo_b", "drawable"));
			logoLayout.addView(unicomIcon);
			rootLayout.addView(logoLayout);
			
			//红色分隔线
			ImageView divider = new ImageView(this);
			divider.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 3)));
			divider.setBackgroundColor(Color.RED);
			rootLayout.addView(divider);
			
			ScrollView scrollView = new ScrollView(this);
	    	scrollView.setLayoutParams(new LayoutParams(
	    			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10),
					DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 5));
			
			LinearLayout linearLayout3 = new LinearLayout(this);
			linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// Rounded background for single rows. The grouped rows below use top, center and
			// bottom variants so they read as one block.
			linearLayout3.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			linearLayout3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					DensityUtil.scaleSize(this, 30) ,DensityUtil.scaleSize(this, 30)));
			imageView.setBackgroundResource(ResourceLookup.getId(this, "unicom_profile", "drawable"));
			linearLayout3.addView(imageView);
			
			TextView textView2 = new TextView(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DensityUtil.dip2px(this, 5), 0, 0, 0);
			textView2.setLayoutParams(layoutParams);
			textView2.setText(ResourceLookup.getId(this, "unicom_userphone_title", "string"));
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView2.setTextColor(Color.parseColor("#666666"));
			linearLayout3.addView(textView2);
			
			userPhoneText = new TextView(this);
			userPhoneText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			userPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			userPhoneText.setTextColor(Color.BLACK);
			userPhoneText.setGravity(Gravity.RIGHT);
			linearLayout3.addView(userPhoneText);
			linearLayout.addView(linearLayout3);
			
			LinearLayout linearLayout4 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			linearLayout4.setLayoutParams(layoutParams);
			linearLayout4.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_top", "drawable"));
			
			TextView textView3 = new TextView(this);
			textView3.setLayoutParams(new LinearLayout.LayoutParams(
					 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView3.setText(ResourceLookup.getId(this, "unicom_gamename_title", "string"));
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView3.setTextColor(Color.parseColor("#666666"));
			linearLayout4.addView(textView3);
			
			gameNameText = new TextView(this);
			gameNameText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gameNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			gameNameText.setTextColor(Color.BLACK);
			gameNameText.setGravity(Gravity.RIGHT);
			linearLayout4.addView(gameNameText);
			linearLayout.addView(linearLayout4);
			
			LinearLayout linearLayout5 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A negative top margin of 2 pixels pulls each middle and bottom row up over the row
			// above, so their borders overlap into one line.
			layoutParams.setMargins(0, -2, 0, 0);
			linearLayout5.setLayoutParams(layoutParams);
			linearLayout5.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_center", "drawable"));
			TextView textView4 = new TextView(this);
			textView4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView4.setText(ResourceLookup.getId(this, "unicom_company_title", "string"));
			textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView4.setTextColor(Color.parseColor("#666666"));
			linearLayout5.addView(textView4);
			
			companyText = new TextView(this);
			companyText.setLayoutParams(new LinearLayout.LayoutParams(
	               LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			companyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			companyText.setTextColor(Color.BLACK);
			companyText.setGravity(Gravity.RIGHT);
			linearLayout5.addView(companyText);
			linearLayout.addView(linearLayout5);
			
			LinearLayout linearLayout6 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, -2, 0, 0);
			linearLayout6.setLayoutParams(layoutParams);
			linearLayout6.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_center", "drawable"));
			TextView textView5 = new TextView(this);
			textView5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView5.setText(ResourceLookup.getId(this, "unicom_product_title", "string"));
			textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView5.setTextColor(Color.parseColor("#666666"));
			linearLayout6.addView(textView5);
			
			productText = new TextView(this);
			productText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			productText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			productText.setTextColor(Color.BLACK);
			productText.setGravity(Gravity.RIGHT);
			linearLayout6.addView(productText);
			linearLayout.addView(linearLayout6);
			

			LinearLayout linearLayout7 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, -2, 0, 0);
			linearLayout7.setLayoutParams(layoutParams);
			linearLayout7.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_center", "drawable"));
			TextView textView6 = new TextView(this);
			textView6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView6.setText(ResourceLookup.getId(this, "unicom_goodprice_title", "string"));
			textView6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView6.setTextColor(Color.parseColor("#666666"));
			linearLayout7.addView(textView6);
			
			goodPriceText = new TextView(this);
			goodPriceText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			goodPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			goodPriceText.setTextColor(Color.BLACK);
			goodPriceText.setGravity(Gravity.RIGHT);
			linearLayout7.addView(goodPriceText);
			linearLayout.addView(linearLayout7);

			LinearLayout linearLayout8 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, -2, 0, 0);
			linearLayout8.setLayoutParams(layoutParams);
			linearLayout8.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_bottom", "drawable"));
			TextView textView7 = new TextView(this);
			textView7.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView7.setText(ResourceLookup.getId(this, "unicom_goodcount_title", "string"));
			textView7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView7.setTextColor(Color.parseColor("#666666"));
			linearLayout8.addView(textView7);
			
			goodCountText = new TextView(this);
			goodCountText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			goodCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			goodCountText.setTextColor(Color.BLACK);
			goodCountText.setGravity(Gravity.RIGHT);
			linearLayout8.addView(goodCountText);
			linearLayout.addView(linearLayout8);
			

			LinearLayout linearLayout9 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			linearLayout9.setLayoutParams(layoutParams);
			linearLayout9.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			linearLayout9.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			
			ImageView imageView2 = new ImageView(this);
			imageView2.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.scaleSize(this, 30) ,DensityUtil.scaleSize(this, 30)));
			imageView2.setBackgroundResource(ResourceLookup.getId(this, "unicom_money_icon", "drawable"));
			linearLayout9.addView(imageView2);
			
			TextView textView8 = new TextView(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DensityUtil.dip2px(this, 5), 0, 0, 0);
			textView8.setLayoutParams(layoutParams);
			textView8.setText(ResourceLookup.getId(this, "unicom_paidamount_title", "string"));
			textView8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView8.setTextColor(Color.parseColor("#666666"));
			linearLayout9.addView(textView8);
			
			paidAmountText = new TextView(this);
			paidAmountText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			paidAmountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			paidAmountText.setTextColor(Color.parseColor("#ff6600"));
			paidAmountText.setGravity(Gravity.RIGHT);
			linearLayout9.addView(paidAmountText);
			linearLayout.addView(linearLayout9);
			
			LinearLayout linearLayout10 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			linearLayout10.setLayoutParams(layoutParams);
			linearLayout10.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			linearLayout10.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			ImageView imageView3 = new ImageView(this);
			imageView3.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.scaleSize(this, 30) ,DensityUtil.scaleSize(this, 30)));
			imageView3.setBackgroundResource(ResourceLookup.getId(this, "unicom_phone_icon", "drawable"));
			linearLayout10.addView(imageView3);
			TextView textView9 = new TextView(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DensityUtil.dip2px(this, 5), 5, 5, 5);
			textView9.setLayoutParams(layoutParams);
			textView9.setText(ResourceLookup.getId(this, "unicom_service_phonenum", "string"));
			textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView9.setTextColor(Color.parseColor("#666666"));
			linearLayout10.addView(textView9);
			
			serviceNumberText = new TextView(this);
			serviceNumberText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			serviceNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			serviceNumberText.setTextColor(Color.BLACK);
			serviceNumberText.setGravity(Gravity.RIGHT);
			linearLayout10.addView(serviceNumberText);
			
			linearLayout.addView(linearLayout10);
			
			//服务提供商后台错误信息
			LinearLayout linearLayout11 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			linearLayout11.setLayoutParams(layoutParams);
			linearLayout11.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			// The tip area and the row inside it start GONE, along with the code label and input.
			// Code outside this class has to make them visible.
			linearLayout11.setVisibility(View.GONE);
			linearLayout11.setOrientation(LinearLayout.VERTICAL);
			
			tipText = new TextView(this);
			tipText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tipText.setTextColor(Color.parseColor("#666666"));
			tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			linearLayout11.addView(tipText);
			
			LinearLayout linearLayout12 = new LinearLayout(this);
			linearLayout12.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout12.setVisibility(View.GONE);
			TextView textView10 = new TextView(this);
			textView10.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView10.setText(ResourceLookup.getId(this, "unicom_please_enter_verificationcode", "string"));
			textView10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView10.setTextColor(Color.parseColor("#666666"));
			textView10.setVisibility(View.GONE);
			linearLayout12.addView(textView10);
			
			verifyCodeInput = new EditText(this);
			verifyCodeInput.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 100), LayoutParams.WRAP_CONTENT));
			verifyCodeInput.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			verifyCodeInput.setVisibility(View.GONE);
			linearLayout12.addView(verifyCodeInput);
			
			linearLayout11.addView(linearLayout12);
			linearLayout.addView(linearLayout11);

			//绘制支付按钮
			payButton = new Button(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			payButton.setLayoutParams(layoutParams);
			payButton.setBackgroundResource(ResourceLookup.getId(this, "unicom_payment_button", "drawable"));
			payButton.setText(ResourceLookup.getId(this, "unicom_confirm_purchase", "string"));
			payButton.setTextColor(Color.WHITE);
			payButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			
			linearLayout.addView(payButton);
			scrollView.addView(linearLayout);
			// The header stays fixed above the scroll view, which holds the order rows and the pay
			// button.
			rootLayout.addView(scrollView);
		} else {
			//竖屏界面

			//1.顶部
			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 40)));
			relativeLayout.setBackgroundColor(Color.parseColor("#1c222d"));
			relativeLayout.setId(1001);

			//返回按钮
			backButton = new ImageView(this);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30)
					);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams2.setMargins(DensityUtil.dip2px(this, 10), 0, 0, 0);
			
			backButton.setLayoutParams(layoutParams2);
			backButton.setImageResource(ResourceLookup.getId(this, "unicom_back_button", "drawable"));
			backButton.setScaleType(ScaleType.FIT_CENTER);
			
			relativeLayout.addView(backButton);
			//中间标题部分
			LinearLayout linearLayout2 = new LinearLayout(this);
			linearLayout2.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			
			
			ImageView titleImage = new ImageView(this);
			titleImage.setLayoutParams(new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 20)));
			titleImage.setBackgroundResource(ResourceLookup.getId(this, "unicom_icon", "drawable"));
			
			linearLayout2.addView(titleImage);
			
			TextView textView = new TextView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DensityUtil.dip2px(this, 5), 0, 0, 0);
			textView.setLayoutParams(layoutParams);
			textView.setText(ResourceLookup.getId(this, "unicom_mobile_calls_pay", "string"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView.setTextColor(Color.WHITE);
			linearLayout2.addView(textView);
			relativeLayout.addView(linearLayout2);
			rootLayout.addView(relativeLayout);
			//2.中间部分
	    	RelativeLayout imageWrapLayout = new RelativeLayout(this);
    	imageWrapLayout.setLayoutParams(new LinearLayout.LayoutParams(
    			LayoutParams.MATCH_PARENT, DensityUtil.scaleSize(this, 230)));
    	imageWrapLayout.setBackgroundResource(ResourceLookup.getId(this, "unicom_banner", "drawable"));
    	imageWrapLayout.setId(1003);
    	rootLayout.addView(imageWrapLayout);
    	
	    	//联通logo
	    	ImageView unicomIcon = new ImageView(this);
	    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
					(DensityUtil.scaleSize(this, 385), DensityUtil.scaleSize(this, 72));

	    	params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    	params.setMargins(DensityUtil.dip2px(this, 20), 0, 0, DensityUtil.dip2px(this, 20));
	    	unicomIcon.setLayoutParams(params);
	    	unicomIcon.setBackgroundResource(ResourceLookup.getId(this, "unicom_ltlogo_w", "drawable"));
	    	
	    	imageWrapLayout.addView(unicomIcon);
			
			ScrollView scrollView = new ScrollView(this);
	    	scrollView.setLayoutParams(new LayoutParams(
	    			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10),
					DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 5));
			
			LinearLayout linearLayout3 = new LinearLayout(this);
			linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout3.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			linearLayout3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					DensityUtil.scaleSize(this, 30) ,DensityUtil.scaleSize(this, 30)));
			imageView.setBackgroundResource(ResourceLookup.getId(this, "unicom_profile", "drawable"));
			linearLayout3.addView(imageView);
			
			TextView textView2 = new TextView(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DensityUtil.dip2px(this, 5), 0, 0, 0);
			textView2.setLayoutParams(layoutParams);
			textView2.setText(ResourceLookup.getId(this, "unicom_userphone_title", "string"));
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView2.setTextColor(Color.parseColor("#666666"));
			linearLayout3.addView(textView2);
			
			userPhoneText = new TextView(this);
			userPhoneText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			userPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			userPhoneText.setTextColor(Color.BLACK);
			userPhoneText.setGravity(Gravity.RIGHT);
			linearLayout3.addView(userPhoneText);
			linearLayout.addView(linearLayout3);
			
			LinearLayout linearLayout4 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			linearLayout4.setLayoutParams(layoutParams);
			linearLayout4.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_top", "drawable"));
			
			TextView textView3 = new TextView(this);
			textView3.setLayoutParams(new LinearLayout.LayoutParams(
					 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView3.setText(ResourceLookup.getId(this, "unicom_gamename_title", "string"));
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView3.setTextColor(Color.parseColor("#666666"));
			linearLayout4.addView(textView3);
			
			gameNameText = new TextView(this);
			gameNameText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gameNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			gameNameText.setTextColor(Color.BLACK);
			gameNameText.setGravity(Gravity.RIGHT);
			linearLayout4.addView(gameNameText);
			linearLayout.addView(linearLayout4);
			
			LinearLayout linearLayout5 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, -2, 0, 0);
			linearLayout5.setLayoutParams(layoutParams);
			linearLayout5.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_center", "drawable"));
			TextView textView4 = new TextView(this);
			textView4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView4.setText(ResourceLookup.getId(this, "unicom_company_title", "string"));
			textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView4.setTextColor(Color.parseColor("#666666"));
			linearLayout5.addView(textView4);
			
			companyText = new TextView(this);
			companyText.setLayoutParams(new LinearLayout.LayoutParams(
	               LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			companyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			companyText.setTextColor(Color.BLACK);
			companyText.setGravity(Gravity.RIGHT);
			linearLayout5.addView(companyText);
			linearLayout.addView(linearLayout5);
			
			LinearLayout linearLayout6 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, -2, 0, 0);
			linearLayout6.setLayoutParams(layoutParams);
			linearLayout6.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_center", "drawable"));
			TextView textView5 = new TextView(this);
			textView5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView5.setText(ResourceLookup.getId(this, "unicom_product_title", "string"));
			textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView5.setTextColor(Color.parseColor("#666666"));
			linearLayout6.addView(textView5);
			
			productText = new TextView(this);
			productText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			productText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			productText.setTextColor(Color.BLACK);
			productText.setGravity(Gravity.RIGHT);
			linearLayout6.addView(productText);
			linearLayout.addView(linearLayout6);
			

			LinearLayout linearLayout7 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, -2, 0, 0);
			linearLayout7.setLayoutParams(layoutParams);
			linearLayout7.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_center", "drawable"));
			TextView textView6 = new TextView(this);
			textView6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView6.setText(ResourceLookup.getId(this, "unicom_goodprice_title", "string"));
			textView6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView6.setTextColor(Color.parseColor("#666666"));
			linearLayout7.addView(textView6);
			
			goodPriceText = new TextView(this);
			goodPriceText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			goodPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			goodPriceText.setTextColor(Color.BLACK);
			goodPriceText.setGravity(Gravity.RIGHT);
			linearLayout7.addView(goodPriceText);
			linearLayout.addView(linearLayout7);

			LinearLayout linearLayout8 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, -2, 0, 0);
			linearLayout8.setLayoutParams(layoutParams);
			linearLayout8.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape_bottom", "drawable"));
			TextView textView7 = new TextView(this);
			textView7.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView7.setText(ResourceLookup.getId(this, "unicom_goodcount_title", "string"));
			textView7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView7.setTextColor(Color.parseColor("#666666"));
			linearLayout8.addView(textView7);
			
			goodCountText = new TextView(this);
			goodCountText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			goodCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			goodCountText.setTextColor(Color.BLACK);
			goodCountText.setGravity(Gravity.RIGHT);
			linearLayout8.addView(goodCountText);
			linearLayout.addView(linearLayout8);
			

			LinearLayout linearLayout9 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			linearLayout9.setLayoutParams(layoutParams);
			linearLayout9.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			linearLayout9.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			
			ImageView imageView2 = new ImageView(this);
			imageView2.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.scaleSize(this, 30) ,DensityUtil.scaleSize(this, 30)));
			imageView2.setBackgroundResource(ResourceLookup.getId(this, "unicom_money_icon", "drawable"));
			linearLayout9.addView(imageView2);
			
			TextView textView8 = new TextView(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DensityUtil.dip2px(this, 5), 0, 0, 0);
			textView8.setLayoutParams(layoutParams);
			textView8.setText(ResourceLookup.getId(this, "unicom_paidamount_title", "string"));
			textView8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView8.setTextColor(Color.parseColor("#666666"));
			linearLayout9.addView(textView8);
			
			paidAmountText = new TextView(this);
			paidAmountText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			paidAmountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			paidAmountText.setTextColor(Color.parseColor("#ff6600"));
			paidAmountText.setGravity(Gravity.RIGHT);
			linearLayout9.addView(paidAmountText);
			linearLayout.addView(linearLayout9);
			
			LinearLayout linearLayout10 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			linearLayout10.setLayoutParams(layoutParams);
			linearLayout10.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			linearLayout10.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			ImageView imageView3 = new ImageView(this);
			imageView3.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.scaleSize(this, 30) ,DensityUtil.scaleSize(this, 30)));
			imageView3.setBackgroundResource(ResourceLookup.getId(this, "unicom_phone_icon", "drawable"));
			linearLayout10.addView(imageView3);
			TextView textView9 = new TextView(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DensityUtil.dip2px(this, 5), 5, 5, 5);
			textView9.setLayoutParams(layoutParams);
			textView9.setText(ResourceLookup.getId(this, "unicom_service_phonenum", "string"));
			textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView9.setTextColor(Color.parseColor("#666666"));
			linearLayout10.addView(textView9);
			
			serviceNumberText = new TextView(this);
			serviceNumberText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			serviceNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			serviceNumberText.setTextColor(Color.BLACK);
			serviceNumberText.setGravity(Gravity.RIGHT);
			linearLayout10.addView(serviceNumberText);
			
			linearLayout.addView(linearLayout10);
			
			//服务提供商后台错误信息
			LinearLayout linearLayout11 = new LinearLayout(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			linearLayout11.setLayoutParams(layoutParams);
			linearLayout11.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			linearLayout11.setVisibility(View.GONE);
			linearLayout11.setOrientation(LinearLayout.VERTICAL);
			
			tipText = new TextView(this);
			tipText.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tipText.setTextColor(Color.parseColor("#666666"));
			tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			linearLayout11.addView(tipText);
			
			LinearLayout linearLayout12 = new LinearLayout(this);
			linearLayout12.setLayoutParams(new LinearLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout12.setVisibility(View.GONE);
			TextView textView10 = new TextView(this);
			textView10.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			textView10.setText(ResourceLookup.getId(this, "unicom_please_enter_verificationcode", "string"));
			textView10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView10.setTextColor(Color.parseColor("#666666"));
			textView10.setVisibility(View.GONE);
			linearLayout12.addView(textView10);
			
			verifyCodeInput = new EditText(this);
			verifyCodeInput.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 100), LayoutParams.WRAP_CONTENT));
			verifyCodeInput.setBackgroundResource(ResourceLookup.getId(this, "unicom_shape", "drawable"));
			verifyCodeInput.setVisibility(View.GONE);
			linearLayout12.addView(verifyCodeInput);
			
			linearLayout11.addView(linearLayout12);
			linearLayout.addView(linearLayout11);

			//绘制支付按钮
			payButton = new Button(this);
			layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
			payButton.setLayoutParams(layoutParams);
			payButton.setBackgroundResource(ResourceLookup.getId(this, "unicom_payment_button", "drawable"));
			payButton.setText(ResourceLookup.getId(this, "unicom_confirm_purchase", "string"));
			payButton.setTextColor(Color.WHITE);
			payButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			
			linearLayout.addView(payButton);
			scrollView.addView(linearLayout);
			rootLayout.addView(scrollView);
		}
		
		// The content is set before any check runs, so error dialogs sent below appear over the
		// built screen.
		setContentView(rootLayout);
    	
		//重置日志记录的时间
		AppLogger.startTime = 0L;
		//获得intent的extras
		intentExtras = getIntent().getExtras();
		appId = intentExtras.getString("appid");
		goodId = intentExtras.getString("goodid");
		goodPrice = intentExtras.getString("goodprice");
		goodCount = intentExtras.getString("goodcount");
		goodAmount = intentExtras.getString("goodamount");
		developerPayId = intentExtras.getString("devloperpayid");
		
		//获取渠道id
		channelServiceId = getChannelId();
		
		//检查渠道id是否合格
		if (channelServiceId == 0) {
			//渠道id未正确填写
			DialogUtil.showAlert(this, getResources().getString(ResourceLookup.getId(this, "unicom_wrong_channelid", "string")) + "", null, 1);
		} else {
			//检查手机运营商是否为联通(简单检查)
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Only a null operator skips the check. An empty code, as when the SIM is not ready,
			// matches neither accepted value and is rejected.
			String operatorId = tm.getSimOperator();
			if (operatorId != null && !"46001".equals(operatorId) && 
					!"46006".equals(operatorId)) {
				//不是联通,调用消息提示用户
				Message msg = new Message();
				msg.what = 3;
				msg.obj = getResources().getString(ResourceLookup.getId(this, "unicom_wrong_payment_number", "string"));
				eventHandler.sendMessage(msg);
			} else {
				AppLogger.begin("网络状态是否可用");
				if (!NetworkUtil.isNetworkAvailable(this)) {
					//没网
					Message msg = new Message();
					msg.what = 3;
					msg.obj = getResources().getString(ResourceLookup.getId(this, "unicom_nonet", "string"));
					eventHandler.sendMessage(msg);
					AppLogger.log("判断网络状态不可用");
				} else {
					AppLogger.log("判断网络状态可用");
					//有网
					//检验参数合法性
					float payNum = 0f;
					int goodNum = 0;
					float onePrice = 0f;
					boolean amountMatches = false;
					try {
						// The amounts are text extras. A non-numeric one throws
						// NumberFormatException and ends the method with the parameter error
						// message.
						payNum = Float.valueOf(goodAmount);
						goodNum = Integer.valueOf(goodCount);
						onePrice = Float.valueOf(goodPrice);
						// Float.toString gives the short decimal text, so BigDecimal sees 0.1 and
						// not the float's binary expansion. Example: price 0.1, count 3, amount
						// 0.3 give 0.1 times 3 equal to 0.3, so the check passes; price 1, count
						// 2, amount 3 give 2.0 against 3.0 and fail. compareTo ignores scale, so
						// 2.0 and 2.00 count as equal.
						amountMatches = new BigDecimal(Float.toString(onePrice)).multiply(BigDecimal.valueOf(goodNum))
								.compareTo(new BigDecimal(Float.toString(payNum))) == 0;
					} catch (NumberFormatException e) {
						e.printStackTrace();
						//参数非法
						Message msg = new Message();
						msg.what = 3;
						msg.obj = getResources().getString(ResourceLookup.getId(this, "unicom_parameter_wrong", "string"));
						eventHandler.sendMessage(msg);
						return;
					}
					if (!amountMatches) {
						//参数非法
						Message msg = new Message();
						msg.what = 3;
						msg.obj = getResources().getString(ResourceLookup.getId(this, "unicom_paymoney_wrong", "string"));
						eventHandler.sendMessage(msg);
					} else {
						verifyCodeInput.setKeyListener(new VerifyCodeKeyListener(this));
						
						// year and month are kept in fields; the string built from them is not
						// used further in this method.
						calendar=Calendar.getInstance();
						year = calendar.get(Calendar.YEAR);
						month = calendar.get(Calendar.MONTH);
						
						String strYear = String.valueOf(year);
						String strMonth = String.valueOf(month);
						
						StringBuilder builder = new StringBuilder(strYear);
						builder.append(strMonth);
						
						progressDialog = new ProgressDialog(this);
						
						//支付监听
						payButton.setOnClickListener(new PayClickListener(this));
						//退出监听
						backButton.setOnClickListener(new BackClickListener3(this));
						
						//判断是否需要首次验证
						AppLogger.begin("判断是否需要首次开通");
						FileInputStream fileInputStream = null;
						try {
							// A missing file throws FileNotFoundException, and a file too short
							// for the three reads throws EOFException, an IOException; both lead
							// to first activation through message 14.
							fileInputStream = openFileInput("sign.wo");
							DataInputStream dataInputStream = new DataInputStream(fileInputStream);
							// The boolean and double are read only to advance past the two values
							// firstOpen writes before the UTF string.
							boolean isValidaAppNeeded = dataInputStream.readBoolean();
							double timeDiff = dataInputStream.readDouble();
							String phoneInfo = dataInputStream.readUTF();
							if (phoneInfo == null || "".equals(phoneInfo)) {
								AppLogger.log("需要首次验证");
								//走首次开通流程
								eventHandler.sendEmptyMessage(14);
							} else {
								// split drops trailing empty parts, so a string like
								// 13800000000&key& gives two parts and triggers activation again.
								String[] phoneParts = phoneInfo.split("&");
								if (phoneParts.length != 3) {
									AppLogger.log("需要首次验证");
									eventHandler.sendEmptyMessage(14);
								} else {
									String ctrluKey = phoneParts[2];
									if (ctrluKey != null) {
										// The saved device id must be exactly 15 characters and
										// equal the current one, so a file copied from another
										// device, or a changed id, forces activation.
										if (ctrluKey.length() == 15) {
											if (ctrluKey.equals(NetworkUtil.getDeviceId(this))) {
												//不需要首次开通
												AppLogger.log("不需要首次验证");
												
												// The static fields are restored here so the later
												// steps, which read cellPhone and sessionKey
												// statically, sign and decrypt with the saved
												// session.
												cellPhone = phoneParts[0];
												sessionKey = phoneParts[1];
												
												// A dialog cannot be shown for a finishing activity,
												// and a dialog already on screen is not shown twice.
												if (!isFinishing()) {
													if (!progressDialog.isShowing()) {
														DialogUtil.showProgress(getResources().getString(ResourceLookup.getId(this, "unicom_getproductmessage", "string")) + "", progressDialog, this);
													}
												}
												new Thread(channelCheckTask).start();
											} else {
												//需要首次开通
												AppLogger.log("需要首次验证");
												eventHandler.sendEmptyMessage(14);
											}
										} else {
											//需要首次开通
											AppLogger.log("需要首次验证");
											eventHandler.sendEmptyMessage(14);
										}
									} else {
										//需要首次开通
										AppLogger.log("需要首次验证");
										eventHandler.sendEmptyMessage(14);
									}
								}
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							AppLogger.log("需要首次验证");
							eventHandler.sendEmptyMessage(14);
						} catch (IOException e) {
							e.printStackTrace();
							AppLogger.log("需要首次验证");
							eventHandler.sendEmptyMessage(14);
						} finally {
							// Closing the file stream also ends the read, since the
							// DataInputStream wraps it.
							if (fileInputStream != null) {
								try {
									fileInputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsReceiver != null) {
			try {
				unregisterReceiver(smsReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("result", 1);
			intent.putExtra("errorstr", getResources().getString(ResourceLookup.getId(this, "unicom_no_payment_return", "string")));
			setResult(1000, intent);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
}
