/*
 * Embeds a store page in a WebView and gives it a JavaScript bridge. Through the bridge the page
 * opens native screens, reads and saves search history, fetches book info, opens the reader and
 * adds books to the shelf. setup must run before any load: it registers the bridge as
 * "DuoCoolJsBridge" and installs chrome and view clients. As progress and errors arrive, those
 * clients switch between this view, loadingView and retryView. Each page load through loadUrl
 * clears the error state and arms a 30-second timeout on timeoutHandler. Bridge calls reach the
 * host screen as handler messages 60000 to 60004, and script callbacks come back through
 * loadOnViewThread.
 */
package com.bridetra.coolreader.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.net.RequestRegistry;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ImageLoader;
import com.bridetra.coolreader.util.ReaderUtils;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class UICustomWebView extends WebView implements View.OnClickListener {
    /**
     * Set by the timeout and by onReceivedError, and cleared by loadUrl and the retry click. While
     * it is set, reaching progress 100 keeps the error view up instead of showing the page.
     */
    public boolean netError = false;
    /**
     * The last non-javascript URL passed to loadUrl, stored before rewriting, or the failing URL
     * from onReceivedError. The retry click reloads it.
     */
    public String currentUrl = null;
    /**
     * The error paths call setText on this without a null check whenever loadingView is set, so it
     * must be assigned together with loadingView.
     */
    public TextView errorText = null;
    /**
     * Shown on failure and hidden once a page finishes. The progress callbacks use it without a
     * null check, so it must be assigned before the first load.
     */
    public View loadingView = null;
    public static String defaultValue = "0";
    Logger logger = Logger.getLogger(UICustomWebView.class.getName());
    /**
     * Alternative page for the retry click. It is used only when currentUrl is not a wap page.
     */
    private String fallbackUrl = null;
    /**
     * Reset by every non-javascript loadUrl and set only when progress reaches 100 with no error.
     */
    boolean loadFinished = false;
    /**
     * One-shot notification: when progress reaches 100, pendingHandler is sent pendingMessage, and
     * then both are cleared so it fires once.
     */
    Handler pendingHandler = null;
    int pendingMessage = -1;
    // 加载超时或收到出错消息时，停止加载并显示出错页面
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A -1 message counts only while progress is below 100, so a timeout arriving after
            // the page finished does nothing. The other what value stops the load whatever the
            // progress.
            if (msg.what == -1 && getProgress() < 100
                    || msg.what == -286331154) {
                stopLoading();
                self.netError = true;
                // The cache is cleared for every failing URL except those containing "bookhub", so
                // cached pages for those stay available.
                if (self.currentUrl != null
                        && !self.currentUrl.contains("bookhub")) {
                    self.clearCache(true);
                }
                // Hides the page and the in-progress view and shows the error panel with the
                // load-failed text. onReceivedError uses the no-network text instead.
                self.setVisibility(View.GONE);
                if (retryView != null) {
                    retryView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    self.errorText.setText(R.string.loading_failed);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Alias of this, used inside the anonymous clients and handler, and by JSBridge as
     * webView.self.
     */
    UICustomWebView self = this;
    /**
     * onClick treats a click on a view with id R.id.action_button as a retry.
     */
    public Button actionButton;
    /**
     * Shown while a load is below 100% progress and there is no error. Hidden when the page shows
     * or an error occurs. Every use outside the timeout handler assumes it is non-null.
     */
    public View retryView = null;
    private int lastMessage = -1;

    public UICustomWebView(Context context) {
        super(context);
    }


    /**
     * Removes any pending -1 message before posting a new one, so each load gets one fresh 30,000
     * ms window and an earlier load's timeout cannot fire against the new page.
     */
    private void resetTimeout() {
        if (self.timeoutHandler != null) {
            self.timeoutHandler.obtainMessage(-1, "");
            self.timeoutHandler.removeMessages(-1);
            self.timeoutHandler.sendEmptyMessageDelayed(-1, 30 * 1000);
        }
    }


    public UICustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UICustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * handleParent receives the bridge's UI messages, and the activity is used to start screens,
     * show toasts and dialogs, and run callbacks on its thread. Clients set here replace any set
     * earlier.
     */
    public void setup(Handler handleParent, Activity dialog) {

        this.addJavascriptInterface(new JSBridge(this,
                handleParent, dialog), "DuoCoolJsBridge");
        WebSettings webSettings = getSettings();
        // Plugin support is switched on only when the SDK level reported by BookStoreActivity is
        // above 7.
        if (BookStoreActivity.getSdkVersion() > 7) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        webSettings.setJavaScriptEnabled(true);

        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webview, int newProgress) {
                logger.info("onTabChanged--newProgress=" + newProgress
                        + "--mNetError=" + netError);
                if (newProgress == 100) {
                    CharSequence progressStr = String.format("%d", newProgress);
                    if (pendingHandler != null) {
                        pendingHandler.sendEmptyMessage(pendingMessage);
                        pendingHandler = null;
                        pendingMessage = -1;
                    }

                    logger.debug("onProgress: " + progressStr);
                    if (!netError) {
                        loadFinished = true;
                        setVisibility(View.VISIBLE);
                        // setVisibility(VISIBLE) was just called, so this check passes whenever
                        // the view's own visibility is VISIBLE, and retryView is hidden as the
                        // page appears.
                        if (getVisibility() == View.VISIBLE) {
                            retryView.setVisibility(View.GONE);
                        }
                        loadingView.setVisibility(View.GONE);
                    } else {
                        setVisibility(View.GONE);
                        retryView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                } else {
                    CharSequence progressStr = String.format("%d", newProgress);
                    logger.debug("onProgress: " + progressStr);
                    // If an error has already been flagged, lower progress values leave the error
                    // panel as it is instead of switching back to the loading state.
                    if (!netError) {
                        if (getVisibility() == View.VISIBLE) {
                            setVisibility(View.GONE);
                        }
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (retryView != null
                                && retryView.getVisibility() != View.VISIBLE) {
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url != null && url.startsWith("javascript:")) {

                }
            }

            // Records the failing URL so that retry reloads it. The netError guard means only the
            // first error of a load sets the no-network text and shows the panel. Later errors
            // only hide the page.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                logger.info("onReceivedError--failingUrl=" + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                self.currentUrl = failingUrl;
                if (!failingUrl.contains("bookhub")) {
                    clearCache(true);
                }
                setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                if (loadingView != null && !netError) {
                    netError = true;
                    errorText.setText(R.string.no_net);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                logger.info("onReceivedHttpAuthRequest--handler=" + handler);
                // Answers the challenge with credentials the WebView has stored for the host.
                handler.useHttpAuthUsernamePassword();
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                logger.info("onReceivedSslError--error=" + error);
                super.onReceivedSslError(view, handler, error);
                // The SSL error is cancelled, so the page with the certificate problem does not
                // load. netError and errorText are left unchanged here.
                if (handler != null) {
                    handler.cancel();
                }
                setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logger.info("shouldOverrideUrlLoading--url=" + url);
                // a link to another site opens in the browser, away from the page bridge
                String host = Uri.parse(url).getHost();
                if (host != null && !host.equals(Uri.parse(view.getUrl()).getHost())) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                UICustomWebView.this.loadUrl(url);
                return true;
            }

        });
    }

    public void setFallbackUrl(String url) {
        fallbackUrl = url;
    }

    /**
     * javascript: URLs skip the state reset and rewriting, so bridge callbacks do not disturb the
     * timeout or the error flags.
     */
    @Override
    public void loadUrl(String url) {
        if (!url.startsWith("javascript:")) {
            loadFinished = false;
            netError = false;
            // The URL is stored before rewriting, so retry starts again from the same input.
            currentUrl = url;
            resetTimeout();
            url = RequestRegistry.serverUrl(url.replaceFirst("^http://", "https://"));
        }
        super.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_button:
                netError = false;
                self.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
                clearCache(true);
                if (currentUrl.contains("http://api.m.bookhub.example/wap/") || fallbackUrl == null) {
                    loadUrl(currentUrl);
                } else {
                    loadUrl(fallbackUrl);
                }
                break;
        }
    }


    public static class JSBridge {
        Handler mHandler = null;
        Activity mActivity = null;
        final UICustomWebView webView;
        /**
         * Progress dialog shared by readBook and addBookShelf. Each call replaces it, and that
         * call's network callbacks dismiss whichever dialog the field holds at that moment.
         */
        ProgressDialog dialog;
        /**
         * Set by checkIds and read again by addBookShelf's callback, so checkIds must run first
         * for addBookShelf to call a named function.
         */
        String callbackWebView = "";//scene12 javascript 调用方法名
        /**
         * Result slot polled by addBookShelf. "" means still waiting; addBookForResult's return
         * value or "fail" from the error callback ends the wait.
         */
        String isAddBookShelf = "";//scene12
        /**
         * The book info from the most recent readBook or addBookShelf response; each response
         * overwrites it.
         */
        BookInfo mBookInfo;

        public JSBridge(UICustomWebView view, Handler handleParent,
                        Activity dialog) {
            webView = view;
            mHandler = handleParent;
            mActivity = dialog;
        }

        /**
         * Opens UIWebSubActivity with the "url" and "title" extras and always reports "success".
         */
        private String startDetailWebView(String title, String url) {
            Intent intent = new Intent();
            intent.setClass(mActivity, UIWebSubActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            webView.logger.info("Start detail web view with: <" + title + ">, <" + url
                    + ">");
            mActivity.startActivity(intent);
            return "success";
        }


        @JavascriptInterface
        public String startWebPage(String title, String pageId) {
            return startWebPage(title, pageId, null, null, null);
        }


        /**
         * Rejects only null and "". A string of spaces passes.
         */
        private boolean checkValid(String s) {
            return s != null && !s.equals("");
        }

        /**
         * Builds the wap URL from the page id and the optional filters. For example, pageId "p1"
         * with tcid "7" and the rest empty gives "...?version=1.3.0&pageid=p1&tcid=7". A missing
         * pageId returns "fail" without starting anything.
         */
        @JavascriptInterface
        public String startWebPage(String title, String pageId, String tcid,
                                   String ttpid, String keywords) {
            if (!checkValid(pageId)) {
                return "fail";
            }
            String url = "http://api.m.bookhub.example/wap/?version=1.3.0&pageid="
                    + pageId;
            if (checkValid(tcid)) {
                url += ("&tcid=" + tcid);
            }
            if (checkValid(ttpid)) {
                url += ("&ttpid=" + ttpid);
            }
            if (checkValid(keywords)) {
                url += ("&keywords=" + keywords);
            }
            return startDetailWebView(title, url);
        }

        @JavascriptInterface
        public String startWebPage_tcid(String title, String tcid) {
            return startWebPage(title, "Kjpsityt", tcid, null, null);
        }

        @JavascriptInterface
        public String startWebPage_ttpid(String title, String ttpid) {
            return startWebPage(title, "Enztv1oe", null, ttpid, null);
        }

        @JavascriptInterface
        public void setBackBtnVisible(String msg) {
            int flag = Integer.parseInt(msg);
            Message message = new Message();
            message.arg1 = flag;
            message.what = 60002;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public String setTag(String tag) {
            Message message = new Message();
            message.obj = tag;
            message.what = 60001;
            mHandler.sendMessage(message);
            return "success";
        }

        @JavascriptInterface
        public void setTitle(String title) {
            Message message = new Message();
            message.obj = title;
            message.what = 60000;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void setIsFirstLayer(String index) {
            Logger.getLogger("ccccc").log(index);
            Message message = new Message();
            message.obj = index;
            message.what = 60004;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public String getUserSearchHistory() {
            String msg = "";
            UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
            if (userInfo == null || userInfo.getUserId() == null || "".equals(userInfo.getUserId())) {
                //无用户id时，读默认保存的搜索历史
                msg = DaoManager.getSettingDao().getDefaultSearchHistory();
            } else {
                //有用户id时，读该用户的搜索历史
                msg = DaoManager.getSettingDao().getSearchHistory(userInfo.getUserId());
            }
            if (msg == null) {
                msg = "";
            }
            webView.logger.info("getUserSearchHistory--msg=" + msg);
            return msg;
        }

        @JavascriptInterface
        public String saveUserSearchHistory(String msg) {
            if (msg == null || (msg != null && "".equals(msg.trim()))) {
                return "fail";
            }
            com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "书籍搜索PV", " " + msg, 1);
            UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
            String savemsg = "";
            if (userInfo != null && userInfo.getUserId() != null && !"".equals(userInfo.getUserId())) {
                //有用户id时，保存到userInfo里面
                savemsg = DaoManager.getSettingDao().getSearchHistory(userInfo.getUserId());
                // Entries are stored as ",term," and the newest goes first. For example, history
                // ",b,,a," with term "a" removes ",a," to leave ",b,", and the result is ",a,,b,".
                msg = "," + msg.trim() + ",";
                if (savemsg == null) {
                    savemsg = "";
                } else if (savemsg.contains(msg)) {
                    savemsg = savemsg.replace(msg, "");
                    savemsg = savemsg.replace(msg.toLowerCase(), "");
                    savemsg = savemsg.replace(msg.toUpperCase(), "");
                }
                savemsg = msg + savemsg;
                userInfo.setSearchHistory(savemsg);
                webView.logger.info("saveUserSearchHistory--savemsg=" + savemsg);
                DaoManager.getSettingDao().saveUser(userInfo);
            }
            return "success";
        }

        @JavascriptInterface
        public String seeBookDetail(String bookId) {
            webView.logger.info("seeBookDetail--bookid=" + bookId);
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, R.string.cool_no_net_use, Toast.LENGTH_SHORT).show();
                return "fail";
            }
            if (ReaderUtils.isEmptyString(bookId)) {
                Toast.makeText(mActivity, R.string.cool_web_data_error,
                        Toast.LENGTH_SHORT).show();
                return "fail";
            }
            Intent intent = new Intent(mActivity, BookDetailActivity.class);
            // 书籍id
            intent.putExtra("bookid", bookId);
            mActivity.startActivity(intent);
            Logger.getLogger(this.getClass().getName()).log(bookId);
            return "success";
        }

        @JavascriptInterface
        public String seeBookDetail(String bookId, String bookname) {
            webView.logger.info("seeBookDetail--bookid=" + bookId + " & bookname=" + bookname);
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, R.string.cool_no_net_use, Toast.LENGTH_SHORT).show();
                return "fail";
            }
            if (ReaderUtils.isEmptyString(bookId)) {
                Toast.makeText(mActivity, R.string.cool_web_data_error,
                        Toast.LENGTH_SHORT).show();
                return "fail";
            }
            Intent intent = new Intent(mActivity, BookDetailActivity.class);
            // 书籍id
            intent.putExtra("bookid", bookId);
            intent.putExtra("bookname", bookname);
            mActivity.startActivity(intent);
            Logger.getLogger(this.getClass().getName()).log(bookId);
            return "success";
        }

        @JavascriptInterface
        public void openBaoyue() {
            webView.logger.info("openBaoyue-=");
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, R.string.cool_no_net_use, Toast.LENGTH_SHORT).show();
                return;
            }
            DialogManager.getInstance().showMonthlySubscribeDialogWithMessage(mActivity, mHandler, false, false);
            com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "书城开通包月点击统计PV", "书城开通包月点击统计");
        }

        /***
         * 根据id获取书籍信息并打开阅读页
         *
         * @param bookid
         * @return success/fail
         */
        @JavascriptInterface
        public String readBook(final String bookid) {
            // The dialog is shown before validation, so every early return dismisses it. "success"
            // is returned as soon as the request is queued. The outcome reaches the user only
            // through toasts or by opening the reader.
            dialog = new ProgressDialog(mActivity, R.style.myDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("加载中...");
            dialog.show();

            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                dialog.dismiss();
                Toast.makeText(mActivity, R.string.cool_no_net_use, Toast.LENGTH_SHORT).show();
                return "fail";
            }
            if (ReaderUtils.isEmptyString(bookid)) {
                dialog.dismiss();
                Toast.makeText(mActivity, R.string.cool_web_data_error,
                        Toast.LENGTH_SHORT).show();
                return "fail";
            }

            String requestUrl = "http://api.client.bookhub.example/book/getbookinfo";
            String requestContent = ServiceLocator.getRequestBuilder().buildBookInfoParams(bookid);
            // Asks for the book's info using request flag 16; the callbacks below handle the
            // reply.
            NetRequestManagerHolder.getManager().sendRequest(requestUrl, 16, requestContent, new NetCallback() {

                @Override
                public void onNetResponse(int requestFlag, NetResponse responseData, int dbId) {
                    dialog.dismiss();
                    webView.logger.info(" onNetResponse responseData = " + responseData);
                    mBookInfo = ((BookInfo) responseData);
                    // A null response, or one with an empty book id, ends with an unknown-error
                    // toast.
                    if (ReaderUtils.isEmptyObject(mBookInfo)
                            || !ReaderUtils.isEmptyObject(mBookInfo)
                            && ReaderUtils.isEmptyString(mBookInfo.getBookId())) {
                        Toast.makeText(mActivity, R.string.cool_unknown_error,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //有最近阅读的章节则从该章节打开，否则按免费试读打开
                    Chapter chapter = BookUtils.getInstance().getRecentReadChapter(bookid);
                    if (!ReaderUtils.isEmptyObject(chapter)) {
                        // The reader opens at the recent chapter only when the book is also in the
                        // local database; if it is not, the response ends without a message. A
                        // free flag of 1 marks the book for free reading, and any other value
                        // clears it.
                        Book2 book = DaoManager.getBookDao().findById(mBookInfo.getBookId());
                        if (book != null) {
                            if (mBookInfo.getFreeFlag() == 1) {
                                book.setFreeRead(1);
                            } else {
                                book.setFreeRead(0);
                            }
                            BookUtils.getInstance().initOneBook(book);
                            ReaderApplication.getInstance().setStore(chapter);
                            ReaderApplication.getInstance().setCurrentBook(book);
                            Intent intent = new Intent(mActivity, BookView.class);
                            intent.putExtra("default_first_chapter", chapter);
                            intent.putExtra("isFromBookDetailCatalog", false);
                            // With CLEAR_TOP, an existing reader screen in the task is brought
                            // forward and the screens above it are closed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivity(intent);
                        }
                    } else {
                        webView.logger.info("no buy free read ");
                        // With no recent chapter, the book is built from the response and opened
                        // in free-read mode, with the reader asked to fetch chapters from the
                        // network.
                        Book2 mBook = BookUtils.convertToBook(mBookInfo);
                        JSONObject data = new JSONObject();
                        try {
                            data.put("status", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ReaderApplication.getInstance().setCurrentBook(mBook);
                        Intent intent = new Intent(mActivity, BookView.class);
                        intent.putExtra("isFromShelf", false);
                        intent.putExtra("isFromReader", false);
                        intent.putExtra("isFreeRead", true);
                        intent.putExtra("isFromBookDetailCatalog", false);
                        intent.putExtra("isRequestNet", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(intent);
                    }
                }

                @Override
                public void onNetResponseErr(int requestFlag,
                                             int netExceptionClientErrCode,
                                             int netExceptionServerErrCode, String response) {
                    dialog.dismiss();
                    webView.logger.info(" onNetResponse onNetResponseErr = ");
                    // Server error codes map to toasts: 1014 check failed, 504 server error, 1000
                    // data error, 1001 no network. Any other code gives the unknown-error toast.
                    if (netExceptionServerErrCode == 1014) {
                        Toast.makeText(mActivity, R.string.cool_check_failed,
                                Toast.LENGTH_SHORT).show();
                    } else if (netExceptionServerErrCode == 504) {
                        Toast.makeText(mActivity, R.string.cool_server_error,
                                Toast.LENGTH_SHORT).show();
                    } else if (netExceptionServerErrCode == 1000) {
                        Toast.makeText(mActivity, R.string.cool_data_error,
                                Toast.LENGTH_SHORT).show();
                    } else if (netExceptionServerErrCode == 1001) {
                        Toast.makeText(mActivity, R.string.cool_no_net_use,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, R.string.cool_unknown_error,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDownLoadStatus(DownloadStatus downloadStatus, int requestFlag) {
                    webView.logger.info(" onNetResponse onDownLoadStatus = ");

                }

                @Override
                public void onDownLoadProgressCurSize(long progress, long curSize, int requestFlag) {
                    webView.logger.info(" onNetResponse onDownLoadProgressCurSize = ");
                }
            });
            return "success";
        }


        /** Bridge calls come on their own thread; the web view takes calls on the activity's. */
        private void loadOnViewThread(final String url) {
            // The URL goes through this view's loadUrl override. Because it starts with
            // "javascript:", the timeout and error state are left alone.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    webView.self.loadUrl(url);
                }
            });
        }

        /***
         * 对已下载的书籍，把是否有阅读记录回调给javascript
         *
         * @param bookids
         * @param javaScript
         * @return success/fail
         */
        @JavascriptInterface
        public String checkIds(String bookids, String javaScript) {
            // The callback name is stored before validation, so even a call that returns "fail"
            // changes the function addBookShelf will call.
            callbackWebView = javaScript;
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, R.string.cool_no_net_use, Toast.LENGTH_SHORT).show();
                return "fail";
            }
            if (ReaderUtils.isEmptyString(bookids) || ReaderUtils.isEmptyString(javaScript)) {
                Toast.makeText(mActivity, R.string.cool_web_data_error,
                        Toast.LENGTH_SHORT).show();
                return "fail";
            }
            // Turns a JSON-style array into a plain list. For example, ["12","34"] becomes 12,34
            // and then the tokens "12" and "34". Quotes and brackets inside ids are removed too.
            String bookIds = bookids;
            bookIds = bookIds.replace("[", "");
            bookIds = bookIds.replace("]", "");
            bookIds = bookIds.replaceAll("\"", "");
            String serchor = ",";
            String[] bookids_group = stringAnalytical(bookIds, serchor);
            int status = 0;

            // Only downloaded books get a callback. Status is 1 when a recent chapter exists and 0
            // otherwise, e.g. javascript:fn('12','{"status":1}'). Each callback is its own load
            // posted to the UI thread.
            for (String bookId : bookids_group) {
                status = 0;
                boolean isDown = BookUtils.isBookDownloaded(bookId);
                if (isDown) {//根据id去查最近阅读的章节
                    Chapter chapter = BookUtils.getInstance().getRecentReadChapter(bookId);
                    if (!ReaderUtils.isEmptyObject(chapter)) {
                        status = 1;
                    }
                    JSONObject data = new JSONObject();
                    try {
                        data.put("status", status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loadOnViewThread("javascript:" + javaScript + "('" + bookId + "','" + data.toString() + "')");
                }
            }

            return "success";
        }

        /***
         * 根据id去添加图书到书架上
         *
         * @param bookidtoweb
         * @return success/fail
         */
        @JavascriptInterface
        public String addBookShelf(final String bookidtoweb) {
            // Unlike readBook, this blocks the bridge thread until the request settles or about 10
            // seconds pass. isAddBookShelf is cleared first, so a result from an earlier call
            // cannot end the wait.
            dialog = new ProgressDialog(mActivity, R.style.myDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("");
            dialog.show();
            isAddBookShelf = "";
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                dialog.dismiss();
                Toast.makeText(mActivity, R.string.cool_no_net_use, Toast.LENGTH_SHORT).show();
                return "fail";
            }
            if (ReaderUtils.isEmptyString(bookidtoweb)) {
                dialog.dismiss();
                Toast.makeText(mActivity, R.string.cool_no_net_use,
                        Toast.LENGTH_SHORT).show();
                return "fail";
            }

            String requestUrl = "http://api.client.bookhub.example/book/getbookinfo";
            String requestContent = ServiceLocator.getRequestBuilder().buildBookInfoParams(bookidtoweb);
            NetRequestManagerHolder.getManager().sendRequest(requestUrl, 16, requestContent, new NetCallback() {

                @Override
                public void onNetResponse(int requestFlag, NetResponse responseData, int dbId) {
                    dialog.dismiss();
                    webView.logger.info(" onNetResponse responseData = " + responseData);
                    mBookInfo = ((BookInfo) responseData);
                    if (ReaderUtils.isEmptyObject(mBookInfo)
                            || !ReaderUtils.isEmptyObject(mBookInfo)
                            && ReaderUtils.isEmptyString(mBookInfo.getBookId())) {
                        Toast.makeText(mActivity, R.string.cool_unknown_error,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Sets the book's local icon path, then loads the cover URL into a throwaway
                    // ImageView, passing that local path along.
                    ReaderUtils.setBookIconLocalPath(mActivity, mBookInfo);
                    String uri = mBookInfo.getCoverPath();
                    ImageLoader imageLoader = new ImageLoader(mActivity);
                    imageLoader.displayImage(mBookInfo.getCoverUrl(), new ImageView(mActivity), false, uri);
                    // The returned string ends the wait below: "true" leads to the page callback
                    // and "false" to "fail".
                    isAddBookShelf = BookUtils.addBookForResult(mActivity, mHandler, 1, BookUtils.convertToBook(mBookInfo), 2);
                }

                @Override
                public void onNetResponseErr(int requestFlag,
                                             int netExceptionClientErrCode,
                                             int netExceptionServerErrCode, String response) {
                    dialog.dismiss();
                    webView.logger.info(" onNetResponse onNetResponseErr = ");
                    Toast.makeText(mActivity, R.string.cool_network_Anomalies,
                            Toast.LENGTH_SHORT).show();
                    // The polling loop has no branch for "fail", so the remaining iterations run
                    // without sleeping and the method returns "fail" at the end.
                    isAddBookShelf = "fail";
                }

                @Override
                public void onDownLoadStatus(DownloadStatus downloadStatus, int requestFlag) {
                    webView.logger.info(" onNetResponse onDownLoadStatus = ");

                }

                @Override
                public void onDownLoadProgressCurSize(long progress, long curSize, int requestFlag) {
                    webView.logger.info(" onNetResponse onDownLoadProgressCurSize = ");
                }
            });

            // Polls up to 100 times at 100 ms, about 10 seconds in all. If the result is still ""
            // after that, the call returns "fail".
            for (int i = 0; i < 100; i++) {
                if ("".equals(isAddBookShelf)) {//等待加载结束
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if ("true".equals(isAddBookShelf)) {
                    // Reports back the same status checkIds uses: 1 when a recent chapter exists
                    // for the book, otherwise 0.
                    int status = 0;
                    Chapter chapter = BookUtils.getInstance().getRecentReadChapter(bookidtoweb);
                    if (!ReaderUtils.isEmptyObject(chapter)) {
                        status = 1;
                    }
                    JSONObject data = new JSONObject();
                    if (status == 1) {
                        try {
                            data.put("status", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            data.put("status", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The callback runs the function name last stored by checkIds, with the book
                    // id and the status JSON as arguments.
                    loadOnViewThread("javascript:" + callbackWebView + "('" + bookidtoweb + "','" + data.toString() + "')");
                    return "success";
                } else if ("false".equals(isAddBookShelf)) {
                    return "fail";
                }
            }
            return "fail";
        }

        /***
         * 请求弹出软键盘
         *
         */
        @JavascriptInterface
        public void requestSoftInput() {
            // Sends message 60003 with this bridge as its obj.
            Message message = mHandler.obtainMessage(60003, this);
            mHandler.sendMessage(message);
        }

        /***
         * 添加数据分析统计点
         *
         */
        @JavascriptInterface
        public void addDataAnalyze(String no) {
            // The text must be an integer, because Integer.parseInt throws otherwise. Codes 100102
            // through 100109 each record one page-view event, and any other number is ignored.
            webView.logger.info("User cilck " + no);
            int res = Integer.parseInt(no);

            if (res == 100102) {
                com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "精选热门主打PV", "精选-热门主打", 1);
            } else if (res == 100103) {
                com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "精选人气推荐PV", "精选-人气推荐", 1);
            } else if (res == 100104) {
                com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "分类男生版PV", "分类-男生版", 1);
            } else if (res == 100105) {
                com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "分类女生版PV", "分类-女生版", 1);
            } else if (res == 100106) {
                com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "分类畅销版PV", "分类-畅销版", 1);
            } else if (res == 100107) {
                com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "排行热销版PV", "排行-热销版", 1);
            } else if (res == 100108) {
                com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "排行人气版PV", "排行-人气版", 1);
            } else if (res == 100109) {
                com.baidu.mobstat.b.a(ReaderApplication.getInstance(), "排行收藏版PV", "排行-收藏版", 1);
            }

        }

        @JavascriptInterface
        public String downWebviewGame(String url) {
            if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, R.string.cool_no_net_use, Toast.LENGTH_SHORT).show();
                return "fail";
            }
            if (ReaderUtils.isEmptyString(url)) {
                Toast.makeText(mActivity, R.string.cool_web_data_error,
                        Toast.LENGTH_SHORT).show();
                return "fail";
            }

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
            return "success";
        }

        @JavascriptInterface
        public String getDeviceWH() {
            int screenWidth = ReaderUtils.getScreenWidth(mActivity);
            int screenHeight = ReaderUtils.getScreenHeight(mActivity);
            String widthAndHeight = screenWidth + "," + screenHeight;
            return widthAndHeight;
        }

        /**
         * StringTokenizer skips empty tokens, so "12,,34" gives two entries and empty input gives
         * an empty array. The array is sized from countTokens before the loop fills it.
         */
        public String[] stringAnalytical(String input, String serchor) {
            StringTokenizer st = new StringTokenizer(input, serchor);
            int leng = st.countTokens();
            String[] output = new String[leng];
            int i = 0;
            while (st.hasMoreTokens()) {
                output[i] = new String();
                output[i] = st.nextToken();
                ++i;
            }
            return output;
        }
    }

}
