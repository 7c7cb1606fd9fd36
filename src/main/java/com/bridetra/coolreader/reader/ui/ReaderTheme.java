/*
 * Holds the reader's colour and font settings and maps a numeric background mode to a drawable and
 * a colour string, and the controller's battery index to an icon. Both background lookups test the
 * mode numbers 0 to 8 in an if-else chain, and any other mode falls through to the value each
 * starts with.
 */
package com.bridetra.coolreader.reader.ui;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.util.Logger;

public class ReaderTheme {
    Logger log = Logger.getLogger(ReaderTheme.class.getName());

    /**
     * Starts at -1, which matches no mode, so both background getters return their fallbacks until
     * setBgMode is called.
     */
    private int bgMode = -1;

    public int getBgMode() {
        return bgMode;
    }

    public void setBgMode(int mode) {
        bgMode = mode;
    }

    private int savedBgMode = -1;
    private int bgColor;
    private int textColor;
    private String typefaceName;

    private int fontSize;

    public int getTextColor() {
        return textColor;
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    public ReaderTheme() {

    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setFontSize(int size) {
        fontSize = size;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setTypefaceName(String name) {
        typefaceName = name;
    }

    /**
     * Mode numbers shared by getBgDrawable and getBgColorHex; they are plain fields but never
     * reassigned here.
     */
    private int modeBlack = 0;
    private int modeBeige = 1;
    private int modeGray = 2;
    private int modePink = 3;
    private int modeGreen = 4;
    private int modeKhaki = 5;
    private int modeCyan = 6;
    private int modeNavy = 7;
    private int modeForest = 8;

    public int getBgDrawable() {
        // An unknown mode gets the beige drawable, the same as mode 1.
        int bgDrawable = R.drawable.bg_beige;

        log.info("getBgDrawable mBgMode=" + bgMode);
        if (bgMode == modeBlack) {
            bgDrawable = R.drawable.bg_black;
        } else if (bgMode == modeBeige) {
            bgDrawable = R.drawable.bg_beige;
        } else if (bgMode == modeGray) {
            bgDrawable = R.drawable.bg_gray;
        } else if (bgMode == modePink) {
            bgDrawable = R.drawable.bg_pink;
        } else if (bgMode == modeGreen) {
            bgDrawable = R.drawable.bg_green;
        } else if (bgMode == modeKhaki) {
            bgDrawable = R.drawable.bg_khaki;
        } else if (bgMode == modeCyan) {
            bgDrawable = R.drawable.bg_cyan;
        } else if (bgMode == modeNavy) {
            bgDrawable = R.drawable.bg_navy;
        } else if (bgMode == modeForest) {
            bgDrawable = R.drawable.bg_forest;
        }
        return bgDrawable;
    }

    /**
     * Battery icons from 0% to 100% in steps of 5, indexed by BookViewController.batteryIconIndex.
     * It has 21 entries, so valid indexes are 0 to 20.
     */
    private int[] batteryIconIds = {R.drawable.ic_reader_stat_sys_battery_0, R.drawable.ic_reader_stat_sys_battery_5, R.drawable.ic_reader_stat_sys_battery_10, R.drawable.ic_reader_stat_sys_battery_15, R.drawable.ic_reader_stat_sys_battery_20, R.drawable.ic_reader_stat_sys_battery_25,
            R.drawable.ic_reader_stat_sys_battery_30, R.drawable.ic_reader_stat_sys_battery_35, R.drawable.ic_reader_stat_sys_battery_40, R.drawable.ic_reader_stat_sys_battery_45, R.drawable.ic_reader_stat_sys_battery_50, R.drawable.ic_reader_stat_sys_battery_55, R.drawable.ic_reader_stat_sys_battery_60, R.drawable.ic_reader_stat_sys_battery_65,
            R.drawable.ic_reader_stat_sys_battery_70, R.drawable.ic_reader_stat_sys_battery_75, R.drawable.ic_reader_stat_sys_battery_80, R.drawable.ic_reader_stat_sys_battery_85, R.drawable.ic_reader_stat_sys_battery_90, R.drawable.ic_reader_stat_sys_battery_95, R.drawable.ic_reader_stat_sys_battery_100};

    public String getBgColorHex() {
        // An unknown mode, including the initial -1, returns "#fdf7fa", while getBgDrawable falls
        // back to the mode 1 drawable instead.
        String colorHex = "#fdf7fa";
        if (bgMode == modeBlack) {
            colorHex = "#000000";
        } else if (bgMode == modeBeige) {
            colorHex = "#c6bc95";
        } else if (bgMode == modeGray) {
            colorHex = "#e1e1e1";
        } else if (bgMode == modePink) {
            colorHex = "#d2c3d2";
        } else if (bgMode == modeGreen) {
            colorHex = "#c8d2c3";
        } else if (bgMode == modeKhaki) {
            colorHex = "#dcdcc8";
        } else if (bgMode == modeCyan) {
            colorHex = "#b9c8c8";
        } else if (bgMode == modeNavy) {
            colorHex = "#454e77";
        } else if (bgMode == modeForest) {
            colorHex = "#325f46";
        }
        return colorHex;
    }

    /**
     * Reads the shared controller's batteryIconIndex; -1 or any index outside 0 to 20 returns the
     * page-turn default drawable. For example index 10 gives the 50 percent icon.
     */
    public int getBatteryIcon() {
        int drawable = R.drawable.settings_animation_turn_page_default;

        int batteryIndex = BookViewController.getInstance().batteryIconIndex;

        if (batteryIndex >= 0 && batteryIndex <= batteryIconIds.length - 1) {
            drawable = batteryIconIds[batteryIndex];
        }
        return drawable;
    }

    /**
     * Shows only background colour, text colour and font size, not the typeface or background
     * mode.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append("bgcolor:");
        builder.append(bgColor);
        builder.append(",textcolor:");
        builder.append(textColor);
        builder.append(", fontsize:");
        builder.append(fontSize);
        builder.append(")");
        return builder.toString();
    }
}
