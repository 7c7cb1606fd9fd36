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
        this.catalogActivity.loadingView.setVisibility(View.GONE);
        this.catalogActivity.progressView.setVisibility(View.VISIBLE);
        this.catalogActivity.isFirst = true;
        Chapter chapter = ReaderApplication.getInstance().getStore();
        if(!CommonUtils.isEmptyObject(chapter)) {
            this.catalogActivity.loadChapters(1, 100, true, chapter.getChapterId(), 0);
        }

    }
}
