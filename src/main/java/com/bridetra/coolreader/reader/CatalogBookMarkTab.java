/*
 * Hosts the catalog and bookmark screens as two tabs of one TabHost, with the catalog tab shown
 * first. onCreate reads the isFromShelf and isLocalBook extras before setupTabs, because the
 * catalog tab's intent forwards them. CatalogActivity uses this host as its parent when it hands
 * back a chosen chapter. onResume applies the reader's saved landscape setting each time the
 * screen comes back.
 */
package com.bridetra.coolreader.reader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.ui.UITabActivity;

public class CatalogBookMarkTab extends UITabActivity {

    private boolean fromShelf;
    /**
     * Reused for each tab's content intent; each add method replaces it.
     */
    private Intent intent;
    private LayoutInflater inflater;
    private Logger logger = Logger.getLogger(CatalogBookMarkTab.class.getName());
    private TabHost tabHost = null;
    private TabHost.TabSpec tabSpec = null;
    private boolean localBook = false;

    private void readExtras() {
        Intent intent = getIntent();
        fromShelf = intent.getBooleanExtra("isFromShelf", false);
        localBook = intent.getBooleanExtra("isLocalBook", false);
    }

    /**
     * The tab content is an activity intent, so CatalogActivity runs as a child activity of this
     * host.
     */
    private void addCatalogTab() {
        intent = new Intent(this, CatalogActivity.class);
        intent.putExtra("isFromShelf", fromShelf);
        intent.putExtra("isLocalBook", localBook);
        final View tab1View = inflater.inflate(R.layout.tab_catalog, null);
        tabSpec = tabHost.newTabSpec("tab1");
        tabSpec.setIndicator(tab1View);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }

    private void addBookMarkTab() {
        intent = new Intent(this, BookMarkActivity.class);
        final View tab2View = inflater.inflate(R.layout.tab_bookmark, null);
        tabSpec = tabHost.newTabSpec("tab2");
        tabSpec.setIndicator(tab2View);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }

    public void setupTabs() {
        tabHost = getTabHost();
        inflater = LayoutInflater.from(this);
        addCatalogTab();
        addBookMarkTab();

        // Index 0 is the catalog tab, since it is added first.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new CatalogTabChangeListener(this));
    }

    protected void onCreate(Bundle bundle) {
        // The no-title feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        setContentView(R.layout.catalog_mark_tab);
        // The extras must be read before setupTabs builds the catalog intent from them.
        readExtras();
        setupTabs();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        // Orientation follows the screen_is_landscape flag in READER_SETTINGS. In Android's
        // screen-orientation constants, 0 is landscape and 1 is portrait.
        SharedPreferences preferences = getSharedPreferences("READER_SETTINGS", 0);
        boolean isLandscape = preferences.getBoolean("screen_is_landscape", false);
        if (isLandscape)
            setRequestedOrientation(0);
        else
            setRequestedOrientation(1);
        super.onResume();
    }
}
