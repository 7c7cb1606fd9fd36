/*
 * Draws and measures text with one shared Paint whose typeface, size and underline change only
 * when setFont sees a difference, and caches the line height until the next font change. Typefaces
 * come from ViewConfig's layout, so ViewConfig must be usable before the first font change.
 */
package com.bridetra.coolreader.reader.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.bridetra.coolreader.reader.util.Logger;

public class TextPainter {

    private static TextPainter instance;

    /**
     * Created on first call and shared; all drawing goes through its textPaint.
     */
    public static TextPainter getInstance() {
        if (instance == null) {
            instance = new TextPainter();
        }
        return instance;
    }

    private Logger log = Logger.getLogger(TextPainter.class.getName());

    private final Paint textPaint = new Paint();

    private final Paint bodyPaint = new Paint();
    private final Paint shadowPaint = new Paint();

    private final Paint strokePaint = new Paint();

    /**
     * Starts true so the first setFont applies the font even when its arguments equal the
     * defaults, such as an empty family or size 0.
     */
    private boolean needsUpdate = true;

    private String fontFamily = "";

    private int fontSize;

    private boolean bold;

    private boolean italic;

    private boolean underline;

    /**
     * -1 marks these as not computed; every font change resets them.
     */
    private int cachedWidthIndex;

    private float cachedLineHeight;

    private int cachedCharCount;

    private TextPainter() {
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSkewX(0f);
        strokePaint.setColor(Color.rgb(255, 127, 0));
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(4f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(new CornerPathEffect(5));
        strokePaint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6f, 3.5f));
    }

    /**
     * A null canvas draws nothing; y is the text baseline, as Canvas.drawText expects.
     */
    public void drawChars(float x, float y, char[] data, int offset, int len, Canvas canvas) {
        if (canvas != null && textPaint != null) {
            canvas.drawText(data, offset, len, x, y, textPaint);
        }
    }

    public void setTextColor(int color) {
        textPaint.setColor(color); // set color
    }

    protected void applyFont(String fontFamily, int fontSize, boolean bold, boolean italic,
            boolean underline) {
        // Italic gives bit 2 and bold bit 1, so bold italic is style 3 and plain is 0.
        int style = (italic ? 2 : 0) | (bold ? 1 : 0);
        log.info("set font family to " + fontFamily);

        Typeface face = ViewConfig.getInstance().getLayout().sizeRange.getTypeface(fontFamily,
                style);

        textPaint.setTypeface(face);
        textPaint.setTextSize(fontSize);
        textPaint.setUnderlineText(underline);
    }

    public final void setFont(String fontFamily, int fontSize, boolean bold, boolean italic,
            boolean underline) {
        // A null family keeps the current one.
        if (fontFamily != null && !this.fontFamily.equals(fontFamily)) {
            this.fontFamily = fontFamily;
            needsUpdate = true;
        }
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;
            needsUpdate = true;
        }
        if (this.bold != bold) {
            this.bold = bold;
            needsUpdate = true;
        }
        if (this.italic != italic) {
            this.italic = italic;
            needsUpdate = true;
        }
        if (this.underline != underline) {
            this.underline = underline;
            needsUpdate = true;
        }
        if (needsUpdate) {
            needsUpdate = false;
            applyFont(this.fontFamily, fontSize, bold, italic, underline);
            cachedWidthIndex = -1;
            cachedLineHeight = -1;
            cachedCharCount = -1;
        }
    }

    /**
     * Maps onto Paint.getTextWidths(text, index, count, widths): len is the start index and space
     * the count, and lengthCache needs at least that many slots.
     */
    public void getCharWidths(char[] data, int len, int space, float[] lengthCache) {
        textPaint.getTextWidths(data, len, space, lengthCache);
    }

    public final float getLineHeight() {
        float lineHeight = cachedLineHeight;
        if (lineHeight == -1) {
            lineHeight = computeLineHeight();
            cachedLineHeight = lineHeight;

        }
        return lineHeight;
    }

    protected float computeLineHeight() {
        TextStyle mMetrics = ViewConfig.getInstance().getLayout();
        // Taken from the layout's font size, not the paint's metrics: size 30 gives 30.5. It stays
        // cached until setFont changes the font, even if the layout size changes meanwhile.
        return mMetrics.getFontSize() + 0.5f;
    }
}
