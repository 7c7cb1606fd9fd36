/*
 * Keeps the progress label in step while the reading progress bar is dragged, and moves the reader
 * only when the drag ends.
 */
package com.bridetra.coolreader.reader;

import android.widget.SeekBar;

import com.bridetra.coolreader.reader.ui.BookViewController;

import java.text.DecimalFormat;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BookView bookView;

    ProgressSeekBarListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DecimalFormat format = new DecimalFormat("##0.00");
        // The bar runs from 0 to 10000: 2500 shows as 25.00%.
        this.bookView.progressText.setText(format.format((double)progress / 100.0D) + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.bookView.updateSeekButtons((float)seekBar.getProgress());
        // The release value goes to the controller as a fraction, 2500 becoming 0.25.
        double ratio = seekBar.getProgress() / 10000.0D;
        BookViewController.getInstance().setPercent((float)ratio);
    }
}
