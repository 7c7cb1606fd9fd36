/*
 * Shared entry point around one AccountCache. saveAccount adds or updates an account and persists
 * the list, while save rewrites the file from what the cache holds.
 */
package com.baidu.sapi2.accounts;

import android.accounts.AccountsException;
import android.content.Context;

import com.baidu.sapi2.log.ErrorReporter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountStore {

    private static volatile AccountStore instance = null;
    private AccountCache accountCache;
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public AccountStore(Context context) {
        accountCache = new AccountCache(context);
    }

    /**
     * The constructor is public, so separate instances with their own caches can still exist.
     */
    public static AccountStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountStore.class) {
                if (instance == null) {
                    AccountStore inst = new AccountStore(context);
                    instance = inst;
                }
            }
        }
        return instance;
    }

    public boolean save() {
        return accountCache.saveAll();
    }

    /**
     * Reports the AccountsException for a null account or empty name, and returns false instead of
     * throwing.
     */
    public boolean saveAccount(AccountInfo accountInfo) {
        boolean result = false;
        try {
            result = accountCache.addAccount(accountInfo);
        } catch (AccountsException e) {
            ErrorReporter.report(e);
        }
        return result;
    }
}
