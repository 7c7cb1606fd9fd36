package com.bridetra.coolreader.reader;

import android.view.View;

import com.bridetra.coolreader.widget.RepeatListener;
import com.bridetra.coolreader.reader.ui.BookViewController;

public class LeftRepeatListener implements RepeatListener {
    final BookView bookView;

    public LeftRepeatListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void onRepeat(View view, long duration, int repeatCount) {
        this.bookView.log.info("onRepeat duration=" + duration);
        this.bookView.log.info("onRepeat repeatcount=" + repeatCount);
        this.bookView.log.info("LeftRepeatListener onRepeat duration=" + duration + ";repeatcount=" + repeatCount);
        float percent;
        // a repeat count of -1 marks the end of the repeat
        if(repeatCount != -1) {
            percent = (float)this.bookView.progressBar.getProgress();
            this.bookView.log.info("onRepeat duration percent=" + percent);
            if(percent <= 0.0F) {
                return;
            }

            percent -= 1.0F;
            this.bookView.progressBar.setProgress((int)percent);
            this.bookView.progressText.setText((double)percent / 100.0D + "%");
        } else {
            percent = (float)this.bookView.progressBar.getProgress();
            this.bookView.setPercent(percent);
            BookViewController.getInstance().setPercent((float)(percent / 10000.0D));
        }

    }
}
