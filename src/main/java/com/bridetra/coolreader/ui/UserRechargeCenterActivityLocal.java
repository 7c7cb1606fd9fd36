/*
 * Runs a recharge center screen. On create it binds views, shows a cached or fresh announcement
 * and the current user's name and balance, and orders two quick-recharge items by whether
 * MobileSecurePayHelper reports its component present. Product rows from the note DAO decide which
 * item subtitles and web titles show, and the 'pretypeid' preference drives the last-used pay-type
 * bar and where it leads. Recharge info is requested through UserService with this activity as
 * PaymentListener, and onResult and onUpdate receive the outcome and hide both progress
 * indicators. Each recharge option is started with startActivityForResult, and onActivityResult
 * closes the screen or reacts to a returned payment result.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.alipay.MobileSecurePayHelper;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Announcement;
import com.bridetra.coolreader.model.ProductInfo;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.MainTabManager;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.ArrayList;

/**
 * Handles clicks for every recharge entry and the PaymentListener callbacks; initViews must have
 * run before any of them fire, since all handlers write to the bound views.
 */
public class UserRechargeCenterActivityLocal extends UIBaseActivity implements
		View.OnClickListener, PaymentListener {

	private Logger logger = Logger
			.getLogger(UserRechargeCenterActivityLocal.class.getName());
	
	private Button mBackBtn;
	private TextView mTitleTextView;
	private TextView mAnnouncement;
	private TextView mUserNameTv;

	private TextView mRemainKubi;
	private View mPayTypeBar;
	private TextView mPayTypeName;
	private ImageView mPayTypeIcon;
	private Button mRechareBtn;
	private ProgressBar mProgressBar;

	/**
	 * Preferences file 'rechargecenter_info', opened in onCreate before initViews and
	 * loadRechargeData; holds the cached 'announcementAll' text and the 'pretypeid' of the
	 * last-used pay type, read as -1 when unset.
	 */
	private SharedPreferences sp;
	/**
	 * Set by applyRechargeType: true puts the product-1 entry in the first slot and the phone-bill
	 * entry in the second, false swaps them. refreshRechargeItems and onClick read it to map
	 * subtitles and taps to the right slot, and it stays false until applyRechargeType runs.
	 */
	private boolean mobileSpExists = false;

	private TextView mPayTypeTittle;

	private View mFirstItem;
	private TextView mFirstItemSubtitle;
	private TextView mFirstItemTitle;
	private ImageView mFirstItemIcon;
	private View mSecondItem;
	private TextView mSecondItemSubtitle;
	private TextView mSecondItemTitle;
	private ImageView mSecondItemIcon;
	private View mThridItem;
	private TextView mThridItemSubtitle;
	private TextView mThridItemTitle;
	private ImageView mThridItemIcon;
	private View mWebItem1;
	private TextView mWebItem1Tittle;
	private ImageView mWebItem1Icon;
	private TextView mWebItem1Subtitle;
	private View mWebItem2;
	private TextView mWebItem2Tittle;
	private ImageView mWebItem2Icon;
	private TextView mWebItem2Subtitle;
	private View mWoPlusRecharge;

	/**
	 * Loading view shown only for the initial recharge-info request; onResult and onUpdate hide
	 * it.
	 */
	private View pd;
	/**
	 * Read from the launching intent's 'rechargeGuideType' extra at the end of onCreate, -1 when
	 * absent, and handed to ReaderUtils.setReaderMode by showRechargeGuide.
	 */
	private int rechargeGuideType;

	/**
	 * Shows cached state first, then asks the service for fresh recharge info. The loading view
	 * appears only when the DAO holds no list or at most one recharge type, so a screen with
	 * cached types updates quietly; a stored list of 3 types calls requestRechargeInfo(false).
	 */
	private void loadRechargeData() {
		applyAnnouncement(null);

		ArrayList noteList = DaoManager.getNoteDao().loadRechargeTypes();
		if (noteList == null || noteList.size() <= 1) {
			requestRechargeInfo(true);
		} else {
			requestRechargeInfo(false);
		}
	}

	/**
	 * With null, restores the announcement saved under 'announcementAll' and hides the view when
	 * that text is empty; with an Announcement, shows its content and saves it. Either way it then
	 * refreshes the user row and, when product 1 exists in the DAO, lays out the recharge items,
	 * so this is the path that first fills the item slots.
	 */
	private void applyAnnouncement(Announcement aouncement) {
		if (aouncement == null) {
			String tempAnnounce = sp.getString("announcementAll", "");
			if (!"".equals(tempAnnounce)) {
				mAnnouncement.setVisibility(View.VISIBLE);
				mAnnouncement.setText(tempAnnounce);
			} else {
				mAnnouncement.setVisibility(View.GONE);
			}
		} else {
			String announce = aouncement.getContent();
			if (announce != null && !"".equals(announce)) {
				mAnnouncement.setVisibility(View.VISIBLE);
				mAnnouncement.setText(announce);
			} else {
				mAnnouncement.setVisibility(View.GONE);
			}
			// Saved even when the content is empty, so the next cached display also hides the
			// announcement.
			sp.edit().putString("announcementAll", aouncement.getContent())
					.commit();
		}
		refreshUserInfo();
		ProductInfo info = DaoManager.getNoteDao().getProductInfo(1);
		if (info != null) {
			applyRechargeType(info);
		}
	}

	/**
	 * Picks which slot hosts the product's own entry (its name with the zhifubao icon) and which
	 * hosts the fixed phone-bill entry, records the choice in mobileSpExists, then refreshes
	 * subtitle visibility, which depends on that flag.
	 */
	private void applyRechargeType(ProductInfo item) {

		if (hasMobileSp()) {
			mobileSpExists = true;
			mFirstItemIcon.setImageResource(R.drawable.zhifubao);
			mFirstItemTitle.setText(item.getName());
			mSecondItemIcon.setImageResource(R.drawable.shoujihuafei);
			mSecondItemTitle.setText("手机话费");
		} else {
			mobileSpExists = false;
			mSecondItemIcon.setImageResource(R.drawable.zhifubao);
			mSecondItemTitle.setText(item.getName());
			mFirstItemIcon.setImageResource(R.drawable.shoujihuafei);
			mFirstItemTitle.setText("手机话费");
		}
		refreshRechargeItems();
	}
	
	/**
	 * Runs only for user type 2 with a non-empty keyword. onCreate sets lastKeyword to the balance
	 * stored at that time, so a difference from the service's current balance means it changed
	 * while this screen was open, and the recharge guide is shown. Example: keyword "10" against a
	 * balance of "12.5" shows the guide. A keyword that is not a number changes nothing; a stored
	 * balance that is not a number counts as 0.
	 */
	void syncRemainKubi(String keyword){
		// The balance compared here comes from the user service, not from the setting DAO read
		// that refreshUserInfo shows.
		UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
		if (userInfo != null) {
			if (2 == userInfo.getUserType()) {

				String remainKubi = userInfo.getRemainKubi();		
								
				if (!(ReaderUtils.isEmptyString(keyword))) {					
					float remain;
					try {
						remain = Float.parseFloat(keyword);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
					float remain1 = 0.0f;
					try {
						remain1 = Float.parseFloat(remainKubi);
					} catch (NumberFormatException e) {							
						e.printStackTrace();
					}
					// Exact float comparison: a keyword of '10' against a balance of '10.0' parses
					// equal and changes nothing.
					if(remain != remain1){
						userInfo.setRemainKubi(remainKubi);
		                DaoManager.getSettingDao().saveUser(userInfo);
						
						showRechargeGuide();
					}
				}				
			}
		}
	}
	
	/**
	 * The flag only controls the loading view; the request is sent either way, and its outcome
	 * comes back through onResult or onUpdate on this listener, which hide the view again.
	 */
	private void requestRechargeInfo(boolean show) {
		if (show) {
			pd.setVisibility(View.VISIBLE);
		}
		UserService.getUserServiceInterface().requestRechargeInfo(
				UserRechargeCenterActivityLocal.this);
	}

	/**
	 * Binds every view and registers this activity as click listener for the pay-type bar, the
	 * recharge button and the six recharge entries. It must run before loadRechargeData, whose
	 * announcement, user and item refreshes write to these fields; mProgressBar is bound
	 * separately in onCreate.
	 */
	private void initViews() {
		// loading
		pd = findViewById(R.id.user_center_progress);
		// Hidden until requestRechargeInfo(true) shows it.
		pd.setVisibility(View.GONE);
		mUserNameTv = (TextView) findViewById(R.id.my_bridetra_user_name_textview);
		mRemainKubi = (TextView) findViewById(R.id.user_recharge_remain_kubi);
		mRechareBtn = (Button) findViewById(R.id.user_recharge_btn);
		mPayTypeBar = findViewById(R.id.user_recharge_paytype_bar);
		mPayTypeIcon = (ImageView) findViewById(R.id.user_recharge_paytype_icon);
		mPayTypeName = (TextView) findViewById(R.id.user_recharge_paytype_name);
		mPayTypeTittle = (TextView) findViewById(R.id.user_recharge_bar_type);
		mAnnouncement = (TextView) findViewById(R.id.user_recharge_announcement);
		// recharge items
		mFirstItem = findViewById(R.id.user_recharge_item1_layout);
		mFirstItemSubtitle = (TextView) findViewById(R.id.user_recharge_item1_subtitle);
		mFirstItemTitle = (TextView) findViewById(R.id.user_recharge_item1_name);
		mFirstItemIcon = (ImageView) findViewById(R.id.user_recharge_item1_icon);
		mSecondItem = findViewById(R.id.user_recharge_item2_layout);
		mSecondItemSubtitle = (TextView) findViewById(R.id.user_recharge_item2_subtitle);
		mSecondItemTitle = (TextView) findViewById(R.id.user_recharge_item2_name);
		mSecondItemIcon = (ImageView) findViewById(R.id.user_recharge_item2_icon);
		mThridItem = findViewById(R.id.user_recharge_item3_layout);
		mThridItemSubtitle = (TextView) findViewById(R.id.user_recharge_item3_subtitle);
		mThridItemTitle = (TextView) findViewById(R.id.user_recharge_item3_name);
		mThridItemIcon = (ImageView) findViewById(R.id.user_recharge_item3_icon);
		mWebItem1 = findViewById(R.id.pay_bridetra_layout);
		mWebItem1Tittle = (TextView) findViewById(R.id.pay_bridetra_tittle);
		mWebItem1Icon = (ImageView) findViewById(R.id.pay_bridetra_icon);
		mWebItem1Subtitle = (TextView) findViewById(R.id.web_item_01_subtitle);
		mWebItem2 = findViewById(R.id.pay_bridetra_layout2);
		mWebItem2Tittle = (TextView) findViewById(R.id.pay_bridetra_tittle2);
		mWebItem2Subtitle = (TextView) findViewById(R.id.rechargetype_fift_text);
		mWebItem2Icon = (ImageView) findViewById(R.id.pay_bridetra_icon2);
		mWoPlusRecharge = findViewById(R.id.wo_plus_recharge_layout);
		mWoPlusRechargeTittle = (TextView) findViewById(R.id.rechargetype_wo_image_rec);
		mWoPlusRechargeSubtitle = (TextView) findViewById(R.id.rechargetype_wo_text);
		mWoPlusIcon = (ImageView) findViewById(R.id.rechargetype_wo_image);
		
		mWoPlusRecharge.setOnClickListener(this);

		mPayTypeBar.setOnClickListener(this);
		mRechareBtn.setOnClickListener(this);
		mFirstItem.setOnClickListener(this);
		mSecondItem.setOnClickListener(this);
		mThridItem.setOnClickListener(this);
		mWebItem1.setOnClickListener(this);
		mWebItem2.setOnClickListener(this);
	}

	/**
	 * Passes the intent-supplied guide type, which may be -1, straight to
	 * ReaderUtils.setReaderMode.
	 */
	private void showRechargeGuide() {
		ReaderUtils.setReaderMode(rechargeGuideType);
	}

	private TextView mWoPlusRechargeTittle;
	private ImageView mWoPlusIcon;
	private TextView mWoPlusRechargeSubtitle;
	/**
	 * Keeps refreshUserInfo from opening the login screen more than once: set when it finds no
	 * user, cleared when request 100 returns in onActivityResult. The 1004 path in onResult calls
	 * gotoLogin without reading or setting it.
	 */
	private boolean mLoginPending = false;

	/**
	 * Shows the current user from the setting DAO, with the name cut by
	 * AlipayRechargeActivity.ellipsize to 7 and the stored balance text. With no user it shows the
	 * login-expired toast and opens login once per pending login; it is reached from onResume,
	 * applyAnnouncement and onUpdate, so it can run several times while login is open.
	 */
	private void refreshUserInfo() {
		UserInfo userInfo = DaoManager.getSettingDao().loadCurrentUser();
		if (userInfo != null) {
			String userName = AlipayRechargeActivity.ellipsize(
					userInfo.getUserName(), 7);
			String remainKubi = userInfo.getRemainKubi();
			mUserNameTv.setText(userName);
			mRemainKubi.setText(remainKubi);

			logger.debug("coolReader---" + "userName : " + userName
					+ "  mRemainKubi : " + remainKubi);
		}else if (!mLoginPending) {
			mLoginPending = true;
			ToastUtil.showToastById(UserRechargeCenterActivityLocal.this, R.string.login_expired_relogin,
					Toast.LENGTH_SHORT);
			gotoLogin();
		}
	}
	
	
	/**
	 * Starts UserLoginActivity with 'login_from_action' set to 'user_center' under request code
	 * 100, the code onActivityResult uses to clear mLoginPending.
	 */
	private void gotoLogin(){
		Intent intent = new Intent();
		intent.putExtra("login_from_action", "user_center");
		intent.setClass(UserRechargeCenterActivityLocal.this,
				UserLoginActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * Hides every subtitle and web title, then reveals each one whose product row has visibleFlag
	 * 1. Type 1 maps to the slot holding the product-1 entry and types 2 to 5 to the phone-bill
	 * slot, so the slot follows mobileSpExists; 6 to 8 share the third item, 9 and 10 the two web
	 * items, 11 the WoPlus title. When several products share a slot, the last one in the list
	 * decides.
	 */
	private void refreshRechargeItems() {
		ArrayList<ProductInfo> products = DaoManager.getNoteDao()
				.getProductList();

		hideAllItems();

		// Type 11 also decides whether the whole WoPlus entry shows, using enabledFlag rather than
		// visibleFlag. When it is disabled or absent, a saved 'pretypeid' of 11 is reset to -1 so
		// updatePayTypeBar stops offering it.
		ProductInfo info = DaoManager.getNoteDao().getProductInfo(11);
		if (info != null && info.getEnabledFlag() == 1) {
			mWoPlusRecharge.setVisibility(View.VISIBLE);

		} else {
			mWoPlusRecharge.setVisibility(View.GONE);
			if (sp != null) {
				int pretypeid = sp.getInt("pretypeid", -1);
				if (pretypeid == 11) {
					sp.edit().putInt("pretypeid", -1).commit();
				}
			}
		}

		for (ProductInfo item : products) {
			switch (item.getTypeId()) {
			case 1:
				if (item.getVisibleFlag() == 1) {
					if (mobileSpExists) {
						mFirstItemSubtitle.setVisibility(View.VISIBLE);
					} else {
						mSecondItemSubtitle.setVisibility(View.VISIBLE);
					}
				} else {
					if (mobileSpExists) {
						mFirstItemSubtitle.setVisibility(View.GONE);
					} else {
						mSecondItemSubtitle.setVisibility(View.GONE);
					}
				}
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				if (item.getVisibleFlag() == 1) {
					if (mobileSpExists) {
						mSecondItemSubtitle.setVisibility(View.VISIBLE);
					} else {
						mFirstItemSubtitle.setVisibility(View.VISIBLE);
					}
				} else {
					if (mobileSpExists) {
						mSecondItemSubtitle.setVisibility(View.GONE);
					} else {
						mFirstItemSubtitle.setVisibility(View.GONE);
					}
				}
				break;
			case 6:
			case 7:
			case 8:
				if (item.getVisibleFlag() == 1) {
					mThridItemSubtitle.setVisibility(View.VISIBLE);
				} else {
					mThridItemSubtitle.setVisibility(View.GONE);
				}
				break;
			case 9:
				if (item.getVisibleFlag() == 1) {
					mWebItem1Tittle.setVisibility(View.VISIBLE);
				} else {
					mWebItem1Tittle.setVisibility(View.GONE);
				}
				break;
			case 10:
				if (item.getVisibleFlag() == 1) {
					mWebItem2Tittle.setVisibility(View.VISIBLE);
				} else {
					mWebItem2Tittle.setVisibility(View.GONE);
				}
				break;
			case 11:
				if (item.getVisibleFlag() == 1) {
					mWoPlusRechargeTittle.setVisibility(View.VISIBLE);
				} else {
					mWoPlusRechargeTittle.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hides only the six views that refreshRechargeItems may reveal; the item layouts themselves
	 * are not touched.
	 */
	private void hideAllItems() {
		mSecondItemSubtitle.setVisibility(View.GONE);
		mFirstItemSubtitle.setVisibility(View.GONE);
		mThridItemSubtitle.setVisibility(View.GONE);
		mWebItem1Tittle.setVisibility(View.GONE);
		mWebItem2Tittle.setVisibility(View.GONE);
		mWoPlusRechargeTittle.setVisibility(View.GONE);
	}

	/**
	 * Shows the last-used pay type from 'pretypeid'; 0 or less hides the bar and its heading.
	 * Otherwise it picks an icon by type group and labels it with the DAO product name, falling
	 * back to a built-in label when the product is missing or its name is the empty string.
	 * Example: pretypeid 4 with no product row gets the phone-bill icon and the fourth fallback
	 * label; an id above 11 shows the bar with an empty label and the icon unchanged.
	 */
	private void updatePayTypeBar() {
		String payTypeName = "";
		int pretypeid = sp.getInt("pretypeid", -1);
		if (pretypeid <= 0) {
			mPayTypeBar.setVisibility(View.GONE);
			mPayTypeTittle.setVisibility(View.GONE);
		} else {
			mPayTypeBar.setVisibility(View.VISIBLE);
			mPayTypeTittle.setVisibility(View.VISIBLE);

			ProductInfo tempinfo = DaoManager.getNoteDao().getProductInfo(
					pretypeid);
			if (tempinfo != null) {
				payTypeName = tempinfo.getName();
			}
			switch (pretypeid) {
			case 1:// 支付宝
				mPayTypeIcon.setImageResource(R.drawable.zhifubao_pre);
				if ("".equals(payTypeName)) {
					payTypeName = "支付宝充值";
				}
				break;
			case 2:// 话付宝
			case 3:// 移动
			case 4:// 联通
			case 5:// 电信
				mPayTypeIcon.setImageResource(R.drawable.shoujihuafei_pre);
				if (pretypeid == 2) {
					if ("".equals(payTypeName)) {
						payTypeName = "话付宝充值";
					}
				} else if (pretypeid == 3) {
					if ("".equals(payTypeName)) {
						payTypeName = "中国移动短信充值";
					}
				} else if (pretypeid == 4) {
					if ("".equals(payTypeName)) {
						payTypeName = "中国联通短信充值";
					}
				} else if (pretypeid == 5) {
					if ("".equals(payTypeName)) {
						payTypeName = "中国电信短信充值";
					}
				} else {
					payTypeName = "";
				}
				break;
			case 6:// 移动充值卡
			case 7:// 联通充值卡
			case 8:// 电信充值卡
				mPayTypeIcon.setImageResource(R.drawable.chongzhika_pre);
				if (pretypeid == 6) {
					if ("".equals(payTypeName)) {
						payTypeName = "移动充值卡充值";
					}
				} else if (pretypeid == 8) {
					if ("".equals(payTypeName)) {
						payTypeName = "电信充值卡充值";
					}
				} else if (pretypeid == 7) {
					if ("".equals(payTypeName)) {
						payTypeName = "联通充值卡充值";
					}
				} else {
					payTypeName = "";
				}
				break;
			case 9:// 银行卡
				mPayTypeIcon.setImageResource(R.drawable.yinhangka_pre);
				if ("".equals(payTypeName)) {
					payTypeName = "银行卡充值";
				}
				break;
			case 10:// 财付通
				mPayTypeIcon.setImageResource(R.drawable.caifutong_pre);
				if ("".equals(payTypeName)) {
					payTypeName = "财付通充值";
				}
				break;
			case 11:// 联通快充
				mPayTypeIcon.setImageResource(R.drawable.ic_wojia_big);
				if ("".equals(payTypeName)) {
					payTypeName = "联通快充充值";
				}
				break;
			default:
				payTypeName = "";
				break;

			}
			mPayTypeName.setText(payTypeName);
		}
	}

	/**
	 * Builds a new MobileSecurePayHelper on each call and returns its isMobile_spExist result;
	 * applyRechargeType calls it once per layout pass.
	 */
	private boolean hasMobileSp() {
		MobileSecurePayHelper mobileSecurePayHelper = new MobileSecurePayHelper(
				UserRechargeCenterActivityLocal.this);
		boolean retValue = mobileSecurePayHelper.isMobile_spExist();
		return retValue;
	}

	/**
	 * Hides both progress indicators first, whatever the outcome. For what 9, codes 504, 1000 and
	 * 1001 get their own toasts, 1004 shows the login-expired toast and opens login, and any other
	 * code shows the generic failure toast. For what 48 only code 1001 has text, so any other code
	 * toasts an empty string.
	 */
	@Override
	public void onResult(int what, int code, String msg) {
		String result = "";
		pd.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.INVISIBLE);
		switch (what) {
		case 9:
			if (code == 504) {
				ToastUtil.showToastById(UserRechargeCenterActivityLocal.this,
						R.string.net_error_timeout, Toast.LENGTH_SHORT);
			} else if (code == 1000) {
				ToastUtil.showToastById(UserRechargeCenterActivityLocal.this,
						R.string.net_error_server_busy, Toast.LENGTH_SHORT);
			} else if (code == 1001) {
				ToastUtil.showToastById(UserRechargeCenterActivityLocal.this,
						R.string.net_error_unavailable, Toast.LENGTH_SHORT);
			} else {
				ToastUtil.showToast(
						UserRechargeCenterActivityLocal.this,
						code == 1004 ? getResources().getString(R.string.login_expired_relogin)
								: getResources().getString(R.string.request_failed),
						Toast.LENGTH_SHORT);
				if (code == 1004) {
					gotoLogin();
				}
			}
			break;
		case 48:
			if (code == 1001) {
				result = getResources().getString(R.string.net_error_unavailable);
			}
			ToastUtil.showToast(getApplicationContext(), result,
					Toast.LENGTH_LONG);
			break;
		default:
			break;
		}
	}

	/**
	 * What 9 redraws the user row from the DAO; what 110 carries an Announcement that
	 * applyAnnouncement shows, caches and follows with a full item refresh, so obj must be an
	 * Announcement for that case.
	 */
	@Override
	public void onUpdate(int what, Object obj) {
		pd.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.INVISIBLE);
		switch (what) {
		case 9:
			refreshUserInfo();
			break;
		case 110:// 公告
			applyAnnouncement((Announcement) obj);
			break;
		default:
			break;
		}
	}

	/**
	 * Any return from request 100 clears the pending-login guard. Result codes 12100 and 11200
	 * close this screen, and 11200 also saves tab id 1 through MainTabManager after finish has
	 * been called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.info("onActivityResult: " + resultCode);
		if (requestCode == 100) {
			mLoginPending = false;
		}
		if (resultCode == 12100) {
			finish();
		}

		if (resultCode == 11200) {
			finish();
			MainTabManager.getInstance().saveTabIdToIntent(1);
		}
		// The 'result' extra defaults to 1, so only an explicit 0 takes the success branch; both
		// branches read from data, so this path expects a non-null intent.
		if (requestCode == com.unicom.woopenoneway.a.l.a) {
			int ret = data.getIntExtra("result", 1);
			if (ret == 0) {
				// 支付成功
				Bundle bundle = data.getExtras();
				// 返回给商户的JSON
				String json = bundle.getString("returnJson");
				// 服务端签名，需要商户对此签名验证
				String signJson = bundle.getString("serverSignature");

				// Stays false when the check throws, so an exception is handled like a failed
				// check and no refresh starts.
				boolean isVeryfySign = false;
				try {
					isVeryfySign = com.unicom.woopenoneway.a.k
							.a(json.getBytes(),
									"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi/B5xv8Fw6qKXgzKs2onO3hf19+Ytn7YbwYT6J3Wk05gH2ojmQcj9RgK96rtSMCvupdrE5vUz914FRcXPUQXjOaCITJTtHrdKtdjCPetSe/wryBtHlrw79yZ3QBW09aocdNQgspWV/IWdcp65EQtEtpdtosyGGH8ozm3pMY6TnuvPS8C/gfkhYLRpjgutp7o8sVv8YcFrZc8wW2o+MV0N+2LvwrHnIo+HfP8NYfE3tHEvyWE/4xzdCjMknDwkljeQP0zpzDMnniBkg7mZ86/Xj/6vrv+j3tsKHSQIkizYUXx5gCbM56Co4uCP3OW4xE5FCOrHp4gT+dxf7rzUuSY0wIDAQAB",
									signJson);
					if (isVeryfySign) {
						System.out.println("验签成功");
					} else {
						System.out.println("验签失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("验签失败");

				}
				if (isVeryfySign) {
					// Shows the small progress bar and starts RechargeCenterRefreshThread with
					// this activity; onResult and onUpdate hide the bar again.
					mProgressBar.setVisibility(View.VISIBLE);
					new RechargeCenterRefreshThread(UserRechargeCenterActivityLocal.this)
							.start();
					Toast.makeText(UserRechargeCenterActivityLocal.this, "success",
							Toast.LENGTH_LONG).show();
				}
			} else {
				data.getStringExtra("errorstr");
				Toast.makeText(UserRechargeCenterActivityLocal.this,
						data.getStringExtra("errorstr"), Toast.LENGTH_LONG)
						.show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Ignores rapid repeat taps through ReaderUtils.isDoubleClick, then routes by view id. Each
	 * target gets a fixed request code: 10800 for AlipayRechargeActivity, 10900 for
	 * RechargetypFirst, 11000 for RechargetypeThi, 11100 for the web page activity with 'weburl'
	 * and 'rechargetype' 9 or 10, and 11200 for WoPlusRechargeActivity.
	 */
	@Override
	public void onClick(View v) {
		if (ReaderUtils.isDoubleClick())
			return;

		switch (v.getId()) {
		case R.id.user_recharge_btn:
			// Re-requests recharge info with only the small progress bar shown, not the loading
			// view.
			mProgressBar.setVisibility(View.VISIBLE);
			UserService.getUserServiceInterface().requestRechargeInfo(
					UserRechargeCenterActivityLocal.this);
			break;
		// 上次使用的充值方式
		case R.id.user_recharge_paytype_bar: {
			// Replays the saved pay type with the same target and request code as its matching
			// entry below; -1 or an unknown id does nothing.
			int pretypeid = sp.getInt("pretypeid", -1);
			if (pretypeid != -1) {
				switch (pretypeid) {
				case 1: {
					Intent intent = new Intent();// 去支付宝充值页面
					intent.setClass(UserRechargeCenterActivityLocal.this,
							AlipayRechargeActivity.class);
					UserRechargeCenterActivityLocal.this.startActivityForResult(
							intent, 10800);
					break;
				}
				case 2:
				case 3:
				case 4:
				case 5: {
					Intent intent = new Intent();
					intent.setClass(UserRechargeCenterActivityLocal.this,
							RechargetypFirst.class);
					UserRechargeCenterActivityLocal.this.startActivityForResult(
							intent, 10900);
					break;
				}
				case 6:
				case 7:
				case 8:
					startActivityForResult(new Intent(
							UserRechargeCenterActivityLocal.this,
							RechargetypeThi.class), 11000);
					break;
				case 9: {
					Intent intent = new Intent(UserRechargeCenterActivityLocal.this,
							UserRechargeCenterWebActivity.class);
					intent.putExtra("weburl",
							"http://api.m.reader.example/wap/?pageid=Odboonfk");
					intent.putExtra("rechargetype", 9);
					UserRechargeCenterActivityLocal.this.startActivityForResult(
							intent, 11100);
					break;
				}
				case 10: {
					Intent intent = new Intent(UserRechargeCenterActivityLocal.this,
							UserRechargeCenterWebActivity.class);
					intent.putExtra("weburl",
							"http://api.m.reader.example/wap/?pageid=K4wndwwk");
					intent.putExtra("rechargetype", 10);
					UserRechargeCenterActivityLocal.this.startActivityForResult(
							intent, 11100);
					break;
				}
				case 11: {
					Intent intent = new Intent(UserRechargeCenterActivityLocal.this,
							WoPlusRechargeActivity.class);
					intent.setClass(UserRechargeCenterActivityLocal.this,
							WoPlusRechargeActivity.class);
					UserRechargeCenterActivityLocal.this.startActivityForResult(
							intent, 11200);
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		// 快捷充值
		case R.id.user_recharge_item1_layout:
			// The first slot holds the product-1 entry when mobileSpExists is true, so its target
			// follows the same swap applyRechargeType made.
			if (mobileSpExists) {
				Intent intent1 = new Intent();// 去支付宝充值页面
				intent1.setClass(UserRechargeCenterActivityLocal.this,
						AlipayRechargeActivity.class);
				UserRechargeCenterActivityLocal.this.startActivityForResult(
						intent1, 10800);
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(UserRechargeCenterActivityLocal.this,
						RechargetypFirst.class);
				UserRechargeCenterActivityLocal.this.startActivityForResult(
						intent1, 10900);
			}
			break;
		// 快捷充值
		case R.id.user_recharge_item2_layout:
			// Mirror of the first slot, so the two slots always lead to different targets.
			if (mobileSpExists) {
				Intent intent = new Intent();
				intent.setClass(UserRechargeCenterActivityLocal.this,
						RechargetypFirst.class);
				UserRechargeCenterActivityLocal.this.startActivityForResult(
						intent, 10900);
			} else {
				Intent intent1 = new Intent();// 去支付宝充值页面
				intent1.setClass(UserRechargeCenterActivityLocal.this,
						AlipayRechargeActivity.class);
				UserRechargeCenterActivityLocal.this.startActivityForResult(
						intent1, 10800);
			}
			break;
		// 快捷充值
		case R.id.user_recharge_item3_layout:
			Intent intentThird = new Intent();
			intentThird.setClass(UserRechargeCenterActivityLocal.this,
					RechargetypeThi.class);
			UserRechargeCenterActivityLocal.this.startActivityForResult(
					intentThird, 11000);

			break;
		// 其他充值方式 银行卡
		case R.id.pay_bridetra_layout:
			Intent intent2 = new Intent(UserRechargeCenterActivityLocal.this,
					UserRechargeCenterWebActivity.class);
			intent2.putExtra("weburl",
					"http://api.m.reader.example/wap/?pageid=Odboonfk");
			intent2.putExtra("rechargetype", 9);
			UserRechargeCenterActivityLocal.this.startActivityForResult(
					intent2, 11100);
			break;
		// 其他充值方式 财付通
		case R.id.pay_bridetra_layout2:
			Intent intent3 = new Intent(UserRechargeCenterActivityLocal.this,
					UserRechargeCenterWebActivity.class);
			intent3.putExtra("weburl",
						"http://api.m.reader.example/wap/?pageid=K4wndwwk");
			intent3.putExtra("rechargetype", 10);
			UserRechargeCenterActivityLocal.this.startActivityForResult(
					intent3, 11100);
			break;
		// 联通快充
		case R.id.wo_plus_recharge_layout:
			startActivityForResult(new Intent(
					UserRechargeCenterActivityLocal.this,
					WoPlusRechargeActivity.class), 11200);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: requestWindowFeature comes before setContentView, sp is opened before
	 * initViews, and initViews runs before loadRechargeData, which writes to the bound views. The
	 * stored balance is copied into ReaderConstants.lastKeyword here so syncRemainKubi can compare
	 * against it on back.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		setContentView(R.layout.recharge_new);

		View topbarView = findViewById(R.id.use_center_topbar);
		// The top bar is optional; without it no back button or title is bound.
		if (topbarView != null) {
			mBackBtn = (Button) topbarView.findViewById(R.id.back_btn);
			mBackBtn.setOnClickListener(new RechargeCenterBackListener(
					UserRechargeCenterActivityLocal.this));
			mTitleTextView = (TextView) topbarView
					.findViewById(R.id.top_title_textview);
			mTitleTextView.setText(R.string.recharge_center_title);
		}

		mProgressBar = (ProgressBar) findViewById(R.id.go_to_page_progress_bar);

		sp = getSharedPreferences("rechargecenter_info", 0);
		initViews();// 初始化组件
		loadRechargeData();// 加载数据
		UserInfo info = DaoManager.getSettingDao().loadCurrentUser();
		if (info != null) {
			ReaderConstants.lastKeyword = info.getRemainKubi();
		}
		// Read after loadRechargeData; showRechargeGuide only runs from the back key, by which
		// time this is set.
		rechargeGuideType = getIntent().getIntExtra("rechargeGuideType", -1);
	}

	/**
	 * On back, compares the balance saved at creation before finishing, then plays the reverse
	 * slide transition; the event is still passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			syncRemainKubi(ReaderConstants.lastKeyword);

			finish();
			
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Refreshes the user row and the last-used pay-type bar each time the screen returns, so
	 * changes to 'pretypeid' or the stored user made while away are shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshUserInfo();
		updatePayTypeBar();

	}

}
