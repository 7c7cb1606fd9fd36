/*
 * Applies the brightness seek bar to the reader window as the user drags it, and saves the final
 * value in the READER_SETTINGS preferences when the drag ends.
 */
package com.bridetra.coolreader.reader;

import android.content.Context;
import android.view.WindowManager;
import android.widget.SeekBar;

class LightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BookView bookView;

    LightSeekBarListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.bookView.logger.info("mLightSeekBar.setOnSeekBarChangeListener progress " + progress);
        // Progress 1 to 9 is held at a brightness of 0.1; from 10 up it maps to progress / 100, so
        // 55 gives 0.55; 0 leaves the brightness unchanged.
        if(progress > 0 && progress < 10) {
            WindowManager.LayoutParams lowParams = this.bookView.getWindow().getAttributes();
            lowParams.screenBrightness = 0.1F;
            this.bookView.logger.info("mLightSeekBar.setOnSeekBarChangeListener lp.screenBrightness " + lowParams.screenBrightness);
            // The attributes are read, changed and set back because the window applies the new
            // brightness only through setAttributes.
            this.bookView.getWindow().setAttributes(lowParams);
        } else if(progress >= 10) {
            WindowManager.LayoutParams params = this.bookView.getWindow().getAttributes();
            params.screenBrightness = (float)progress / 100.0F;
            this.bookView.logger.info("mLightSeekBar.setOnSeekBarChangeListener lp.screenBrightness " + params.screenBrightness);
            this.bookView.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.bookView.logger.info("seekBar.getProgress()=" + seekBar.getProgress());
        // The value is stored under the pageturn_brightness key, and commit writes it
        // synchronously.
        this.bookView.getSharedPreferences("READER_SETTINGS", Context.MODE_PRIVATE).edit().putInt("pageturn_brightness", seekBar.getProgress()).commit();
    }
}
