/*
 * Steps the reading progress bar forward while its right button is held, one unit per repeat, and
 * hands the final position to the reader controller once the repeat ends.
 */
package com.bridetra.coolreader.reader;

import android.view.View;

import com.bridetra.coolreader.listener.RepeatListener;
import com.bridetra.coolreader.reader.ui.BookViewController;

public class RightRepeatListener implements RepeatListener {
    final BookView bookView;

    public RightRepeatListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void onRepeat(View view, long duration, int repeatCount) {
        this.bookView.logger.info("onRepeat duration=" + duration);
        this.bookView.logger.info("onRepeat repeatcount=" + repeatCount);
        this.bookView.logger.info("RightRepeatListener onRepeat duration=" + duration + ";repeatcount=" + repeatCount);
        float percent;
        // a repeat count of -1 marks the end of the repeat
        if(repeatCount != -1) {
            percent = (float)this.bookView.progressSeekBar.getProgress();
            // 10000 is the end of the bar; repeats there change nothing.
            if(percent >= 10000.0F) {
                return;
            }

            percent += 1.0F;
            this.bookView.progressSeekBar.setProgress((int)percent);
            // The label shows the raw double, so 5001 becomes 50.01%.
            this.bookView.progressText.setText((double)percent / 100.0D + "%");
        } else {
            percent = (float)this.bookView.progressSeekBar.getProgress();
            this.bookView.updateSeekButtons(percent);
            // The fraction sent is value / 10000, so 5001 becomes 0.5001.
            BookViewController.getInstance().setPercent((float)(percent / 10000.0D));
        }

    }
}
