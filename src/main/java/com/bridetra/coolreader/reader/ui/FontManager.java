/*
 * Reads fixed text sizes from dimension resources and maps a font family name and style to a
 * built-in platform typeface, falling back to the default typeface when the family or style has
 * none.
 */
package com.bridetra.coolreader.reader.ui;

import android.content.res.Resources;
import android.graphics.Typeface;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.HashMap;

public class FontManager {
    private Logger log = Logger.getLogger(FontManager.class.getName());

    /**
     * Family name to a four-slot array indexed by style 0 to 3; a null slot means the family lacks
     * that style.
     */
    private HashMap typefaceMap = new HashMap();

    private int defaultStyle = Typeface.BOLD;

    private int minSize;

    private int maxSize;

    private int defaultSize;

    private int footSize;

    public FontManager() {
        typefaceMap.put("Default", new Typeface[] { Typeface.DEFAULT, Typeface.DEFAULT_BOLD, null, null });
        typefaceMap.put("Monospace", new Typeface[] { Typeface.MONOSPACE, null, null, null });
        typefaceMap.put("Sans serif", new Typeface[] { Typeface.SANS_SERIF, null, null, null });
        typefaceMap.put("Serif", new Typeface[] { Typeface.SERIF, null, null, null });

        Resources mResources = ReaderApplication.getInstance().getResources();
        // Uses the application's resources, so the application must exist first; the float pixel
        // values from getDimension lose any fraction in the cast.
        defaultSize = (int) mResources.getDimension(R.dimen.default_text_size);
        minSize = (int) mResources.getDimension(R.dimen.min_text_size);
        maxSize = (int) mResources.getDimension(R.dimen.max_text_size);
        footSize = (int) mResources.getDimension(R.dimen.foot_font_size);

        log.info("FontManager mDefaultSize" + defaultSize + ";mMinSize=" + minSize + ";mMaxSize="
                + maxSize + ";mFootFontSize=" + footSize);

    }

    public int getDefaultStyle() {
        return defaultStyle;
    }

    public Typeface getTypeface(String fontFamily, int fontStyle) {
        Typeface[] tf = (Typeface[]) typefaceMap.get(fontFamily);
        // Styles 4 and above become 0, but negative styles are not handled, so callers pass 0 to
        // 3. For example ("Monospace", 1) hits a null slot, logs, and returns Typeface.DEFAULT, as
        // does any unknown family.
        if (fontStyle >= 4) {
            fontStyle = 0;
        }
        Typeface typeface = null;
        if (tf != null) {
            typeface = tf[fontStyle];
            if (typeface == null) {
                log.info("font family=" + fontFamily + " style=" + fontStyle + " does not existes");
            }
        }
        if (typeface == null) {
            typeface = ((Typeface[]) typefaceMap.get("Default"))[0];
        }
        return typeface;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getDefaultSize() {
        return defaultSize;
    }

    public int getFootSize() {
        return footSize;
    }

}
