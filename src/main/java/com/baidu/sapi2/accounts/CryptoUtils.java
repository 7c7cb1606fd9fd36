/*
 * Encrypts and decrypts strings with AES under a key and IV derived from DeviceKeyProvider's
 * device key. CppUtils.nativeGetDeviceAESMode supplies the cipher transformation. Data is
 * zero-padded to 16-byte blocks and ciphertext is carried as Base64. Any failure is printed and
 * returned as null.
 */
package com.baidu.sapi2.accounts;

import android.content.Context;
import android.util.Base64;

import com.baidu.android.common.device.DeviceKeyProvider;
import com.baidu.sapi2.CppUtils;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static String encrypt(Context context, String content) {
        String result = encryptAes(content, DeviceKeyProvider.getKey(context));
        return result;
    }

    /**
     * The key is the first 16 hex characters of MD5(password.trim()) taken as ASCII bytes, so
     * AES-128. The IV is the same 16 characters reversed. Trimming means passwords differing only
     * in outer spaces share a key.
     */
    public static String encryptAes(String content, String password) {
        String result = null;
        try {
            String md5Key = toHex(md5(password.trim()));
            String key = md5Key.substring(0, 16);
            String iv = new StringBuffer(md5Key.substring(0, 16)).reverse().toString();

            Cipher cipher = Cipher.getInstance(CppUtils.nativeGetDeviceAESMode());
            Key k = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            AlgorithmParameterSpec spec = new IvParameterSpec(iv.getBytes("UTF-8"));
            cipher.init(Cipher.ENCRYPT_MODE, k, spec);
            byte[] enResult = cipher.doFinal(padToBlock(content.getBytes("UTF-8")));
            result = new String(Base64.encode(enResult, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero. Byte 0x0a gives
     * 266, "10a", then "0a"; byte -1 gives 511, "1ff", then "ff".
     */
    public static String toHex(byte[] data) {
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < data.length; i++) {
            result.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
        }

        return result.toString();
    }

    /**
     * Uses the platform default charset. If MD5 is unavailable it returns null, and toHex then
     * throws inside the caller's try, giving null.
     */
    private static byte[] md5(String s) {
        byte[] result = null;
        try {
            MessageDigest md = null;
            md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    public static String decrypt(Context context, String content) {
        String result = decryptAes(content, DeviceKeyProvider.getKey(context));
        return result;
    }

    /**
     * Uses the same key and IV as encryptAes. Trailing zero bytes are stripped to undo padToBlock,
     * so a plaintext that really ended in zeros loses them. The String uses the platform default
     * charset, while encryption read UTF-8.
     */
    public static String decryptAes(String content, String password) {
        String result = null;
        try {
            byte[] encryptResult = Base64.decode(content.getBytes("UTF-8"), Base64.DEFAULT);
            String md5Key = toHex(md5(password.trim()));
            String key = md5Key.substring(0, 16);
            String iv = new StringBuffer(md5Key.substring(0, 16)).reverse().toString();

            Cipher cipher = Cipher.getInstance(CppUtils.nativeGetDeviceAESMode());
            Key keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            byte[] decryptResult = cipher.doFinal(padToBlock(encryptResult));
            int len = decryptResult.length;
            while (len > 0 && decryptResult[len - 1] == 0) {
                len--;
            }
            result = new String(decryptResult, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // 以0补齐到16字节的整数倍
    private static byte[] padToBlock(byte[] data) {
        byte[] paddedData = data;
        int length = 16;
        if (data.length % length != 0) {
            paddedData = new byte[(data.length / length + 1) * length];
            for (int i = 0; i < data.length; i++) {
                paddedData[i] = data[i];
            }
            for (int i = data.length; i < paddedData.length; i++) {
                paddedData[i] = 0;
            }
        }

        return paddedData;
    }

}
