/*
 * Loads a catalog page of chapters when the user picks an entry in the catalog's selector,
 * skipping the selection event that arrives while firstLoad is set.
 */
package com.bridetra.coolreader.reader;

import android.view.View;
import android.widget.AdapterView;

class CatalogItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final CatalogActivity catalogActivity;

    CatalogItemSelectedListener(CatalogActivity catalogActivity) {
        this.catalogActivity = catalogActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.catalogActivity.logger.info("CatalogActivity onItemSelected xxxxx position=" + position + ";mIsFirst=" + this.catalogActivity.firstLoad);
        // firstLoad is cleared rather than acted on, so the selection fired at first load or after
        // a refresh does not request a second time.
        if(this.catalogActivity.firstLoad) {
            this.catalogActivity.firstLoad = false;
        } else {
            if(this.catalogActivity.loadingPanel != null) {
                this.catalogActivity.loadingPanel.setVisibility(View.GONE);
            }

            if(this.catalogActivity.progressBar != null) {
                this.catalogActivity.progressBar.setVisibility(View.VISIBLE);
            }

            // The entry index is passed as position + 1, so position 0 requests 1, with 100 as the
            // second argument.
            this.catalogActivity.requestChapters(position + 1, 100, false, "", 0);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
