/*
 * Handles incoming share broadcasts and turns valid ones into ShareRecord entries in ShareStore.
 * onReceive filters on action, extras and the SapiManager share switch, then hands the extras to
 * handleShare. handleShare passes each encoded extra through NativeCrypto.b and gives up silently
 * on any missing or empty value. recordTimestamp keeps a bounded list of seen timestamps in a JSON
 * file under the app files directory, so a broadcast with an already-recorded timestamp is
 * dropped. Parsed key/value pairs travel inside the record.
 */
package com.baidu.sapi2.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.sapi2.SapiManager;
import com.baidu.sapi2.log.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 分享广播接收器
 * <p/>
 */
public class ShareReceiver extends BroadcastReceiver {

    /**
     * Adds the separator after every element, then cuts one final character. For ["a","b"] and
     * separator ",", this builds "a,b," and returns "a,b". An empty list returns an empty string.
     */
    static String join(ArrayList<String> list) {
        String str = new String();

        int leng = list.size();

        for (int i = 0; i < leng; i++) {
            String string = list.get(i);
            str += string + ShareConstants.getSeparator();
        }

        if (str.length() > 0)
            return str.substring(0, str.length() - 1);
        else
            return str;
    }

    /**
     * Source and target packages and the timestamp are required, while the partner list and pair
     * data are optional. Any early return means no record is stored.
     */
    private void handleShare(Context context, Bundle extras) {
        boolean isVerify = false;

        // 解析来源包名，带判断
        String fromEncode = extras.getString(ShareConstants.getFromKey());
        if (!StringUtils.isNotEmpty(fromEncode)) {
            return;
        }

        String from = NativeCrypto.b(context, fromEncode);
        if (!StringUtils.isNotEmpty(from)) {
            return;
        }

        // 解析目标包名，带判断
        String toEncode = extras.getString(ShareConstants.getToKey());
        if (!StringUtils.isNotEmpty(toEncode)) {
            return;
        }

        String packageName = context.getPackageName();
        String to = NativeCrypto.b(context, toEncode);
        if (!StringUtils.isNotEmpty(to)) {
            return;
        }

        // Drops the broadcast when its decoded target equals this app's own package name.
        if ((StringUtils.isNotEmpty(packageName) && packageName.equals(to))) {
            return;
        }

        // 验证分享列表
        // 未携带分享列表时不验证
        String parners = extras.getString(ShareConstants.getPartnersKey());
        // When a partner list is present, this app's package must appear among its separator-split
        // entries, or the broadcast is ignored.
        if (parners != null) {
            parners = NativeCrypto.b(context, parners);
            if (!StringUtils.isNotEmpty(parners)) {
                return;
            }

            String[] partnerList = parners.split(ShareConstants.getSeparator());
            if (partnerList != null) {
                for (String p : partnerList) {
                    if (packageName.equals(p)) {
                        isVerify = true;
                        break;
                    }
                }

                if (!isVerify) {
                    return;
                }
            }
        }

        // 解析时间戳
        String timestampEncrypt = extras.getString(ShareConstants.getTimestampKey());

        if (!StringUtils.isNotEmpty(timestampEncrypt)) {
            return;
        }

        // A timestamp that does not parse as a long after NativeCrypto.b ends handling without
        // storing anything.
        long remoteTimestamp = 0;
        try {
            // 解密
            remoteTimestamp = Long.parseLong(NativeCrypto.b(context, timestampEncrypt));
        } catch (Exception e) {
            return;
        }

        // 验证是否通知过同一个广播，如果都通知过则忽略
        if (!recordTimestamp(context, remoteTimestamp)) {
            return;
        }

        // 解析额外信息
        String pairEncrypt = extras.getString(ShareConstants.getPairKey());

        HashMap<String, String> pair = new HashMap<String, String>();

        // Empty or missing pair data leaves the map empty. Each JSON key is read with getString,
        // so every value is stored as a string.
        if (StringUtils.isNotEmpty(pairEncrypt)) {

            pairEncrypt = NativeCrypto.b(context, pairEncrypt);

            if (StringUtils.isNotEmpty(pairEncrypt)) {
                try {
                    JSONObject json = new JSONObject(pairEncrypt);
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = json.getString(key);
                        pair.put(key, value);
                    }

                } catch (JSONException e) {
                    // On a JSON error, the pairs read so far stay in the map and the record is
                    // still saved.
                    ErrorReporter.report(e);
                }

            }

        }

        // The record is built only after every required check and the duplicate-timestamp check
        // have passed.
        ShareRecord record = new ShareRecord();
        record.fromPackage = from;
        record.toPackage = to;
        record.timestamp = remoteTimestamp;
        record.pairs = pair;

        // 保存分享记录
        ShareStore.getInstance(context).add(record);
    }

    /**
     * Returns false only when the timestamp is already listed in the stored file. Otherwise it
     * appends the timestamp, trims the list to the configured maximum, rewrites the file and
     * returns true.
     */
    private static boolean recordTimestamp(Context context, long timestamp) {
        File fileDir = context.getFilesDir();
        // With no usable files directory, duplicates cannot be checked, so the broadcast is
        // accepted.
        if ((fileDir == null) || !fileDir.exists() || !fileDir.isDirectory()) {
            return true;
        }

        String timestampString = "" + timestamp;

        String path = fileDir.getAbsolutePath() + "/" + ShareConstants.getTimestampFileName();
        File file = new File(path);
        boolean success = true;
        try {

            ArrayList<String> list = new ArrayList<String>();

            if (file.exists()) {
                byte[] buffer = new byte[(int) file.length()];
                FileInputStream inputStream = new FileInputStream(file);
                inputStream.read(buffer);
                inputStream.close();

                String jsonStr = new String(buffer);

                // The file holds one JSON object whose timestamp-key value is every stored
                // timestamp joined with the separator.
                JSONObject json = new JSONObject(jsonStr);
                String string = json.optString(ShareConstants.getTimestampKey());

                if (StringUtils.isNotEmpty(string)) {
                    String array[] = string.split(ShareConstants.getSeparator());
                    if (array.length > 0) {
                        boolean isExist = false;
                        int leng = array.length;

                        for (String str : array) {

                            list.add(str);

                            if (timestampString.equals(str)) {
                                isExist = true;
                                break;
                            }
                        }

                        // The list holds only the entries read so far at this point, so it is
                        // cleared before the broadcast is rejected as a duplicate.
                        if (isExist) {

                            list.clear();

                            return false;
                        }

                        int temp = ShareConstants.getMaxTimestampCount();

                        // Worked example with a maximum of 5: with 5 stored, delta is 0 and one
                        // entry is removed, leaving 4 plus the new one. With 7 stored, delta is -2
                        // and three are removed. Removal takes the first entries after a
                        // string-order sort.
                        int delta = temp - leng;

                        if (delta <= 0) {
                            Collections.sort(list);

                            for (int i = 0; i < -delta + 1; i++)
                                list.remove(0);
                        }

                    }
                }

                file.deleteOnExit();
            }

            // The new timestamp always goes at the end, after any trimming.
            list.add(timestampString);

            JSONObject json = new JSONObject();

            json.put(ShareConstants.getTimestampKey(), join(list));

            FileWriter write = new FileWriter(file);
            write.write(json.toString());
            write.flush();
            write.close();
        } catch (Exception e) {
            success = true;
        }

        return success;
    }

    /**
     * A null action or a null filter skips the action check. Otherwise the action must match the
     * primary or the secondary share action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 获取Action
            String receivedAction = intent.getAction();
            String actionFilter = ShareConstants.getShareAction();

            // Action或过滤条件为空时不做校验
            boolean isValidAction = (null == receivedAction) || (null == actionFilter)
                    || receivedAction.equals(actionFilter) || receivedAction.equals(ShareConstants.getSecondaryAction());
            if (!isValidAction)
                return;

            // 获取附属数据
            Bundle extras = intent.getExtras();
            if (extras == null)
                return;

            // No share is handled while sharing is turned off in SapiManager.
            if (!SapiManager.getInstance().isShareEnabled())
                return;

            // 处理分享逻辑
            handleShare(context, extras);

        } catch (Throwable ignore) {
            // Any Throwable from parsing or storage is reported here and never leaves onReceive.
            ErrorReporter.report(ignore);
        }
    }
}
