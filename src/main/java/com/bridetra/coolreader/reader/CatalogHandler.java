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
        case -9999:
            if(this.catalogActivity.progressView != null) {
                this.catalogActivity.progressView.setVisibility(View.GONE);
            }

            this.catalogActivity.loadingView.setVisibility(View.VISIBLE);
            if(message != null) {
                ArrayList chapters = (ArrayList)message.obj;
                chapterInfo = new ChapterInfo();
                chapterInfo.setChapters((List)chapters);
                this.catalogActivity.showChapters(null, chapterInfo);
            }
            break;
        case 101:
            Toast.makeText(this.catalogActivity, R.string.reader_read_outbook, Toast.LENGTH_SHORT).show();
            break;
        case 209:
            int arg1 = message.arg1;
            int arg2 = message.arg2;
            this.catalogActivity.logger.info("mHandler READER_CLICK_BUY ");
            this.catalogActivity.buyChapter(arg1, arg2);
            break;
        case 210:
            if(message.arg1 == 0) {
                this.catalogActivity.needsLogin = true;
                if(!CommonUtils.isEmptyObject(message.obj)) {
                    chapterInfo = (ChapterInfo)message.obj;
                }
            } else {
                this.catalogActivity.needsLogin = false;
                if(!CommonUtils.isEmptyObject(message.obj)) {
                    chapter = (Chapter)message.obj;
                }
            }

            this.catalogActivity.selectChapter(chapter, chapterInfo);
            break;
        default:
            break;
        }

        super.handleMessage(message);
    }
}
