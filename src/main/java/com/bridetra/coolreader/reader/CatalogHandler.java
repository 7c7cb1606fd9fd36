/*
 * Runs the catalog screen's UI updates for messages posted to its handler, dispatching on
 * message.what: a chapter list arriving from the server, a toast, a forwarded chapter click, and
 * opening a chapter. The 210 message is the one CatalogItemClickListener sends; its arg1 says
 * whether obj is a cached Chapter or a ChapterInfo to fetch.
 */
package com.bridetra.coolreader.reader;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class CatalogHandler extends Handler {
    final CatalogActivity catalogActivity;

    CatalogHandler(CatalogActivity catalogActivity) {
        this.catalogActivity = catalogActivity;
    }

    @Override
    public void handleMessage(Message message) {
        Chapter chapter = null;
        ChapterInfo chapterInfo = null;
        switch(message.what) {
        // Chapter list result: the spinner is swapped for the loading panel and the list is
        // wrapped in a ChapterInfo for updateServerChapters.
        case -9999:
            if(this.catalogActivity.progressBar != null) {
                this.catalogActivity.progressBar.setVisibility(View.GONE);
            }

            this.catalogActivity.loadingPanel.setVisibility(View.VISIBLE);
            if(message != null) {
                ArrayList chapters = (ArrayList)message.obj;
                chapterInfo = new ChapterInfo();
                chapterInfo.setChapters((List)chapters);
                this.catalogActivity.updateServerChapters(null, chapterInfo);
            }
            break;
        case 101:
            Toast.makeText(this.catalogActivity, R.string.reader_read_outbook, Toast.LENGTH_SHORT).show();
            break;
        case 209:
            int arg1 = message.arg1;
            int arg2 = message.arg2;
            this.catalogActivity.logger.info("mHandler READER_CLICK_BUY ");
            this.catalogActivity.onChapterClick(arg1, arg2);
            break;
        case 210:
            // An arg1 of 0 carries a ChapterInfo and marks that the network is needed; any other
            // value carries a cached Chapter. The unused one stays null when passed to
            // openChapter.
            if(message.arg1 == 0) {
                this.catalogActivity.requestNet = true;
                if(!CommonUtils.isEmptyObject(message.obj)) {
                    chapterInfo = (ChapterInfo)message.obj;
                }
            } else {
                this.catalogActivity.requestNet = false;
                if(!CommonUtils.isEmptyObject(message.obj)) {
                    chapter = (Chapter)message.obj;
                }
            }

            this.catalogActivity.openChapter(chapter, chapterInfo);
            break;
        default:
            break;
        }

        super.handleMessage(message);
    }
}
