package com.baidu.sapi2.sync;

import com.baidu.sapi2.log.ErrorReporter;
import com.baidu.sapi2.share.ShareRecord;
import com.baidu.sapi2.share.ShareStore;

class StatusCheckThread extends Thread {

    final SyncManager manager;

    StatusCheckThread(SyncManager s) {
        manager = s;
    }

    @Override
    public void run() {
        try {
            sleep(100L);
            if (manager.currentUser == null && manager.context != null) {
                ShareRecord r = new ShareRecord();
                r.action = SyncKeys.actionRequestSync();
                ShareStore.getInstance(manager.context).send(r);
            }
        } catch (InterruptedException e) {
            ErrorReporter.report(e);
        }
    }
}
