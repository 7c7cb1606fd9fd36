/*
 * Runs the recharge center: each recharge type from the cache becomes a tab, whose page is an
 * embedded child activity started through LocalActivityManager and shown in a ViewPager, with up
 * to four titled tab headers and a sliding indicator below them. On create it reads the cached
 * types and guide items; if either is empty it asks the server and waits behind a progress view,
 * otherwise it builds the UI from cache and refreshes in the background. RechargeCallback events
 * hide the progress view and branch on the event code, where 9 refreshes user info and 110
 * rebuilds tabs if none exist yet. Errors become toasts or a login redirect. onActivityResult
 * forwards login results to the web page, closes the screen on certain result codes, and reloads
 * data after a successful check of a payment result. setupUi must run buildPager before
 * layoutTabs, because buildPager sets selectedTabIndex and layoutTabs reads it.
 */
package com.bridetra.coolreader.view.recharge;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.data.AppDataManager;
import com.bridetra.coolreader.model.RechargeType;
import com.bridetra.coolreader.model.UserAccount;
import com.bridetra.coolreader.payment.RechargeCallback;
import com.bridetra.coolreader.payment.RechargeManager;
import com.bridetra.coolreader.reader.log.Logger;
import com.bridetra.coolreader.ui.AlipayRechargeActivity;
import com.bridetra.coolreader.ui.RechargetypFirst;
import com.bridetra.coolreader.ui.RechargetypeThi;
import com.bridetra.coolreader.ui.UserLoginActivity;
import com.bridetra.coolreader.ui.UserRechargeCenterWebActivity;
import com.bridetra.coolreader.util.AppSettings;
import com.bridetra.coolreader.util.AppStateManager;
import com.bridetra.coolreader.util.AppUtils;
import com.bridetra.coolreader.util.ToastUtils;
import com.unicom.woopenoneway.a.k;
import com.unicom.woopenoneway.a.l;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人中心>充值中心界面
 *
 */
public class UserRechargeMainActivity extends Activity implements View.OnClickListener,
        RechargeCallback {

	/** 
	 * ActivityManager
	 */
    LocalActivityManager activityManager = null;

    /** 充值界面的Adapter */
    RechargePagerAdapter pagerAdapter = null;

    /** 充值界面各页面的视图 */
    private List pagerViews;

    /** 充值Tab个数 */
    private int tabCount = 4; // 默认为4种
    
    
    /**
     * Set in layoutTabs to multiples of pageWidth, e.g. 1080 px across 3 tabs gives 360, 720 and
     * 1080.
     */
    int tabOffset1 ;
    int tabOffset2 ;
    int tabOffset3 ;
    /**
     * Screen width divided by tabCount, and also the width of the indicator.
     */
    private int pageWidth;

    /** 上次保存的充值方式id */
    private int preRechargeTypeId = 0;

    /** 当前选中的Tab索引 */
    int currentTabIndex = 0;

    int pendingTabIndex = 0;

    /** 
     * @Fields tabView1 : Tab标题
     */
    TextView tabView1;
    /**
     * Tab titles are filled by buildPager from the first four recharge types, in order.
     */
    TextView tabView2;
    TextView tabView3;
    TextView tabView4;

    /**
     * Shown or hidden by layoutTabs according to tabCount, and each one routes clicks to a pager
     * page.
     */
    private View tabContainer1;
    private View tabContainer2;
    private View tabContainer3;
    private View tabContainer4;

    /**
     * Each tag is shown only when its type's tagFlag is 1.
     */
    private TextView tabTag1;
    private TextView tabTag2;
    private TextView tabTag3;
    private TextView tabTag4;

    Resources resources;
    /**
     * Its width is one pageWidth and its left margin is the selected index times pageWidth.
     */
    ImageView tabIndicator;

    /** 记录用户上次选择的充值方式 */
    private SharedPreferences preferences;

    /**
     * Taken from loadingImage's drawable in onCreate, so loadingImage must be given the animation
     * resource first.
     */
    AnimationDrawable loadingAnimation;

    private ViewPager viewPager;

    /**
     * Loaded from the recharge type store; each non-null entry produces one pager page.
     */
    private ArrayList rechargeTypes;

    /**
     * 充值跳转指引
     */
    private ArrayList guideItems;

    private View backButton;

    private TextView titleView;

    private TextView userNameView;

    private TextView remainKubiView;

    /**
     * Shown while a server request runs with a dialog requested, and hidden by both callback
     * paths.
     */
    private View progressView;

    /** 选中pager的index */
    private int selectedTabIndex = 0;

    private ImageView loadingImage;

    /**
     * Clicking it triggers refreshBalance.
     */
    private View refreshView;

    private Logger logger = Logger.getLogger(UserRechargeMainActivity.class.getName());

    /**
    * 启动Tab对应的Activity并返回其视图 openTabActivity
    * 
     */
    private View openTabActivity(String tag, Intent intent) {
        // The child window's decor view becomes a pager page; the tag ("A" to "D") is how
        // onActivityResult later finds a child by name.
        return activityManager.startActivity(tag, intent).getDecorView();
    }

    /**
     * 余额有变化时更新用户信息
     * @param kubi
     */
    private void updateRemainKubi (String kubi) {
      // Only accounts of type 2 are compared and updated; other accounts are left alone.
      UserAccount account = RechargeManager.getInstance().getAccount();
      if (account != null && 2 == account.getAccountType()) {
        String strRemainKubi = account.getRemainKubi();
        float remainKubi = 0.0f;
        // An empty new value leaves the stored balance unchanged.
        if (!AppUtils.isEmpty(kubi)) {
          float floatValue = Float.parseFloat(kubi);
          try {
            // An unparsable stored balance counts as 0, so any non-zero new value is treated as a
            // change.
            remainKubi = Float.parseFloat(strRemainKubi);
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
          // For example, stored "10" and new "12.5" differ, so the account is saved and the guide
          // type is applied; equal values cause no write.
          if(floatValue != remainKubi) {
            account.setRemainKubi(kubi);
            //更新余额数据到数据库
            AppDataManager.getAccountStore().saveAccount(account);
            applyGuideType();
          }
        }
      }
    }
    
    /**
     * 获取充值信息 根据给定的isShowDialog判别是否显示进度
     * @param isShowDialog
     */
    private void fetchRechargeInfo(boolean isShowDialog) {
        // The progress view is shown only on request; onRechargeEvent and onRechargeError hide it
        // again.
        if (isShowDialog) {
            progressView.setVisibility(View.VISIBLE);
        }
        // 重新请求服务端数据
        RechargeManager.getInstance().requestRechargeInfo(this);
    }

    /**
     * 根据充值类型  添加进合适的Tab 并把“preRechargeTypeId”类型对应的 索引保存到“selectedTabIndex”
     */
    private void addTabForTypes(String[] types, String preRechargeTypeId, int i) {

        // The ids come from one type's ";"-separated list, e.g. "6;7".
        List typeList = Arrays.asList(types);

        // Exactly one page is added per call, so page positions match tab indexes. Precedence is
        // "1", then "12", then any of "6", "7", "8", then the default page. For example,
        // ["7","12"] yields the web page because "12" is checked first.
        if (typeList.contains("1")) {
          addPageByType(1);
        } else if (typeList.contains("12")) {
          addPageByType(12);
        } else if (typeList.contains("6") || typeList.contains("7")
            || typeList.contains("8")) {
          addPageByType(2);
        } else {
          addPageByType(0);
        }

        // If the previously chosen type id is among these ids, this tab becomes the selection; a
        // later matching tab overrides an earlier one.
        if (typeList.contains(preRechargeTypeId)) {
            selectedTabIndex = i;
        }
    }

    /**
     * 根据充值方式type添加页面到“pagerViews”
     */
    private void addPageByType(int type) {
      // Each page kind uses a fixed tag: "B" for this one, "D" for web, "C" for type 2 and "A" for
      // the default.
      if (type == 1) {//支付宝支付
        Intent intent = new Intent(this, AlipayRechargeActivity.class);
        pagerViews.add(openTabActivity("B", intent));
      } else if (type == 12) { //web
        Intent intent = new Intent(this, UserRechargeCenterWebActivity.class);
        intent.putExtra("weburl", "http://api.m.bookapp.example/wap/?pageid=K4wndwwk");
        intent.putExtra("rechargetype", 10);
        pagerViews.add(openTabActivity("D", intent));
      } else if (type == 2) {
        Intent intent = new Intent(this, RechargetypeThi.class);
        // The "fromusercenter" marker is passed on to the child only when this screen itself was
        // opened with it.
        if (getIntent() != null) {
          if ("fromusercenter".equals(getIntent().getStringExtra("fromaction"))) {
            intent.putExtra("fromaction", "fromusercenter");
          }
        }
        pagerViews.add(openTabActivity("C", intent));
      } else {
        Intent intent = new Intent(this, RechargetypFirst.class);
        pagerViews.add(openTabActivity("A", intent));
      }
    }

    /**
     * 调整Tab的布局
     * 
     */
    private void layoutTabs() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is taken from the display metrics at the time of layout.
        int screenWidth = dm.widthPixels;
        // A tabCount above 4 matches no branch, so the containers keep their current visibility.
        if (tabCount == 1) {
            tabContainer1.setVisibility(View.VISIBLE);
            tabContainer2.setVisibility(View.GONE);
            tabContainer3.setVisibility(View.GONE);
            tabContainer4.setVisibility(View.GONE);
        } else if (tabCount == 2) {
            tabContainer1.setVisibility(View.VISIBLE);
            tabContainer2.setVisibility(View.VISIBLE);
            tabContainer3.setVisibility(View.GONE);
            tabContainer4.setVisibility(View.GONE);
        } else if (tabCount == 3) {
            tabContainer1.setVisibility(View.VISIBLE);
            tabContainer2.setVisibility(View.VISIBLE);
            tabContainer3.setVisibility(View.VISIBLE);
            tabContainer4.setVisibility(View.GONE);
        } else if (tabCount == 4) {
            tabContainer1.setVisibility(View.VISIBLE);
            tabContainer2.setVisibility(View.VISIBLE);
            tabContainer3.setVisibility(View.VISIBLE);
            tabContainer4.setVisibility(View.VISIBLE);
        }
        
        if (tabCount > 0) {
            // Integer division, e.g. 1080 / 4 = 270 px per tab.
            pageWidth = screenWidth / tabCount;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
            lp.width = pageWidth; 
            // Only the selected tab gets the focus color. Index 0 keeps the margin from the
            // layout, and an index above 3 leaves the margin unchanged.
            if (selectedTabIndex == 0) {
              tabView1.setTextColor(resources.getColor(R.color.tab_text_focus));
            } else if (selectedTabIndex == 1) {
              tabView2.setTextColor(resources.getColor(R.color.tab_text_focus));
              lp.leftMargin = pageWidth;
            } else if (selectedTabIndex == 2) {
              tabView3.setTextColor(resources.getColor(R.color.tab_text_focus));
              lp.leftMargin = pageWidth * 2;
            } else if (selectedTabIndex == 3) {
              tabView4.setTextColor(resources.getColor(R.color.tab_text_focus));
              lp.leftMargin = pageWidth * 3;
            }
            // currentTabIndex is synced to the selection made in buildPager.
            currentTabIndex = selectedTabIndex;
            tabIndicator.setLayoutParams(lp);
        }
        
        // With tabCount 0, pageWidth keeps its earlier value (0 at first), so all three offsets
        // follow from it.
        tabOffset1 = pageWidth;
        tabOffset2 = tabOffset1 * 2;
        tabOffset3 = tabOffset1 * 3;
    }

    /**
    * 从缓存中初始化值
    * @return void
    */
    private void initFromCache() {
        // 读取上次保存的充值类型数据
        rechargeTypes = AppDataManager.getRechargeTypeStore().getList();
        // 读取上次保存的充值跳转指引信息
        guideItems = AppDataManager.getGuideStore().getList();

        // If either list is missing or empty, the server is asked with progress shown and no UI is
        // built yet. The UI is built later through onRechargeEvent code 110, which calls this
        // method again.
        if (rechargeTypes == null || rechargeTypes.size() <= 0 || guideItems == null
                || guideItems.size() <= 0) {
          //充值类型或充值跳转指引为空，请求服务端数据，同时显示进度
          fetchRechargeInfo(true);
        } else {
          //充值类型和充值跳转指引都不为空,使用本地缓存
          // 重新请求服务端数据
          fetchRechargeInfo(false);
          //刷新界面
          setupUi();
        }
    }

    /**
     * 查找“充值中心”所有视图
     */
    private void findViews() {
      //progressBar
        progressView = findViewById(R.id.progress_layout);
        // The progress view starts hidden; initFromCache shows it only when the cache is empty.
        progressView.setVisibility(View.GONE);

      //用户名
        userNameView = (TextView) findViewById(R.id.username);

      //余额
        remainKubiView = (TextView) findViewById(R.id.kubi);

      //刷新
        refreshView = findViewById(R.id.balance_refresh);
        // The refresh control shares this activity's onClick.
        refreshView.setOnClickListener(this);

     //充值栏
        tabView1 = (TextView) findViewById(R.id.recharge_type1);
        tabView2 = (TextView) findViewById(R.id.recharge_type2);
        tabView3 = (TextView) findViewById(R.id.recharge_type3);
        tabView4 = (TextView) findViewById(R.id.recharge_type4);

        tabContainer1 = findViewById(R.id.tab1);
        tabContainer2 = findViewById(R.id.tab2);
        tabContainer3 = findViewById(R.id.tab3);
        tabContainer4 = findViewById(R.id.tab4);

        tabContainer1.setOnClickListener(this);
        tabContainer2.setOnClickListener(this);
        tabContainer3.setOnClickListener(this);
        tabContainer4.setOnClickListener(this);

        tabTag1 = (TextView)findViewById(R.id.tab_tag1);
        tabTag2 = (TextView)findViewById(R.id.tab_tag2);
        tabTag3 = (TextView)findViewById(R.id.tab_tag3);
        tabTag4 = (TextView)findViewById(R.id.tab_tag4);
        
        tabIndicator = (ImageView) findViewById(R.id.recharge_indicator);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    /**
     * 按充值跳转指引类型处理
     */
    private void applyGuideType() {
      // The guide type was stored on the application in onCreate from the "rechargeGuideType"
      // extra, with -1 when absent.
      int guideType = ReaderApplication.rechargeGuideType;
      AppUtils.handleGuideType(guideType);
    }

    /**
    * 设置此充值类型界面
    * 
     */
    private void setupUi() {
        // Order matters: setupTabCount runs buildPager, which sets selectedTabIndex before
        // layoutTabs reads it.
        showUserInfo();// 显示用户信息
        setupTabCount(); // 设置Tab数量
        layoutTabs();// 布置Tab布局
    }

    /**
     * 有充值类型时设置充值Tab
     */
    private void setupTabCount() {
        // With no types, tabCount keeps its previous value (4 by default) and no pager is built.
        if (rechargeTypes != null && rechargeTypes.size() > 0) {
            initTabs();
        }
    }

    private void initTabs() {
        tabCount = rechargeTypes.size();
        // -1 means no type has been saved; buildPager then falls back based on the carrier.
        preRechargeTypeId = preferences.getInt("pretypeid", -1);// 读取上次保存的充值方式
        buildPager();
    }

    /**
     * 显示用户信息（用户昵称，余额）
     */
    private void showUserInfo() {
        // Reads the stored account, which is a different source from RechargeManager's account
        // used in updateRemainKubi.
        UserAccount localUserAccount = AppDataManager.getAccountStore().getAccount();
        String userName = "";
        String mRemainKubi = "";
        if (localUserAccount != null) {
            userName = localUserAccount.getUserName();
            mRemainKubi = localUserAccount.getRemainKubi();
            // The name is formatted by AlipayRechargeActivity.formatUserName with 7 as its second
            // argument before it is shown.
            userName = AlipayRechargeActivity.formatUserName(userName, 7);
            userNameView.setText(userName);
            remainKubiView.setText(mRemainKubi);
            logger.debug("coolReader---userName : " + userName + "  mRemainKubi : " + mRemainKubi);
        } else {
            // 提示重新登录
            ToastUtils.showToastRes(this, R.string.recharge_getuser_failed,
                    Toast.LENGTH_SHORT);
            // Without a stored account, the user is sent to the login screen.
            gotoLogin();
        }
    }

    /**
     * Request code 100 ties the login result back to onActivityResult, which forwards it to the
     * web page "D".
     */
    private void gotoLogin() {
        Intent intent = new Intent();
        intent.putExtra("login_from_action", "user_center");
        intent.putExtra("logintitle", getText(R.string.user_login_button).toString());
        intent.setClass(this, UserLoginActivity.class);
        startActivityForResult(intent, 100);
        Toast.makeText(this, getString(R.string.recharge_getuser_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建“充值中的PagerAdapter” 将各Tab的不同标题和其标题所对应的Activity 添加进“pagerViews”
     * 同时添加PageChangeListener, 并切换到“selectedTabIndex”对应的Page
     */
    private void buildPager() {
        // A fresh list is made for each build, and the adapter wraps that same list, so pages
        // added below appear in the pager.
        pagerViews = new ArrayList();
        pagerAdapter = new RechargePagerAdapter(this, pagerViews);

        // 没有保存过充值方式时，未识别到运营商选"1"，否则选"2"
        String tempPretypeid = String.valueOf(preRechargeTypeId);
        // With nothing saved, the fallback is "1" when getCarrierName returns empty, and "2"
        // otherwise.
        if (preRechargeTypeId == -1) {
            tempPretypeid = "".equals(getCarrierName()) ? "1" : "2";
        }

        int length = rechargeTypes.size();// 充值类型个数

        // 遍历服务端返回的充值类型
        for (int i = 0; i < length; i++) {

            // A null entry adds neither a title nor a page.
            if (rechargeTypes.get(i) != null) {
                // 充值类别类id
                String typeName = ((RechargeType) rechargeTypes.get(i)).getTypeIds();
            
                int state = ((RechargeType) rechargeTypes.get(i)).getTagFlag();
          
                // Only the first four types get header titles and tags, but every non-null type
                // still gets a page.
                if (i == 0) {
                    tabView1.setText(((RechargeType) rechargeTypes.get(i)).getName());
                    tabTag1.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                } else if (i == 1) {
                    tabView2.setText(((RechargeType) rechargeTypes.get(i)).getName());
                    tabTag2.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                } else if (i == 2) {
                    tabView3.setText(((RechargeType) rechargeTypes.get(i)).getName());
                    tabTag3.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                } else if (i == 3) {
                    tabView4.setText(((RechargeType) rechargeTypes.get(i)).getName());
                    tabTag4.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                }                
                // Type ids are ";"-separated; addTabForTypes picks the page kind from them.
                String[] array = typeName.split(";");// 充值类型类id
                addTabForTypes(array, tempPretypeid, i);
            } 
        }

        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages stay loaded.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        // Opens the page for the remembered type, or page 0 when none matched.
        viewPager.setCurrentItem(selectedTabIndex);
        // 设置Pager的Page变化监听
        viewPager.setOnPageChangeListener(new RechargePageListener(this));
    }

    /**
     * refreshBalance 刷新余额
     */
    public void refreshBalance() {
        // The task is posted to the UI queue through loadingImage, and then the balance request is
        // sent.
        loadingImage.post(new RefreshBalanceTask(this));
        // 刷新余额
        RechargeManager.getInstance().requestBalance(this);
    }

    /**
     * @Title: onRechargeError @Description: 充值错误
     * 
     * @param paramInt1
     * @param paramInt2
     * @param paramString
     * @see RechargeCallback#onRechargeError(int, int,
     *      String)
     */
    @Override
    public void onRechargeError(int paramInt1, int paramInt2, String paramString) {
        // Every error first hides the progress view and posts HideLoadingTask.
        progressView.setVisibility(View.GONE);

        loadingImage.post(new HideLoadingTask(this));

        // Code 9 is the user-info request. Sub-codes 504, 1000 and 1001 have their own messages,
        // 1004 also opens login, and any other sub-code shows the generic data failure message.
        switch (paramInt1) {
        case 9: {
            if (paramInt2 == 504) {
                ToastUtils.showToastRes(this, R.string.connect_server_failed,
                        Toast.LENGTH_SHORT);

            } else if (paramInt2 == 1000) {
                ToastUtils.showToastRes(this, R.string.server_busy, Toast.LENGTH_SHORT);
            } else if (paramInt2 == 1001) {
                ToastUtils.showToastRes(this, R.string.check_net_retry,
                        Toast.LENGTH_SHORT);
            } else {
                // 1004 需要重新登录
                ToastUtils.showToast(this,
                        paramInt2 == 1004 ? getResources().getString(
                                R.string.recharge_getuser_failed) : getResources().getString(
                                R.string.recharge_getdata_failed),
                        Toast.LENGTH_SHORT);

                if (paramInt2 == 1004) {
                    gotoLogin();
                }
            }
            break;
        }
        // For code 48, only sub-code 1001 has a message text; any other sub-code passes an empty
        // string to the toast.
        case 48: {
            String str1 = paramInt2 == 1001 ? getResources()
                    .getString(R.string.check_net_retry) : "";
            ToastUtils.showToast(getApplicationContext(), str1, 1);
            break;
        }
        // For code 110, only sub-code 1004 reacts, opening login single-top with the user-center
        // transition.
        case 110: {
            if (paramInt2 == 1004) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), UserLoginActivity.class);
                intent.putExtra("logintitle", getText(R.string.user_login_button).toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.anim_user_center_enter,
                        R.anim.anim_user_center_out);
                Toast.makeText(this, getString(R.string.recharge_getuser_failed),
                        Toast.LENGTH_SHORT).show();
            }
            break;
        }
        default:
            break;
        }
    }

    /** 
     * @Title: onRechargeEvent @Description: 充值事件
     * @param paramInt
     * @param paramObject
     * @see RechargeCallback#onRechargeEvent(int, Object)
     */
    @Override
    public void onRechargeEvent(int paramInt, Object paramObject) {
        // Every event hides the progress view and posts UpdateTypesTask before branching on the
        // event code.
        progressView.setVisibility(View.GONE);
        loadingImage.post(new UpdateTypesTask(this));
        switch (paramInt) {
        case 9:
            // 获取用户信息成功。
            showUserInfo();
            break;
        // Types are rebuilt from the refreshed cache only when none are loaded yet, so an existing
        // pager is not duplicated.
        case 110:
            // 还没有充值类型时重新初始化
            if (rechargeTypes == null || rechargeTypes.size() == 0) {
                initFromCache();
            }
            break;
        default:
            break;
        }

    }

    /**
     * getCarrierName : 
     * @return 返回运营商标记
     */
    public String getCarrierName() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator code is matched against fixed codes to give a carrier label; an unknown
        // or null code gives "".
        String operator = telephonyManager.getSimOperator();
        String carrier = "";
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")) {// 中国移动
                carrier = "MOBILE";
            } else if (operator.equals("46001")) { // 中国联通
                carrier = "UNICOM";
            } else if (operator.equals("46003")) {// 中国电信
                carrier = "TELECOM";
            } else {
                carrier = "";
            }
        }
        return carrier;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.info("onActivityResult: " + resultCode);
        // Login results (code 100) go to the web page child "D" when that page was created.
        if (requestCode == 100) {
          //D 网页充值界面Activity
            UserRechargeCenterWebActivity webActivity = (UserRechargeCenterWebActivity) activityManager.getActivity("D");

            if (webActivity != null) {
                webActivity.handleActivityResult(requestCode, resultCode, data);
            }
        }

        // 退出充值页面
		if (resultCode == 12100) {
			finish();
		} else if (resultCode == 11200) {
			finish();
			AppStateManager.getInstance().setStatus(1);
		}

        // For this request code, "result" 0 means success, and a missing extra counts as 1.
        if (requestCode == l.a) {
            int result = data.getIntExtra("result", 1);
            if (result == 0) {
                // 成功
                Bundle bundle = data.getExtras();
                String returnJson = bundle.getString("returnJson");// 充值结果
                String getSign = bundle.getString("serverSignature");// 获取的签名
                boolean verifyResult = false;
                try {
                    // verifyResult is true only if k.a returns true without throwing; any
                    // exception is logged and leaves it false.
                    verifyResult =
                            k.a(returnJson.getBytes(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi/B5xv8Fw6qKXgzKs2onO3hf19+Ytn7YbwYT6J3Wk05gH2ojmQcj9RgK96rtSMCvupdrE5vUz914FRcXPUQXjOaCITJTtHrdKtdjCPetSe/wryBtHlrw79yZ3QBW09aocdNQgspWV/IWdcp65EQtEtpdtosyGGH8ozm3pMY6TnuvPS8C/gfkhYLRpjgutp7o8sVv8YcFrZc8wW2o+MV0N+2LvwrHnIo+HfP8NYfE3tHEvyWE/4xzdCjMknDwkljeQP0zpzDMnniBkg7mZ86/Xj/6vrv+j3tsKHSQIkizYUXx5gCbM56Co4uCP3OW4xE5FCOrHp4gT+dxf7rzUuSY0wIDAQAB",
                                getSign);
                    if (verifyResult) {
                        logger.info("验签成功");
                    } else {
                        logger.info("验签失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.info("验签失败");
                }
                // Only a true check reloads the data, starts SyncThread and shows a toast.
                if (verifyResult) {
                    // 刷新充值数据
                    loadingImage.post(new ReloadDataTask(this));
                    new SyncThread(this).start();
                    Toast.makeText(this, "success", 1).show();
                }
            } else {
                // A failed result shows the "errorstr" extra as a toast.
                String error = data.getStringExtra("errorstr");
                Toast.makeText(this, data.getStringExtra("errorstr"), 1).show();
            }
        }

        // The superclass is called last, after all local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any action runs.
        if (AppUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.balance_refresh: {
                refreshBalance();
                break;
            }
            case R.id.tab1:{               
                // The four tab containers select pager pages 0 to 3.
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.tab2:{
                viewPager.setCurrentItem(1);
                break;
            }
            case R.id.tab3:{
                viewPager.setCurrentItem(2);               
                break;
            }
            case R.id.tab4:{
                viewPager.setCurrentItem(3);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        
        //进入动画
        overridePendingTransition(R.anim.anim_user_center_enter, R.anim.anim_user_center_out);
        
      //setContentView--充值中心
        setContentView(R.layout.activity_user_recharge_entry);
        
      //title box
        View titleBox = findViewById(R.id.recharge_title_bar);
        // The title bar is optional; when it is absent, there is no back button or title.
        if (titleBox != null) {
            backButton = titleBox.findViewById(R.id.title_bar_back);
            backButton.setOnClickListener(new BackClickListener(this));
            
            
            titleView = (TextView) titleBox.findViewById(R.id.title_bar_title);
            titleView.setText("快速充值");
        }

      //加载中图片及动画
        loadingImage = (ImageView) findViewById(R.id.recharge_loading_image);
        loadingImage.setImageResource(R.anim.anim_loading);
        // The cast assumes the anim_loading resource inflates to an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

      //保存最近所选充值方式的配置
        preferences = getSharedPreferences("rechargecenter_info", 0);
      
      //设置 ActivityManager
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(savedInstanceState);//activity生命周期管理
        resources = getResources();
        // The views must exist before initFromCache, because setupUi writes into them.
        findViews();
        UserAccount acc = AppDataManager.getAccountStore().getAccount();
        if (acc != null) {
          // Snapshots the balance so updateRemainKubi can compare it on back.
          AppSettings.remainKubi = acc.getRemainKubi();
        }
        // -1 is stored when no guide type was given.
        ReaderApplication.rechargeGuideType = getIntent().getIntExtra("rechargeGuideType", -1);
        initFromCache();// 读缓存
    }

      
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global recharge flag when the screen is destroyed.
        AppSettings.rechargeFlag = 0;
    }

    /**
     * @Title: onKeyDown
     * @Description: 按键事件
     * @param keyCode
     * @param event
     * @return
     * @see Activity#onKeyDown(int,
     *      KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // On back, the snapshot balance is pushed through updateRemainKubi, then the screen
          // finishes with the exit animation; the superclass still receives the key.
          updateRemainKubi(AppSettings.remainKubi);
            finish();
            overridePendingTransition(R.anim.anim_user_center_in, R.anim.anim_user_center_exit);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is reloaded on every resume, so a missing account sends the user to login each
        // time.
        showUserInfo();
    }
}
