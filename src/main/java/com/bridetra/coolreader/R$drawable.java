/*
 * Maps each drawable name to a fixed int resource identifier, so other code can refer to a
 * drawable through a named constant instead of a literal number. All 629 fields are public static
 * final int with values of the form 0x7f02XXXX. Under the platform's resource ID layout, 0x7f is
 * the package byte, 0x02 is the type byte and the low 16 bits are the entry index. The values run
 * from 0x7f020000 to 0x7f020274, and no two fields share a value. The class has no methods and no
 * mutable state, so reading its fields needs no setup and no particular order.
 */
package com.bridetra.coolreader;

/**
 * Each field is a constant variable under the Java rules, because it is static, final, of
 * primitive type and set from a constant expression. As a result javac copies the value into every
 * class that reads it. A changed value here reaches separately compiled classes only after they
 * are recompiled. The fields can also be used as case labels in a switch.
 */
public final class R$drawable {

	/**
	 * Entry index 0x0000 is the lowest value in the class. 0x7f020000 is 2130837504 in decimal,
	 * which is how it appears when logged through Integer.toString. The high byte 0x7f is below
	 * 0x80, so every value in this class is a positive int.
	 */
	public static final int a = 0x7f020000;
	public static final int about_baidulogo = 0x7f020001;
	public static final int add_book = 0x7f020002;
	public static final int alipay_gay_selector = 0x7f020003;
	public static final int app_notification_icon = 0x7f020004;
	public static final int appicon = 0x7f020005;
	public static final int appicongame = 0x7f020006;
	public static final int arrow_btn = 0x7f020007;
	public static final int bg_ab = 0x7f020008;
	public static final int bg_ab_account = 0x7f020009;
	public static final int bg_ab_middle = 0x7f02000a;
	public static final int bg_ab_recharge = 0x7f02000b;
	public static final int bg_ab_top = 0x7f02000c;
	public static final int bg_ab_usercenter = 0x7f02000d;
	public static final int bg_book = 0x7f02000e;
	public static final int bg_book_bookshelf = 0x7f02000f;
	public static final int bg_bookselect_bar_color_left = 0x7f020010;
	public static final int bg_bookselecttitle = 0x7f020011;
	public static final int bg_bookshelf = 0x7f020012;
	public static final int bg_bookshelf_logo = 0x7f020013;
	public static final int bg_bookstore_bar_color_left_blue = 0x7f020014;
	public static final int bg_bookstore_bar_color_left_green = 0x7f020015;
	public static final int bg_bookstore_bar_color_left_red = 0x7f020016;
	public static final int bg_bookstore_btn_defaut = 0x7f020017;
	public static final int bg_bookstore_btn_left_select = 0x7f020018;
	public static final int bg_bookstore_btn_right_defaut = 0x7f020019;
	public static final int bg_bookstore_btn_right_select = 0x7f02001a;
	public static final int bg_bookstore_btn_select = 0x7f02001b;
	public static final int bg_bookstore_layoutbtn_nomal = 0x7f02001c;
	public static final int bg_bookstore_layoutbtn_press = 0x7f02001d;
	public static final int bg_bottom_help = 0x7f02001e;
	public static final int bg_categroy_boy_title = 0x7f02001f;
	public static final int bg_common_book = 0x7f020020;
	public static final int bg_common_book_cover = 0x7f020021;
	public static final int bg_huise = 0x7f020022;
	/**
	 * The four numbered pressed entries take indexes 0x0023 through 0x0026, and the normal entry
	 * follows at 0x0027. The listing runs in name order, and the character '0' sorts before 'n',
	 * so the normal variant comes after the numbered ones rather than first.
	 */
	public static final int bg_list_account_01_pressed = 0x7f020023;
	public static final int bg_list_account_02_pressed = 0x7f020024;
	public static final int bg_list_account_03_pressed = 0x7f020025;
	public static final int bg_list_account_04_pressed = 0x7f020026;
	public static final int bg_list_account_normal = 0x7f020027;
	public static final int bg_list_record = 0x7f020028;
	public static final int bg_list_record_01_pressed = 0x7f020029;
	public static final int bg_list_record_02_pressed = 0x7f02002a;
	public static final int bg_list_record_03_pressed = 0x7f02002b;
	public static final int bg_list_user = 0x7f02002c;
	public static final int bg_menu_list_pressed = 0x7f02002d;
	public static final int bg_message = 0x7f02002e;
	public static final int bg_nav = 0x7f02002f;
	public static final int bg_new_list_record = 0x7f020030;
	public static final int bg_progress_loading = 0x7f020031;
	public static final int bg_progress_refresh = 0x7f020032;
	public static final int bg_read_list_bottom = 0x7f020033;
	public static final int bg_refress_tip = 0x7f020034;
	public static final int bg_setting_title_up = 0x7f020035;
	public static final int bg_shangcichongzhi_normal = 0x7f020036;
	public static final int bg_shangcichongzhi_pressed = 0x7f020037;
	public static final int bg_spinner = 0x7f020038;
	public static final int bg_tab_record = 0x7f020039;
	public static final int bg_tips_user = 0x7f02003a;
	public static final int bg_titilebar = 0x7f02003b;
	public static final int bg_toast = 0x7f02003c;
	public static final int bg_topjiaodiantu = 0x7f02003d;
	public static final int bg_update_setting = 0x7f02003e;
	public static final int bg_updateflag = 0x7f02003f;
	public static final int bg_usercenter_up = 0x7f020040;
	public static final int bg_vip = 0x7f020041;
	public static final int bg_white_recharge_usertitle = 0x7f020042;
	public static final int bg_xingxing_01 = 0x7f020043;
	/**
	 * book_bg1 to book_bg8 hold the consecutive indexes 0x0044 to 0x004b. With these values,
	 * book_bg1 + 2 equals book_bg3, which is 0x7f020046. The battery and loading series further
	 * down show that this kind of offset arithmetic does not work for every numbered series in the
	 * class.
	 */
	public static final int book_bg1 = 0x7f020044;
	public static final int book_bg2 = 0x7f020045;
	public static final int book_bg3 = 0x7f020046;
	public static final int book_bg4 = 0x7f020047;
	public static final int book_bg5 = 0x7f020048;
	public static final int book_bg6 = 0x7f020049;
	public static final int book_bg7 = 0x7f02004a;
	public static final int book_bg8 = 0x7f02004b;
	public static final int bookcase_book_nor = 0x7f02004c;
	public static final int bookcase_book_pressed = 0x7f02004d;
	public static final int bookdetail_btn_gray_selector = 0x7f02004e;
	public static final int bookdetail_btn_green_selector = 0x7f02004f;
	public static final int bookdetail_btn_shelf_selector = 0x7f020050;
	public static final int bookdetail_list_item = 0x7f020051;
	public static final int bookdetail_list_item_selector = 0x7f020052;
	public static final int bookdetail_shelf_normal = 0x7f020053;
	public static final int bookdetail_shelf_pressed = 0x7f020054;
	public static final int bookstand_edit_selector = 0x7f020055;
	public static final int bookstand_import_selector = 0x7f020056;
	public static final int bookstand_loading_backgroud = 0x7f020057;
	public static final int bookstand_menu_bg_selector = 0x7f020058;
	public static final int bookstore_arrow_list = 0x7f020059;
	public static final int bookstore_arrow_list_select = 0x7f02005a;
	public static final int bookstore_btn_blue = 0x7f02005b;
	public static final int bookstore_btn_default = 0x7f02005c;
	public static final int bookstore_btn_green = 0x7f02005d;
	public static final int bookstore_btn_red = 0x7f02005e;
	public static final int bookstore_category_line = 0x7f02005f;
	public static final int bookstore_category_line_h = 0x7f020060;
	public static final int bookstore_class_line_bottom = 0x7f020061;
	public static final int bookstore_class_line_foot = 0x7f020062;
	public static final int bookstore_class_line_left = 0x7f020063;
	public static final int bookstore_default_slipperbg = 0x7f020064;
	public static final int bookstore_neterror_retrybtn_selector = 0x7f020065;
	public static final int bookstore_slipperbg = 0x7f020066;
	public static final int bookstore_sort_btn_bg = 0x7f020067;
	public static final int bookstore_sort_btnleftt_normal = 0x7f020068;
	public static final int bookstore_sort_btnleftt_press = 0x7f020069;
	public static final int bookstore_sort_btnmiddle_normal = 0x7f02006a;
	public static final int bookstore_sort_btnmiddle_press = 0x7f02006b;
	public static final int bookstore_sort_btnright_normal = 0x7f02006c;
	public static final int bookstore_sort_btnright_press = 0x7f02006d;
	public static final int bookstore_sort_ic_line = 0x7f02006e;
	/**
	 * top1, top2 and top3 sit at 0x006f, 0x0070 and 0x0071, one apart, and directly follow
	 * bookstore_sort_ic_line at 0x006e.
	 */
	public static final int bookstore_sort_top1 = 0x7f02006f;
	public static final int bookstore_sort_top2 = 0x7f020070;
	public static final int bookstore_sort_top3 = 0x7f020071;
	public static final int bookstore_titlebar_selector = 0x7f020072;
	public static final int bottom_dialog = 0x7f020073;
	public static final int btn_ab_account_normal = 0x7f020074;
	public static final int btn_ab_account_pressed = 0x7f020075;
	public static final int btn_ab_normal = 0x7f020076;
	public static final int btn_ab_pressed = 0x7f020077;
	public static final int btn_accept_disable = 0x7f020078;
	public static final int btn_accept_normal = 0x7f020079;
	public static final int btn_back_ab_normal = 0x7f02007a;
	public static final int btn_back_ab_pressed = 0x7f02007b;
	public static final int btn_bangding_normal = 0x7f02007c;
	public static final int btn_bangding_preesed = 0x7f02007d;
	public static final int btn_bg_bookshelf_ad_close = 0x7f02007e;
	public static final int btn_bookshelf_pressed = 0x7f02007f;
	public static final int btn_bookstore_02_normal = 0x7f020080;
	public static final int btn_bookstore_02_pressed = 0x7f020081;
	public static final int btn_bottom_disable = 0x7f020082;
	public static final int btn_bottom_normal = 0x7f020083;
	public static final int btn_bottom_pressed = 0x7f020084;
	public static final int btn_category = 0x7f020085;
	public static final int btn_chongzhi_normal = 0x7f020086;
	public static final int btn_chongzhi_pressed = 0x7f020087;
	public static final int btn_chongzhixuanze_normal = 0x7f020088;
	public static final int btn_chongzhixuanze_pressed = 0x7f020089;
	public static final int btn_chongzhixuanzhe_normal = 0x7f02008a;
	public static final int btn_chongzhixuanzhe_pressed = 0x7f02008b;
	public static final int btn_dianxinchongzhi_normal = 0x7f02008c;
	public static final int btn_dianxinchongzhi_pressed = 0x7f02008d;
	public static final int btn_edit_normal = 0x7f02008e;
	public static final int btn_edit_pressed = 0x7f02008f;
	public static final int btn_gray_disable = 0x7f020090;
	public static final int btn_gray_disable_bookdetail = 0x7f020091;
	public static final int btn_gray_disable_modifypw = 0x7f020092;
	/**
	 * The gray button entries run from 0x0090 to 0x0096. Each _big variant sits directly after its
	 * base state, so btn_gray_normal (0x0093) and btn_gray_pressed (0x0095) are two apart, not
	 * one.
	 */
	public static final int btn_gray_normal = 0x7f020093;
	public static final int btn_gray_normal_big = 0x7f020094;
	public static final int btn_gray_pressed = 0x7f020095;
	public static final int btn_gray_pressed_big = 0x7f020096;
	public static final int btn_green_normal = 0x7f020097;
	public static final int btn_green_pressed = 0x7f020098;
	public static final int btn_guide_normal = 0x7f020099;
	public static final int btn_guide_pressed = 0x7f02009a;
	public static final int btn_import_normal = 0x7f02009b;
	public static final int btn_import_pressed = 0x7f02009c;
	public static final int btn_inputbox = 0x7f02009d;
	public static final int btn_left_normal = 0x7f02009e;
	public static final int btn_left_pressed = 0x7f02009f;
	/**
	 * A worked decode of btn_line_high, value 0x7f0200a0: value >>> 24 gives 0x7f, (value >> 16) &
	 * 0xff gives 0x02, and value & 0xffff gives 0x00a0. That last number is 160, which is also the
	 * field's zero-based position in this listing. The high, middle and small variants each come
	 * directly before their _unselected twin, filling 0x00a0 to 0x00a5.
	 */
	public static final int btn_line_high = 0x7f0200a0;
	public static final int btn_line_high_unselected = 0x7f0200a1;
	public static final int btn_line_middle = 0x7f0200a2;
	public static final int btn_line_middle_unselected = 0x7f0200a3;
	public static final int btn_line_small = 0x7f0200a4;
	public static final int btn_line_small_unselected = 0x7f0200a5;
	public static final int btn_menu_normal = 0x7f0200a6;
	public static final int btn_menu_selected = 0x7f0200a7;
	public static final int btn_middle_normal = 0x7f0200a8;
	public static final int btn_middle_normal_chongzhi = 0x7f0200a9;
	public static final int btn_middle_pressed = 0x7f0200aa;
	public static final int btn_middle_pressed_chongzhi = 0x7f0200ab;
	public static final int btn_neterror_normal = 0x7f0200ac;
	public static final int btn_neterror_pressed = 0x7f0200ad;
	public static final int btn_off_setting = 0x7f0200ae;
	public static final int btn_on_setting = 0x7f0200af;
	public static final int btn_orange_normal = 0x7f0200b0;
	public static final int btn_orange_pressed = 0x7f0200b1;
	public static final int btn_qushucheng_normal = 0x7f0200b2;
	public static final int btn_qushucheng_pressed = 0x7f0200b3;
	public static final int btn_right_normal = 0x7f0200b4;
	public static final int btn_right_pressed = 0x7f0200b5;
	public static final int btn_shuaxin_normal = 0x7f0200b6;
	public static final int btn_shuaxin_pressed = 0x7f0200b7;
	public static final int btn_tuijian = 0x7f0200b8;
	public static final int btn_up_list_normal = 0x7f0200b9;
	public static final int btn_up_list_pressed = 0x7f0200ba;
	public static final int btn_user_01_normal = 0x7f0200bb;
	public static final int btn_user_01_presssed = 0x7f0200bc;
	public static final int btn_user_02_normal = 0x7f0200bd;
	public static final int btn_user_02_presssed = 0x7f0200be;
	public static final int btn_usercenter_baoyue_normal = 0x7f0200bf;
	public static final int btn_usercenter_baoyue_pressed = 0x7f0200c0;
	public static final int btn_yidongchongzhi_normal = 0x7f0200c1;
	public static final int btn_yidongchongzhi_pressed = 0x7f0200c2;
	public static final int btn_youshang_normal_chongzhi = 0x7f0200c3;
	public static final int btn_youshang_pressed_chongzhi = 0x7f0200c4;
	public static final int btn_youxia_normal_chongzhi = 0x7f0200c5;
	public static final int btn_youxia_pressed_chongzhi = 0x7f0200c6;
	public static final int btn_yuanchuang_pressed = 0x7f0200c7;
	public static final int btn_zuoshang_normal_chongzhi = 0x7f0200c8;
	public static final int btn_zuoshang_pressed_chongzhi = 0x7f0200c9;
	public static final int btn_zuoxia_normal_chongzhi = 0x7f0200ca;
	public static final int btn_zuoxia_pressed_chongzhi = 0x7f0200cb;
	/**
	 * In each button pair, 'off' sorts before 'on', so the off entry is exactly one below its on
	 * entry. For example, button_left_off is 0x00cc and button_left_on is 0x00cd. The bare
	 * button_off and button_on pair at 0x00d0 and 0x00d1 falls between the middle and right pairs.
	 */
	public static final int button_left_off = 0x7f0200cc;
	public static final int button_left_on = 0x7f0200cd;
	public static final int button_middle_off = 0x7f0200ce;
	public static final int button_middle_on = 0x7f0200cf;
	public static final int button_off = 0x7f0200d0;
	public static final int button_on = 0x7f0200d1;
	public static final int button_right_off = 0x7f0200d2;
	public static final int button_right_on = 0x7f0200d3;
	public static final int caifutong = 0x7f0200d4;
	public static final int caifutong_pre = 0x7f0200d5;
	public static final int chapter_buy_btn_selector = 0x7f0200d6;
	public static final int chapter_buy_list_item_selector = 0x7f0200d7;
	public static final int check_off_bookshelf = 0x7f0200d8;
	public static final int check_on_bookshelf = 0x7f0200d9;
	/**
	 * checkbox_off_normal (0x00da), checkbox_on_disable (0x00db) and checkbox_on_normal (0x00dc)
	 * are ordered by name, not by state. The off and on normal entries are therefore two apart,
	 * with the disabled entry between them.
	 */
	public static final int checkbox_off_normal = 0x7f0200da;
	public static final int checkbox_on_disable = 0x7f0200db;
	public static final int checkbox_on_normal = 0x7f0200dc;
	public static final int chongzhika = 0x7f0200dd;
	public static final int chongzhika_pre = 0x7f0200de;
	public static final int clear_btn_normal = 0x7f0200df;
	public static final int clear_btn_pressed = 0x7f0200e0;
	public static final int clear_btn_selector = 0x7f0200e1;
	public static final int common_back_normal = 0x7f0200e2;
	public static final int common_back_pressed = 0x7f0200e3;
	public static final int common_back_selector = 0x7f0200e4;
	public static final int common_btn_orange_selector = 0x7f0200e5;
	public static final int consumehis = 0x7f0200e6;
	public static final int content_dialog = 0x7f0200e7;
	/**
	 * The three numbered entries take the consecutive indexes 0x00e8, 0x00e9 and 0x00ea. dialog_bg
	 * follows directly at 0x00eb.
	 */
	public static final int dandelion_1 = 0x7f0200e8;
	public static final int dandelion_2 = 0x7f0200e9;
	public static final int dandelion_3 = 0x7f0200ea;
	public static final int dialog_bg = 0x7f0200eb;
	public static final int dialog_btn_nor = 0x7f0200ec;
	public static final int dialog_btn_press = 0x7f0200ed;
	public static final int dialog_btn_selector = 0x7f0200ee;
	public static final int dialog_close = 0x7f0200ef;
	public static final int divider_ab = 0x7f0200f0;
	public static final int divider_bookshelf = 0x7f0200f1;
	public static final int divider_bookshelf_sortlist = 0x7f0200f2;
	public static final int divider_list = 0x7f0200f3;
	public static final int divider_list_record = 0x7f0200f4;
	public static final int divider_list_record_02 = 0x7f0200f5;
	public static final int divider_list_user = 0x7f0200f6;
	public static final int divider_list_user_record = 0x7f0200f7;
	public static final int editview_account_focused = 0x7f0200f8;
	public static final int editview_account_normal = 0x7f0200f9;
	public static final int editview_account_wrong = 0x7f0200fa;
	public static final int enter_button_normal = 0x7f0200fb;
	public static final int enter_button_selector = 0x7f0200fc;
	public static final int error = 0x7f0200fd;
	public static final int fastrecharge = 0x7f0200fe;
	public static final int fenlei_hong = 0x7f0200ff;
	public static final int fenlei_lan = 0x7f020100;
	public static final int fenlei_lv = 0x7f020101;
	public static final int fenlei_yellow = 0x7f020102;
	public static final int go_store_selector = 0x7f020103;
	public static final int goicon = 0x7f020104;
	public static final int gridview_item_selector = 0x7f020105;
	/**
	 * guid_1 to guid_3 occupy 0x0106 to 0x0108, and guid_bg comes right after at 0x0109. A loop
	 * that steps up from guid_1 by one must stop after three entries, or its fourth step returns
	 * guid_bg.
	 */
	public static final int guid_1 = 0x7f020106;
	public static final int guid_2 = 0x7f020107;
	public static final int guid_3 = 0x7f020108;
	public static final int guid_bg = 0x7f020109;
	/**
	 * The disable, normal and pressed entries here are consecutive, at 0x010a, 0x010b and 0x010c.
	 * The state suffixes sort in that order, so the normal entry is the middle one.
	 */
	public static final int ic_accept_disable = 0x7f02010a;
	public static final int ic_accept_normal = 0x7f02010b;
	public static final int ic_accept_pressed = 0x7f02010c;
	public static final int ic_account = 0x7f02010d;
	public static final int ic_arrow_list = 0x7f02010e;
	public static final int ic_back_ab_recharge_normal = 0x7f02010f;
	public static final int ic_back_ab_recharge_pressed = 0x7f020110;
	public static final int ic_back_normal = 0x7f020111;
	public static final int ic_back_pressed = 0x7f020112;
	public static final int ic_baidu = 0x7f020113;
	public static final int ic_balance = 0x7f020114;
	public static final int ic_bookshelf_normal = 0x7f020115;
	public static final int ic_bookshelf_selected = 0x7f020116;
	public static final int ic_bookstore_normal = 0x7f020117;
	public static final int ic_bookstore_selected = 0x7f020118;
	public static final int ic_boutique_normal = 0x7f020119;
	public static final int ic_cancel_normal = 0x7f02011a;
	public static final int ic_cancel_pressed = 0x7f02011b;
	public static final int ic_chapter = 0x7f02011c;
	public static final int ic_chapter_intro = 0x7f02011d;
	public static final int ic_close = 0x7f02011e;
	public static final int ic_coins = 0x7f02011f;
	public static final int ic_consumption_record = 0x7f020120;
	public static final int ic_del = 0x7f020121;
	public static final int ic_element_reader_arrow_indicator_normal = 0x7f020122;
	public static final int ic_element_toast_background = 0x7f020123;
	public static final int ic_empty_bookmark = 0x7f020124;
	public static final int ic_failed_list_record = 0x7f020125;
	public static final int ic_fangdajing = 0x7f020126;
	public static final int ic_file_listview_empty = 0x7f020127;
	public static final int ic_free = 0x7f020128;
	public static final int ic_laba = 0x7f020129;
	/**
	 * ic_laba sits at 0x0129, and the four numbered _same entries follow it at 0x012a through
	 * 0x012d. Numbered entry n is at 0x0129 + n, so ic_laba3_same is 0x7f02012c.
	 */
	public static final int ic_laba1_same = 0x7f02012a;
	public static final int ic_laba2_same = 0x7f02012b;
	public static final int ic_laba3_same = 0x7f02012c;
	public static final int ic_laba4_same = 0x7f02012d;
	public static final int ic_line_setting = 0x7f02012e;
	public static final int ic_loading_scan = 0x7f02012f;
	public static final int ic_mark_menu = 0x7f020130;
	public static final int ic_menu_add = 0x7f020131;
	public static final int ic_menu_bookupdate = 0x7f020132;
	public static final int ic_menu_feedback = 0x7f020133;
	public static final int ic_menu_more = 0x7f020134;
	public static final int ic_menu_update = 0x7f020135;
	public static final int ic_monthl = 0x7f020136;
	public static final int ic_next_about = 0x7f020137;
	public static final int ic_next_account = 0x7f020138;
	public static final int ic_off_dialog = 0x7f020139;
	public static final int ic_off_message = 0x7f02013a;
	public static final int ic_original = 0x7f02013b;
	public static final int ic_phone = 0x7f02013c;
	public static final int ic_reader_article_bg_right_defult = 0x7f02013d;
	public static final int ic_reader_article_bookmark = 0x7f02013e;
	/**
	 * The four numbered reader backgrounds take 0x013f through 0x0142. The night entry (0x0143)
	 * and the selected entry (0x0144) follow immediately, so stepping past bg_4 returns those
	 * entries, not a fifth numbered background.
	 */
	public static final int ic_reader_bg_1 = 0x7f02013f;
	public static final int ic_reader_bg_2 = 0x7f020140;
	public static final int ic_reader_bg_3 = 0x7f020141;
	public static final int ic_reader_bg_4 = 0x7f020142;
	public static final int ic_reader_bg_night = 0x7f020143;
	public static final int ic_reader_bg_selected = 0x7f020144;
	public static final int ic_reader_concent_add_bookmark = 0x7f020145;
	public static final int ic_reader_concent_addmarks = 0x7f020146;
	public static final int ic_reader_concent_addmarks_finish = 0x7f020147;
	public static final int ic_reader_concent_deletemark = 0x7f020148;
	public static final int ic_reader_concent_eidt_bg = 0x7f020149;
	public static final int ic_reader_concent_light = 0x7f02014a;
	public static final int ic_reader_concent_light_small = 0x7f02014b;
	public static final int ic_reader_home_book_bg = 0x7f02014c;
	public static final int ic_reader_home_book_cover_pressed = 0x7f02014d;
	public static final int ic_reader_home_line = 0x7f02014e;
	public static final int ic_reader_progress_black_disable = 0x7f02014f;
	public static final int ic_reader_progress_black_disable_h = 0x7f020150;
	public static final int ic_reader_progress_black_pressed = 0x7f020151;
	public static final int ic_reader_progress_black_pressed_bg = 0x7f020152;
	public static final int ic_reader_progress_defult_disable = 0x7f020153;
	public static final int ic_reader_progress_defult_disable_h = 0x7f020154;
	public static final int ic_reader_progress_defult_pressed = 0x7f020155;
	public static final int ic_reader_progress_defult_pressed_bg = 0x7f020156;
	/**
	 * The battery entries sort as text, not as numbers, giving the order 0, 10, 100, 15, 20
	 * through 45, 5, 50 through 95. So _0 is 0x0157, _10 is 0x0158, _100 is 0x0159 and _15 is
	 * 0x015a. A mapping from a battery level to one of these fields has to name each field, for
	 * example in a table or a switch; adding an offset to _0 picks the wrong entry.
	 */
	public static final int ic_reader_stat_sys_battery_0 = 0x7f020157;
	public static final int ic_reader_stat_sys_battery_10 = 0x7f020158;
	public static final int ic_reader_stat_sys_battery_100 = 0x7f020159;
	public static final int ic_reader_stat_sys_battery_15 = 0x7f02015a;
	public static final int ic_reader_stat_sys_battery_20 = 0x7f02015b;
	public static final int ic_reader_stat_sys_battery_25 = 0x7f02015c;
	public static final int ic_reader_stat_sys_battery_30 = 0x7f02015d;
	public static final int ic_reader_stat_sys_battery_35 = 0x7f02015e;
	public static final int ic_reader_stat_sys_battery_40 = 0x7f02015f;
	public static final int ic_reader_stat_sys_battery_45 = 0x7f020160;
	/**
	 * _5 lands between _45 (0x0160) and _50 (0x0162) at 0x0161, far from _0 and _10, because the
	 * character '5' sorts after '4' and the shorter name comes first.
	 */
	public static final int ic_reader_stat_sys_battery_5 = 0x7f020161;
	public static final int ic_reader_stat_sys_battery_50 = 0x7f020162;
	public static final int ic_reader_stat_sys_battery_55 = 0x7f020163;
	public static final int ic_reader_stat_sys_battery_60 = 0x7f020164;
	public static final int ic_reader_stat_sys_battery_65 = 0x7f020165;
	public static final int ic_reader_stat_sys_battery_70 = 0x7f020166;
	public static final int ic_reader_stat_sys_battery_75 = 0x7f020167;
	public static final int ic_reader_stat_sys_battery_80 = 0x7f020168;
	public static final int ic_reader_stat_sys_battery_85 = 0x7f020169;
	public static final int ic_reader_stat_sys_battery_90 = 0x7f02016a;
	public static final int ic_reader_stat_sys_battery_95 = 0x7f02016b;
	/**
	 * The unknown entry takes 0x016c, directly after _95 at 0x016b, and ends the battery run.
	 * ic_reader_style_bg follows at 0x016d.
	 */
	public static final int ic_reader_stat_sys_battery_unknown = 0x7f02016c;
	public static final int ic_reader_style_bg = 0x7f02016d;
	public static final int ic_reader_tab_line = 0x7f02016e;
	public static final int ic_reader_titlebar_02 = 0x7f02016f;
	public static final int ic_recharge = 0x7f020170;
	public static final int ic_recharge_fast = 0x7f020171;
	public static final int ic_recharge_record = 0x7f020172;
	public static final int ic_refresh = 0x7f020173;
	public static final int ic_residual_days = 0x7f020174;
	public static final int ic_search = 0x7f020175;
	public static final int ic_setting_normal = 0x7f020176;
	public static final int ic_setting_selected = 0x7f020177;
	public static final int ic_shelf_normal = 0x7f020178;
	public static final int ic_shelf_pressed = 0x7f020179;
	public static final int ic_store_normal = 0x7f02017a;
	public static final int ic_store_pressed = 0x7f02017b;
	public static final int ic_succeed_list_record = 0x7f02017c;
	public static final int ic_tab_bg = 0x7f02017d;
	public static final int ic_try = 0x7f02017e;
	public static final int ic_unfold_ab = 0x7f02017f;
	public static final int ic_unfold_ab_cd = 0x7f020180;
	public static final int ic_update = 0x7f020181;
	public static final int ic_user_normal = 0x7f020182;
	public static final int ic_user_selected = 0x7f020183;
	public static final int ic_usercenter_defaultregister_fail = 0x7f020184;
	public static final int ic_vip = 0x7f020185;
	public static final int ic_wojia = 0x7f020186;
	public static final int ic_wojia_big = 0x7f020187;
	public static final int ic_xuanzhe_normal_off = 0x7f020188;
	public static final int ic_xuanzhe_normal_on = 0x7f020189;
	public static final int icon_03 = 0x7f02018a;
	public static final int icon_down = 0x7f02018b;
	public static final int icon_loading = 0x7f02018c;
	public static final int img_bookshelf_01 = 0x7f02018d;
	public static final int img_bookshelf_02 = 0x7f02018e;
	public static final int img_guide_reader = 0x7f02018f;
	public static final int img_loading_failed = 0x7f020190;
	public static final int img_shadow_account_tile = 0x7f020191;
	public static final int img_shadow_actionbar_bookshelf_tile = 0x7f020192;
	public static final int img_shadow_actionbar_tile = 0x7f020193;
	public static final int img_splash = 0x7f020194;
	public static final int img_tips_user_01 = 0x7f020195;
	public static final int img_tips_user_02 = 0x7f020196;
	public static final int img_user = 0x7f020197;
	public static final int info = 0x7f020198;
	public static final int infoicon = 0x7f020199;
	public static final int input_middle = 0x7f02019a;
	public static final int input_middle_wrong = 0x7f02019b;
	public static final int input_right = 0x7f02019c;
	public static final int input_right_normal = 0x7f02019d;
	public static final int input_top = 0x7f02019e;
	public static final int input_top_wrong = 0x7f02019f;
	public static final int input_under = 0x7f0201a0;
	public static final int input_under_wrong = 0x7f0201a1;
	public static final int jump_l_nor = 0x7f0201a2;
	public static final int jump_l_press = 0x7f0201a3;
	public static final int jump_l_selector = 0x7f0201a4;
	public static final int jump_r_nor = 0x7f0201a5;
	public static final int jump_r_press = 0x7f0201a6;
	public static final int jump_r_selector = 0x7f0201a7;
	public static final int list_scrollbar = 0x7f0201a8;
	public static final int loading = 0x7f0201a9;
	/**
	 * The plain and _b loading frames interleave, starting from loading at 0x01a9. Plain frame n
	 * is at 0x01aa + 2*(n-1), and _b frame n is one above it. For example, loading_012 is 0x01aa +
	 * 22 = 0x01c0, and loading_012_b is 0x01c1.
	 */
	public static final int loading_001 = 0x7f0201aa;
	public static final int loading_001_b = 0x7f0201ab;
	public static final int loading_002 = 0x7f0201ac;
	public static final int loading_002_b = 0x7f0201ad;
	public static final int loading_003 = 0x7f0201ae;
	public static final int loading_003_b = 0x7f0201af;
	public static final int loading_004 = 0x7f0201b0;
	public static final int loading_004_b = 0x7f0201b1;
	public static final int loading_005 = 0x7f0201b2;
	public static final int loading_005_b = 0x7f0201b3;
	public static final int loading_006 = 0x7f0201b4;
	public static final int loading_006_b = 0x7f0201b5;
	public static final int loading_007 = 0x7f0201b6;
	public static final int loading_007_b = 0x7f0201b7;
	public static final int loading_008 = 0x7f0201b8;
	public static final int loading_008_b = 0x7f0201b9;
	public static final int loading_009 = 0x7f0201ba;
	public static final int loading_009_b = 0x7f0201bb;
	public static final int loading_010 = 0x7f0201bc;
	public static final int loading_010_b = 0x7f0201bd;
	public static final int loading_011 = 0x7f0201be;
	public static final int loading_011_b = 0x7f0201bf;
	public static final int loading_012 = 0x7f0201c0;
	public static final int loading_012_b = 0x7f0201c1;
	/**
	 * loading_blue takes 0x01c2, right after loading_012_b. A loop that steps by two from
	 * loading_001 must stop at the twelfth frame, or it runs into loading_blue and the entries
	 * after it.
	 */
	public static final int loading_blue = 0x7f0201c2;
	public static final int logo_about = 0x7f0201c3;
	public static final int logo_baidu_bookshelf = 0x7f0201c4;
	public static final int logo_bookshelf = 0x7f0201c5;
	public static final int logo_dialog = 0x7f0201c6;
	public static final int logo_up = 0x7f0201c7;
	public static final int maintab_bg = 0x7f0201c8;
	public static final int maintab_bookstand_icon = 0x7f0201c9;
	public static final int maintab_bookstand_icon_bg = 0x7f0201ca;
	public static final int maintab_bookstand_icon_hover = 0x7f0201cb;
	public static final int maintab_city_icon = 0x7f0201cc;
	public static final int maintab_city_icon_bg = 0x7f0201cd;
	public static final int maintab_city_icon_hover = 0x7f0201ce;
	public static final int maintab_hover = 0x7f0201cf;
	public static final int maintab_profile_icon = 0x7f0201d0;
	public static final int maintab_profile_icon_bg = 0x7f0201d1;
	public static final int maintab_profile_icon_hover = 0x7f0201d2;
	public static final int normal_nav = 0x7f0201d3;
	public static final int notice_bg = 0x7f0201d4;
	/**
	 * The three lettered background entries are 0x01d6 to 0x01d8, and the matching focused entries
	 * are 0x01da to 0x01dc. Each focused variant is therefore exactly four above its background
	 * variant; for example, the a pair is 0x01d6 and 0x01da. page_indicator_unfocused closes the
	 * group at 0x01dd.
	 */
	public static final int page_indicator_bg = 0x7f0201d5;
	public static final int page_indicator_bg_a = 0x7f0201d6;
	public static final int page_indicator_bg_b = 0x7f0201d7;
	public static final int page_indicator_bg_c = 0x7f0201d8;
	public static final int page_indicator_focused = 0x7f0201d9;
	public static final int page_indicator_focused_a = 0x7f0201da;
	public static final int page_indicator_focused_b = 0x7f0201db;
	public static final int page_indicator_focused_c = 0x7f0201dc;
	public static final int page_indicator_unfocused = 0x7f0201dd;
	public static final int progress_loading = 0x7f0201de;
	public static final int read_list_tab_selected = 0x7f0201df;
	public static final int read_list_tab_unselected = 0x7f0201e0;
	public static final int reader_blue_divider = 0x7f0201e1;
	public static final int reader_catalog_bookmark_bg_selector = 0x7f0201e2;
	public static final int reader_copy_up_btn_selector = 0x7f0201e3;
	public static final int reader_dialog_setting_btn = 0x7f0201e4;
	public static final int reader_dialog_setting_btn_bg = 0x7f0201e5;
	public static final int reader_dialog_setting_btn_transparent = 0x7f0201e6;
	public static final int reader_font_size_left = 0x7f0201e7;
	public static final int reader_font_size_right = 0x7f0201e8;
	public static final int reader_menu_bg = 0x7f0201e9;
	public static final int reader_menu_bg_focus = 0x7f0201ea;
	public static final int reader_menu_bg_selector = 0x7f0201eb;
	public static final int reader_menu_icon_animation = 0x7f0201ec;
	public static final int reader_menu_icon_bg = 0x7f0201ed;
	public static final int reader_menu_icon_brightness = 0x7f0201ee;
	public static final int reader_menu_icon_catalog = 0x7f0201ef;
	public static final int reader_menu_icon_download = 0x7f0201f0;
	public static final int reader_menu_icon_jump = 0x7f0201f1;
	public static final int reader_menu_icon_landscape = 0x7f0201f2;
	public static final int reader_menu_icon_portrait = 0x7f0201f3;
	public static final int reader_menu_icon_style = 0x7f0201f4;
	/**
	 * This is the highest value in the class, index 0x0274. It is listed between the entries
	 * holding 0x01f4 and 0x01f5, so its number does not follow the order of its neighbours in the
	 * listing.
	 */
	public static final int reader_pop_transparent = 0x7f020274;
	/**
	 * The in-order run resumes at 0x01f5, one above reader_menu_icon_style at 0x01f4. The run
	 * therefore has no gap across reader_pop_transparent.
	 */
	public static final int reader_search_up_btn_selector = 0x7f0201f5;
	public static final int reader_share_up_btn_selector = 0x7f0201f6;
	/**
	 * Index 0x0273, one below reader_pop_transparent. These two fields take the two indexes that
	 * follow the last field in the listing, 0x0272, and not indexes in the range of the entries
	 * around them.
	 */
	public static final int reader_tab_background_normal = 0x7f020273;
	/**
	 * The run resumes at 0x01f7, one above reader_share_up_btn_selector at 0x01f6. From here to
	 * the end of the class, each field is exactly one above the one before it.
	 */
	public static final int recharge_btn_middle_normal = 0x7f0201f7;
	public static final int recharge_btn_middle_pressed = 0x7f0201f8;
	public static final int rechargecenter_btn_gray_big_selector = 0x7f0201f9;
	public static final int rechargehis = 0x7f0201fa;
	public static final int recommend_apk_checkbox_selector = 0x7f0201fb;
	public static final int rice_text_select_floating_bar = 0x7f0201fc;
	public static final int select_btn_down = 0x7f0201fd;
	public static final int select_btn_l_pressed = 0x7f0201fe;
	public static final int select_btn_m_pressed = 0x7f0201ff;
	public static final int select_btn_r_pressed = 0x7f020200;
	public static final int select_btn_up = 0x7f020201;
	public static final int selector_ab = 0x7f020202;
	public static final int selector_booklist_bg = 0x7f020203;
	public static final int selector_bookselectbtnleft = 0x7f020204;
	public static final int selector_bookselectbtnright = 0x7f020205;
	public static final int selector_bookstand_edit_btn = 0x7f020206;
	public static final int selector_bookstore_btn = 0x7f020207;
	public static final int selector_bookstore_girl_btn = 0x7f020208;
	public static final int selector_bookstore_layoutbtn = 0x7f020209;
	public static final int selector_bookstore_list_item_categroy = 0x7f02020a;
	public static final int selector_bookstore_listbg = 0x7f02020b;
	public static final int selector_bookstore_select_btntext = 0x7f02020c;
	public static final int selector_bookstore_sellwell_btn = 0x7f02020d;
	public static final int selector_btn_bookstore = 0x7f02020e;
	public static final int selector_categroy_grid_bg = 0x7f02020f;
	public static final int selector_his_selectbtnleft = 0x7f020210;
	public static final int selector_his_selectbtnmiddle = 0x7f020211;
	public static final int selector_his_selectbtnright = 0x7f020212;
	public static final int selector_list_arrow = 0x7f020213;
	public static final int selector_loading = 0x7f020214;
	public static final int selector_nav = 0x7f020215;
	public static final int selector_nav_main = 0x7f020216;
	public static final int selector_neterror_btn = 0x7f020217;
	public static final int selector_rechargebtn_btn = 0x7f020218;
	public static final int selector_rechargecenter_pretype_text = 0x7f020219;
	public static final int selector_rechargecenter_refresh_btntext = 0x7f02021a;
	public static final int selector_rechargemiddle_btn = 0x7f02021b;
	public static final int selector_rechargemobile_btn = 0x7f02021c;
	public static final int selector_rechargetelecom_btn = 0x7f02021d;
	public static final int selector_search_list_item_highlight = 0x7f02021e;
	public static final int selector_search_path_up = 0x7f02021f;
	public static final int selector_tab_list_record = 0x7f020220;
	public static final int setting_togglebtn_selector = 0x7f020221;
	public static final int setting_version_new_bg = 0x7f020222;
	public static final int shadow_bookshelf = 0x7f020223;
	public static final int shoujihuafei = 0x7f020224;
	public static final int shoujihuafei_pre = 0x7f020225;
	public static final int shuji = 0x7f020226;
	public static final int sort_bar = 0x7f020227;
	public static final int sort_list_bg = 0x7f020228;
	public static final int sort_list_icon_radiobtn_on = 0x7f020229;
	public static final int star = 0x7f02022a;
	/**
	 * style01 to style08 hold 0x022b to 0x0232 in order, so styleNN is 0x022a + NN; for example,
	 * style05 is 0x7f02022f. tab_btn_normal follows at 0x0233.
	 */
	public static final int style01 = 0x7f02022b;
	public static final int style02 = 0x7f02022c;
	public static final int style03 = 0x7f02022d;
	public static final int style04 = 0x7f02022e;
	public static final int style05 = 0x7f02022f;
	public static final int style06 = 0x7f020230;
	public static final int style07 = 0x7f020231;
	public static final int style08 = 0x7f020232;
	public static final int tab_btn_normal = 0x7f020233;
	public static final int tab_btn_pressed = 0x7f020234;
	public static final int tab_btn_selector = 0x7f020235;
	public static final int tab_empty_new = 0x7f020236;
	public static final int tab_text_color = 0x7f020237;
	public static final int tab_unread_bg = 0x7f020238;
	public static final int tabview_bookstore_selector = 0x7f020239;
	public static final int text_select_handle_left = 0x7f02023a;
	public static final int text_select_handle_right = 0x7f02023b;
	/**
	 * thumb_focus (0x023c) sorts before thumb_unfocus (0x023d). The two are adjacent, with the
	 * focused one lower.
	 */
	public static final int thumb_focus = 0x7f02023c;
	public static final int thumb_unfocus = 0x7f02023d;
	public static final int title_dialog = 0x7f02023e;
	public static final int unicom_back_button = 0x7f02023f;
	public static final int unicom_back_touch_button = 0x7f020240;
	public static final int unicom_backbutton_selector = 0x7f020241;
	public static final int unicom_background = 0x7f020242;
	public static final int unicom_background_xml = 0x7f020243;
	public static final int unicom_banner = 0x7f020244;
	public static final int unicom_button = 0x7f020245;
	public static final int unicom_button_touch = 0x7f020246;
	public static final int unicom_chinaunicom_logo = 0x7f020247;
	public static final int unicom_chinaunicom_paymentbutton_selector = 0x7f020248;
	public static final int unicom_error = 0x7f020249;
	public static final int unicom_header = 0x7f02024a;
	public static final int unicom_icon = 0x7f02024b;
	public static final int unicom_line = 0x7f02024c;
	public static final int unicom_money_icon = 0x7f02024d;
	public static final int unicom_payment_button = 0x7f02024e;
	public static final int unicom_paymentbutton_selector = 0x7f02024f;
	public static final int unicom_phone_icon = 0x7f020250;
	public static final int unicom_profile = 0x7f020251;
	public static final int unicom_shadow = 0x7f020252;
	public static final int unicom_shape = 0x7f020253;
	public static final int unicom_shape_bottom = 0x7f020254;
	public static final int unicom_shape_center = 0x7f020255;
	public static final int unicom_shape_top = 0x7f020256;
	public static final int unicom_success = 0x7f020257;
	public static final int unicom_title = 0x7f020258;
	public static final int user_back_btn_selector = 0x7f020259;
	public static final int user_center_exit_selector = 0x7f02025a;
	public static final int user_center_list_selector = 0x7f02025b;
	public static final int user_center_list_selector_2 = 0x7f02025c;
	public static final int user_center_list_selector_3 = 0x7f02025d;
	public static final int user_edittext_selector = 0x7f02025e;
	public static final int user_fastcharge_back_selector = 0x7f02025f;
	public static final int user_guide_btn_selector = 0x7f020260;
	public static final int user_login_checkbox_selector = 0x7f020261;
	public static final int user_login_register_gray_selector = 0x7f020262;
	public static final int user_login_register_green_selector = 0x7f020263;
	public static final int user_recharge_gray_selector = 0x7f020264;
	public static final int user_register_accept_selector = 0x7f020265;
	public static final int user_register_cancel_selector = 0x7f020266;
	public static final int usercenter_btn_gray_big_selector = 0x7f020267;
	public static final int usercenter_exit = 0x7f020268;
	public static final int usercenter_gay_selector = 0x7f020269;
	public static final int usercenter_modifypwd = 0x7f02026a;
	public static final int usercenter_modifypwd_disable = 0x7f02026b;
	public static final int usercenter_red_selector = 0x7f02026c;
	public static final int usercenter_refresh_selector = 0x7f02026d;
	public static final int usercenter_safe = 0x7f02026e;
	public static final int yinhangka = 0x7f02026f;
	public static final int yinhangka_pre = 0x7f020270;
	public static final int zhifubao = 0x7f020271;
	/**
	 * Index 0x0272 ends the in-order run. Together with 0x0273 and 0x0274, held by the two reader
	 * entries listed earlier, every index from 0x0000 through 0x0274 is used exactly once: 629
	 * values for 629 fields, with none skipped.
	 */
	public static final int zhifubao_pre = 0x7f020272;
}
