/*
 * Handles touches on the button that moves the reading position back. A quick tap, down and up
 * within 500 ms, turns back one page without animation and then resyncs the bar and its percent
 * label from the page model. An ACTION_DOWN arriving more than 1000 ms after the recorded press
 * instead nudges the bar back by one unit. The bar runs from 0 to 10000, one unit being 0.01
 * percent.
 */
package com.bridetra.coolreader.reader;

import android.view.MotionEvent;
import android.view.View;

import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.util.CommonUtils;

import java.text.DecimalFormat;

class JumpLeftTouchListener implements View.OnTouchListener {
    final BookView bookView;
    /**
     * Start time of the current press; 0 means no press is recorded yet.
     */
    long downTime;
    long upTime;

    JumpLeftTouchListener(BookView bookView) {
        this.bookView = bookView;
        this.downTime = 0L;
        this.upTime = 0L;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.bookView.logger.info("mJumpLeftBtn getAction=" + event.getAction());
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(this.downTime == 0L) {
                this.downTime = System.currentTimeMillis();
            }

            float percent = (float)this.bookView.progressSeekBar.getProgress();
            // At the start of the book the event is consumed and nothing changes.
            if(percent <= 0.0F) {
                return true;
            }

            if(System.currentTimeMillis() - this.downTime > 1000L) {
                percent -= 1.0F;
                this.bookView.progressSeekBar.setProgress((int)percent);
                DecimalFormat format = new DecimalFormat("##0.00");
                this.bookView.progressText.setText(format.format((double)percent / 100.0D) + "%");
            }
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            if((float)this.bookView.progressSeekBar.getProgress() <= 0.0F) {
                return true;
            }

            this.upTime = System.currentTimeMillis();
            if(this.upTime - this.downTime < 500L) {
                if(this.bookView.bookView != null) {
                    this.bookView.bookView.isNoAnimation = true;
                    this.bookView.bookView.flipToPrevPage();
                    this.bookView.bookView.isNoAnimation = false;
                }

                String text;
                if(BookViewController.getInstance().pageModel != null) {
                    DecimalFormat format = new DecimalFormat("##0.00");
                    // Page model progress is a fraction: 0.4567 shows as 45.67% and sets the bar
                    // to 4567.
                    text = format.format((double)(BookViewController.getInstance().pageModel.getProgress() * 100.0F));
                    if(!CommonUtils.isEmptyObject(this.bookView.progressText)) {
                        this.bookView.progressText.setText(text + "%");
                        this.bookView.progressSeekBar.setProgress((int)(BookViewController.getInstance().pageModel.getProgress() * 10000.0F));
                    }
                }
            }

            // Clearing downTime starts timing afresh on the next press; returning false leaves the
            // event for other handlers.
            this.downTime = 0L;
            float percent = (float)this.bookView.progressSeekBar.getProgress();
            this.bookView.updateSeekButtons(percent);
        }

        return false;
    }
}
