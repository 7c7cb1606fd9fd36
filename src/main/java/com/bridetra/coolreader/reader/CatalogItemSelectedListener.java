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
        this.catalogActivity.logger.info("CatalogActivity onItemSelected xxxxx position=" + position + ";mIsFirst=" + this.catalogActivity.isFirst);
        if(this.catalogActivity.isFirst) {
            this.catalogActivity.isFirst = false;
        } else {
            if(this.catalogActivity.loadingView != null) {
                this.catalogActivity.loadingView.setVisibility(View.GONE);
            }

            if(this.catalogActivity.progressView != null) {
                this.catalogActivity.progressView.setVisibility(View.VISIBLE);
            }

            this.catalogActivity.loadChapters(position + 1, 100, false, "", 0);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
