/*
 * Holds one stored account and converts it to and from the JSON record kept in the accounts file.
 * Only the password goes through CryptoUtils; the other fields are written as given. Both
 * conversions apply the same rule as AccountCache. If any of the three password fields is empty,
 * or lastTime is over seven days old, all three become empty strings.
 */
package com.baidu.sapi2.accounts;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.sapi2.log.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {

    private AccountType type;
    private String name;
    private String displayName;
    /**
     * Milliseconds, compared with System.currentTimeMillis(). evictLru removes the smallest values
     * first.
     */
    private long lastTime;
    /**
     * Held decrypted in memory and encrypted only in the JSON form.
     */
    private String password;
    private String displayPassword;
    private String keychain;

    /**
     * Missing keys give empty strings or 0 from the opt getters. A record without lasttime is
     * therefore expired and loses its password fields. A failed decrypt returns null, which the
     * rule below also turns into empty strings.
     */
    public static AccountInfo fromJson(Context context, JSONObject json) {
        AccountInfo account = new AccountInfo();
        account.setName(json.optString("name"));
        account.setType(AccountType.fromValue(json.optInt("type")));
        account.setDisplayName(json.optString("displayname"));
        account.setDisplayPassword(json.optString("displaypassword"));
        account.setLastTime(json.optLong("lasttime"));
        account.setPassword(json.optString("password") == null ? null : CryptoUtils.decrypt(context, json.optString("password")));
        account.setKeychain(json.optString("keychain"));

        // 密码失效,清空对应的密码
        boolean clearPassword = false;
        if (TextUtils.isEmpty(account.getDisplayPassword())
                || TextUtils.isEmpty(account.getPassword())
                || TextUtils.isEmpty(account.getKeychain())
                || System.currentTimeMillis() - account.getLastTime() > (1000 * 60 * 60 * 24 * 7)) {
            clearPassword = true;
        }

        // 清除密码信息
        if (clearPassword) {
            account.setDisplayPassword("");
            account.setPassword("");
            account.setKeychain("");
        }

        return account;
    }

    /**
     * Blanks stale password fields on the passed object itself, so serialising also changes the
     * cached account. If encrypt returns null, JSONObject.put leaves the password key out. Reading
     * that record back gives an empty password, so all three fields are cleared. A JSONException
     * is reported, and the object built so far is returned.
     */
    public static JSONObject toJson(Context context, AccountInfo account) {
        JSONObject json = new JSONObject();
        try {
            // 密码失效,清空对应的密码
            boolean clearPassword = false;
            if (TextUtils.isEmpty(account.getDisplayPassword())
                    || TextUtils.isEmpty(account.getPassword())
                    || TextUtils.isEmpty(account.getKeychain())
                    || System.currentTimeMillis() - account.getLastTime() > (1000 * 60 * 60 * 24 * 7)) {
                clearPassword = true;
            }
            if (clearPassword) {
                account.setDisplayPassword("");
                account.setPassword("");
                account.setKeychain("");
            }

            json.put("name", account.getName());
            json.put("type", account.getType().getValue());
            json.put("displayname", account.getDisplayName());
            json.put("displaypassword", account.getDisplayPassword());
            json.put("password", account.getPassword() == null ? null : CryptoUtils.encrypt(context, account.getPassword()));
            json.put("lasttime", account.getLastTime());
            json.put("keychain", account.getKeychain());
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        return json;
    }

    public AccountType getType() {
        return type;
    }

    public void setLastTime(long time) {
        this.lastTime = time;
    }

    public void setType(AccountType type) {
        this.type = type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDisplayPassword(String password) {
        this.displayPassword = password;
    }

    public String getDisplayPassword() {
        return displayPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setKeychain(String keychain) {
        this.keychain = keychain;
    }

    public String getPassword() {
        return password;
    }

    public String getKeychain() {
        return keychain;
    }

}
