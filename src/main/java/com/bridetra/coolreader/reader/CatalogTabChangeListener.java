/*
 * On every tab switch, tells the newly shown child activity to update its state; that child must
 * be a UIBaseActivity or the cast throws.
 */
package com.bridetra.coolreader.reader;

import android.widget.TabHost;

import com.bridetra.coolreader.ui.UIBaseActivity;

class CatalogTabChangeListener implements TabHost.OnTabChangeListener {
    final CatalogBookMarkTab catalogBookMarkTab;

    CatalogTabChangeListener(CatalogBookMarkTab catalogBookMarkTab) {
        this.catalogBookMarkTab = catalogBookMarkTab;
    }

    @Override
    public void onTabChanged(String tabId) {
        ((UIBaseActivity)this.catalogBookMarkTab.getCurrentActivity()).updateState(false);
    }
}
