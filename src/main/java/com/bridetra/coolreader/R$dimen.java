/*
 * Holds integer IDs for dimension resources used in book icon layout, reader page areas, margins,
 * line spacing, font sizes and verify-code image size. Callers resolve the actual sizes at runtime
 * through Android resource lookups, so screen-specific values stay in resources and not in code.
 */
package com.bridetra.coolreader;

public final class R$dimen {
    public static final int book_icon_bottom = 2131165192;
    public static final int book_icon_left = 2131165189;
    public static final int book_icon_right = 2131165191;
    public static final int book_icon_size_height = 2131165188;
    public static final int book_icon_size_width = 2131165187;
    public static final int book_icon_top = 2131165190;
    public static final int font_size_12 = 2131165209;
    public static final int font_size_16 = 2131165210;
    public static final int font_size_18 = 2131165211;
    public static final int margin_top = 2131165212;
    public static final int read_bottom_height = 2131165186;
    public static final int read_content_height = 2131165184;
    public static final int read_top_height = 2131165185;
    /**
     * The reader content margins for left, right and bottom sit next to each other, so content
     * insets can be read as one group.
     */
    public static final int reader_content_bottom_margin = 2131165208;
    public static final int reader_content_left_margin = 2131165206;
    public static final int reader_content_right_margin = 2131165207;
    /**
     * The default, minimum, maximum and delta font size IDs together give the reader's font size
     * settings.
     */
    public static final int reader_default_font_size = 2131165197;
    public static final int reader_font_delta_size = 2131165200;
    public static final int reader_foot_font_size = 2131165201;
    public static final int reader_header_font_size = 2131165193;
    public static final int reader_header_height = 2131165196;
    /**
     * Four line spacing IDs are given: the base value plus small, middle and big variants.
     */
    public static final int reader_line_big_space = 2131165205;
    public static final int reader_line_middle_space = 2131165204;
    public static final int reader_line_small_space = 2131165203;
    public static final int reader_line_space = 2131165202;
    public static final int reader_max_font_size = 2131165199;
    public static final int reader_min_font_size = 2131165198;
    public static final int reader_page_cnt_width = 2131165195;
    public static final int user_register_dialog_height = 2131165194;
    public static final int verifycodeimg_height = 2131165214;
    public static final int verifycodeimg_width = 2131165213;
}
