/*
 * Starts a scan when the scan control is tapped, after hiding the selection bar and resetting the
 * selected count.
 */
package com.bridetra.coolreader.sd.search;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ScanClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectBar.setVisibility(View.GONE);
        activity.selectedCount = 0;
        activity.beginSearch();
        com.baidu.mobstat.b.a(activity, "本地图书页点智能扫描PV",
                "本地图书页点智能扫描");
    }
}
