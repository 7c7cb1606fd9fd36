/*
 * Receives storage mount and removal broadcasts for SearchActivity and keeps SearchUtil's storage
 * state in step. A mount restarts a running search whose path lies on the storage. A removal
 * either shows the reserved dialog once or resets the search to /mnt.
 */
package com.bridetra.coolreader.sd.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridetra.coolreader.R;

class MediaStateReceiver extends BroadcastReceiver {

    final SearchActivity activity;

    MediaStateReceiver(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        SearchUtil.logger
                .info("<SearchActivity> -> received media action: " + action);

        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // Acts only on a change of state, so repeated mount broadcasts do nothing.
            if (SearchUtil.STORAGE_MOUNTED != SearchUtil.storageState) {
                SearchUtil.storageState = SearchUtil.STORAGE_MOUNTED;
                SearchUtil.setSdEjected(false);

                if (activity.storageRoot == null) {
                    activity.storageRoot = SearchUtil.getStorageRoot();
                }

                // restart the search when the mounted storage covers the current path.
                if (true == SearchActivity.searching) {
                    if (SearchActivity.searchPath.equals("/mnt")
                            || SearchActivity.searchPath.startsWith(activity.storageRoot)) {
                        SearchActivity.searching = false;
                        activity.searchButton
                                .setText(R.string.search_scan_start);
                        activity.beginSearch();
                    }
                }
            }

        } else if (SearchUtil.STORAGE_UNMOUNTED != SearchUtil.storageState) {
            // Every action other than MEDIA_MOUNTED in the activity's filter, including
            // scanner-finished, lands here. Only the first one after a mount is handled.
            SearchUtil.storageState = SearchUtil.STORAGE_UNMOUNTED;
            SearchUtil.logger.info("<SearchActivity> -> sd is alerted: "
                    + SearchUtil.isSdEjected());
            // showReservedDialog sets the ejected flag, so the first removal shows the dialog; the
            // /mnt restart happens only if the flag was already set.
            if (!SearchUtil.isSdEjected()) {
                activity.showReservedDialog();
            } else {

                SearchActivity.searchPath = "/mnt";
                SearchActivity.searching = false;
                activity.searchButton.setText(R.string.search_scan_start);

                SearchUtil.logger.info("<SearchActivity> -> return /mnt");

                activity.beginSearch();
            }
        }
    }
}
