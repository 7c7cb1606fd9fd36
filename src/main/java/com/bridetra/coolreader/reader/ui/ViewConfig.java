/*
 * Keeps page layout settings in static fields and, through a lazily created singleton, the current
 * text style, the theme manager and screen size queries. The constructor loads the themes, takes
 * the default display and reads the side margins from resources, so those margins stay 0 until
 * getInstance is first called.
 */
package com.bridetra.coolreader.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.reader.util.Logger;

public class ViewConfig {
    Logger log = Logger.getLogger(ViewConfig.class.getName());

    /**
     * Public static fields, so any code can change them and every reader sees the new value at
     * once.
     */
    public static int topPadding = 0;

    public static int bottomPadding = 0;

    public static int leftMargin;
    public static int rightMargin;
    public static int footPadding = 0;

    public static int defaultFontSize = 30;

    public static int lineHeight = 20;

    public static boolean isFullscreen = false;

    public static boolean showHeader = true;

    public static boolean isBoldText = false;

    public static boolean showFooter = true;

    private static ViewConfig instance;

    private ThemeManager themeManager = new ThemeManager();

    private Display display;

    private TextStyle layoutMetrics = new TextStyle();

    private int lastOrientation = -1;

    public static ViewConfig getInstance() {
        if (instance == null) {
            instance = new ViewConfig();
        }
        return instance;
    }

    private ViewConfig() {
        themeManager.loadThemes();
        WindowManager wManager = (WindowManager) ReaderApplication.getInstance().getSystemService(
                Context.WINDOW_SERVICE);
        display = wManager.getDefaultDisplay();
        Resources mResources = ReaderApplication.getInstance().getResources();
        leftMargin = (int) mResources.getDimension(R.dimen.text_left_margin);
        rightMargin = (int) mResources.getDimension(R.dimen.text_right_margin);
        log.info(" BDViewConfigure mFootFontSize mLeftMargin=" + leftMargin + ";mRightMargin="
                + rightMargin);
    }

    /**
     * Theme selection and lookup go to ThemeManager; getTheme and getThemeName return whatever it
     * reports as current.
     */
    public void setThemeName(String name) {
        themeManager.selectTheme(name);
    }

    @SuppressWarnings("deprecation")
    public int getScreenWidth() {
        // Metrics are read anew on each call rather than stored, so the result follows the
        // display's current state.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @SuppressWarnings("deprecation")
    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public TextStyle getLayout() {
        return layoutMetrics;
    }

    public String getThemeName() {
        return themeManager.getCurrentThemeName();
    }

    public ReaderTheme getTheme() {
        return themeManager.getCurrentTheme();
    }

}
