package com.baidu.sapi2.sync;

import com.baidu.sapi2.share.ShareListener;
import com.baidu.sapi2.share.ShareRecord;

class SyncListener implements ShareListener {
    
    final SyncManager syncManager;
    
    SyncListener(SyncManager s) {
        syncManager = s;
    }
    
    @Override
    public void onRecord(ShareRecord r) {
        String action = r.action;
        if (StringUtils.isNotEmpty(action)) {
            if (SyncKeys.actionLogin().equals(action)) {
                syncManager.handleLogin(r);
            } else if (SyncKeys.actionLogout().equals(action)) {
                syncManager.handleLogout(r);
            } else if (SyncKeys.actionRequestSync().equals(action)) {
                syncManager.requestSync(r);
            } else if (SyncKeys.actionApplyRemote().equals(action)) {
                syncManager.applyRemoteData(r);
            }
        }
    }
    
}
