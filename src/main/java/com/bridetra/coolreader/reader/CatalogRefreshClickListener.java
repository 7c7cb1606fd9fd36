/*
 * Reloads the catalog from its start, around the chapter stored in the application, when the
 * refresh control is clicked.
 */
package com.bridetra.coolreader.reader;

import android.view.View;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.util.CommonUtils;

class CatalogRefreshClickListener implements View.OnClickListener {
    final CatalogActivity catalogActivity;

    CatalogRefreshClickListener(CatalogActivity catalogActivity) {
        this.catalogActivity = catalogActivity;
    }

    @Override
    public void onClick(View view) {
        this.catalogActivity.loadingPanel.setVisibility(View.GONE);
        this.catalogActivity.progressBar.setVisibility(View.VISIBLE);
        // Setting firstLoad makes CatalogItemSelectedListener ignore the next selection, so the
        // refresh is not followed by a second request.
        this.catalogActivity.firstLoad = true;
        Chapter chapter = ReaderApplication.getInstance().getStore();
        // With no stored chapter, nothing is requested and the progress bar stays shown.
        if(!CommonUtils.isEmptyObject(chapter)) {
            this.catalogActivity.requestChapters(1, 100, true, chapter.getChapterId(), 0);
        }

    }
}
