package com.baidu.sapi2.sync;

public class StatReporter {
    String appKey = null;
    String appId = null;

    private boolean enabled = false;

    StatReporter(String key, String value) {
        appKey = key;
        appId = value;
    }

    void report(int type, String accountName) {
        if (enabled) {
            if (StringUtils.isNotEmpty(accountName)) {
                Runnable task = null;
                switch (type) {
                case 1:
                    task = new ReportTask(this, SyncKeys.effectUserCountUrl(), accountName, "EffectUserCount");
                    break;
                case 2:
                    task = new ReportTask(this, SyncKeys.serviceAppCountUrl(), accountName, "ServiceAppCount");
                    break;
                default:
                    task = null;
                }
                if (task != null)
                    new Thread(task).start();
            }
        }
    }
}
