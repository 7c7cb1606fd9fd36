package com.bridetra.coolreader.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.parser.ApiService;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.reader.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one NetRequestManager. Each request is an HTTP POST of its params string, run on a
 * background thread; the reply is parsed by the ResponseParser method that its type code picks,
 * and the result is posted to NetResponseHandler, so callbacks run on the main looper. The id
 * that sendRequest and download return is the id the callbacks carry.
 */
public class RequestRegistry implements NetRequestManager {

    private static final Logger logger = Logger.getLogger(RequestRegistry.class.getName());

    private final Map<Integer, Map.Entry<RequestKey, NetCallback>> requests = new ConcurrentHashMap<Integer, Map.Entry<RequestKey, NetCallback>>();

    private final AtomicInteger nextId = new AtomicInteger(1);

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RequestRegistry");
            t.setDaemon(true);
            return t;
        }
    });

    private final NetResponseHandler handler = new NetResponseHandler(this);

    /**
     * Where the "server_url" setting of coolreader.ini is set (e.g. "http://127.0.0.1:34567"),
     * the URL's scheme, host and port are replaced by it and its path and query kept. Unset, the
     * URL is returned as it is.
     */
    public static String serverUrl(String url) {
        ReaderApplication app = ReaderApplication.getInstance();
        if (app == null || url == null) {
            return url;
        }
        SharedPreferences prefs = app.getSharedPreferences("coolreader.ini", Context.MODE_PRIVATE);
        String server = prefs.getString("server_url", null);
        if (server == null || server.length() == 0) {
            return url;
        }
        int host = url.indexOf("://");
        host = host < 0 ? 0 : host + 3;
        int rest = host;
        while (rest < url.length() && url.charAt(rest) != '/' && url.charAt(rest) != '?') {
            rest++;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(rest);
    }

    Map.Entry<RequestKey, NetCallback> getEntry(int requestId) {
        return requests.get(requestId);
    }

    void removeRequest(RequestKey key) {
        requests.remove(key.hashCode());
    }

    private RequestKey register(int type, NetCallback callBack) {
        RequestKey key = new RequestKey(nextId.getAndIncrement(), type);
        requests.put(key.hashCode(), new AbstractMap.SimpleImmutableEntry<RequestKey, NetCallback>(key, callBack));
        return key;
    }

    private void post(int requestId, NetState state, NetResponse response, int errorCode, String errorMessage) {
        NetMessage message = new NetMessage();
        message.setRequestId(requestId);
        message.setState(state);
        message.setResponse(response);
        message.setErrorCode(errorCode);
        message.setErrorMessage(errorMessage);
        handler.obtainMessage(0, message).sendToTarget();
    }

    @Override
    public int sendRequest(final String url, final int type, final String params, NetCallback callBack) {
        final int id = register(type, callBack).hashCode();
        executor.execute(new Runnable() {
            public void run() {
                if (!requests.containsKey(id)) {
                    return;
                }
                try {
                    String reply = fetch(url, params);
                    logger.debug("reply " + type + ": " + reply);
                    NetResponse response;
                    try {
                        response = parse(type, reply);
                    } catch (Exception e) {
                        logger.error("unreadable reply to " + url, e);
                        throw new NetException(1000, "服务器繁忙");
                    }
                    post(id, NetState.NetSuccess, response, 0, null);
                } catch (NetException e) {
                    post(id, NetState.NetFailure, null, e.code, e.getMessage());
                }
            }
        });
        return id;
    }

    @Override
    public int sendRequestByName(String methodName, String params, NetCallback callBack) {
        return sendRequest("http://api.reader.example/book/" + methodName, 0, params, callBack);
    }

    @Override
    public int download(final String url, final String path, NetCallback callBack) {
        final int id = register(0, callBack).hashCode();
        executor.execute(new Runnable() {
            public void run() {
                File file = new File(path);
                try {
                    HttpURLConnection conn = open(url);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new NetException(1000, "HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLength();
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = null;
                    byte[] buf = new byte[8192];
                    long size = 0;
                    try {
                        out = new FileOutputStream(file);
                        for (int n; (n = in.read(buf)) > 0; ) {
                            if (!requests.containsKey(id)) {
                                break;
                            }
                            out.write(buf, 0, n);
                            size += n;
                            NetMessage progress = new NetMessage();
                            progress.setRequestId(id);
                            progress.setState(NetState.NetDownloadling);
                            progress.setCurSize(size);
                            progress.setTotalSize(total);
                            handler.obtainMessage(0, progress).sendToTarget();
                        }
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                        in.close();
                        conn.disconnect();
                    }
                    if (requests.containsKey(id)) {
                        post(id, NetState.NetDownloadSuccess, null, 0, null);
                    } else {
                        file.delete();
                    }
                } catch (Exception e) {
                    logger.error("download " + url, e);
                    file.delete();
                    post(id, NetState.NetDownloadFailure, null, 1001, e.toString());
                } catch (NetException e) {
                    file.delete();
                    post(id, NetState.NetDownloadFailure, null, e.code, e.getMessage());
                }
            }
        });
        return id;
    }

    /**
     * Drops the pending request: no callback runs for it afterwards.
     */
    @Override
    public void cancel(int token) {
        requests.remove(token);
    }

    @Override
    public void cancelAll() {
        requests.clear();
    }

    private static HttpURLConnection open(String url) throws NetException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            return conn;
        } catch (Exception e) {
            throw new NetException(1001, "网络不可用");
        }
    }

    /**
     * POSTs params to url and returns the reply as text.
     */
    private static String fetch(String url, String params) throws NetException {
        HttpURLConnection conn = open(url);
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write((params == null ? "" : params).getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (java.io.IOException e) {
            conn.disconnect();
            throw new NetException(1001, "网络不可用");
        }
        return new String(read(conn), StandardCharsets.UTF_8);
    }

    /**
     * Reads the whole reply body. A timeout gives 504, another I/O failure 1001 and an HTTP status
     * other than 200 gives 1000.
     */
    private static byte[] read(HttpURLConnection conn) throws NetException {
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new NetException(1000, "服务器繁忙");
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (SocketTimeoutException e) {
            throw new NetException(504, "网络超时");
        } catch (java.io.IOException e) {
            throw new NetException(1001, "网络不可用");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The request type code picks the parser method that reads the reply; a type with no body of
     * its own gets the envelope (errorcode, errormsg) only.
     */
    static NetResponse parse(int type, String reply) throws Exception {
        ApiService api = ServiceLocator.getApiService();
        switch (type) {
            case 2:
            case 113:
                return api.getUserInfo(reply);
            case 4:
            case 39:
                return api.getLoginWithVerifyResult(reply);
            case 5:
                return api.getChangePasswordResult(reply);
            case 6:
                return api.getPhoneChangeResult(reply);
            case 7:
                return api.getBookStateTokenResult(reply);
            case 9:
                return api.getLogoutResult(reply);
            case 10:
                return api.getBookListResult(reply);
            case 11:
                return api.getBookListByTypeResult(reply);
            case 14:
                return api.getUserCenterResult(reply);
            case 16:
                return api.getBookDetailResult(reply);
            case 17:
                return api.getChapterResult(reply);
            case 18:
                return api.getBookInfoResult(reply);
            case 19:
                return api.getChapterInfoResult(reply);
            case 21:
                return api.getBookshelfResult(reply);
            case 23:
                return api.checkUpdateResult(reply);
            case 27:
                return api.getAccountResult(reply);
            case 28:
                return api.getPhoneInfoResult(reply);
            case 29:
                return api.verifyPhoneBindResult(reply);
            case 30:
            case 48:
                return api.getAmountList(reply);
            case 32:
                return api.createPayOrderResult(reply);
            case 36:
                return api.getBookStateResult(reply);
            case 45:
                return api.getBookListResponse(reply);
            case 46:
                return api.parseCategories(reply);
            case 47:
                return api.getSortedBooks(reply);
            case 49:
                return api.getLastPageBooks(reply);
            case 100:
                return api.getHomePage(reply);
            case 110:
                return api.getCardList(reply);
            case 111:
                return api.getCardRecharge(reply);
            case 112:
                return api.getPhoneRecharge(reply);
            case 114:
                return api.getPayOrder(reply);
            case 115:
                return api.getVipList(reply);
            default:
                return api.submitFeedbackResult(reply);
        }
    }
}
