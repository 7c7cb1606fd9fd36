/*
 * Runs a four-page book store screen in which a ViewPager shows three content pages built by
 * helper view classes and a search page inflated from a layout, with a row of tab titles and an
 * animated cursor beneath them. onCreate sets the content view, reusing a tab view held by
 * MainTabManager when there is one, and then calls initCursor, initTabs and initPager in that
 * order. initPager wires the search page and starts loading hot books. Network results come back
 * from worker threads into fields and reach the UI through handler messages 61000 and 61001. Hot
 * books and search keywords are cached in SharedPreferences so they can be restored when no fresh
 * data arrives.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.ChargeListener;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.BalanceResult;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.ui.ViewConfig;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.BookRankView;
import com.bridetra.coolreader.util.BookStoreHomePage;
import com.bridetra.coolreader.util.CategoryView;
import com.bridetra.coolreader.util.MainTabManager;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.TabChangeCallback;
import com.bridetra.coolreader.util.ToastUtil;

public class BookStoreActivity extends UIBaseActivity 
implements View.OnClickListener, ChargeListener, ItemTagCallback, ItemIndexCallback, TabChangeCallback
{
    /**
     * Shared across instances. onResume creates it when it is null, and onPause cancels and clears
     * it. Random search shows it when there is no network.
     */
    static Toast exitToast = null;
    /**
     * Map keys for each hot-list row. The SimpleAdapter "from" array in initSearchViews uses the
     * same keys, so renaming one means renaming both.
     */
    private static String hotIndexKey = "hot index";
    static String hotTitleKey = "hot title";
    private SharedPreferences prefs;

    private ImageView shelfButton; 
    private TextView titleText;
    private ImageView rightArrow;

    /**
     * 页卡标题
     */
    private TextView tabTitle1;
    private TextView tabTitle2;
    private TextView tabTitle3;
    private TextView tabTitle4;

    /**
     * 动画图片
     */
    ImageView cursor;
    /**
     * Current x offset of the cursor in pixels. onPageSelected starts each TranslateAnimation from
     * this value and then stores the new target here.
     */
    float cursorOffset = 0.0F;
    /**
     * Pixel width of the indicator bitmap, used to centre the cursor inside a quarter-screen tab
     * slot.
     */
    int cursorWidth;
    /**
     * ViewPager
     */
    private ViewPager pager;
    
    /**
     * 页卡视图
     */
    private List pageViews;
    
    /**
     * Fourth pager page. The search-page views are looked up inside this view, not in the activity
     * layout.
     */
    private View pageView; //搜索页
    /**
     * Holds the selected page index, not only the first one. onPageSelected updates it, and
     * onKeyDown compares it with 3, the search page.
     */
    int initialTab = 0;
    boolean firstRun = true;
    
    
    BookStoreHomePage firstTab;  // 第一个pager的视图
    CategoryView secondTab;      // 第二个pager的视图
    BookRankView thirdTab;       // 第三个pager的视图

    Context context;
    /**
     * Built in a field initializer, so it binds to the thread that constructs the activity, the
     * main thread. The worker threads in loadHotBooks post here so UI updates run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 61000:
                    // restoreLocalTags returns early once localTags exists, so later 61000
                    // messages (for example after a random search) only re-enable the button.
                    restoreLocalTags();
                    if (randomButton != null) {
                        randomButton.setEnabled(true);
                    }
                    break;
                case 61001:
                    // hotBookList is null if no request has succeeded yet, and showHotBooks then
                    // falls back to the cached list.
                    showHotBooks(hotBookList);
                    break;
                default:
                    break;
            }
        }
    };
    private Logger log=Logger.getLogger(BookStoreActivity.class.getName());

    int lastErrorCode = 0;
    /**
     * Maps a tag string to its container view. createResultView looks views up here, and only
     * searchResultTag is ever stored.
     */
    private HashMap tagViews = new HashMap();
    private View loadingView = null;
    private View contentView = null;
    boolean isLoading = false;
    
    private boolean searchMode = false; // 搜页面 true：搜索结果视图 false：默认视图
    private UICustomWebView webView = null;
    private View searchResultView = null;
    private View keywordView = null;
    private final String searchResultTag = "tag_result_search";
    /**
     * Null until restoreLocalTags first runs. Null means "not loaded yet", and onDestroy sets it
     * back to null.
     */
    private ArrayList localTags = null;
    private UICommonLinearFrame searchFrame = null;
    BookStoreSearchContentView searchContent = null;
    private UICommonLinearFrame hotFrame = null;
    UIButton randomButton = null;
    EditText searchInput = null;
    private ImageView searchIcon = null;
    
    LinearLayoutForListView hotList = null;
    private SimpleAdapter hotAdapter = null;
    List hotItems = null; //hot book list
    HashMap hotBookIds = null; // hotBook ids
    /**
     * Written by the loader thread in loadHotBooks and read on the main thread when the handler
     * message arrives.
     */
    JSONArray hotBookList; //hot book 最新list
    int refreshCount = 0;
    int pendingRequests = 0;
    
    /**
     * 显示热门搜索 hot books, 包括随机 & 定时拉取
     * @param data
     */
    public void showHotBooks(JSONArray data) {
        // A non-null array replaces the rows. Null loads the cache through restoreLocalHot, which
        // always ends by calling back here with a non-null array, so the fallback does not recurse
        // again.
        if (data != null) {
            if (!ReaderUtils.isEmptyObject(hotItems)) {
                hotItems.clear();
            }
            if (!ReaderUtils.isEmptyObject(hotBookIds)) {
                hotBookIds.clear();
            }
            try {
                // Each row gets a 1-based display index: the entry at i = 0 is shown as "1".
                // hotBookIds maps title to id, so a repeated title keeps the later id but still
                // adds its own row.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject book = data.getJSONObject(i);
                    // getString throws when "id" or "title" is missing. The catch below then stops
                    // the loop, keeping only the rows added before the bad entry.
                    String id = book.getString("id");
                    String name = book.getString("title");
                    log.debug(">> hot book info >> id: "+ id + " | name: " + name);
                    if (id != null && name != null) {
                        HashMap map = new HashMap();
                        map.put(hotIndexKey, i+1 + "");
                        map.put(hotTitleKey, name);
                        // hotBookIds becomes null in onDestroy, so a message delivered after
                        // destruction adds no rows.
                        if (hotBookIds != null) {
                            hotBookIds.put(name, id);
                            hotItems.add(map);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter holds the hotItems list object itself, so this call is what makes it
            // redraw from the changed contents.
            hotAdapter.notifyDataSetChanged();// 更新列表UI
            // Runs even when parsing stopped early, so the whole received array is cached.
            saveHotBooksLocally(data); // 保存到本地缓存
        }
        else { // 加载本地保存的缓存列表显示
            restoreLocalHot();
        }
    }

    /**
     * 保存&修改本地缓存的 hot books(local cache)
     *
     */
    private void saveHotBooksLocally(final JSONArray data) {
        log.info("bookstore riteHotToLocal");
        new Thread() {
            public void run() {
                    Context context = BookStoreActivity.this;
                    SharedPreferences prefs = context.getSharedPreferences("localSearchHotList", 0);
                // Caches at most the first ten entries, matching the ten slots read by
                // restoreLocalHot. Slots at or beyond data.length() are not written and keep their
                // earlier values.
                for(int i = 0; i < data.length() && i < 10; i++) {
                    JSONObject hotBook = null;
                    try {
                        hotBook = data.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An entry that cannot be read is skipped, and its slot keeps its previous
                    // contents.
                    if (hotBook == null) {
                        continue;
                    }
                    // optString yields an empty string for a missing key. An empty id makes
                    // restoreLocalHot stop reading at that slot.
                    String bookId = hotBook.optString("id");
                    String bookName = hotBook.optString("title");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("hot_local_list_key" + i, bookId);
                    editor.putString("hot_local_list" + i, bookName);
                    // Each pair is committed on its own, synchronously, on this background thread.
                    boolean res = editor.commit();
                    log.debug(i + "  -  res:" + res + " > bookid: " + bookId + " | book name: " + bookName);
                }
            }
        }.start();
    }
    
    
    public void showHotBooksOrDefault(JSONArray data) {
        JSONArray data2 = null;
        JSONObject bookIdObj = new JSONObject();
        String firstBookId = null;
        // An empty array makes getJSONObject(0) throw. firstBookId then stays null and the
        // built-in list below is used.
        try {
            bookIdObj = data.getJSONObject(0);
            firstBookId = bookIdObj.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ReaderUtils.isEmptyString(firstBookId)) { // 为空时显示默认热门列表
            try {
            // Fallback list of ten id/title pairs in the same shape as a server reply, so
            // showHotBooks parses it the same way.
            data2 = new JSONArray("[{\"id\":\"2012120514184297\",\"title\":\"\u4e56\u4e56\u5a07\u59bb\uff0c\u522b\u95f9\u4e86\"},{\"id\":\"201201200501446\",\"title\":\"\u88c5\u5ae9\u738b\u5983PK\u9b45\u60d1\u738b\u7237\"},{\"id\":\"201212060532288\",\"title\":\"\u8179\u9ed1\u9996\u5e2d\u7684\u66ff\u8eab\u5c0f\u751c\u59bb\"},{\"id\":\"201112280003631\",\"title\":\"\u4fee\u4ed9\u72c2\u5f92\"},{\"id\":\"201112290500890\",\"title\":\"\u9738\u60c5\u6076\u5c11\uff1a\u8c03\u6559\u5c0f\u9003\u59bb\"},{\"id\":\"201112280003833\",\"title\":\"\u5f02\u754c\u8273\u4fee\"},{\"id\":\"201112290500862\",\"title\":\"\u8d34\u8eab\u4fdd\u5b89\"},{\"id\":\"2012120514186087\",\"title\":\"\u524d\u59bb\u6562\u5ac1\u522b\u4eba\u8bd5\u8bd5\"},{\"id\":\"2012052403192370\",\"title\":\"\u4e61\u6751\u90a3\u4e9b\u4e8b\u513f\uff1a\u4e61\u6751\u6ee1\u8273\"},{\"id\":\"2012120502396351\",\"title\":\"\u9ed1\u5e1d\u7684\u840c\u5ba0\u5c0f\u59bb\uff1a\u517b\u517d\u6210\u5983\"}]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            data2 = data;
        }
        showHotBooks(data2);
    }
    
    /**
     * 初始化webview，并为其设置搜索点击事件
     *
     * @param tag
     * @param isFirst
     * @return
     */
    private UICustomWebView createResultView(String tag, boolean isFirst) {
        UICustomWebView result = null;
        // Returns null when no container is registered under the tag. Callers check for null
        // before use.
        View tagView = (View) tagViews.get(tag);
        if (tagView != null) {
            result = (UICustomWebView) tagView.findViewById(R.id.webview);
            // Hides the soft keyboard on any touch. Returning false lets the WebView still receive
            // the touch for scrolling and links.
            result.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    return false;
                }
            });
            // Only the first call (isFirst true) wires the retry view, loading view, error text
            // and action button and calls setup. Later calls just fetch the same WebView.
            if (true == isFirst) {
                result.retryView = tagView.findViewById(R.id.errorTipCon);
                result.loadingView = tagView.findViewById(R.id.loadingViewCon);
                // The loading view starts hidden.
                result.loadingView.setVisibility(View.GONE);
                result.errorText = (TextView)result.loadingView.findViewById(R.id.errorText);
                result.actionButton = (Button)tagView.findViewById(R.id.actionButton);
                result.actionButton.setOnClickListener(result);
                result.setup(handler, this);
            }
        }
        return result;
    }

    private void setTitle(String text) {
        titleText.setText(text);
    }

    /**
     * 开一线程保存 搜索本地关键字列表
     * 
     * @param localTags2 关键字list
     */
    private void saveTagsAsync(ArrayList localTags2) {
        // Captured as a final reference so the thread can use it. Keys are "tag_local_list" plus a
        // consecutive index from 0, the layout restoreLocalTags reads back.
        final ArrayList localTags = localTags2;
        new Thread() {
            public void run() {
                    Context context = BookStoreActivity.this;
                    SharedPreferences prefs = context.getSharedPreferences("localSearchTagList", 0);
                for(int i = 0; i < localTags.size(); i++) {
                    String s = (String)localTags.get(i);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("tag_local_list" + i, s);
                    boolean res = editor.commit();
                    log.debug(i + "  -  res:" + res);
                }
            }
        }.start();
    }

    /**
     * Switches between the keyword/content views and the loading view. The action button's
     * listener is reset to this activity's onClick, replacing the anonymous one set in
     * initSearchViews.
     */
    private void setSearchMode(boolean mode) {
        searchMode = mode;
        isLoading = false;
        searchMode = false;
        View button = findViewById(R.id.actionButton);
        if (button != null) button.setOnClickListener(this);
        // mode false shows content and keywords and hides loading, and true does the reverse. Each
        // change is guarded, so views already in the target state are left untouched.
        if (!mode) {
            if (contentView.getVisibility() != View.VISIBLE) contentView.setVisibility(View.VISIBLE);
            if (keywordView.getVisibility() != View.VISIBLE) keywordView.setVisibility(View.VISIBLE);

            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) 
                loadingView.setVisibility(View.GONE);
        } else {
            if (contentView.getVisibility() == View.VISIBLE) contentView.setVisibility(View.GONE);
            if (keywordView.getVisibility() == View.VISIBLE) keywordView.setVisibility(View.GONE);

            if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) 
                loadingView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * isSearch true shows the result container, hides the keyword list and loads the query URL
     * with the key appended. false returns to the keyword list, and key is then null.
     */
    private void doSearch(boolean isSearch, String key) {
        keywordView.setVisibility(true == isSearch ? View.GONE : View.VISIBLE);
        searchResultView.setVisibility(true == isSearch ? View.VISIBLE : View.GONE);
        ReaderUtils.setChannelName(key);
        log.info("keyword :"+key);
        // Clearing before every switch keeps a previous result page from showing while the next
        // one loads.
        webView.clearView();
        webView.clearCache(true);
        if (true == isSearch) {
            String url = "http://api.m.bookstore.example/wap/?pageid=Sdalkcfn&version=1.3.0&keywords=" + key;
            webView.loadUrl(url);
        } else {
            // A WebView left GONE, for example by the retry action, becomes INVISIBLE. It then
            // takes layout space again while still not drawn.
            if (webView.getVisibility() == View.GONE) webView.setVisibility(View.INVISIBLE);
            webView.clearCache(true);
        }
    }
    
    public static int getSdkVersion() {
        int version = 0;
        // Build.VERSION.SDK is a string. If it does not parse, the method returns 0.
        try {
            version = Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    private void initSearchViews() {
        // Needs pageView inflated in onCreate. initWebViews must run first because contentView,
        // used below, is assigned there from pageView.
        searchFrame = (UICommonLinearFrame)pageView.findViewById(R.id.searchTestCon);
        //加载searchFrame标题
        searchFrame.setTitle(getText(R.string.str_user_search));
        searchContent = (BookStoreSearchContentView)searchFrame.findViewById(R.id.searchTestContent);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Gives the tag area the screen width minus 8dp on each side. If 8dp converts to 12px, a
        // 480px screen leaves 456px.
        searchContent.setCachedWidth(dm.widthPixels - DensityUtil.dip2px(this, 8F) * 2);
        searchContent.setListener(this);
        randomButton = (UIButton)searchFrame.findViewById(R.id.randomSearch);
        randomButton.setOnClickListener(this);
        searchInput = (EditText)contentView.findViewById(R.id.searchinput);
        searchInput.setSingleLine(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.clearFocus();
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                log.debug("BookStore->searchInput onFocusChange->>>>>");
                if (hasFocus) {
                    log.debug("Search edit text has got focus.");
                } else {
                    log.debug("Search edit text has lost the focus.");
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        });
        // Focus was just cleared, so the keyboard is closed to start.
        if (!searchInput.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        // The prompt is set as real text in the prompt colour. The searchStart click treats text
        // equal to this prompt as an empty query.
        searchInput.setText(R.string.str_inputSearchKey);
        searchInput.setTextColor(this.getResources().getColor(R.color.col_searchEdit_prompt));
        
        searchIcon = (ImageView)pageView.findViewById(R.id.searchStart);
        searchIcon.setOnClickListener(this);
        
        hotFrame = (UICommonLinearFrame)pageView.findViewById(R.id.hotBook);
        hotFrame.setTitle(getText(R.string.str_user_hot));
        hotList = (LinearLayoutForListView)hotFrame.findViewById(R.id.hotBookList);
        // Created only once, so the adapter below and showHotBooks share the same list and map
        // objects.
        if (hotItems == null) {
            hotItems = new ArrayList();
            hotBookIds = new HashMap();
        }
        // Binds hotIndexKey to R.id.numberIndex and hotTitleKey to R.id.hotText in each row of
        // hot_item_extr.
        hotAdapter = new SimpleAdapter(this, hotItems, R.layout.hot_item_extr, new String[] { hotIndexKey, hotTitleKey, }, new int[] { R.id.numberIndex, R.id.hotText });
        hotList.setAdapter(hotAdapter);
        hotList.setItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            public void onItemClick(AdapterView adapterView, View view, int position) {
                // A hot row starts a search by its title, not its id, through the same path as a
                // keyword tag.
                Map map = (Map)hotItems.get(position);
                String name = (String)map.get(hotTitleKey);  // hot book name
                onTagClick(view, name);
            }
        });
        // onIndexClick is called per row to colour the index by position.
        hotList.setItemViewListener(this); // 设置热门序号样式
        
        // Repeats the lookups from initWebViews. createResultView with true below runs the
        // first-time WebView setup a second time on the same view.
        searchResultView = pageView.findViewById(R.id.resultCon);
        tagViews.put(searchResultTag, searchResultView);
        keywordView = pageView.findViewById(R.id.searchTest);
        ScrollView sc = (ScrollView)keywordView;
        sc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                return false;
            }
        });
        // 为webview 添加监听事件
        webView = createResultView(searchResultTag, true);
        loadingView = pageView.findViewById(R.id.searchLoadingEntry);
        isLoading = false;
        searchMode = false;
        contentView = pageView.findViewById(R.id.searchBookCon);
        View button = findViewById(R.id.actionButton);
        // Looked up in the activity layout, so it may be null here. The retry hides the loading
        // view and WebView, shows the retry view, clears netError and reloads currentUrl.
        if (button != null) button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UICustomWebView webView = createResultView(searchResultTag, false);
                if (webView != null) {
                    webView.loadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    webView.retryView.setVisibility(View.VISIBLE);
                    webView.netError = false;
                    webView.loadUrl(webView.currentUrl);
                }
            }
        });
    }
    final void initWebViews() {
        searchResultView = pageView.findViewById(R.id.resultCon);
        tagViews.put(searchResultTag, searchResultView);
        keywordView = pageView.findViewById(R.id.searchTest);
        ScrollView sc = (ScrollView)keywordView;
        sc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // searchInput is assigned later, in initSearchViews. It is set by the time a touch
                // can arrive.
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
                return false;
            }
        });
        // 为webview 添加监听事件
        webView = createResultView(searchResultTag, true);
        loadingView = pageView.findViewById(R.id.searchLoadingEntry);
        isLoading = false;
        searchMode = false;
        contentView = pageView.findViewById(R.id.searchBookCon);
        View button = findViewById(R.id.actionButton);
        // The activity's onClick handles R.id.actionButton with the same retry steps.
        if (button != null) button.setOnClickListener(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        log.info("onKeyDown--keyCode="+event.getKeyCode());
        // Back with no repeat is always consumed (returns true). On the search page with results
        // showing, it returns to the keyword list. Anywhere else, the tab manager switches to the
        // bookshelf.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (initialTab == 3 && searchResultView.getVisibility() == View.VISIBLE) {
                log.info("onKeyDown--mNetError="+webView.netError);
                doSearch(false, null);
                // The input is left empty, not reset to the prompt, and focus moves to the search
                // widget.
                searchInput.requestFocus();
                searchInput.setText("");
                View view = findViewById(R.id.searchWidget);
                view.requestFocus();
            } else {
                MainTabManager.getInstance().fallbackToBookshelf(R.id.tabview_store);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    private void initCursor() {
        cursor = (ImageView) findViewById(R.id.cursor);
        Bitmap currentBmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.indicator1);
        // The bitmap is decoded only to read its width for centring the cursor.
        cursorWidth = currentBmp.getWidth();
    }
    
    private void initTabs() {
        tabTitle1 = (TextView) findViewById(R.id.tv_tab1);
        tabTitle2 = (TextView) findViewById(R.id.tv_tab2);
        tabTitle3 = (TextView) findViewById(R.id.tv_tab3);
        tabTitle4 = (TextView) findViewById(R.id.tv_tab4);
        tabTitle1.setOnClickListener(this);
        tabTitle2.setOnClickListener(this);
        tabTitle3.setOnClickListener(this);
        tabTitle4.setOnClickListener(this);
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        // The list is replaced right after clearing, so any old views are dropped.
        if (!ReaderUtils.isEmptyObject(pageViews)) pageViews.clear();
        pager = (ViewPager) findViewById(R.id.vPager);
        pageViews = new ArrayList();
        firstTab = new BookStoreHomePage(context);
        secondTab = new CategoryView(context);
        thirdTab = new BookRankView(context);
        // Insertion order sets the page indexes 0 to 3. The search page must stay last, at index
        // 3, which onKeyDown and onPageSelected check.
        pageViews.add(firstTab.getView());
        pageViews.add(secondTab.getView());
        pageViews.add(thirdTab.getView());
        pageViews.add(pageView);
        // The home page loads on the calling thread. The other two tabs load on the background
        // thread below.
        firstTab.loadData();
        pager.setAdapter(new MyPagerAdapter(pageViews));
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        if (initialTab == 0) pager.setCurrentItem(0);
        if (initialTab == 1) pager.setCurrentItem(1);
        if (initialTab == 2) pager.setCurrentItem(2);
        if (initialTab == 3) pager.setCurrentItem(3);
        
        if (cursor != null) {
            cursor.setVisibility(View.VISIBLE);
            float cursorWidth = ViewConfig.getInstance().getScreenWidth()/4f;
            // Left padding centres the indicator in the first slot. On a 480px screen the slot is
            // 120px, so a 40px bitmap gets (120 - 40) / 2 = 40px.
            cursor.setPadding((int)(cursorWidth - this.cursorWidth)/2, 0, 0, 0);
        }
        
        // 在后台线程加载其余 tab 的数据
        new Thread(new Runnable() {

            @Override
            public void run() {
                secondTab.loadCategories();
                thirdTab.loadInitialData();
            }
        }).start();
        // Order matters: initWebViews assigns keywordView and contentView used by initSearchViews
        // and refreshHotContent. restoreLocalHot then shows the cached hot list while the network
        // request is pending.
        initWebViews();  // 初始化 WebView
        initSearchViews(); // 初始化(搜索) searchtab 相关 views
        refreshHotContent();
        restoreLocalHot();
    }

    @Override
    public int onTagClick(View view, String tag) {
        log.info("Start to search keyword: "+tag);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);  //隐藏软键盘
        searchInput.setTextColor(this.getResources().getColor(R.color.col_darker_green));
        searchInput.setText(tag); 
        Selection.setSelection(searchInput.getText(), tag.length()); // 设置光标到文字后面
        doSearch(true, tag);
        return 0;
    }
    
    
    /** 加载搜索页 Hot Books 内容 */
    public void refreshHotContent() {
        // Runs only while the keyword list is visible. Message 61000 loads saved keywords on the
        // handler, and with a network the hot list is fetched and delivered as 61001.
        if (keywordView.getVisibility() == View.VISIBLE) {
            log.debug(">> search view is visible, to load keywords and hot books");
             
            handler.sendEmptyMessage(61000); // bookstore searchtab 加载提示关键字任务
            if (NetworkUtil.isNetworkAvailable(this)) { // refresh hotbooks
                loadHotBooks("http://api.m.bookstore.example/wap/?pageid=Hlvdfmvh&version=1.3.0", 61001);
            }
        }
    }
    
    /**
     * 加载 hot books (随机或定时拉取)
     * 
     * @param url 请求地址
     * @param requestType 完成后发送的消息类型
     */
    private void loadHotBooks(final String url, final int requestType) {
        // The handler case is chosen by requestType. On failure hotBookList keeps its previous
        // value and the message is still sent, so the handler always runs.
        new Thread(){
            public void run() {
                try {
                    hotBookList = HttpApiV2.getJSONArray(url);
                } catch (ApiException e) {
                    log.debug("bookstore hot books > request fail > new Apiexception" );
                }
                Message msg = new Message();
                msg.what = requestType;
                handler.sendMessage(msg);
            };
        }.start();
        
    }
    
    /**
     * 设置右侧箭头是否可见
     * @param type : 0-->隐藏; 1-->显示
     */
    public void setArrowVisible(int type) {
        // Values other than 0 and 1 leave the arrow unchanged.
        if(type == 0) { 
            rightArrow.setVisibility(View.INVISIBLE);
        }else if(type == 1) {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        context=this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A reused tab view may still be attached to an earlier FrameLayout. A View can have only
        // one parent, so it is detached before being set as content.
        if(MainTabManager.getInstance().getTabView(R.id.tabview_store)==null){
            setContentView(R.layout.activity_bookstore);
        }else{
            if(MainTabManager.getInstance().getTabView(R.id.tabview_store).getParent()!=null){
                ((FrameLayout)MainTabManager.getInstance().getTabView(R.id.tabview_store).getParent())
                .removeView(MainTabManager.getInstance().getTabView(R.id.tabview_store));
            }
            setContentView(MainTabManager.getInstance().getTabView(R.id.tabview_store));
        }
        ReaderUtils.resetReaderMode();
        //注册该Activity
        MainTabManager.getInstance().registerActivity(this, R.id.pager, R.id.tabview_store);
        
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with no parent. The pager adapter attaches it when page 3 is created.
        pageView = inflater.inflate(R.layout.store_tab_search_extr, null);
        shelfButton = (ImageView)this.findViewById(R.id.topleftIcon);
        
        shelfButton.setOnClickListener(this);
        rightArrow = (ImageView)this.findViewById(R.id.rightIcon);
        rightArrow.setOnClickListener(this);
        titleText = (TextView)this.findViewById(R.id.bookstore);
        // These come from the activity layout. initWebViews later replaces them with the views
        // inside pageView.
        loadingView = this.findViewById(R.id.searchLoading);
        contentView = this.findViewById(R.id.searchBookCon);
        prefs = this.getSharedPreferences("bookstore.ini", 0);
        // The local variable hides the firstRun field, which stays unchanged. Only the stored
        // FIRST flag flips to false on the first launch.
        boolean firstRun = Boolean.valueOf(prefs.getBoolean("FIRST", true));
        if (firstRun == true) {
            prefs.edit().putBoolean("FIRST", false)
            .commit();
        }
        // The cursor and tab titles must exist before initPager, because the page listener and the
        // padding code use them.
        initCursor();
        initTabs();
        initPager();
    }
    
    // 加载搜索本地列表关键字
    final void restoreLocalTags() {
        // Loads only once per instance, until onDestroy sets localTags back to null. Later calls
        // do nothing.
        if (this.localTags == null) {
            this.localTags = new ArrayList();
        } else {
            return;
        }
        this.localTags.clear();
        SharedPreferences prefs = getSharedPreferences("localSearchTagList", 0);
        int id = 0;
        // Reads consecutive keys from index 0 and stops at the first missing key or after ten
        // entries.
        do {
            if (this.localTags.size() < 10) {
                String s = prefs.getString("tag_local_list" + id, null);
                if (s != null) {
                    this.localTags.add(s);
                    id++;
                } else {
                    break;
                }
            } else {
                break;
            }
        } while (true);
        // With nothing saved, the built-in keywords are used. saveTagsAsync stores them when the
        // search page is next selected.
        if (0 == localTags.size()) loadDefaultTags();
        
        // @@ 更新searchtabs UI 上的 localTags list
        searchContent.reset();
        for (int i = 0; i < localTags.size(); i++) {
            if (i >= 10)  // 最多显示十个key
                break;
            searchContent.addTag((CharSequence)localTags.get(i));
        }
    }
    
    /**
     * 加载hot books 本地保存
     */
    final void restoreLocalHot() {
        log.info("bookstore  restoreLocalHot");
        SharedPreferences prefs = this.getSharedPreferences("localSearchHotList", 0);
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Builds JSON text from up to ten saved id/title pairs and stops at the first empty id.
        // With nothing saved the text is "[]", which showHotBooksOrDefault replaces with its
        // built-in list.
        for (int i = 0; i < 10; i++) {
            //key
            String hotKey = prefs.getString("hot_local_list_key" + i, null);  // book id
            String hotName = prefs.getString("hot_local_list" + i, null);  // book name
            if (TextUtils.isEmpty(hotKey)) break;
            if (hotKey != null && !TextUtils.isEmpty(hotKey)) {
                sb.append("{\"id\":\"");
                sb.append(hotKey);
                sb.append("\",\"");
                sb.append("title\":\"");
                sb.append(hotName);
                sb.append("\"");
                // Only slot 9 closes its object without a trailing comma.
                if (i == 9) {
                    sb.append("}");
                } else {
                    sb.append("},");
                }
            }
        }
        sb.append("]");        
        try {
            showHotBooksOrDefault(new JSONArray(sb.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        //registe mainTab
        MainTabManager.getInstance().refreshTab(R.id.main_bookstore_tab);
        MainTabManager.getInstance().setTabChangeCallback(this);
        // The toast is shown when random search has no network.
        if (exitToast == null) {
            exitToast = Toast.makeText(BookStoreActivity.this, R.string.exit_key_prompt, Toast.LENGTH_SHORT);
        }
        // When ReaderConstants.invalidId is 0, the monthly subscription dialog is shown and the
        // reader mode is reset.
        if (0 == ReaderConstants.invalidId) {
            DialogManager.getInstance().showMonthlySubscribeDialog(context, handler, false, false);
            ReaderUtils.resetReaderMode();
        }
        
        final SharedPreferences prefs = context.getSharedPreferences("commondata.ini", 0);
        final String adverIsShow = prefs.getString("adverisshowResume", "");
        System.out.println("adverIsShow:"+adverIsShow);
        // The first-tab ad view is hidden only when "adverisshowResume" is "no" and "adverisskip"
        // is "0". Any other stored values leave it as it is.
        if ("no".equals(adverIsShow)) {
            String isSkip = prefs.getString("adverisskip", "");
            if ("0".equals(isSkip)) {
                if(!ReaderUtils.isEmptyObject(firstTab) && !ReaderUtils.isEmptyObject(firstTab.adView)){
                    firstTab.adView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cached lists. Handler messages that arrive afterwards find hotBookIds null,
        // so showHotBooks adds nothing.
        if (this.localTags != null) {
            this.localTags.clear();
            this.localTags = null;
        }
        if(hotItems != null) { 
            hotItems.clear();
            hotItems = null;
        }
        if(hotBookIds != null) {
            hotBookIds.clear();
            hotBookIds = null;
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();  
        setDataSyncEnabled(false);
    }
    
    @Override
    public void onPause() 
    {
        // The toast is recreated in onResume.
        super.onPause();
        if (exitToast != null) {
            exitToast.cancel();
            exitToast = null;
        }
    }
    
    /**
     * 默认的搜索关键字列表
     */
    private void loadDefaultTags() {
        // Default search keywords, used only when no saved keywords exist.
        this.localTags.add("\u4e0e\u6821\u82b1\u540c\u5c45");
        this.localTags.add("\u4e56\u4e56\u5a07\u59bb\uff0c\u522b\u95f9\u4e86");
        this.localTags.add("\u8d85\u7ea7\u6d41\u6c13");
        this.localTags.add("\u51b7\u6e05\u603b\u88c1");
        this.localTags.add("\u6821\u82b1\u7684\u8d34\u8eab");
        this.localTags.add("\u8d85\u6781\u54c1\u592a\u5b50");
        this.localTags.add("\u8d34\u8eab\u4fdd\u5b89");
        this.localTags.add("\u4fee\u4ed9\u72c2\u5f92");
        this.localTags.add("\u6211\u7684\u7f8e\u5973");
        this.localTags.add("\u8d85\u7ea7\u5175\u738b");
    }
    
    /**
     * 按位置设置热门序号的背景颜色
     */
    @Override
    public int onIndexClick(View view, int position) {
        // Despite its name, this styles one hot row. Positions 0, 1 and 2 get their own index
        // colours, and every later row shares one colour.
        TextView hotTextView = (TextView)view.findViewById(R.id.numberIndex);
        log.debug(">> update view position: "+ position);
        if (position == 0) {
            hotTextView.setBackgroundColor(view.getContext().getResources().getColor(R.color.hot_index_1));
        } else if (1 == position) {
            hotTextView.setBackgroundColor(view.getContext().getResources().getColor(R.color.hot_index_2));
        } else if (2 == position) {
            hotTextView.setBackgroundColor(view.getContext().getResources().getColor(R.color.hot_index_3));
        } else {
            hotTextView.setBackgroundColor(view.getContext().getResources().getColor(R.color.hot_index_4_more));
        }
        // Also gives each row the pressed-state selector background.
        view.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.hot_item_selector));
        return 0;
    }
    
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
       
        switch (v.getId()) {
            case R.id.topleftIcon:
                // Opens the bookshelf activity with custom enter and exit animations.
                Intent intent = new Intent(this, BookStandActivity.class);
                startActivity(intent);
                this.overridePendingTransition(R.anim.goout, R.anim.comein);
                break;
            case R.id.tv_tab1:
                pager.setCurrentItem(0);
                break;
            case R.id.tv_tab2:
                pager.setCurrentItem(1);
                break;
            case R.id.tv_tab3:
                pager.setCurrentItem(2);
                break;
            case R.id.tv_tab4:
                pager.setCurrentItem(3);
                break;
            case R.id.actionButton: {
                UICustomWebView webView = createResultView(this.searchResultTag, false);
                if (webView != null) {
                    webView.loadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    webView.retryView.setVisibility(View.VISIBLE);
                    webView.netError = false;
                    webView.loadUrl(webView.currentUrl);
                }
                break;
            }
            case R.id.searchStart: {
                // The trimmed text is rejected when empty or equal to the prompt, so tapping
                // search on the untouched prompt shows a toast instead.
                String searchKey = searchInput.getText().toString().trim();
                String searchPromptText = getResources().getString(R.string.str_inputSearchKey);
                if (!ReaderUtils.isEmptyObject(searchInput)) {
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
                if ((searchKey.length() > 0) && (!searchKey.equals(searchPromptText))) {
                    log.info("Start to search keyword: "+searchKey);
                    doSearch(true, searchKey);
                } else {
                    log.info("no keyword, no search");
                    ToastUtil.showToast(context, "搜索内容不能为空", Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.randomSearch:
                if (NetworkUtil.isNetworkAvailable(BookStoreActivity.this)) {
                    // The button stays disabled until the 61000 message from this request
                    // re-enables it.
                    randomButton.setEnabled(false);
                    loadHotBooks("http://api.m.bookstore.example/wap/?pageid=Hb2finof&version=1.3.0&type=random", 61000);
                    // The request just started runs on its own thread, so this call shows whatever
                    // hotBookList currently holds.
                    showHotBooks(hotBookList);
                } else {
                    if (exitToast != null) {
                        exitToast.show();
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onError(int dataType, int code, String msg, Object obj) {
        // Any open progress dialog is dismissed first, whatever the data type.
        DialogManager.getInstance().dismissProgressDialog(this.context);
        switch(dataType) {
        // For type 14 the code picks the reaction. 1004 opens login and hints, and the other known
        // codes show specific toasts. An unknown code shows the generic connection error.
        case 14:
            if (code == 1002) {
                // msg holds "amount%type". For example "10.0%1" passes 10.0 as the payment amount
                // and saves recharge type 1.
                String[] values = msg.split("%");
                // Integer.valueOf throws NumberFormatException if the part after "%" is not a
                // number.
                ReaderUtils.setPreTypeId(context, Integer.valueOf(values[1]).intValue());
                DialogManager.getInstance().showVipPayDialog(context, handler, true, Float.valueOf(values[0]).floatValue(), 0, 0, false, null, true);
            } else if (code == 1007) {
                ToastUtil.showToast(context, context.getString(R.string.priDataLoadFailed), Toast.LENGTH_SHORT);
            } else if (code == 1004) {
                DialogManager.getInstance().startLoginActivity(this.context, this.handler);
                Toast.makeText(context, context.getString(R.string.str_hint_login), Toast.LENGTH_SHORT).show();
            } else if (code == 504) {
                ToastUtil.showToastById(context, R.string.no_network, Toast.LENGTH_SHORT);                
            } else if (code == 1000) {
                ToastUtil.showToastById(context, R.string.exit_key_prompt, Toast.LENGTH_SHORT);
            } else if (code == 1001) {
                ToastUtil.showToastById(context, R.string.str_no_show_content, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToastById(context, R.string.str_hint_connect_error, Toast.LENGTH_SHORT);
            }
            break;
        default:
        }
    }
    
    @Override
    public void onResponse(int dataType, Object data, Object data2) 
    {
        // Dismisses the progress dialog on every response.
        DialogManager.getInstance().dismissProgressDialog(this.context);
        switch (dataType) {
        case 14:
            // For type 14 the data is a BalanceResult. Its balance and time update the user
            // service and are also sent to the handler as message 100002.
            BalanceResult result = (BalanceResult)data;
            if (!ReaderUtils.isEmptyObject(result)) {
                String[] paramsInfos = {result.getBalance(), result.getTime()};
                
                UserService.getUserServiceInterface().updateBalance(true, paramsInfos[0], paramsInfos[1]);

                Message msgUpdate = new Message();
                msgUpdate.what = 100002;
                msgUpdate.obj = paramsInfos;
                handler.sendMessage(msgUpdate);
            }
            break;
        default:
            return;
        }
    }
    
    @Override
    public void onTabChanged(String tabId, String oldTabId) {
    }
    
    @Override
    public void onDetachedBase() {
        super.onDetachedBase();
    }
    
    // ViewPager 适配器
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Pages are fixed at construction, so getCount is the list size (4 here).
         */
        public List mListViews;
        public MyPagerAdapter(List mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }
        
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView((View) mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }
        
        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so no pager state is saved.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
    
    /**
     * viewPager监听器
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageSelected(final int arg0) {
            // Each page owns a quarter of the screen width. On a 480px screen, moving from page 1
            // to page 2 animates from 120 to 240.
            float tabWidth = ViewConfig.getInstance().getScreenWidth() / 4f;
            Animation animation = new TranslateAnimation(cursorOffset, tabWidth * arg0, 0, 0);
            cursorOffset = tabWidth * arg0;
            // Animations do not move the view itself, so fill-after keeps the cursor drawn at its
            // end position.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            initialTab = arg0;
            TextView[] titles = { tabTitle1, tabTitle2, tabTitle3, tabTitle4 };
            // The header title follows the selected tab's label.
            setTitle(titles[arg0].getText().toString());
            // On the search page the arrow is hidden, keywords are loaded if needed, and the
            // current list is written back in the background.
            if (arg0 == 3) { // 搜索页
                setArrowVisible(0);
                restoreLocalTags();
                saveTagsAsync(localTags);
            } else {
                setArrowVisible(1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {  }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) { }
    }
}
