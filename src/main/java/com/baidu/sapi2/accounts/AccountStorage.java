/*
 * Reads and writes the whole account list as one NativeCrypto-encrypted string in an app-private
 * file. The shared instance keeps the Context from the first getInstance call. I/O and crypto
 * failures do not reach the caller: read returns null, and write reports the error and returns
 * false.
 */
package com.baidu.sapi2.accounts;

import android.content.Context;

import com.baidu.sapi2.log.ErrorReporter;
import com.baidu.sapi2.share.NativeCrypto;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AccountStorage {

    private static volatile AccountStorage instance = null;

    private Context context = null;

    private AccountStorage(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. Later calls ignore
     * their context.
     */
    public static AccountStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountStorage.class) {
                if (instance == null) {
                    instance = new AccountStorage(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any Throwable from NativeCrypto is swallowed and turned into null.
     */
    private String encrypt(Context context, String str) {
        String result = null;
        try {
            result = NativeCrypto.encrypt(context, str);
        } catch (Throwable t) {
        }
        return result;
    }

    private String decrypt(Context context, String str) {
        String result = null;
        try {
            result = NativeCrypto.decrypt(context, str);
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Returns null when the file is missing, since openFileInput throws, or when it is unreadable
     * or cannot be decrypted. Bytes become a String in the platform default charset before
     * decrypting.
     */
    public String read() {
        String accounts = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {
            in = context.openFileInput("Baidu_Storage_ACS");
            if (in == null) {
                out.flush();
                out.close();
            } else {
                int i = -1;
                byte[] data = new byte[2 * 1024];
                while ((i = in.read(data)) != -1) {
                    out.write(data, 0, i);
                }
                in.close();
                accounts = new String(out.toByteArray());
                accounts = decrypt(context, accounts);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            // If opening failed, in is still null, so in.close() throws and the inner catch
            // reports that too.
            try {
                out.flush();
                out.close();
                in.close();
            } catch (Exception e2) {
                ErrorReporter.report(e2);
            }
        }
        return accounts;
    }

    /**
     * Replaces the file's contents on each call. If encrypt returns null, str.getBytes() throws
     * before the file is opened, so the call reports the error and returns false.
     */
    public boolean write(String str) {
        boolean result = false;
        str = encrypt(context, str);
        FileOutputStream out = null;
        try {
            byte[] bytes = str.getBytes();
            out = context.openFileOutput("Baidu_Storage_ACS", Context.MODE_PRIVATE);
            out.write(bytes);
            out.flush();
            out.close();
            result = true;
        } catch (Exception e) {
            ErrorReporter.report(e);
            // out is null when the open failed, so flush throws here and is reported.
            try {
                out.flush();
                out.close();
            } catch (Exception e2) {
                ErrorReporter.report(e2);
            }
        }
        return result;
    }

}
