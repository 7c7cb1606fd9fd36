package com.baidu.sapi2.sync;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.sapi2.SapiCore;
import com.baidu.sapi2.account.model.BoundAccount;
import com.baidu.sapi2.account.type.AccountType;
import com.baidu.sapi2.account.type.Gender;
import com.baidu.sapi2.log.ErrorReporter;
import com.baidu.sapi2.share.ShareListener;
import com.baidu.sapi2.share.ShareRecord;
import com.baidu.sapi2.share.ShareStore;

public class SyncManager {
    
    Context context = null;
    ShareStore shareManager = null;
    SyncStorage storage = null;
    
    SyncData currentUser = null;
    StatReporter reporter = null;
    SessionClock sessionClock = new SessionClock();
    
    private DataCache dataCache = new DataCache();
    
    private String validValue = "1";
    private String invalidValue = "0";
    private String trueValue = "1";
    private String falseValue = "0";
    String enabledValue = "1";
    String disabledValue = "0";
    
    private volatile boolean initialized = false;
    
    private ServerCheckTask syncTask = null;
    volatile boolean syncing = false;
    
    ArrayList pendingRequests = new ArrayList();
    
    SyncManager() {
    }
    
    private HashMap parseAccounts(String value) {
        HashMap accounts = null;
        
        if (!TextUtils.isEmpty(value)) {
            JSONArray array = null;
            
            try {
                array = new JSONArray(value);
            } catch (JSONException e) {
            }
            
            if (array != null && array.length() != 0) {
                accounts = new LinkedHashMap();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject u = null;
                    try {
                        u = new JSONObject(array.optString(i));
                    } catch (JSONException e) {
                        continue;
                    }
                    BoundAccount ba = new BoundAccount();
                    ba.isBinded = u.optBoolean("isBinded");
                    ba.username = u.optString("username");
                    ba.sex = Gender.fromValue(u.optInt("sex"));
                    ba.headURL = u.optString("headURL");
                    ba.type = AccountType.fromValue(u.optInt("type"));
                    accounts.put(ba.type, ba);
                }
            }
        }
        return accounts;
    }
    
    private JSONArray toJsonArray(HashMap accounts) {
        
        JSONArray result = null;
        if (accounts == null || accounts.size() == 0) {
            result = new JSONArray();
        } else {
            result = new JSONArray();
            Set<Map.Entry> it = accounts.entrySet();
            for (Map.Entry entry : it) {
                JSONObject json = new JSONObject();
                try {
                    json.put("isBinded", ((BoundAccount)entry.getValue()).isBinded);
                    json.put("username", ((BoundAccount)entry.getValue()).username);
                    json.put("sex", ((BoundAccount)entry.getValue()).sex);
                    json.put("headURL", ((BoundAccount)entry.getValue()).headURL);
                    json.put("type", ((BoundAccount)entry.getValue()).type.getValue());
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
                result.put(json);
            }
        }
        return result;
    }
    
    void handleLogin(ShareRecord r) {
        HashMap data = r.data;
        
        SyncData user = new SyncData();
        
        Set<String> it = data.keySet();
        for (String x : it) {
            if (SyncKeys.keyUid().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.uid = decrypted;
            } else if (SyncKeys.keyDisplayName().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.displayName = decrypted;
            } else if (SyncKeys.keyToken().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.token = decrypted;
            } else if (SyncKeys.keyBduss().equals(x)) {
                String encrypted = (String)data.get(x);
                if (!StringUtils.isNotEmpty(encrypted)) {
                    return;
                }
                String decrypted = Crypto.decrypt(context, encrypted);
                user.bduss = decrypted;
            } else if (SyncKeys.keyPtoken().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.ptoken = decrypted;
            } else if (SyncKeys.keyRemark().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.remark = decrypted;
            } else if (SyncKeys.keyUsername().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.username = decrypted;
            } else if (SyncKeys.keyChecked().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.checked = trueValue.equals(decrypted);
            } else if (SyncKeys.keyAccounts().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.accounts = parseAccounts(decrypted);
            } else if (SyncKeys.keyExtra().equals(x)) {
                String encrypted = (String)data.get(x);
                if (!TextUtils.isEmpty(encrypted)) {
                    String decrypted = Crypto.decrypt(context, encrypted);
                    user.extra = decrypted;
                }
            } else {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.extras.put(x, decrypted);
            }
        }
        
        if (isValid(user)) {
            // an unchecked user is only remembered as pending when the configuration requires checking
            if (SapiCore.getInstance().isReady() && SapiCore.getInstance().getConfig().requireChecked && !user.checked) {
                saveCheckValue(user.bduss);
            } else {
                saveAccountDataWithExtras(true, user.username, user.uid, user.displayName, user.token, user.bduss, user.ptoken,
                                user.extras, user.remark, user.checked, user.accounts, user.extra);
                user.status = SyncStatus.VALID;
                currentUser = user;
                reporter.report(2, user.bduss);
                dataCache.add(user);
            }
        }
    }
    
    private boolean sendOrQueue(ShareRecord r, boolean report, String accountName) {
        boolean result = true;
        if (SapiCore.getInstance().isSyncEnabled()) {
            if (isCheckedToday()) {
                if (sessionClock.isValid()) {
                    result = shareManager.send(r);
                } else {
                    result = false;
                }
                if (result && report) {
                    reporter.report(1, accountName);
                }
            } else {
                // the record waits until the server check has finished
                synchronized (pendingRequests) {
                    pendingRequests.add(r);
                }
                if (!syncing) {
                    syncTask = new ServerCheckTask(this, report, accountName);
                    new Thread(syncTask).start();
                }
            }
        }
        return result;
    }
    
    private boolean saveAccountData(boolean valid, String username, String uid, String displayName, String token, String bduss, String ptoken,
                    String extras, boolean checked, HashMap accounts, String extra) {
        boolean result = false;
        if (storage != null) {
            storage.put(SyncKeys.keyStatus(), valid ? validValue : invalidValue);
            storage.put(SyncKeys.keyUid(), uid);
            storage.put(SyncKeys.keyDisplayName(), displayName);
            storage.put(SyncKeys.keyToken(), token);
            storage.put(SyncKeys.keyBduss(), bduss);
            storage.put(SyncKeys.keyPtoken(), ptoken);
            if (StringUtils.isNotEmpty(extras)) {
                storage.put(SyncKeys.keyExtras(), extras);
            }
            
            storage.put(SyncKeys.keyUsername(), username);
            storage.put(SyncKeys.keyChecked(), checked ? trueValue : falseValue);
            storage.put(SyncKeys.keyAccounts(), toJsonArray(accounts));
            if (!TextUtils.isEmpty(extra)) {
                storage.put(SyncKeys.keyExtra(), extra);
            }
            result = storage.commit();
        }
        return result;
    }
    
    private boolean saveAccountDataWithExtras(boolean valid, String username, String uid, String displayName, String token, String bduss, String ptoken,
                    HashMap extras, String remark, boolean checked, HashMap accounts, String extra) {
        boolean result = false;
        if (storage != null) {
            storage.put(SyncKeys.keyStatus(), valid ? validValue : invalidValue);
            storage.put(SyncKeys.keyUid(), uid);
            storage.put(SyncKeys.keyDisplayName(), displayName);
            storage.put(SyncKeys.keyToken(), token);
            storage.put(SyncKeys.keyBduss(), bduss);
            storage.put(SyncKeys.keyPtoken(), ptoken);
            storage.put(SyncKeys.keyRemark(), remark);
            if (extras != null) {
                JSONObject json = new JSONObject(extras);
                storage.put(SyncKeys.keyExtras(), json.toString());
            }
            
            storage.put(SyncKeys.keyUsername(), username);
            storage.put(SyncKeys.keyChecked(), checked ? trueValue : falseValue);
            storage.put(SyncKeys.keyAccounts(), toJsonArray(accounts));
            if (!TextUtils.isEmpty(extra)) {
                storage.put(SyncKeys.keyExtra(), extra);
            }
            result = storage.commit();
        }
        return result;
    }
    
    void handleLogout(ShareRecord r) {
        HashMap data = r.data;
        
        SyncData user = new SyncData();
        HashMap rawExtras = new HashMap();
        
        Set<String> it = data.keySet();
        for (String x : it) {
            if (SyncKeys.keyUid().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.uid = decrypted;
            } else if (SyncKeys.keyDisplayName().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.displayName = decrypted;
            } else if (SyncKeys.keyToken().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.token = decrypted;
            } else if (SyncKeys.keyBduss().equals(x)) {
                String encrypted = (String)data.get(x);
                if (!StringUtils.isNotEmpty(encrypted)) {
                    return;
                }
                String decrypted = Crypto.decrypt(context, encrypted);
                user.bduss = decrypted;
            } else if (SyncKeys.keyPtoken().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.ptoken = decrypted;
            } else if (SyncKeys.keyUsername().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.username = decrypted;
            } else if (SyncKeys.keyChecked().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.checked = trueValue.equals(decrypted);
            } else if (SyncKeys.keyAccounts().equals(x)) {
                String encrypted = (String)data.get(x);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.accounts = parseAccounts(decrypted);
            } else if (SyncKeys.keyExtra().equals(x)) {
                String encrypted = (String)data.get(x);
                if (!TextUtils.isEmpty(encrypted)) {
                    String decrypted = Crypto.decrypt(context, encrypted);
                    user.extra = decrypted;
                }
            } else {
                String encrypted = (String)data.get(x);
                rawExtras.put(x, encrypted);
                String decrypted = Crypto.decrypt(context, encrypted);
                user.extras.put(x, decrypted);
            }
        }
        if (isValid(user)) {
            if (SapiCore.getInstance().isReady() && SapiCore.getInstance().getConfig().requireChecked && !user.checked) {
                saveCheckValue(user.bduss);
            } else {
                user.status = SyncStatus.INVALID;
                saveAccountDataWithExtras(false, user.username, user.uid, user.displayName, user.token, user.bduss, user.ptoken, user.extras,
                                user.remark, user.checked, user.accounts, user.extra);
                currentUser = user;
                dataCache.add(user);
            }
        }
    }
    
    // true when the last server check happened on the current day
    private boolean isCheckedToday() {
        long sessionTime = sessionClock.getTime();
        long currentTime = System.currentTimeMillis();
        
        Date current = new Date(currentTime);
        int year = current.getYear();
        int month = current.getMonth();
        int day = current.getDate();
        Date zero = new Date(year, month, day);
        long zeroTime = zero.getTime();
        
        return sessionTime < zeroTime + 86400000L && sessionTime >= zeroTime;
    }
    
    private static boolean isValid(SyncData user) {
        return user != null && user.extras != null && StringUtils.isNotEmpty(user.bduss) && StringUtils.isNotEmpty(user.ptoken);
    }
    
    private boolean saveCheckValue(String bduss) {
        boolean result = false;
        if (storage != null && currentUser.checked) {
            storage.put(SyncKeys.keyPending(), bduss);
            result = storage.commit();
        }
        return result;
    }
    
    final void requestSync(ShareRecord r) {
        String target = r.source;
        if (StringUtils.isNotEmpty(storage.get(SyncKeys.keyStatus()))) {
            String enrypted = Crypto.encrypt(context, storage.get(SyncKeys.keyBduss()));
            if (StringUtils.isNotEmpty(enrypted)) {
                ShareRecord bt = new ShareRecord();
                bt.action = SyncKeys.actionApplyRemote();
                bt.data.put(SyncKeys.keyStatus(), Crypto.encrypt(context, storage.get(SyncKeys.keyStatus())));
                bt.data.put(SyncKeys.keyUid(), Crypto.encrypt(context, storage.get(SyncKeys.keyUid())));
                bt.data.put(SyncKeys.keyDisplayName(), Crypto.encrypt(context, storage.get(SyncKeys.keyDisplayName())));
                bt.data.put(SyncKeys.keyToken(), Crypto.encrypt(context, storage.get(SyncKeys.keyToken())));
                bt.data.put(SyncKeys.keyBduss(), enrypted);
                bt.data.put(SyncKeys.keyPtoken(), Crypto.encrypt(context, storage.get(SyncKeys.keyPtoken())));
                bt.data.put(SyncKeys.keyExtras(), Crypto.encrypt(context, storage.get(SyncKeys.keyExtras())));
                bt.data.put(SyncKeys.keyUsername(), Crypto.encrypt(context, storage.get(SyncKeys.keyUsername())));
                bt.data.put(SyncKeys.keyChecked(), Crypto.encrypt(context, storage.get(SyncKeys.keyChecked())));
                bt.data.put(SyncKeys.keyAccounts(), storage.get(SyncKeys.keyAccounts()));
                bt.data.put(SyncKeys.keyExtra(), Crypto.encrypt(context, storage.get(SyncKeys.keyExtra())));
                ArrayList receivers = new ArrayList();
                receivers.add(target);
                shareManager.send(bt, receivers);
            }
        }
    }
    
    final void applyRemoteData(ShareRecord r) {
        HashMap data = r.data;
        String encryptedStatus = (String)data.get(SyncKeys.keyStatus());
        String encryptedUid = (String)data.get(SyncKeys.keyUid());
        String encryptedDisplayName = (String)data.get(SyncKeys.keyDisplayName());
        String encryptedToken = (String)data.get(SyncKeys.keyToken());
        String encryptedBduss = (String)data.get(SyncKeys.keyBduss());
        String encryptedPtoken = (String)data.get(SyncKeys.keyPtoken());
        String encryptedExtras = (String)data.get(SyncKeys.keyExtras());
        String encryptedUsername = (String)data.get(SyncKeys.keyUsername());
        String encryptedChecked = (String)data.get(SyncKeys.keyChecked());
        String encryptedAccounts = (String)data.get(SyncKeys.keyAccounts());
        String encryptedExtra = (String)data.get(SyncKeys.keyExtra());
        
        SyncData user = new SyncData();
        String decryptedStatus = Crypto.decrypt(context, encryptedStatus);
        String decryptedUid = Crypto.decrypt(context, encryptedUid);
        String decryptedDisplayName = Crypto.decrypt(context, encryptedDisplayName);
        String decryptedToken = Crypto.decrypt(context, encryptedToken);
        String decryptedBduss = Crypto.decrypt(context, encryptedBduss);
        String decryptedPtoken = Crypto.decrypt(context, encryptedPtoken);
        String decryptedExtras = Crypto.decrypt(context, encryptedExtras);
        String decryptedUsername = Crypto.decrypt(context, encryptedUsername);
        String decryptedChecked = Crypto.decrypt(context, encryptedChecked);
        String decryptedAccounts = Crypto.decrypt(context, encryptedAccounts);
        String decryptedExtra = Crypto.decrypt(context, encryptedExtra);
        
        if (StringUtils.isNotEmpty(decryptedStatus) && StringUtils.isNotEmpty(decryptedBduss)) {
            if (StringUtils.isNotEmpty(decryptedExtras)) {
                HashMap extras = new HashMap();
                
                try {
                    JSONObject extrasJ = new JSONObject(decryptedExtras);
                    Iterator it = extrasJ.keys();
                    while (it.hasNext()) {
                        String key = (String)it.next();
                        String value = extrasJ.optString(key);
                        extras.put(key, value);
                    }
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                    return;
                }
                
                user.extras = extras;
            }
            
            user.status = validValue.equals(decryptedStatus) ? SyncStatus.VALID : SyncStatus.INVALID;
            user.uid = decryptedUid;
            user.displayName = decryptedDisplayName;
            user.token = decryptedToken;
            user.bduss = decryptedBduss;
            user.ptoken = decryptedPtoken;
            user.username = decryptedUsername;
            user.checked = trueValue.equals(decryptedChecked);
            user.accounts = parseAccounts(decryptedAccounts);
            if (!TextUtils.isEmpty(decryptedExtra)) {
                user.extra = decryptedExtra;
            }
            
            if (SapiCore.getInstance().isReady() && SapiCore.getInstance().getConfig().requireChecked && !user.checked) {
                saveCheckValue(user.bduss);
            } else if (saveAccountData(validValue.equals(decryptedStatus), decryptedUsername, decryptedUid, decryptedDisplayName, decryptedToken,
                            decryptedBduss, decryptedPtoken, decryptedExtras, user.checked, user.accounts, user.extra)) {
                currentUser = user;
                dataCache.add(user);
            }
        }
    }
    
    SyncData getCurrentUser() {
        return currentUser;
    }
    
    void init(Context context, String statKey, String appId) {
        if (!initialized) {
            if (context == null || !StringUtils.isNotEmpty(statKey) || !StringUtils.isNotEmpty(appId)) {
                throw new IllegalArgumentException("params cannot be null");
            }
            this.context = context;
            
            reporter = new StatReporter(statKey, appId);
            
            shareManager = ShareStore.getInstance(this.context);
            
            shareManager.addListener(listener);
            
            storage = new SyncStorage(this.context);
            String validStr = storage.get(SyncKeys.keyStatus());
            if (!StringUtils.isNotEmpty(validStr)) {
                storage.put(SyncKeys.keyStatus(), invalidValue);
                storage.put(SyncKeys.keyEnabled(), enabledValue);
                storage.commit();
                sessionClock.setValid(true);
                new StatusCheckThread(this).start();
                initialized = true;
            } else {
                String enabledStr = storage.get(SyncKeys.keyEnabled());
                String timeStr = storage.get(SyncKeys.keyTime());
                
                boolean enabled = enabledValue.equals(enabledStr);
                sessionClock.setValid(enabled);
                try {
                    long time = Long.parseLong(timeStr);
                    
                    sessionClock.setTime(time);
                } catch (Exception e) {
                }
                
                String uid = storage.get(SyncKeys.keyUid());
                String displayName = storage.get(SyncKeys.keyDisplayName());
                String token = storage.get(SyncKeys.keyToken());
                String bduss = storage.get(SyncKeys.keyBduss());
                String ptoken = storage.get(SyncKeys.keyPtoken());
                String extras = storage.get(SyncKeys.keyExtras());
                String remark = storage.get(SyncKeys.keyRemark());
                String username = storage.get(SyncKeys.keyUsername());
                boolean checked = trueValue.equals(storage.get(SyncKeys.keyChecked()));
                String accounts = storage.get(SyncKeys.keyAccounts());
                String extra = storage.get(SyncKeys.keyExtra());
                HashMap extrasM = new HashMap();
                if (StringUtils.isNotEmpty(extras)) {
                    try {
                        JSONObject extrasJ = new JSONObject(extras);
                        Iterator it = extrasJ.keys();
                        while (it.hasNext()) {
                            String key = (String)it.next();
                            String value = extrasJ.optString(key);
                            
                            extrasM.put(key, value);
                        }
                    } catch (JSONException e) {
                        ErrorReporter.report(e);
                    }
                }
                
                currentUser = new SyncData();
                currentUser.status = validValue.equals(validStr) ? SyncStatus.VALID : SyncStatus.INVALID;
                currentUser.displayName = displayName;
                currentUser.token = token;
                currentUser.bduss = bduss;
                currentUser.ptoken = ptoken;
                currentUser.extras = extrasM;
                currentUser.remark = remark;
                currentUser.username = username;
                currentUser.uid = uid;
                currentUser.checked = checked;
                currentUser.accounts = parseAccounts(accounts);
                currentUser.extra = extra;
                
                initialized = true;
            }
        }
    }
    
    void addCallback(SyncCallback cb) {
        dataCache.add(cb);
    }
    
    boolean updateUser(SyncData user) {
        
        if (!initialized) {
            return false;
        }
        
        if (!isValid(user)) {
            return false;
        }
        
        String uid = user.uid;
        String displayName = user.displayName;
        String token = user.token;
        String bduss = user.bduss;
        String ptoken = user.ptoken;
        String remark = user.remark;
        String username = user.username;
        String checked = user.checked ? trueValue : falseValue;
        String accounts = toJsonArray(user.accounts).toString();
        String extra = user.extra;
        
        String encryptedUid = Crypto.encrypt(context, uid);
        String encryptedDisplayName = Crypto.encrypt(context, displayName);
        String encryptedToken = Crypto.encrypt(context, token);
        String encryptedBduss = Crypto.encrypt(context, bduss);
        String encryptedPtoken = Crypto.encrypt(context, ptoken);
        String encryptedRemark = Crypto.encrypt(context, remark);
        HashMap encryptedExtras = new HashMap();
        
        String encryptedUsername = Crypto.encrypt(context, username);
        String encryptedChecked = Crypto.encrypt(context, checked);
        String encryptedAccounts = Crypto.encrypt(context, accounts);
        String encryptedExtra = Crypto.encrypt(context, extra);
        
        ShareRecord bt = new ShareRecord();
        bt.action = SyncKeys.actionLogin();
        bt.data.put(SyncKeys.keyUid(), encryptedUid);
        bt.data.put(SyncKeys.keyDisplayName(), encryptedDisplayName);
        bt.data.put(SyncKeys.keyToken(), encryptedToken);
        bt.data.put(SyncKeys.keyBduss(), encryptedBduss);
        bt.data.put(SyncKeys.keyPtoken(), encryptedPtoken);
        bt.data.put(SyncKeys.keyRemark(), encryptedRemark);
        
        bt.data.put(SyncKeys.keyUsername(), encryptedUsername);
        bt.data.put(SyncKeys.keyChecked(), encryptedChecked);
        bt.data.put(SyncKeys.keyAccounts(), encryptedAccounts);
        bt.data.put(SyncKeys.keyExtra(), encryptedExtra);
        
        Set es = user.extras.keySet();
        for (Object key : es) {
            String plain = (String)user.extras.get((String)key);
            String encrypted = Crypto.encrypt(context, plain);
            encryptedExtras.put(key, encrypted);
            bt.data.put((String)key, encrypted);
        }
        
        saveAccountDataWithExtras(true, username, uid, displayName, token, bduss, ptoken, user.extras, remark, user.checked, user.accounts, extra);
        user.status = SyncStatus.VALID;
        currentUser = user;
        
        return sendOrQueue(bt, true, bduss);
    }
    
    private ShareListener listener = new SyncListener(this);
    
}
