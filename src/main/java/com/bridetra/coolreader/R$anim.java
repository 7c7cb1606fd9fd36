/*
 * Holds integer IDs for the app's animation resources, one constant per animation, covering
 * slide-in and slide-out from each side, menu, popup window, rotate, search bar, top and translate
 * transitions. Code passes these IDs to Android resource and animation loading APIs instead of
 * hard-coding the values.
 */
package com.bridetra.coolreader;

public final class R$anim {
    public static final int advertismentanim = 2130968576;
    public static final int in_from_left = 2130968577;
    public static final int in_from_right = 2130968578;
    public static final int menu_in = 2130968579;
    public static final int menu_out = 2130968580;
    public static final int out_to_left = 2130968581;
    public static final int out_to_right = 2130968582;
    public static final int popwindow_in = 2130968583;
    public static final int popwindow_out = 2130968584;
    public static final int rotate_in = 2130968585;
    public static final int rotate_out = 2130968586;
    public static final int search_bar_enter = 2130968587;
    public static final int search_bar_exit = 2130968588;
    public static final int temp = 2130968589;
    public static final int top_in = 2130968590;
    public static final int top_out = 2130968591;
    public static final int translate_in = 2130968592;
    public static final int translate_out = 2130968593;
}
