/*
 * Keeps recently used accounts in two in-memory maps keyed by account name, one for NORMAL and one
 * for PHONE accounts, backed by one stored file through AccountStorage. addAccount fills both maps
 * via load on first use and trims the target map toward five entries with evictLru. It then
 * inserts the account and rewrites the whole file with saveAll. Password fields are blanked when
 * any is empty or the account was last used more than seven days ago.
 */
package com.baidu.sapi2.accounts;

import android.accounts.AccountsException;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountCache {

    private Context context;

    /**
     * Insertion order decides the order saveAll writes accounts in. Replacing an existing name
     * keeps its original position.
     */
    private HashMap normalAccounts = new LinkedHashMap();
    private HashMap phoneAccounts = new LinkedHashMap();

    public AccountCache(Context context) {
        this.context = context;
    }

    /**
     * Picks eviction candidates by lastTime while walking the map, then removes them from the same
     * map, which is returned. Removal is by getName(), so keys must equal names. A count of zero
     * or less removes nothing. With count = 1 and lastTimes 30, 10, 20, the list goes [30], then
     * [10], then stays [10], so the account at 10 is removed.
     */
    @SuppressWarnings("unchecked")
    private HashMap evictLru(HashMap map, int count) {
        List<AccountInfo> needEvictedAccountInfo = null;

        if (count > 0) {
            Set keys = map.keySet();
            for (Object key : keys) {
                AccountInfo accountInfo = (AccountInfo) map.get(key);
                if (needEvictedAccountInfo == null || needEvictedAccountInfo.size() < count) {
                    needEvictedAccountInfo = new LinkedList<AccountInfo>();
                    needEvictedAccountInfo.add(accountInfo);
                } else {
                    // 用当前账号替换待淘汰列表中最近使用过的那个
                    AccountInfo max = accountInfo;
                    // Starts from the current account and looks for a newer candidate. If none is
                    // newer, including on equal times, max stays the current account and the list
                    // is unchanged.
                    for (int i = 0; i < needEvictedAccountInfo.size(); i++) {
                        if (max == null || needEvictedAccountInfo.get(i).getLastTime() > max.getLastTime()) {
                            max = needEvictedAccountInfo.get(i);
                        }
                    }
                    if (accountInfo != max) {
                        needEvictedAccountInfo.remove(max);
                        needEvictedAccountInfo.add(accountInfo);
                    }
                }
            }
        }

        if (needEvictedAccountInfo != null && needEvictedAccountInfo.size() != 0) {
            for (AccountInfo accountInfo : needEvictedAccountInfo) {
                map.remove(accountInfo.getName());
            }
        }

        return map;
    }

    /**
     * Reads storage only while both maps are empty. An empty or unreadable file therefore leaves
     * them empty, and the next call reads again. A JSONException stops the loop but keeps the
     * entries already added.
     */
    @SuppressWarnings("unchecked")
    private void load() {
        if ((normalAccounts == null || normalAccounts.size() == 0)
                && (phoneAccounts == null || phoneAccounts.size() == 0)) {
            normalAccounts = new LinkedHashMap();

            try {
                String accountsJsonStr = AccountStorage.getInstance(context).read();
                if (!TextUtils.isEmpty(accountsJsonStr)) {
                    JSONArray accountsJson = new JSONArray(accountsJsonStr);
                    if (accountsJson != null) {
                        for (int i = 0; i < accountsJson.length(); i++) {
                            JSONObject accountJson = accountsJson.getJSONObject(i);
                            AccountInfo accountInfo = AccountInfo.fromJson(context, accountJson);

                            boolean clearPassword = false;

                            if (!TextUtils.isEmpty(accountInfo.getName())) {
                                // 密码失效,清空对应的密码
                                if (TextUtils.isEmpty(accountInfo.getDisplayPassword())
                                        || TextUtils.isEmpty(accountInfo.getPassword())
                                        || TextUtils.isEmpty(accountInfo.getKeychain())
                                        || System.currentTimeMillis() - accountInfo.getLastTime() > (1000 * 60 * 60 * 24 * 7)) {
                                    // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which fits in an
                                    // int. A record with lastTime 0 is always expired.
                                    clearPassword = true;
                                }
                                // 清除密码信息
                                if (clearPassword) {
                                    accountInfo.setDisplayPassword("");
                                    accountInfo.setPassword("");
                                    accountInfo.setKeychain("");
                                }

                                // Any other type, including null, is not kept, so the next saveAll
                                // drops it from the file.
                                if (accountInfo.getType() == AccountType.NORMAL) {
                                    normalAccounts.put(accountInfo.getName(), accountInfo);
                                } else if (accountInfo.getType() == AccountType.PHONE) {
                                    phoneAccounts.put(accountInfo.getName(), accountInfo);
                                }

                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes only what is in memory and never calls load, so on a fresh cache it stores an empty
     * array. toJson also blanks stale password fields on the cached objects. Returns
     * AccountStorage.write's result.
     */
    @SuppressWarnings("unchecked")
    protected boolean saveAll() {
        JSONArray accountsJson = new JSONArray();

        Set keys = normalAccounts.keySet();
        for (Object key : keys) {
            AccountInfo accountInfo = (AccountInfo) normalAccounts.get(key);
            JSONObject accountJson = AccountInfo.toJson(context, accountInfo);
            accountsJson.put(accountJson);
        }
        keys = phoneAccounts.keySet();
        for (Object key : keys) {
            AccountInfo accountInfo = (AccountInfo) phoneAccounts.get(key);
            JSONObject accountJson = AccountInfo.toJson(context, accountInfo);
            accountsJson.put(accountJson);
        }
        return AccountStorage.getInstance(context).write(accountsJson.toString());
    }

    /**
     * Throws when the account or its name is null or empty. Returns true once the map is updated,
     * even if the write fails. Returns false without saving for a type other than NORMAL or PHONE.
     * The caller's object itself is cached.
     */
    @SuppressWarnings("unchecked")
    protected boolean addAccount(AccountInfo accountInfo) throws AccountsException {
        boolean result = false;

        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getName())) {
            throw new AccountsException("Account format is illegal.");
        }

        boolean clearPassword = false;
        // 密码失效,清空对应的密码
        if (TextUtils.isEmpty(accountInfo.getDisplayPassword())
                || TextUtils.isEmpty(accountInfo.getPassword())
                || TextUtils.isEmpty(accountInfo.getKeychain())
                || System.currentTimeMillis() - accountInfo.getLastTime() > (1000 * 60 * 60 * 24 * 7)) {
            clearPassword = true;
        }
        if (clearPassword) {
            accountInfo.setDisplayPassword("");
            accountInfo.setPassword("");
            accountInfo.setKeychain("");
        }

        // Must run before the size checks. Otherwise the first call sees empty maps and skips
        // eviction, and saveAll overwrites the file with this one account.
        load();
        int numberToEvict;
        // Worked out from normalAccounts for either type; the PHONE branch recomputes its own.
        // Five stored accounts and a new name give 5 - 5 + 1 = 1. Four give 0, so nothing is
        // evicted and the map grows to five.
        if (!normalAccounts.containsKey(accountInfo.getName())) {
            numberToEvict = normalAccounts.size() - 5 + 1;
        } else {
            numberToEvict = normalAccounts.size() - 5;
        }

        if (accountInfo.getType() == AccountType.NORMAL) {
            // An existing name among exactly five entries skips eviction, since put only replaces
            // the value. With four entries numberToEvict is -1 and evictLru does nothing.
            if (normalAccounts.size() >= 4
                    && (!normalAccounts.containsKey(accountInfo.getName()) || normalAccounts.size() != 5)) {
                normalAccounts = evictLru(normalAccounts, numberToEvict);
                normalAccounts.put(accountInfo.getName(), accountInfo);
            } else {
                normalAccounts.put(accountInfo.getName(), accountInfo);
            }
            saveAll();
            result = true;
        } else if (accountInfo.getType() == AccountType.PHONE) {
            // Five phone accounts plus a new name evict 1. An existing name among five evicts 5 -
            // 5 = 0.
            if (phoneAccounts.size() >= 4
                    && (!phoneAccounts.containsKey(accountInfo.getName()) || phoneAccounts.size() >= 5)) {
                numberToEvict = phoneAccounts.containsKey(accountInfo.getName())
                        ? phoneAccounts.size() - 5 : phoneAccounts.size() - 5 + 1;
                phoneAccounts = evictLru(phoneAccounts, numberToEvict);
                phoneAccounts.put(accountInfo.getName(), accountInfo);
            } else {
                phoneAccounts.put(accountInfo.getName(), accountInfo);
            }
            saveAll();
            result = true;
        }

        return result;
    }
}
