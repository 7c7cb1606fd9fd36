/*
 * Moves the listing up one folder. Unless the path is null, "/mnt" or has no parent, it becomes
 * its parent, the selection bar and count are reset, and a new search begins.
 */
package com.bridetra.coolreader.sd.search;

import android.view.View;

import java.io.File;

class ParentDirClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ParentDirClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (null != SearchActivity.searchPath
                && !SearchActivity.searchPath.equals("/mnt")
                && null != new File(SearchActivity.searchPath).getParent()) {
            File currentPath = new File(SearchActivity.searchPath);
            SearchActivity.searchPath = currentPath.getParent();
            SearchActivity.searching = false;

            activity.selectBar.setVisibility(View.GONE);
            activity.selectedCount = 0;
            activity.beginSearch();
        } else {
            // Otherwise the up button is hidden at "/mnt" and shown elsewhere, for example at "/",
            // which has no parent.
            activity.parentButton.setVisibility(SearchActivity.searchPath
                    .equals("/mnt") ? View.GONE : View.VISIBLE);
        }
    }
}
