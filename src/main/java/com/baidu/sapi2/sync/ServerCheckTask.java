package com.baidu.sapi2.sync;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.baidu.sapi2.share.ShareRecord;

class ServerCheckTask implements Runnable {
    final SyncManager manager;
    private String accountName;
    private boolean shouldReport;

    ServerCheckTask(SyncManager m, boolean shouldReport, String accountName) {
        this.accountName = null;
        this.shouldReport = true;

        manager = m;
        this.shouldReport = shouldReport;
        this.accountName = accountName;
    }

    private Boolean fetchCommunicateFlag() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(SyncKeys.communicateUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.connect();
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                byte[] data = out.toByteArray();
                is.close();
                conn.disconnect();
                String responseStr = new String(data);
                JSONObject response = new JSONObject(responseStr);
                String result = response.getString("appcommunicate");
                if ("0".equals(result)) {
                    return Boolean.valueOf(false);
                }
                return Boolean.valueOf(true);
            }
        } catch (Exception e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return Boolean.valueOf(true);
    }

    private void handleResult(Boolean result) {
        boolean valid = result.booleanValue();
        long now = System.currentTimeMillis();

        manager.sessionClock.setValid(valid);
        manager.sessionClock.setTime(now);
        manager.storage.put(SyncKeys.keyTime(), now + "");
        manager.storage.put(SyncKeys.keyEnabled(), valid ? manager.enabledValue : manager.disabledValue);
        manager.storage.commit();

        // only the most recently queued record is sent, the rest are dropped
        ShareRecord pending = null;
        synchronized (manager.pendingRequests) {
            int size = manager.pendingRequests.size();
            if (size > 0) {
                pending = (ShareRecord) manager.pendingRequests.get(size - 1);
                manager.pendingRequests.clear();
            }
        }

        if ((pending != null) && (manager.shareManager != null) && (manager.shareManager.send(pending)) && (shouldReport)) {
            manager.reporter.report(1, accountName);
        }
    }

    @Override
    public void run() {
        manager.syncing = true;
        handleResult(fetchCommunicateFlag());
        manager.syncing = false;
    }
}
