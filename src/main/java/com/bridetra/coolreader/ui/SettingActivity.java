/*
 * Settings tab screen. onCreate reuses a cached tab view or inflates the layout, registers with
 * MainTabManager, and initViews wires each row to onClick and shows the installed version plus any
 * stored newer version. Tapping check-update calls checkUpdate, which shows a cancellable progress
 * dialog and asks UserService. Replies arrive through onUpdate, which posts them to handler by
 * request code, or through onResult for status codes. requestingUpdate blocks a second request
 * until onResult reports code 23 or the dialog is cancelled. handleUpdateResult turns a result
 * into an optional or forced update dialog. The push checkbox is loaded from setting_push.ini on
 * resume and saved on pause.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.model.CheckUpdateResult;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.MainTabManager;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.TabChangeCallback;
import com.bridetra.coolreader.util.ToastUtil;

/**
 * 设置界面
 *
 */
@SuppressWarnings("deprecation")
public class SettingActivity extends UIBaseActivity implements  DialogInterface.OnCancelListener,View.OnClickListener,PaymentListener, TabChangeCallback {
	/**
	 * Set to this activity in onCreate; dialogs and toasts use it as their context.
	 */
	private Context context;
	
	/**
	 * 底部的几个功能菜单
	 */
	private  View aboutItem;
	private  View feedbackItem;
	private  View statementItem;
	private  View bookCheckItem;
	private  View pushToggleItem;
	private  View checkUpdateItem;
	private  View helpItem;
	private View recommendItem;
	
	/**
	 *  当前版本号
	 */
	private TextView versionText;
	
	/**
	 * 图形提示，辅助文字提示是否需要更新
	 */
	
	private TextView updateHintText;
	/**
	 * SP信息管理
	 */
	private SharedPreferences prefs;
	
	/**
	 * 推送开关
	 */
	 CheckBox pushCheckBox;
	/**
	 * 更新时候显示的状态
	 */
    private ProgressDialog progressDialog;
    
    /**
     *当前版本信息
     */
    private String latestVersion;
    SharedPreferences pushPrefs;
	/**
	 * Becomes true only when a status "4" result arrives.
	 */
	private boolean forceUpdate=false;
	
    /**
     * Guard in checkUpdate that blocks overlapping update requests.
     */
    boolean requestingUpdate=false;
    /**
     * Receives messages posted by onUpdate, keyed by request code, and the delayed message from
     * onPause.
     */
    public Handler handler = new SettingHandler(this);
    
	 /**
	  * 处理检查更新结果
	 */
	void handleUpdateResult(Object obj){
		CheckUpdateResult result= (CheckUpdateResult)obj;
		String  status=result.getStatus() ;
		String  description=result.getDescription();
		String downloadUrl= result.getDownloadUrl();
		// This local shadows the field, so the field keeps the installed version used by
		// checkUpdate.
		String latestVersion=result.getVersion();
		if(!("1".equals(status))&&!"".equals(downloadUrl)){
		if("2".equals(status)||"3".equals(status)) {
	
			// Storing the offered version makes initViews show the new-version hint on later
			// visits until the installed version matches.
			prefs.edit().putString("SOFTUPDATE_NEW", latestVersion).commit();
			updateHintText.setVisibility(View.VISIBLE);
			updateHintText.setText(String.format(getResources().getString(R.string.setting_ver), latestVersion));

			final Dialog dialog = new Dialog(this); 
			final View dialogView = LayoutInflater.from(context).inflate(R.layout.reader_dialog_layout, null);
			TextView title=(TextView)dialogView.findViewById(R.id.reader_dialog_title);
			title.setText(R.string.reader_setting_update_title);
			TextView content3=(TextView)dialogView.findViewById(R.id.reader_dialog_content3);
			content3.setText(description);
			View positive = dialogView.findViewById(R.id.reader_dialog_positive);
			TextView positiveText = (TextView)dialogView.findViewById(R.id.reader_dialog_positive_text);
			final TextView negative = (TextView)dialogView.findViewById(R.id.reader_dialog_negative_text);
			positiveText.setText(R.string.reader_setting_update_now);
			negative.setText(R.string.reader_setting_update_latter);
			final View root=dialogView.findViewById(R.id.reader_dialog_nagtive_wraper);
			dialogView.findViewById(R.id.reader_dialog_negative).setVisibility(View.GONE);
		        
			final SharedPreferences preferences=ReaderApplication.getInstance().getSharedPreferences("coolreader.ini", 0);
			final String apkIntro=preferences.getString("apkintro",null);
			final String apkPackage=preferences.getString("apkpackage",null);
			final View negatibveWraper=dialogView.findViewById(R.id.reader_dialog_checkbox_layout);
			final CheckBox checkBox=(CheckBox)dialogView.findViewById(R.id.reader_dialog_checkbox);
			checkBox.setOnCheckedChangeListener(new ToggleFlagCheckListener(this));
			final TextView checkBoxText=(TextView)dialogView.findViewById(R.id.reader_dialog_checkbox_label);
			negatibveWraper.setVisibility(View.GONE);
			// The promotional checkbox appears only on API 9 or later, when both stored strings
			// are non-empty, the promote status is -1, and the package is not installed. It then
			// starts checked and debugEnabled is set true; if installed, the flag is set false.
			if(Build.VERSION.SDK_INT>=9){
				if(apkIntro!=null&&!apkIntro.equals("")&&apkPackage!=null&&!apkPackage.equals("")&&ReaderUtils.getPromoteApkStatus()==-1){
					boolean hasInstall=ReaderUtils.isAppInstalled(ReaderApplication.getInstance(),apkPackage);
					if(!hasInstall){
						negatibveWraper.setVisibility(View.VISIBLE);
						checkBoxText.setText(apkIntro);
						checkBox.setChecked(true);
						ReaderConstants.debugEnabled=true;
					}else{
						negatibveWraper.setVisibility(View.GONE);
						ReaderConstants.debugEnabled=false;
					}
				}
			}
			// Both listeners hold the dialog so it can be dismissed; the positive one also gets
			// the download URL.
			positive.setOnClickListener(new OpenUrlDialogClickListener(this, dialog, downloadUrl));
			root.setOnClickListener(new DismissDialogClickListener(this, dialog));
			dialog.show(); 
			// getWindow is used after show, and the custom view is set last.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(dialogView);

		}else if("4".equals(status)){
			Toast.makeText(context, R.string.update_forced_update, Toast.LENGTH_SHORT).show();
			forceUpdate=true;
			// Saved to update.ini, a separate file from coolreader.ini, so the forced state
			// outlives this screen.
			SharedPreferences preferences=this.getSharedPreferences("update.ini", 0);
			preferences.edit().putBoolean("EnforceUpdateSoft", true).commit();
				
				if(forceUpdate){
					showForceUpdateDialog(downloadUrl);
                      }

		}}else{
			ToastUtil.showToastById(context, R.string.update_already_newest, Toast.LENGTH_SHORT);
		}
	
		}

	
	/**
	 * Shows a non-optional update dialog: the negative wrapper is hidden, each listener is given
	 * the dialog, and a key listener is attached after the dialog is shown.
	 */
	private void showForceUpdateDialog(final String downloadUrl) {
		final Dialog dialog = new Dialog(SettingActivity.this); 
		final View dialogView = LayoutInflater.from(context).inflate(R.layout.reader_dialog_layout, null);

		TextView title=(TextView)dialogView.findViewById(R.id.reader_dialog_title);
		title.setText(R.string.reader_setting_update_title);
		TextView content3=(TextView)dialogView.findViewById(R.id.reader_dialog_content3);
		content3.setText(R.string.update_forced_update);
		View positive = dialogView.findViewById(R.id.reader_dialog_positive);
		View negative = dialogView.findViewById(R.id.reader_dialog_negative);
		View negatibveWraper=dialogView.findViewById(R.id.reader_dialog_nagtive_wraper);
	    negatibveWraper.setVisibility(View.GONE);
	    positive.setOnClickListener(new OpenUrlAndFinishListener(this, downloadUrl, dialog));
		negative.setOnClickListener(new DismissAndFinishListener(this, dialog));

		dialog.show(); 
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        dialog.setOnKeyListener(new BackKeyDismissListener(this));
	}
	private void initViews(){
		aboutItem= findViewById(R.id.SettingAbout);
		feedbackItem=findViewById(R.id.SettingFeedBack);
		statementItem=findViewById(R.id.SettingStatement);
		helpItem=findViewById(R.id.SettingHelpCenter);
		recommendItem=findViewById(R.id.setting_recommend);
		bookCheckItem=findViewById(R.id.SettingBookCheck);
		pushToggleItem=findViewById(R.id.SettingPush);
		checkUpdateItem=findViewById(R.id.SettingCheckUpgrade);
		versionText=(TextView)findViewById(R.id.VersionText);
		updateHintText=(TextView)findViewById(R.id.NewVersionTips);
		pushCheckBox=(CheckBox)findViewById(R.id.PushCheckBox);
		

		aboutItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		statementItem.setOnClickListener(this);
		recommendItem.setOnClickListener(this);
		bookCheckItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		pushCheckBox.setOnCheckedChangeListener(new PushSettingCheckListener(this));
		pushToggleItem.setOnClickListener(this);
		checkUpdateItem.setOnClickListener(this);
		
		prefs=getSharedPreferences("coolreader.ini", 0);
		String latest=prefs.getString("SOFTUPDATE_NEW", "");
		latestVersion=DensityUtil.getVersionName();
		// Example: stored "2.1" with "2.0" installed shows the hint. Stored "2.0" with "2.0"
		// installed, or nothing stored, hides it and clears the key, so an update already
		// installed stops the hint.
		if((!"".equals(latest))&&!latestVersion.equals(latest)){
			updateHintText.setVisibility(View.VISIBLE);
			updateHintText.setText(String.format(getResources().getString(R.string.setting_ver), latest));
		}else{
			// INVISIBLE keeps the hint's layout space, so the row does not shift when it appears.
			updateHintText.setVisibility(View.INVISIBLE);
			prefs.edit().putString("SOFTUPDATE_NEW", "").commit();
		}
		versionText.setText(String.format(getResources().getString(R.string.setting_current_version), latestVersion));	
		}
	
	/**
	 * setChecked fires the listener installed in initViews when the state changes.
	 */
	private void syncPushCheckBox(){
		if(isPushEnabled()){
			pushCheckBox.setChecked(true);
		}else{
			pushCheckBox.setChecked(false);
		}
	}
	
	  private void checkUpdate(){
		  // Only one request at a time. The flag is cleared by onResult with code 23 or by
		  // onCancel; onUpdate does not clear it.
		  if(!requestingUpdate){
		  requestingUpdate=true;
          progressDialog = ReaderUtils.createProgressDialog(context, R.string.setting_progress_updating);
          // Cancelling the progress dialog calls onCancel, which aborts the request.
          progressDialog.setOnCancelListener(this);
          progressDialog.show();
          UserService.getUserServiceInterface().requestSoftUpdate(this,latestVersion);
		  }
      }


	@Override
	public void onResult(int requestCode, int statusCode,
			String badString) {
		if (progressDialog!=null&&progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if (statusCode==504) {
			ToastUtil.showToastById(context, R.string.NetConnectError, Toast.LENGTH_SHORT);
		}else if(statusCode==1000){
			ToastUtil.showToastById(context, R.string.bookDetailToast2, Toast.LENGTH_SHORT);
		}else if(statusCode==1001){
			ToastUtil.showToastById(context, R.string.bookDetailToast3, Toast.LENGTH_SHORT);
		}
		
		if (requestCode==23) {
			requestingUpdate=false;
		}
		
	}

	@Override
	public void onUpdate(int requestCode, Object obj) {
		if (progressDialog!=null&&progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if (requestCode==21) {
			Message message=new Message();
			message.obj=obj;
			message.what=21;
			handler.sendMessage(message);
		}else if(requestCode==23){
			Message message=new Message();
			message.obj=obj;
			message.what=23;
			handler.sendMessage(message);	
		}
	}
	
	public boolean isPushEnabled(){
		// Reassigns pushPrefs on each call; the state is false when never saved.
		pushPrefs=getSharedPreferences("setting_push.ini", 0);
        boolean enabled=pushPrefs.getBoolean("setting_push_state", false);
		return enabled;
	}

	
	@Override
	public void onCancel(DialogInterface arg0) {
       // Aborts the pending request and clears the guard so check-update can be tapped again.
       UserService.getUserServiceInterface().cancelRequest();
       requestingUpdate=false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.SettingAbout:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(this, AboutActivity.class);
			startActivity(aboutIntent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.SettingFeedBack:
			Intent feedbackIntent = new Intent();
			feedbackIntent.setClass(this, FeedBackActivity.class);
			startActivity(feedbackIntent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.SettingStatement:
			Intent statementIntent = new Intent();
			statementIntent.setClass(this, StatementActivity.class);
			startActivity(statementIntent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.setting_recommend:
			Intent intent = new Intent();
			intent.setClass(context,UIWebSubActivity.class);	
			intent.putExtra("url", "http://api.reader.example/wap/?version=1.3.0&pageid=Cqaaj0z8");
			intent.putExtra("title","精选推荐应用");
			context.startActivity(intent);
			break;
		case R.id.SettingHelpCenter:
			Intent helpCenterIntent = new Intent();
			helpCenterIntent.setClass(this, HelpCenterActivity.class);
			startActivity(helpCenterIntent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			com.baidu.mobstat.b.a(this,"帮助中心使用统计PV","帮助中心使用统计");
			break;
		case R.id.SettingBookCheck:{
			Bundle extras = new Bundle();
			extras.putBoolean("start updating books all", true);
			MainTabManager.getInstance().forwardBundleExtras(this, BookStandActivity.class, extras);
			com.baidu.mobstat.b.a(this,"图书批量检查更新统计PV","图书批量检查更新统计");
			break;
		}
		case R.id.SettingPush:{
            // Tapping the row flips the checkbox, which fires its change listener just as tapping
            // the box itself does.
            if(pushCheckBox.isChecked()){
            	pushCheckBox.setChecked(false);
            }else{
            	pushCheckBox.setChecked(true);
            }
			break;
		}
		case R.id.SettingCheckUpgrade:
			checkUpdate();
			break;

		default:
			break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses a view cached by MainTabManager so the tab keeps its layout; the layout is
		// inflated only when none is cached.
		if(MainTabManager.getInstance().getTabView(R.id.tab_setting)==null){
			setContentView(R.layout.setting);
		}else{
			setContentView(MainTabManager.getInstance().getTabView(R.id.tab_setting));
		}
		context=this;
		pushPrefs=getSharedPreferences("setting_push.ini", 0);
		MainTabManager.getInstance().registerActivity(this, R.id.tab_top_setting, R.id.tab_setting);
		initViews();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing on destroy keeps the dialog from staying attached to the window of a
		// destroyed activity.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}


		

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back switches to the bookshelf tab instead of closing the activity; returning true
		// consumes the key.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			MainTabManager.getInstance().fallbackToBookshelf(R.id.tab_setting);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onPause() {
		super.onPause();
		// Posts an empty message to handler after five seconds.
		handler.sendEmptyMessageDelayed(100018888, 5000L);
		pushPrefs=getSharedPreferences("setting_push.ini", 0);
		// Saves the checkbox state, which onResume reloads through syncPushCheckBox.
		pushPrefs.edit().putBoolean("setting_push_state", pushCheckBox.isChecked()).commit();
	}


	@Override
	public void onResume() {
		super.onResume();
		MainTabManager.getInstance().refreshTab(R.id.main_settings_tab);
        // Registers for tab changes; onTabChanged is empty, so the callback has no effect here.
        MainTabManager.getInstance().setTabChangeCallback(this);
        syncPushCheckBox();
	}

	@Override
	public void onTabChanged(String newTabId, String oldTabId) {
	}


	@Override
	protected void onStart() {
		super.onStart();
		setStartFlag(false);
	}
	
	
}
