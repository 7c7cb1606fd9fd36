/*
 * Maps view names to fixed int identifiers for the com.bridetra.coolreader code, in one final
 * holder class of public static final int fields and nothing else. Other code reads a field by
 * name, such as R$id.loginbtn, and uses the number wherever an Android view id is taken or
 * compared. Each field is a constant expression with a hex literal initializer, so javac copies
 * the value into each class that reads it, and reading it does not initialize this class. There
 * are no methods and no mutable state, so no call order matters.
 */
package com.bridetra.coolreader;

/**
 * Holds 833 constants and declares no constructor, so Java supplies a public no-argument one; an
 * instance would carry no data. The values lie between 0x7f0b0000 and 0x7f0b0340, a span of
 * exactly 833 numbers (0x340 is 832, plus the start), so if two fields shared a value, some number
 * in that span would go unused. With a top byte of 0x7f each value is a positive int. Callers
 * compiled earlier keep their inlined copies until they are recompiled, so a changed value does
 * not reach them before that.
 */
public final class R$id {
    /**
     * The list runs in character-code order of names: capitals sort before the underscore and
     * before lower-case letters, so these three come first and btnClear precedes
     * btn_cancel_bookshelf. Value order is unrelated; ProgressBar01 is 0x7f0b017e, between
     * user_consume_recharge_listview_loading at 0x7f0b017d and consume_tab_root_text at
     * 0x7f0b017f.
     */
    public static final int ItemImage=0x7f0b0101;
    public static final int ProgressBar01=0x7f0b017e;
    public static final int ScrollLayout=0x7f0b02c7;
    /**
     * Value order differs from name order here. about_header_view is 0x7f0b0000, the lowest in the
     * class, then about_version 0x7f0b0002, about_text 0x7f0b0003, about_phone 0x7f0b0004 and
     * about_weibo 0x7f0b0005. The gap at 0x7f0b0001 is bookstand_menu_more_back, so names that
     * sort next to each other need not have adjacent numbers.
     */
    public static final int about_header_view=0x7f0b0000;
    public static final int about_phone=0x7f0b0004;
    public static final int about_text=0x7f0b0003;
    public static final int about_version=0x7f0b0002;
    public static final int about_weibo=0x7f0b0005;
    /**
     * aboutduoku is 0x7f0b0288, inside the run 0x7f0b0281 to 0x7f0b028b with bookupdate, the
     * softupdate fields, game_spread, feedback, statement and helpcenter. The plain feedback field
     * (0x7f0b0289) differs from feedbackBtn (0x7f0b000b) and from feedback_header_view to
     * feedback_confirm (0x7f0b01aa to 0x7f0b01ad), so these similar names are not interchangeable.
     */
    public static final int aboutduoku=0x7f0b0288;
    public static final int accountnumtext=0x7f0b02cb;
    /**
     * The left and right fields are consecutive, 0x7f0b00c5 and 0x7f0b00c6; the similarly named
     * recommend_iamge_left and recommend_iamge_right are 0x7f0b00ee and 0x7f0b00ef, a separate
     * pair.
     */
    public static final int activity_iamge_left=0x7f0b00c5;
    public static final int activity_iamge_right=0x7f0b00c6;
    /**
     * add_bookshelf_btn (0x7f0b002f) sits in a run with bookdetail_book_btn_ll at 0x7f0b002d,
     * free_or_online_btn at 0x7f0b002e, buy_or_download_btn at 0x7f0b0030,
     * bookdetail_book_baoyue_ll at 0x7f0b0031 and open_baoyue at 0x7f0b0032, so the _ll value is
     * one below the first of the three _btn values.
     */
    public static final int add_bookshelf_btn=0x7f0b002f;
    /**
     * advertisement (0x7f0b00f0) is far from advertisement_content (0x7f0b006d) and
     * advertisement_close (0x7f0b006e), which follow iamge_laba at 0x7f0b006c; a shared prefix
     * does not imply a shared block of numbers.
     */
    public static final int advertisement=0x7f0b00f0;
    public static final int advertisement_close=0x7f0b006e;
    public static final int advertisement_content=0x7f0b006d;
    /**
     * alipay_header_view opens the consecutive run 0x7f0b006f to 0x7f0b0080, which goes through
     * user_account, username, useraccount, remainkubi, remain_kubi, rechargecenter_yue_kubitext,
     * freshbtn, change_money, ratio_money, mygv, else_money, editText_else_money, errorprompt,
     * recharge, prompt_text and ani_img to progress. Near-twins in it are distinct: user_account
     * 0x7f0b0070 versus useraccount 0x7f0b0072, remainkubi 0x7f0b0073 versus remain_kubi
     * 0x7f0b0074.
     */
    public static final int alipay_header_view=0x7f0b006f;
    /**
     * alipay_money is outside that run, at 0x7f0b01a9 between btn_search_dialog_stop (0x7f0b01a8)
     * and feedback_header_view (0x7f0b01aa).
     */
    public static final int alipay_money=0x7f0b01a9;
    public static final int all_btn=0x7f0b011a;
    public static final int ani_img=0x7f0b007f;
    /**
     * Values climb layout 0x7f0b0130, style 0x7f0b0131, curl 0x7f0b0132, slide 0x7f0b0133, none
     * 0x7f0b0134, while names sort curl, layout, none, slide, style; animation_curl plus 1 is
     * animation_slide, not animation_layout.
     */
    public static final int animation_curl=0x7f0b0132;
    public static final int animation_layout=0x7f0b0130;
    public static final int animation_none=0x7f0b0134;
    public static final int animation_slide=0x7f0b0133;
    public static final int animation_style=0x7f0b0131;
    public static final int answer=0x7f0b01b4;
    /**
     * Each label/value pair follows the _ll field just below it: bookdetail_book_class_ll
     * 0x7f0b0022, then class_label 0x7f0b0023 and class_value 0x7f0b0024; size takes 0x7f0b0025 to
     * 0x7f0b0027 and status 0x7f0b0028 to 0x7f0b002a the same way. This auto pair (0x7f0b0020,
     * 0x7f0b0021) follows bookdetail_book_author_ll at 0x7f0b001f.
     */
    public static final int auto_label=0x7f0b0020;
    public static final int auto_value=0x7f0b0021;
    public static final int baidulogin=0x7f0b02d2;
    /**
     * Background and layout fields interleave from bg_view at 0x7f0b0135: style_0N_layout is
     * 0x7f0b0134 + 2N and bg_style_0N is 0x7f0b0135 + 2N. For N = 8 that gives 0x7f0b0144 and
     * 0x7f0b0145, matching the listed values, so indexing the bg_style set needs a step of 2, not
     * 1.
     */
    public static final int bg_style_01=0x7f0b0137;
    public static final int bg_style_02=0x7f0b0139;
    public static final int bg_style_03=0x7f0b013b;
    public static final int bg_style_04=0x7f0b013d;
    public static final int bg_style_05=0x7f0b013f;
    public static final int bg_style_06=0x7f0b0141;
    public static final int bg_style_07=0x7f0b0143;
    public static final int bg_style_08=0x7f0b0145;
    public static final int bg_view=0x7f0b0135;
    /**
     * bightness_view (0x7f0b012c), light_seekbar (0x7f0b012d), theme_mode_day (0x7f0b012e) and
     * theme_mode_night (0x7f0b012f) are consecutive and end just before animation_layout at
     * 0x7f0b0130, so day and night differ by exactly one.
     */
    public static final int bightness_view=0x7f0b012c;
    public static final int bookList=0x7f0b01cb;
    /**
     * book_top is 0x7f0b0083 and book_1 to book_4 follow at 0x7f0b0084 to 0x7f0b0087, so book_n is
     * book_1 + n - 1; for n = 3, 0x7f0b0084 + 2 = 0x7f0b0086, matching book_3. The formula only
     * holds for n from 1 to 4, since 0x7f0b0088 is bookdetail_catalog_chaptername.
     */
    public static final int book_1=0x7f0b0084;
    public static final int book_2=0x7f0b0085;
    public static final int book_3=0x7f0b0086;
    public static final int book_4=0x7f0b0087;
    public static final int book_content=0x7f0b011e;
    public static final int book_end=0x7f0b01e9;
    public static final int book_limit_layout=0x7f0b002b;
    public static final int book_list=0x7f0b01ef;
    public static final int book_shelf=0x7f0b01ca;
    public static final int book_top=0x7f0b0083;
    public static final int book_view_content=0x7f0b011d;
    public static final int book_view_root=0x7f0b011c;
    public static final int bookcategory_id=0x7f0b00d3;
    public static final int bookcategory_name=0x7f0b00d0;
    public static final int bookcity_class_content=0x7f0b00d4;
    public static final int bookcity_class_linearlayout=0x7f0b00f8;
    public static final int bookcity_freerecommend_linearlayout=0x7f0b0105;
    public static final int bookcity_hots_linearlayout=0x7f0b0108;
    public static final int bookcity_originalnovel_linearlayout=0x7f0b00e4;
    public static final int bookcity_weekselect_linearlayout=0x7f0b0117;
    /**
     * The book-detail top fields are consecutive by value though scattered by name:
     * bookdetail_header 0x7f0b0017, scroll_view 0x7f0b0018, bookdetail_top_rl 0x7f0b0019,
     * bookdetail_top_book_info 0x7f0b001a, bookdetail_book_icon_rl 0x7f0b001b,
     * bookdetail_book_icon 0x7f0b001c, bookdetail_book_info_ll 0x7f0b001d, bookdetail_book_name
     * 0x7f0b001e, bookdetail_book_author_ll 0x7f0b001f.
     */
    public static final int bookdetail_book_author_ll=0x7f0b001f;
    public static final int bookdetail_book_baoyue_ll=0x7f0b0031;
    public static final int bookdetail_book_btn_ll=0x7f0b002d;
    public static final int bookdetail_book_catalog_icon=0x7f0b0038;
    public static final int bookdetail_book_catalog_text=0x7f0b0039;
    public static final int bookdetail_book_class_ll=0x7f0b0022;
    public static final int bookdetail_book_icon=0x7f0b001c;
    public static final int bookdetail_book_icon_rl=0x7f0b001b;
    public static final int bookdetail_book_info_ll=0x7f0b001d;
    public static final int bookdetail_book_intro=0x7f0b0035;
    public static final int bookdetail_book_intro_devider=0x7f0b0036;
    public static final int bookdetail_book_intro_label=0x7f0b0034;
    public static final int bookdetail_book_list=0x7f0b003c;
    public static final int bookdetail_book_list_label=0x7f0b003b;
    public static final int bookdetail_book_name=0x7f0b001e;
    public static final int bookdetail_book_size_ll=0x7f0b0025;
    public static final int bookdetail_book_status_ll=0x7f0b0028;
    public static final int bookdetail_bookstand=0x7f0b01e3;
    public static final int bookdetail_bottom_rl=0x7f0b003a;
    /**
     * These catalog fields repeat chapter_num, chapter_spinner, chapter_tv_jump and
     * page_chapter_spliter exactly 0x2f higher: 0x7f0b0010 + 0x2f = 0x7f0b003f for chapter_num,
     * and 0x7f0b0013 + 0x2f = 0x7f0b0042 for the spliter. The header field sits one below at
     * 0x7f0b003e and bookdetail_list_catalog one above at 0x7f0b0043.
     */
    public static final int bookdetail_catalog_chapter_num=0x7f0b003f;
    public static final int bookdetail_catalog_chapter_spinner=0x7f0b0040;
    public static final int bookdetail_catalog_chapter_tv_jump=0x7f0b0041;
    public static final int bookdetail_catalog_chaptername=0x7f0b0088;
    public static final int bookdetail_catalog_header=0x7f0b003e;
    public static final int bookdetail_catalog_is_charge=0x7f0b0089;
    public static final int bookdetail_catalog_layout=0x7f0b0037;
    public static final int bookdetail_catalog_page_chapter_spliter=0x7f0b0042;
    public static final int bookdetail_header=0x7f0b0017;
    public static final int bookdetail_list_catalog=0x7f0b0043;
    /**
     * The bookdetail_list_item containers and item_book fields interleave in one run from left_rl
     * 0x7f0b008a to item_rigth 0x7f0b0098: icon, mid_ll, id, name, author_ll with the auto pair
     * (0x7f0b0090, 0x7f0b0091), class_ll 0x7f0b0092 with the class pair, free_layout,
     * item_free_rigth and right_rl 0x7f0b0097. The pairs mirror the header ones at 0x7f0b0020 to
     * 0x7f0b0024 but with different numbers.
     */
    public static final int bookdetail_list_item_author_ll=0x7f0b008f;
    public static final int bookdetail_list_item_class_ll=0x7f0b0092;
    public static final int bookdetail_list_item_free_layout=0x7f0b0095;
    public static final int bookdetail_list_item_left_rl=0x7f0b008a;
    public static final int bookdetail_list_item_mid_ll=0x7f0b008c;
    public static final int bookdetail_list_item_right_rl=0x7f0b0097;
    public static final int bookdetail_mid_rl=0x7f0b0033;
    public static final int bookdetail_progress_bar=0x7f0b003d;
    public static final int bookdetail_top_book_info=0x7f0b001a;
    public static final int bookdetail_top_rl=0x7f0b0019;
    /**
     * booklist_drag_view (0x7f0b0327) and booklist_header_view (0x7f0b0328) sit between item_title
     * at 0x7f0b0326 and grid_shelves at 0x7f0b0329, far from the bookstand block near 0x7f0b009f.
     */
    public static final int booklist_drag_view=0x7f0b0327;
    public static final int booklist_header_view=0x7f0b0328;
    public static final int bookshelf_baidulogo=0x7f0b00a6;
    public static final int bookstand_arrow=0x7f0b00a2;
    public static final int bookstand_edit=0x7f0b00a0;
    public static final int bookstand_menu_more_back=0x7f0b0001;
    /**
     * bookstand_menuroot (0x7f0b00a7) is followed by alternating menu and button fields:
     * menu_updatebook 0x7f0b00a8, btnClear, menu_feedback, btnSet, menu_updatesoft, btnHelp,
     * menu_more 0x7f0b00ae and btnExit 0x7f0b00af. Each btn value is the preceding menu value plus
     * one, so btnSet is menu_feedback + 1.
     */
    public static final int bookstand_menuroot=0x7f0b00a7;
    /**
     * Each sort option takes three consecutive values in the order bare field, lbl_main label,
     * _img: sortbytime 0x7f0b00b2, lbl_main_sort_by_time 0x7f0b00b3, sortbytime_img 0x7f0b00b4,
     * then the book-name triple from 0x7f0b00b5 and the author triple from 0x7f0b00b8. So
     * sortbyauthor minus sortbytime is 6, two steps of 3.
     */
    public static final int bookstand_sortbyauthor=0x7f0b00b8;
    public static final int bookstand_sortbybookname=0x7f0b00b5;
    public static final int bookstand_sortbytime=0x7f0b00b2;
    public static final int bookstand_title=0x7f0b00a1;
    /**
     * bookstandrootview 0x7f0b009f opens the run bookstand_edit, bookstand_title, bookstand_arrow,
     * bookstoreicon, view_full_bookshelf, loadingbooklayout and bookshelf_baidulogo at 0x7f0b00a6,
     * directly before bookstand_menuroot; bookstand_arrow (0x7f0b00a2) is above bookstand_title
     * (0x7f0b00a1) though it sorts first by name.
     */
    public static final int bookstandrootview=0x7f0b009f;
    /**
     * bookstore_back (0x7f0b0045), bookstore_title_text and bookstore_standbtn (0x7f0b0047)
     * continue through linearLayout1 0x7f0b0048, text_select, text_catagory, text_sort,
     * text_search (0x7f0b0049 to 0x7f0b004c), cursor 0x7f0b004d and vPager 0x7f0b004e, right after
     * tabview at 0x7f0b0044.
     */
    public static final int bookstore_back=0x7f0b0045;
    /**
     * Each bookstore list is one below its bottom_list partner: boy 0x7f0b00f9 and 0x7f0b00fa,
     * girl 0x7f0b0109 and 0x7f0b010a, original 0x7f0b00e5 and 0x7f0b00e6, sellwell 0x7f0b0110 and
     * 0x7f0b0111. The plain bookstore_list is 0x7f0b0057 and has no bottom_list field.
     */
    public static final int bookstore_boy_bottom_list=0x7f0b00fa;
    /**
     * boy_linearlayout 0x7f0b00d5, this grid 0x7f0b00d6, girl_linearlayout 0x7f0b00d7,
     * bookstore_girl_gridview 0x7f0b00d8, sale_linearlayout 0x7f0b00d9 and bookstore_sale_girdview
     * 0x7f0b00da alternate, each grid one above its linearlayout; bookstore_categroy_selllist
     * follows at 0x7f0b00db.
     */
    public static final int bookstore_boy_gridview=0x7f0b00d6;
    public static final int bookstore_boy_list=0x7f0b00f9;
    public static final int bookstore_categroy_selllist=0x7f0b00db;
    public static final int bookstore_contentview=0x7f0b01af;
    public static final int bookstore_girl_bottom_list=0x7f0b010a;
    public static final int bookstore_girl_gridview=0x7f0b00d8;
    public static final int bookstore_girl_list=0x7f0b0109;
    public static final int bookstore_list=0x7f0b0057;
    public static final int bookstore_list_item_mid_ll=0x7f0b00c8;
    public static final int bookstore_list_item_right_rl=0x7f0b00ed;
    public static final int bookstore_loadmore_progressbar=0x7f0b00df;
    public static final int bookstore_loadmore_textview=0x7f0b00de;
    public static final int bookstore_native_progressbar=0x7f0b00e3;
    public static final int bookstore_neterror_view=0x7f0b01b7;
    public static final int bookstore_original_bottom_list=0x7f0b00e6;
    public static final int bookstore_original_list=0x7f0b00e5;
    public static final int bookstore_progressbar=0x7f0b01b6;
    public static final int bookstore_sale_girdview=0x7f0b00da;
    public static final int bookstore_select_content_layout=0x7f0b00f1;
    public static final int bookstore_select_progressbar=0x7f0b005b;
    public static final int bookstore_sellwell_bottom_list=0x7f0b0111;
    public static final int bookstore_sellwell_list=0x7f0b0110;
    public static final int bookstore_serialize_list=0x7f0b0118;
    public static final int bookstore_sortperson_list=0x7f0b00f6;
    public static final int bookstore_sortsell_list=0x7f0b00f5;
    public static final int bookstore_sortword_list=0x7f0b00f7;
    public static final int bookstore_standbtn=0x7f0b0047;
    public static final int bookstore_thefree_gridview=0x7f0b0107;
    public static final int bookstore_title_text=0x7f0b0046;
    public static final int bookstoreicon=0x7f0b00a3;
    public static final int bookupdate=0x7f0b0281;
    /**
     * boy (0x7f0b00fb) is followed by boy1 to boy4, girl (0x7f0b010b) by girl1 to girl4, and sale
     * (0x7f0b0112) by sale1 to sale4, so the n-th field is the base plus n; girl3 is 0x7f0b010b +
     * 3 = 0x7f0b010e. The bases are not evenly spaced: 0x10 apart, then 7.
     */
    public static final int boy=0x7f0b00fb;
    public static final int boy1=0x7f0b00fc;
    public static final int boy2=0x7f0b00fd;
    public static final int boy3=0x7f0b00fe;
    public static final int boy4=0x7f0b00ff;
    public static final int boy_linearlayout=0x7f0b00d5;
    /**
     * The popup buttons take copy 0x7f0b01fa, share 0x7f0b01fb and search 0x7f0b01fc, while name
     * order puts search before share, so search is copy + 2; pop_menu_root sits one below copy at
     * 0x7f0b01f9.
     */
    public static final int browse_pop_copy_btn=0x7f0b01fa;
    public static final int browse_pop_search_btn=0x7f0b01fc;
    public static final int browse_pop_share_btn=0x7f0b01fb;
    public static final int btnClear=0x7f0b00a9;
    public static final int btnExit=0x7f0b00af;
    public static final int btnHelp=0x7f0b00ad;
    public static final int btnSet=0x7f0b00ab;
    /**
     * By value the bookshelf edit buttons run select-all 0x7f0b032e, delete 0x7f0b032f, cancel
     * 0x7f0b0330, the reverse of the listing, just after view_options_in_bookshelf at 0x7f0b032d.
     */
    public static final int btn_cancel_bookshelf=0x7f0b0330;
    public static final int btn_change_for_search_tags_zone=0x7f0b033a;
    public static final int btn_delete_bookshelf=0x7f0b032f;
    /**
     * The search dialog run starts at lbl_dlg_title 0x7f0b01a3 and continues with
     * btn_search_dlg_close, top_ll, dlb_searching_progressbar and lbl_search_dialog_info to this
     * stop button at 0x7f0b01a8, so stop minus close is 4.
     */
    public static final int btn_search_dialog_stop=0x7f0b01a8;
    public static final int btn_search_dlg_close=0x7f0b01a4;
    public static final int btn_search_in_bookstore=0x7f0b0334;
    /**
     * The folder-search fields run header_for_search 0x7f0b0062, lbl_search_pathorresult, this up
     * button 0x7f0b0064, view_for_result_parent, listView, view_search_option,
     * btn_search_select_all, btn_search_push_to_bookshelf, view_search_no_content and
     * search_text_no_content at 0x7f0b006b.
     */
    public static final int btn_search_path_up=0x7f0b0064;
    public static final int btn_search_push_to_bookshelf=0x7f0b0069;
    public static final int btn_search_select_all=0x7f0b0068;
    public static final int btn_select_all_bookshelf=0x7f0b032e;
    public static final int button_group=0x7f0b0125;
    public static final int buy_or_download_btn=0x7f0b0030;
    /**
     * Each card password field is its number counterpart plus 4, for example card_clear_num
     * 0x7f0b0271 and card_clear_pwd 0x7f0b0275, because card_right_num (0x7f0b0272) and
     * card_password_layout (0x7f0b0273) fall between them; card_layout and card_id precede at
     * 0x7f0b026e and 0x7f0b026f.
     */
    public static final int card_clear_num=0x7f0b0271;
    public static final int card_clear_pwd=0x7f0b0275;
    public static final int card_id=0x7f0b026f;
    public static final int card_layout=0x7f0b026e;
    public static final int card_num=0x7f0b0270;
    public static final int card_password_layout=0x7f0b0273;
    public static final int card_pwd=0x7f0b0274;
    public static final int card_right_num=0x7f0b0272;
    public static final int card_right_pwd=0x7f0b0276;
    public static final int catalog_progress_bar=0x7f0b0014;
    public static final int category_vPager=0x7f0b0056;
    /**
     * The categoty fields and text1 to text3 alternate from categoty_sale at 0x7f0b0050, so text n
     * is 0x7f0b004f + 2n (n = 2 gives text2, 0x7f0b0053) and each text field is its categoty field
     * plus one. class_list_header_view opens the run at 0x7f0b004f and category_vPager closes it
     * at 0x7f0b0056.
     */
    public static final int categoty_person=0x7f0b0052;
    public static final int categoty_sale=0x7f0b0050;
    public static final int categoty_update=0x7f0b0054;
    public static final int change_money=0x7f0b0077;
    public static final int change_verifycode=0x7f0b02e3;
    /**
     * is_in (0x7f0b014b) precedes chapter_buy_item_check 0x7f0b014c, chapter_buy_item_chapter_name
     * 0x7f0b014d and chapter_buy_item_kubi 0x7f0b014e; check is lowest even though chapter_name
     * sorts first.
     */
    public static final int chapter_buy_item_chapter_name=0x7f0b014d;
    public static final int chapter_buy_item_check=0x7f0b014c;
    public static final int chapter_buy_item_kubi=0x7f0b014e;
    public static final int chapter_num=0x7f0b0010;
    public static final int chapter_spinner=0x7f0b0011;
    public static final int chapter_tv_jump=0x7f0b0012;
    public static final int chaptername=0x7f0b009b;
    public static final int chk_search_item_selection=0x7f0b01c7;
    public static final int class_label=0x7f0b0023;
    public static final int class_list_header_view=0x7f0b004f;
    public static final int class_value=0x7f0b0024;
    /**
     * The clear fields are scattered: clear_edit 0x7f0b023d, clear_username 0x7f0b02db,
     * clear_password 0x7f0b02de, clear_phone 0x7f0b02ee. Each is one above edit_phone,
     * username_layout, password and phone respectively.
     */
    public static final int clear_edit=0x7f0b023d;
    public static final int clear_password=0x7f0b02de;
    public static final int clear_phone=0x7f0b02ee;
    public static final int clear_username=0x7f0b02db;
    public static final int common_back_btn=0x7f0b0172;
    /**
     * The common_dialog_edit fields climb from title 0x7f0b0168 to right_text 0x7f0b0171, right
     * after dialog_common_bottom_text 0x7f0b0167; content_edittext (0x7f0b016c) is above
     * content_text (0x7f0b016b) although it sorts first by name.
     */
    public static final int common_dialog_edit_close=0x7f0b0169;
    public static final int common_dialog_edit_content=0x7f0b016a;
    public static final int common_dialog_edit_content_edittext=0x7f0b016c;
    public static final int common_dialog_edit_content_text=0x7f0b016b;
    public static final int common_dialog_edit_content_text_other=0x7f0b016d;
    public static final int common_dialog_edit_left_ll=0x7f0b016e;
    public static final int common_dialog_edit_left_text=0x7f0b016f;
    public static final int common_dialog_edit_right_ll=0x7f0b0170;
    public static final int common_dialog_edit_right_text=0x7f0b0171;
    public static final int common_dialog_edit_title=0x7f0b0168;
    /**
     * These three follow myCustomWebView at 0x7f0b01b8 and bookstore_neterror_view at 0x7f0b01b7;
     * the other error views, view_of_network_error 0x7f0b005a, view_of_network_error_select
     * 0x7f0b00e2 and rechargeweb_neterror_view 0x7f0b01b1, are separate numbers.
     */
    public static final int common_neterror_img=0x7f0b01b9;
    public static final int common_neterror_msg_text=0x7f0b01ba;
    public static final int common_neterror_retrybtn=0x7f0b01bb;
    public static final int common_right=0x7f0b0173;
    public static final int common_title=0x7f0b0175;
    /**
     * consum_money 0x7f0b02c1, consum_buywhat, consum_state, consum_datetime 0x7f0b02c4 and
     * history_flag 0x7f0b02c5 form one run. The recharge counterparts run money 0x7f0b0318, type,
     * orderid, state, datetime 0x7f0b031c, so money to datetime is 3 apart here and 4 there.
     */
    public static final int consum_buywhat=0x7f0b02c2;
    public static final int consum_datetime=0x7f0b02c4;
    public static final int consum_money=0x7f0b02c1;
    public static final int consum_state=0x7f0b02c3;
    public static final int consume_error_view=0x7f0b017a;
    /**
     * consume_recharge_header_view 0x7f0b0176 starts a run through consume_tab_host,
     * content_rootview, consume_recharge_progressbar, consume_error_view, contentview, the
     * listview and its loading field, ProgressBar01, consume_tab_root_text and consume_tab_text up
     * to consume_tab_img at 0x7f0b0181.
     */
    public static final int consume_recharge_header_view=0x7f0b0176;
    public static final int consume_recharge_progressbar=0x7f0b0179;
    public static final int consume_tab_host=0x7f0b0177;
    public static final int consume_tab_img=0x7f0b0181;
    public static final int consume_tab_root_text=0x7f0b017f;
    public static final int consume_tab_text=0x7f0b0180;
    public static final int content=0x7f0b009e;
    public static final int content_rootview=0x7f0b0178;
    public static final int contentview=0x7f0b017b;
    public static final int cursor=0x7f0b004d;
    /**
     * delete_books_item_check (0x7f0b0185) is one below delete_books_item_book_name. The
     * dialog_addonebook fields follow at 0x7f0b0187 to 0x7f0b018d as title, close,
     * confirm_content, sure, sure_text, cancle and cancle_text, each _text field one above the
     * field that shares its stem.
     */
    public static final int delete_books_item_book_name=0x7f0b0186;
    public static final int delete_books_item_check=0x7f0b0185;
    public static final int delete_btn=0x7f0b0279;
    public static final int dialog_addonebook_cancle=0x7f0b018c;
    public static final int dialog_addonebook_cancle_text=0x7f0b018d;
    public static final int dialog_addonebook_close=0x7f0b0188;
    public static final int dialog_addonebook_confirm_content=0x7f0b0189;
    public static final int dialog_addonebook_sure=0x7f0b018a;
    public static final int dialog_addonebook_sure_text=0x7f0b018b;
    public static final int dialog_addonebook_title=0x7f0b0187;
    /**
     * The chapter-buy dialog runs top_rl 0x7f0b018e, title, unit, close, bottom, content_list,
     * all_select_ll and this checkbox at 0x7f0b0195. The delete-books set after it has no unit
     * field, so from close onward it sits 7 higher, not 8: dialog_chapter_close 0x7f0b0191 versus
     * dialog_delete_close 0x7f0b0198.
     */
    public static final int dialog_chapter_buy_all_checkbox=0x7f0b0195;
    public static final int dialog_chapter_buy_all_select_ll=0x7f0b0194;
    public static final int dialog_chapter_buy_bottom=0x7f0b0192;
    public static final int dialog_chapter_buy_content_list=0x7f0b0193;
    public static final int dialog_chapter_buy_title=0x7f0b018f;
    public static final int dialog_chapter_buy_top_rl=0x7f0b018e;
    public static final int dialog_chapter_buy_unit=0x7f0b0190;
    public static final int dialog_chapter_close=0x7f0b0191;
    /**
     * The common dialog fields fill 0x7f0b014f to 0x7f0b0167 with dialog_options at 0x7f0b015e
     * among them. Each _ll is one below its _text: left 0x7f0b015f and 0x7f0b0160, right
     * 0x7f0b0161 and 0x7f0b0162, btn_3 0x7f0b0163 and 0x7f0b0164, btn_4 0x7f0b0165 and 0x7f0b0166.
     */
    public static final int dialog_common_bottom_text=0x7f0b0167;
    public static final int dialog_common_btn_3_ll=0x7f0b0163;
    public static final int dialog_common_btn_3_text=0x7f0b0164;
    public static final int dialog_common_btn_4_ll=0x7f0b0165;
    public static final int dialog_common_btn_4_text=0x7f0b0166;
    public static final int dialog_common_close=0x7f0b0157;
    public static final int dialog_common_confirm_cancel=0x7f0b0155;
    public static final int dialog_common_confirm_content=0x7f0b0150;
    public static final int dialog_common_confirm_okay=0x7f0b0154;
    public static final int dialog_common_confirm_title=0x7f0b014f;
    public static final int dialog_common_content=0x7f0b015c;
    public static final int dialog_common_content_bottom=0x7f0b015d;
    public static final int dialog_common_content_serollview=0x7f0b0158;
    public static final int dialog_common_content_top_left=0x7f0b015a;
    public static final int dialog_common_content_top_ll=0x7f0b0159;
    public static final int dialog_common_content_top_right=0x7f0b015b;
    public static final int dialog_common_left_ll=0x7f0b015f;
    public static final int dialog_common_left_text=0x7f0b0160;
    public static final int dialog_common_right_ll=0x7f0b0161;
    public static final int dialog_common_right_text=0x7f0b0162;
    public static final int dialog_common_title=0x7f0b0156;
    public static final int dialog_confirm_check=0x7f0b0152;
    public static final int dialog_confirm_ll=0x7f0b0151;
    public static final int dialog_confirm_text=0x7f0b0153;
    public static final int dialog_delete_all_checkbox=0x7f0b019c;
    public static final int dialog_delete_all_select_ll=0x7f0b019b;
    public static final int dialog_delete_books_bottom=0x7f0b0199;
    public static final int dialog_delete_books_content_list=0x7f0b019a;
    public static final int dialog_delete_books_title=0x7f0b0197;
    public static final int dialog_delete_books_top_rl=0x7f0b0196;
    public static final int dialog_delete_close=0x7f0b0198;
    /**
     * The delete-confirm set runs title 0x7f0b019d, close, content, source, source_check and
     * source_text 0x7f0b01a2, directly after dialog_delete_all_checkbox at 0x7f0b019c.
     */
    public static final int dialog_delete_confirm_close=0x7f0b019e;
    public static final int dialog_delete_confirm_content=0x7f0b019f;
    public static final int dialog_delete_confirm_source=0x7f0b01a0;
    public static final int dialog_delete_confirm_source_check=0x7f0b01a1;
    public static final int dialog_delete_confirm_source_text=0x7f0b01a2;
    public static final int dialog_delete_confirm_title=0x7f0b019d;
    public static final int dialog_options=0x7f0b015e;
    /**
     * The recharge confirm fields are adjacent, title 0x7f0b0222, content, okay, cancel
     * 0x7f0b0225, whereas the common confirm dialog puts dialog_confirm_ll, dialog_confirm_check
     * and dialog_confirm_text (0x7f0b0151 to 0x7f0b0153) between content 0x7f0b0150 and okay
     * 0x7f0b0154, so offsets from one title do not carry over to the other.
     */
    public static final int dialog_recharge_confirm_cancel=0x7f0b0225;
    public static final int dialog_recharge_confirm_content=0x7f0b0223;
    public static final int dialog_recharge_confirm_okay=0x7f0b0224;
    public static final int dialog_recharge_confirm_title=0x7f0b0222;
    public static final int dlb_searching_progressbar=0x7f0b01a6;
    public static final int editText_else_money=0x7f0b007b;
    public static final int edit_phone=0x7f0b023c;
    public static final int else_money=0x7f0b007a;
    /**
     * The bookmark and catalog list fields share the low run 0x7f0b000c to 0x7f0b0016, from
     * list_titlebar to empty_data_catalog. Each empty_data field is one above its list:
     * list_bookmark 0x7f0b000d then 0x7f0b000e, list_catalog 0x7f0b0015 then 0x7f0b0016.
     */
    public static final int empty_data_bookmark=0x7f0b000e;
    public static final int empty_data_catalog=0x7f0b0016;
    public static final int empty_image=0x7f0b01cc;
    public static final int empty_txt=0x7f0b01cd;
    public static final int error_text=0x7f0b02d8;
    public static final int errorprompt=0x7f0b007c;
    public static final int feedback=0x7f0b0289;
    public static final int feedbackBtn=0x7f0b000b;
    public static final int feedback_confirm=0x7f0b01ad;
    public static final int feedback_edittext=0x7f0b01ab;
    public static final int feedback_header_view=0x7f0b01aa;
    public static final int feedback_phone=0x7f0b01ac;
    /**
     * The font buttons are followed by line spacing in the order def 0x7f0b0128, small, middle,
     * big 0x7f0b012b, not name order, so line_space_small_btn + 2 is line_space_big_btn.
     */
    public static final int font_dec_btn=0x7f0b0126;
    public static final int font_inc_btn=0x7f0b0127;
    public static final int forget_password=0x7f0b02e4;
    public static final int forgetbtn=0x7f0b02ce;
    /**
     * frame, normal_frame and normal_tip take 0x7f0b02d5 to 0x7f0b02d7, right after
     * normal_login_tab 0x7f0b02d3 and phone_login_tab 0x7f0b02d4; error_text follows at 0x7f0b02d8
     * and phone_frame is later at 0x7f0b02e8.
     */
    public static final int frame=0x7f0b02d5;
    public static final int frame_hot_books_in_bookstore=0x7f0b033b;
    public static final int frame_search_tag_in_bookstore=0x7f0b0338;
    public static final int free_or_online_btn=0x7f0b002e;
    public static final int freetime=0x7f0b0106;
    public static final int freshbtn=0x7f0b0076;
    public static final int function_bar=0x7f0b0277;
    public static final int game_header_view=0x7f0b01ae;
    public static final int game_spread=0x7f0b0287;
    public static final int girl=0x7f0b010b;
    public static final int girl1=0x7f0b010c;
    public static final int girl2=0x7f0b010d;
    public static final int girl3=0x7f0b010e;
    public static final int girl4=0x7f0b010f;
    public static final int girl_linearlayout=0x7f0b00d7;
    public static final int go_store_lianzai=0x7f0b01ed;
    public static final int go_store_wanben=0x7f0b01eb;
    public static final int grid_bookicon_item=0x7f0b0100;
    public static final int grid_bookname_item=0x7f0b0102;
    public static final int grid_shelves=0x7f0b0329;
    public static final int grid_sum_item=0x7f0b0103;
    public static final int gridview=0x7f0b01f5;
    public static final int head=0x7f0b01f1;
    /**
     * The head fields repeat the list_head fields exactly 0x19 higher in the same order,
     * contentLayout, arrow, progress, tips, lastUpdated: list_head_contentLayout 0x7f0b01bc + 0x19
     * = 0x7f0b01d5, head_contentLayout.
     */
    public static final int head_arrowImageView=0x7f0b01d6;
    public static final int head_contentLayout=0x7f0b01d5;
    public static final int head_lastUpdatedTextView=0x7f0b01d9;
    public static final int head_progressBar=0x7f0b01d7;
    public static final int head_tipsTextView=0x7f0b01d8;
    public static final int header=0x7f0b01de;
    public static final int header_for_search=0x7f0b0062;
    public static final int header_image=0x7f0b01df;
    /**
     * The help fields run helpcenter_header_view 0x7f0b0006, helpcenter_dragview, help_header_view
     * 0x7f0b0008, question_list, telBtn and feedbackBtn 0x7f0b000b, so the two header views are 2
     * apart despite near-identical names.
     */
    public static final int help_header_view=0x7f0b0008;
    public static final int helpcenter=0x7f0b028b;
    public static final int helpcenter_dragview=0x7f0b0007;
    public static final int helpcenter_header_view=0x7f0b0006;
    public static final int history_flag=0x7f0b02c5;
    public static final int iamge_laba=0x7f0b006c;
    public static final int iamge_line_h=0x7f0b00d2;
    public static final int iamge_line_v=0x7f0b00d1;
    public static final int iamge_vip=0x7f0b011b;
    public static final int icon=0x7f0b01e8;
    public static final int icon_type=0x7f0b002c;
    public static final int image1=0x7f0b027a;
    public static final int image2=0x7f0b027b;
    public static final int image_splash=0x7f0b028d;
    public static final int img_button_back=0x7f0b01f2;
    public static final int img_header_divider=0x7f0b01e0;
    /**
     * The ten info fields run consecutively from info_content 0x7f0b00bb through cover, bookname,
     * author, update, reading, new, try and selection to info_check 0x7f0b00c4, which is
     * info_content + 9.
     */
    public static final int info_author=0x7f0b00be;
    public static final int info_bookname=0x7f0b00bd;
    public static final int info_check=0x7f0b00c4;
    public static final int info_content=0x7f0b00bb;
    public static final int info_cover=0x7f0b00bc;
    public static final int info_new=0x7f0b00c1;
    public static final int info_reading=0x7f0b00c0;
    public static final int info_selection=0x7f0b00c3;
    public static final int info_try=0x7f0b00c2;
    public static final int info_update=0x7f0b00bf;
    public static final int is_in=0x7f0b014b;
    public static final int item_book_auto_label=0x7f0b0090;
    public static final int item_book_auto_value=0x7f0b0091;
    public static final int item_book_class_label=0x7f0b0093;
    public static final int item_book_class_value=0x7f0b0094;
    public static final int item_book_icon=0x7f0b008b;
    public static final int item_book_id=0x7f0b008d;
    public static final int item_book_name=0x7f0b008e;
    /**
     * The bookstore item fields run icon 0x7f0b00c7, mid_ll, category, name, anthor, bookstatus,
     * updatechaper and id 0x7f0b00ce, then item_iamge_top, bookcategory_name, the two iamge_line
     * fields, bookcategory_id 0x7f0b00d3 and bookcity_class_content 0x7f0b00d4.
     */
    public static final int item_bookstore_anthor=0x7f0b00cb;
    public static final int item_bookstore_bookstatus=0x7f0b00cc;
    public static final int item_bookstore_category=0x7f0b00c9;
    public static final int item_bookstore_describe_value=0x7f0b00e0;
    public static final int item_bookstore_icon=0x7f0b00c7;
    public static final int item_bookstore_id=0x7f0b00ce;
    public static final int item_bookstore_name=0x7f0b00ca;
    public static final int item_bookstore_orignalbottom_describe_value=0x7f0b00eb;
    public static final int item_bookstore_orignalbottom_id=0x7f0b00ec;
    public static final int item_bookstore_orignalbottom_name=0x7f0b00ea;
    public static final int item_bookstore_thefree_id=0x7f0b0104;
    public static final int item_bookstore_updatechaper=0x7f0b00cd;
    public static final int item_category=0x7f0b00e9;
    public static final int item_free_rigth=0x7f0b0096;
    public static final int item_iamge_top=0x7f0b00cf;
    public static final int item_icon=0x7f0b01f7;
    /**
     * view_item_for_hot_books, item_index and item_title take 0x7f0b0324 to 0x7f0b0326, while
     * item_icon 0x7f0b01f7 and item_name 0x7f0b01f8 follow menu_item 0x7f0b01f6 far lower.
     */
    public static final int item_index=0x7f0b0325;
    public static final int item_layout=0x7f0b00e8;
    public static final int item_name=0x7f0b01f8;
    public static final int item_rigth=0x7f0b0098;
    public static final int item_title=0x7f0b0326;
    /**
     * By value the jump row runs left button 0x7f0b0121, progress_seekbar 0x7f0b0122, right button
     * 0x7f0b0123, after jump_layout and jump_num, so the two jump buttons are 2 apart; style_view
     * and button_group follow at 0x7f0b0124 and 0x7f0b0125.
     */
    public static final int jump_layout=0x7f0b011f;
    public static final int jump_left_btn=0x7f0b0121;
    public static final int jump_num=0x7f0b0120;
    public static final int jump_right_btn=0x7f0b0123;
    public static final int kubi=0x7f0b0242;
    /**
     * layout 0x7f0b0099, title, chaptername, percent, time and content 0x7f0b009e follow
     * item_rigth at 0x7f0b0098; these generic names are unrelated to common_title 0x7f0b0175 or
     * dialog_common_content 0x7f0b015c.
     */
    public static final int layout=0x7f0b0099;
    public static final int layout_search_item_info=0x7f0b01c1;
    public static final int layout_search_item_info_detail=0x7f0b01c3;
    public static final int layout_splash=0x7f0b028c;
    public static final int lbl_dlg_title=0x7f0b01a3;
    public static final int lbl_main_sort_by_author=0x7f0b00b9;
    public static final int lbl_main_sort_by_name=0x7f0b00b6;
    public static final int lbl_main_sort_by_time=0x7f0b00b3;
    public static final int lbl_search_dialog_info=0x7f0b01a7;
    public static final int lbl_search_input_frame=0x7f0b0333;
    public static final int lbl_search_item_explore=0x7f0b01c8;
    public static final int lbl_search_item_info_detail_name=0x7f0b01c4;
    public static final int lbl_search_item_info_detail_number=0x7f0b01c5;
    public static final int lbl_search_item_info_name=0x7f0b01c2;
    public static final int lbl_search_pathorresult=0x7f0b0063;
    public static final int lianzai=0x7f0b01ec;
    public static final int light_seekbar=0x7f0b012d;
    public static final int line_space_big_btn=0x7f0b012b;
    public static final int line_space_def_btn=0x7f0b0128;
    public static final int line_space_middle_btn=0x7f0b012a;
    public static final int line_space_small_btn=0x7f0b0129;
    public static final int linearLayout1=0x7f0b0048;
    public static final int listView=0x7f0b0066;
    public static final int list_bookmark=0x7f0b000d;
    public static final int list_catalog=0x7f0b0015;
    public static final int list_head_arrowImageView=0x7f0b01bd;
    public static final int list_head_contentLayout=0x7f0b01bc;
    public static final int list_head_lastUpdatedTextView=0x7f0b01c0;
    public static final int list_head_progressBar=0x7f0b01be;
    public static final int list_head_tipsTextView=0x7f0b01bf;
    public static final int list_refresh_tip=0x7f0b0058;
    public static final int list_refresh_tip_textview=0x7f0b0059;
    public static final int list_titlebar=0x7f0b000c;
    public static final int list_top_corner=0x7f0b0081;
    public static final int listview_hot_books_in_bookstore=0x7f0b033c;
    public static final int ll=0x7f0b0082;
    public static final int llayout=0x7f0b02c9;
    public static final int loadbookprogress=0x7f0b032b;
    public static final int loadbooktext=0x7f0b032c;
    public static final int loading=0x7f0b02e7;
    public static final int loadingbooklayout=0x7f0b00a5;
    public static final int login=0x7f0b02e5;
    public static final int login_text=0x7f0b02e6;
    public static final int loginbtn=0x7f0b02cf;
    public static final int loginprogressbar=0x7f0b00b0;
    public static final int mainRLayout=0x7f0b02c6;
    public static final int main_tab_bar=0x7f0b01ce;
    public static final int menu_feedback=0x7f0b00aa;
    public static final int menu_item=0x7f0b01f6;
    public static final int menu_more=0x7f0b00ae;
    public static final int menu_updatebook=0x7f0b00a8;
    public static final int menu_updatesoft=0x7f0b00ac;
    /**
     * mobile_money 0x7f0b0251 heads five amount/_text pairs in rising order ten, twenty, thirty,
     * fifty, hundred, from 0x7f0b0252 and 0x7f0b0253 to 0x7f0b025a and 0x7f0b025b; each _text is
     * its amount plus one.
     */
    public static final int mobile_fifty=0x7f0b0258;
    public static final int mobile_fifty_text=0x7f0b0259;
    public static final int mobile_hundred=0x7f0b025a;
    public static final int mobile_hundred_text=0x7f0b025b;
    public static final int mobile_money=0x7f0b0251;
    public static final int mobile_ten=0x7f0b0252;
    public static final int mobile_ten_text=0x7f0b0253;
    public static final int mobile_thirty=0x7f0b0256;
    public static final int mobile_thirty_text=0x7f0b0257;
    public static final int mobile_twenty=0x7f0b0254;
    public static final int mobile_twenty_text=0x7f0b0255;
    /**
     * The password change run goes pwd_modify_header_view 0x7f0b0304, modifypwd_modify, oldpwd,
     * newpwd, newpwd_confirm, user_modifypwd_confirm 0x7f0b0309, then modifypwd_account and its
     * nametext, pwdtext and commitbtn to 0x7f0b030d.
     */
    public static final int modifypwd_account=0x7f0b030a;
    public static final int modifypwd_account_commitbtn=0x7f0b030d;
    public static final int modifypwd_account_nametext=0x7f0b030b;
    public static final int modifypwd_account_pwdtext=0x7f0b030c;
    public static final int modifypwd_modify=0x7f0b0305;
    public static final int money=0x7f0b0243;
    public static final int money_kubi=0x7f0b0250;
    public static final int money_layout=0x7f0b0235;
    public static final int myCustomWebView=0x7f0b01b8;
    public static final int mygv=0x7f0b0079;
    public static final int naviagate_hint=0x7f0b0147;
    public static final int newpwd=0x7f0b0307;
    public static final int newpwd_confirm=0x7f0b0308;
    public static final int normal_frame=0x7f0b02d6;
    public static final int normal_login_tab=0x7f0b02d3;
    public static final int normal_tip=0x7f0b02d7;
    /**
     * noti_icon 0x7f0b0182, noti_title 0x7f0b0183 and noti_subtitle 0x7f0b0184 are separate from
     * notificationImage, notificationTitle, notificationPercent and notificationProgress at
     * 0x7f0b01da to 0x7f0b01dd.
     */
    public static final int noti_icon=0x7f0b0182;
    public static final int noti_subtitle=0x7f0b0184;
    public static final int noti_title=0x7f0b0183;
    public static final int notificationImage=0x7f0b01da;
    public static final int notificationPercent=0x7f0b01dc;
    public static final int notificationProgress=0x7f0b01dd;
    public static final int notificationTitle=0x7f0b01db;
    public static final int oldpwd=0x7f0b0306;
    public static final int open_baoyue=0x7f0b0032;
    /**
     * The operator fields are two apart, mobile 0x7f0b024a, unicom 0x7f0b024c, telecom 0x7f0b024e,
     * each with its _text in between, and money_kubi follows at 0x7f0b0250. The rechargefirst
     * operator set repeats this shape 0x1b lower, starting at 0x7f0b022f.
     */
    public static final int operator_mobile=0x7f0b024a;
    public static final int operator_mobile_text=0x7f0b024b;
    public static final int operator_telecom=0x7f0b024e;
    public static final int operator_telecom_text=0x7f0b024f;
    public static final int operator_unicom=0x7f0b024c;
    public static final int operator_unicom_text=0x7f0b024d;
    /**
     * original_list_header_view 0x7f0b005c precedes original1 to original4 at 0x7f0b005d to
     * 0x7f0b0060, so original n is the header plus n; original_vPager follows at 0x7f0b0061.
     */
    public static final int original1=0x7f0b005d;
    public static final int original2=0x7f0b005e;
    public static final int original3=0x7f0b005f;
    public static final int original4=0x7f0b0060;
    public static final int original_list_header_view=0x7f0b005c;
    public static final int original_vPager=0x7f0b0061;
    public static final int originalbtn=0x7f0b00e7;
    public static final int othertypelist=0x7f0b0206;
    public static final int othertypelist_title=0x7f0b0207;
    public static final int page_chapter_spliter=0x7f0b0013;
    public static final int password=0x7f0b02dd;
    public static final int password_layout=0x7f0b02dc;
    public static final int percent=0x7f0b009c;
    /**
     * From password_layout to change_verifycode each plain login field has a phone counterpart
     * 0x13 higher: password 0x7f0b02dd and phone_password 0x7f0b02f0. user_login_phone_checkbox at
     * 0x7f0b02f7 shifts the rest by one more, so forget_password 0x7f0b02e4 and
     * phone_forget_password 0x7f0b02f8 are 0x14 apart, as are loading and phone_loading.
     */
    public static final int phone=0x7f0b02ed;
    public static final int phone_change_verifycode=0x7f0b02f6;
    public static final int phone_clear_password=0x7f0b02f1;
    public static final int phone_error_text=0x7f0b02ea;
    public static final int phone_forget_password=0x7f0b02f8;
    public static final int phone_frame=0x7f0b02e8;
    public static final int phone_layout=0x7f0b02ec;
    public static final int phone_loading=0x7f0b02fb;
    public static final int phone_login=0x7f0b02f9;
    public static final int phone_login_tab=0x7f0b02d4;
    public static final int phone_login_text=0x7f0b02fa;
    public static final int phone_password=0x7f0b02f0;
    public static final int phone_password_layout=0x7f0b02ef;
    public static final int phone_tip=0x7f0b02e9;
    public static final int phone_verify_loading=0x7f0b02f5;
    public static final int phone_verifycode=0x7f0b02f3;
    public static final int phone_verifycodeImg=0x7f0b02f4;
    public static final int phone_verifycode_layout=0x7f0b02f2;
    public static final int phone_worklayout=0x7f0b02eb;
    public static final int phonenum=0x7f0b023a;
    public static final int pop_menu_root=0x7f0b01f9;
    public static final int prerecharge_image=0x7f0b0204;
    public static final int prerecharge_text=0x7f0b0205;
    public static final int prerechargerootview=0x7f0b0203;
    public static final int progress=0x7f0b0080;
    public static final int progress_seekbar=0x7f0b0122;
    public static final int prompt_text=0x7f0b007e;
    public static final int push_switch=0x7f0b01ee;
    public static final int pushserver_switch=0x7f0b027f;
    public static final int pwd_modify_header_view=0x7f0b0304;
    public static final int pwdtext=0x7f0b02cc;
    public static final int question=0x7f0b01b3;
    public static final int question_list=0x7f0b0009;
    public static final int ratio_money=0x7f0b0078;
    /**
     * The reader_end fields sit in the run from header 0x7f0b01de to reader_recommend_progress_bar
     * 0x7f0b01f0, after reader_titlebar_btn, reader_titlebar_name and bookdetail_bookstand
     * 0x7f0b01e3; each go_store field is one above its plain partner, wanben 0x7f0b01ea and
     * go_store_wanben 0x7f0b01eb.
     */
    public static final int reader_end_bookname=0x7f0b01e5;
    public static final int reader_end_describe=0x7f0b01e6;
    public static final int reader_end_icon=0x7f0b01e4;
    public static final int reader_end_stand=0x7f0b01e7;
    public static final int reader_guide_imageview=0x7f0b014a;
    public static final int reader_guide_img=0x7f0b0149;
    public static final int reader_recommend_progress_bar=0x7f0b01f0;
    public static final int reader_titlebar_btn=0x7f0b01e1;
    public static final int reader_titlebar_name=0x7f0b01e2;
    public static final int recharge=0x7f0b007d;
    public static final int recharge_all_anno=0x7f0b0220;
    public static final int recharge_center_user_rootview=0x7f0b01fe;
    public static final int recharge_datetime=0x7f0b031c;
    public static final int recharge_first_center_user_rootview=0x7f0b0227;
    public static final int recharge_money=0x7f0b0318;
    public static final int recharge_operator=0x7f0b022d;
    public static final int recharge_operator_btn=0x7f0b022e;
    public static final int recharge_orderid=0x7f0b031a;
    /**
     * recharge_progress 0x7f0b01fd opens a run through recharge_center_user_rootview,
     * usernametext, yue_text, rechargecenter_yue_num, rechargecenter_refreshbtn, the prerecharge
     * fields and othertypelist_title at 0x7f0b0207. rechargecenter_yue_kubitext is not in it; it
     * sits at 0x7f0b0075.
     */
    public static final int recharge_progress=0x7f0b01fd;
    public static final int recharge_state=0x7f0b031b;
    public static final int recharge_type=0x7f0b0319;
    public static final int recharge_web=0x7f0b01b2;
    public static final int rechargecenter_refreshbtn=0x7f0b0202;
    public static final int rechargecenter_yue_kubitext=0x7f0b0075;
    public static final int rechargecenter_yue_num=0x7f0b0201;
    /**
     * The rechargethi username, yue and refresh fields repeat the rechargefirst ones exactly 0x1d
     * higher in the same order: rechargefirst_username 0x7f0b0228 + 0x1d = 0x7f0b0245,
     * rechargefirst_refreshbtn 0x7f0b022c + 0x1d = 0x7f0b0249.
     */
    public static final int rechargefirst=0x7f0b023e;
    public static final int rechargefirst_operator_mobile=0x7f0b022f;
    public static final int rechargefirst_operator_mobile_text=0x7f0b0230;
    public static final int rechargefirst_operator_telecom=0x7f0b0233;
    public static final int rechargefirst_operator_telecom_text=0x7f0b0234;
    public static final int rechargefirst_operator_unicom=0x7f0b0231;
    public static final int rechargefirst_operator_unicom_text=0x7f0b0232;
    public static final int rechargefirst_refreshbtn=0x7f0b022c;
    public static final int rechargefirst_username=0x7f0b0228;
    public static final int rechargefirst_yue_kubitext=0x7f0b022b;
    public static final int rechargefirst_yue_num=0x7f0b022a;
    public static final int rechargefirst_yue_text=0x7f0b0229;
    public static final int recharget_first_header_view=0x7f0b0226;
    public static final int recharget_thi_header_view=0x7f0b0244;
    public static final int rechargethi_refreshbtn=0x7f0b0249;
    public static final int rechargethi_username=0x7f0b0245;
    public static final int rechargethi_yue_kubitext=0x7f0b0248;
    public static final int rechargethi_yue_num=0x7f0b0247;
    public static final int rechargethi_yue_text=0x7f0b0246;
    /**
     * The first, sec, thi, fort, fift and wo sets each take four values from 0x7f0b0208: bare
     * field, _image_rec, _image, _text, so _image_rec sits below _image though it sorts after it.
     * Set k, counting first as 0, starts at 0x7f0b0208 + 4k; wo, k = 5, starts at 0x7f0b021c.
     */
    public static final int rechargetype_fift=0x7f0b0218;
    public static final int rechargetype_fift_image=0x7f0b021a;
    public static final int rechargetype_fift_image_rec=0x7f0b0219;
    public static final int rechargetype_fift_text=0x7f0b021b;
    public static final int rechargetype_first=0x7f0b0208;
    public static final int rechargetype_first_adpter_layout=0x7f0b0241;
    public static final int rechargetype_first_image=0x7f0b020a;
    public static final int rechargetype_first_image_rec=0x7f0b0209;
    public static final int rechargetype_first_text=0x7f0b020b;
    public static final int rechargetype_first_wenxintishi=0x7f0b0240;
    public static final int rechargetype_fort=0x7f0b0214;
    public static final int rechargetype_fort_image=0x7f0b0216;
    public static final int rechargetype_fort_image_rec=0x7f0b0215;
    public static final int rechargetype_fort_text=0x7f0b0217;
    public static final int rechargetype_sec=0x7f0b020c;
    public static final int rechargetype_sec_image=0x7f0b020e;
    public static final int rechargetype_sec_image_rec=0x7f0b020d;
    public static final int rechargetype_sec_text=0x7f0b020f;
    public static final int rechargetype_thi=0x7f0b0210;
    public static final int rechargetype_thi_image=0x7f0b0212;
    public static final int rechargetype_thi_image_rec=0x7f0b0211;
    public static final int rechargetype_thi_text=0x7f0b0213;
    public static final int rechargetype_wo=0x7f0b021c;
    public static final int rechargetype_wo_image=0x7f0b021e;
    public static final int rechargetype_wo_image_rec=0x7f0b021d;
    public static final int rechargetype_wo_text=0x7f0b021f;
    /**
     * These money fields run mobile 0x7f0b0237, unicom 0x7f0b0238, telecom 0x7f0b0239, the order
     * the operator fields use, not name order; money_layout and select_money sit just below at
     * 0x7f0b0235 and 0x7f0b0236.
     */
    public static final int rechargetypefirst_mobile_money=0x7f0b0237;
    public static final int rechargetypefirst_telecom_money=0x7f0b0239;
    public static final int rechargetypefirst_unicom_money=0x7f0b0238;
    public static final int rechargeweb_neterror_view=0x7f0b01b1;
    public static final int rechargeweb_progressbar=0x7f0b01b0;
    public static final int recommend_iamge_left=0x7f0b00ee;
    public static final int recommend_iamge_right=0x7f0b00ef;
    public static final int refresh_indicator=0x7f0b033d;
    public static final int refresh_progress=0x7f0b033e;
    public static final int refresh_tip=0x7f0b00dc;
    public static final int refresh_tip_textview=0x7f0b00dd;
    public static final int refresh_title=0x7f0b033f;
    public static final int registerbtn=0x7f0b02d0;
    public static final int remain_kubi=0x7f0b0074;
    public static final int remainkubi=0x7f0b0073;
    public static final int root=0x7f0b01c9;
    public static final int sale=0x7f0b0112;
    public static final int sale1=0x7f0b0113;
    public static final int sale2=0x7f0b0114;
    public static final int sale3=0x7f0b0115;
    public static final int sale4=0x7f0b0116;
    public static final int sale_linearlayout=0x7f0b00d9;
    public static final int scroll_view=0x7f0b0018;
    public static final int scrollview_select=0x7f0b00e1;
    public static final int search_text_no_content=0x7f0b006b;
    public static final int search_zone_view=0x7f0b0332;
    public static final int select_money=0x7f0b0236;
    public static final int serch_view_of_network_error=0x7f0b0337;
    public static final int serialize_btn=0x7f0b0119;
    public static final int setting_progressBar=0x7f0b0174;
    /**
     * pushserver_switch 0x7f0b027f is one below this checkbox, while push_switch is unrelated at
     * 0x7f0b01ee; setting_title_view, setting_title and title_line precede at 0x7f0b027c to
     * 0x7f0b027e.
     */
    public static final int setting_push_checkbox=0x7f0b0280;
    public static final int setting_softupdate_text_currentversion=0x7f0b0286;
    public static final int setting_softupdate_text_newversion=0x7f0b0284;
    public static final int setting_title=0x7f0b027d;
    public static final int setting_title_view=0x7f0b027c;
    public static final int size_label=0x7f0b0026;
    public static final int size_value=0x7f0b0027;
    public static final int softupdate=0x7f0b0282;
    public static final int softupdate_icon=0x7f0b0285;
    public static final int softupdate_text=0x7f0b0283;
    public static final int sortbyauthor_img=0x7f0b00ba;
    public static final int sortbybookname_img=0x7f0b00b7;
    public static final int sortbytime_img=0x7f0b00b4;
    /**
     * sortsell 0x7f0b00f2, sortperson 0x7f0b00f3 and sortword 0x7f0b00f4 are followed by their
     * lists in the same order from 0x7f0b00f5, so each list is its bare field plus 3.
     */
    public static final int sortperson=0x7f0b00f3;
    public static final int sortsell=0x7f0b00f2;
    public static final int sortword=0x7f0b00f4;
    public static final int startBtn=0x7f0b02c8;
    public static final int statement=0x7f0b028a;
    public static final int statement_header_view=0x7f0b028e;
    public static final int statement_text=0x7f0b028f;
    public static final int status_label=0x7f0b0029;
    public static final int status_value=0x7f0b002a;
    public static final int style_01_layout=0x7f0b0136;
    public static final int style_02_layout=0x7f0b0138;
    public static final int style_03_layout=0x7f0b013a;
    public static final int style_04_layout=0x7f0b013c;
    public static final int style_05_layout=0x7f0b013e;
    public static final int style_06_layout=0x7f0b0140;
    public static final int style_07_layout=0x7f0b0142;
    public static final int style_08_layout=0x7f0b0144;
    public static final int style_view=0x7f0b0124;
    /**
     * After textview_bookmark 0x7f0b0290 and textview_catalog 0x7f0b0291, tab_N_in_bookstore is
     * 0x7f0b0290 + 2N and its indicator one above; N = 4 gives 0x7f0b0298 and 0x7f0b0299.
     */
    public static final int tab_1_in_bookstore=0x7f0b0292;
    public static final int tab_1_indicator_in_bookstore=0x7f0b0293;
    public static final int tab_2_in_bookstore=0x7f0b0294;
    public static final int tab_2_indicator_in_bookstore=0x7f0b0295;
    public static final int tab_3_in_bookstore=0x7f0b0296;
    public static final int tab_3_indicator_in_bookstore=0x7f0b0297;
    public static final int tab_4_in_bookstore=0x7f0b0298;
    public static final int tab_4_indicator_in_bookstore=0x7f0b0299;
    /**
     * main_tab_bar 0x7f0b01ce precedes four consecutive tabs in bookshelf, bookstore, account,
     * settings order (0x7f0b01cf to 0x7f0b01d2), unlike their name order, then
     * tab_item_ic_bookshelf and tab_item_txt_bookshelf at 0x7f0b01d3 and 0x7f0b01d4.
     */
    public static final int tab_item_account=0x7f0b01d1;
    public static final int tab_item_bookshelf=0x7f0b01cf;
    public static final int tab_item_bookstore=0x7f0b01d0;
    public static final int tab_item_ic_bookshelf=0x7f0b01d3;
    public static final int tab_item_settings=0x7f0b01d2;
    public static final int tab_item_txt_bookshelf=0x7f0b01d4;
    public static final int tabview=0x7f0b0044;
    public static final int tel=0x7f0b0221;
    public static final int telBtn=0x7f0b000a;
    public static final int telecom_fifty=0x7f0b026a;
    public static final int telecom_fifty_text=0x7f0b026b;
    public static final int telecom_hundred=0x7f0b026c;
    public static final int telecom_hundred_text=0x7f0b026d;
    /**
     * The unicom and telecom sets have four amount pairs, twenty to hundred, against five for
     * mobile, which adds ten. So telecom_money 0x7f0b0265 is unicom_money 0x7f0b025c + 9, one
     * header plus four pairs, while unicom_money is mobile_money + 11.
     */
    public static final int telecom_money=0x7f0b0265;
    public static final int telecom_thirty=0x7f0b0268;
    public static final int telecom_thirty_text=0x7f0b0269;
    public static final int telecom_twenty=0x7f0b0266;
    public static final int telecom_twenty_text=0x7f0b0267;
    public static final int text1=0x7f0b0051;
    public static final int text2=0x7f0b0053;
    public static final int text3=0x7f0b0055;
    public static final int text_catagory=0x7f0b004a;
    public static final int text_search=0x7f0b004c;
    public static final int text_select=0x7f0b0049;
    public static final int text_sort=0x7f0b004b;
    public static final int textview_bookmark=0x7f0b0290;
    public static final int textview_catalog=0x7f0b0291;
    public static final int theme_mode_day=0x7f0b012e;
    public static final int theme_mode_night=0x7f0b012f;
    public static final int time=0x7f0b009d;
    public static final int tip=0x7f0b023f;
    public static final int title=0x7f0b009a;
    public static final int title_line=0x7f0b027e;
    /**
     * top_add_bookmark 0x7f0b01f4 and top_add_bookmark_finish 0x7f0b0148 are far apart; the finish
     * field sits between naviagate_hint 0x7f0b0147 and reader_guide_img 0x7f0b0149.
     */
    public static final int top_add_bookmark=0x7f0b01f4;
    public static final int top_add_bookmark_finish=0x7f0b0148;
    public static final int top_layout=0x7f0b000f;
    public static final int top_ll=0x7f0b01a5;
    public static final int top_tool_cancel_bookmark=0x7f0b0146;
    public static final int tv_book_name=0x7f0b01f3;
    public static final int unicom_errortip=0x7f0b023b;
    public static final int unicom_fifty=0x7f0b0261;
    public static final int unicom_fifty_text=0x7f0b0262;
    public static final int unicom_hundred=0x7f0b0263;
    public static final int unicom_hundred_text=0x7f0b0264;
    public static final int unicom_money=0x7f0b025c;
    public static final int unicom_thirty=0x7f0b025f;
    public static final int unicom_thirty_text=0x7f0b0260;
    public static final int unicom_twenty=0x7f0b025d;
    public static final int unicom_twenty_text=0x7f0b025e;
    /**
     * function_bar, upload, delete_btn, image1 and image2 run 0x7f0b0277 to 0x7f0b027b, between
     * card_right_pwd 0x7f0b0276 and setting_title_view 0x7f0b027c.
     */
    public static final int upload=0x7f0b0278;
    public static final int user_account=0x7f0b0070;
    /**
     * The phone binding run goes header 0x7f0b030e, havebind_hint, oldphone, modify_sendcode, this
     * newphone layout 0x7f0b0312, phone_hint, newphone, getverification_code, verificationcode and
     * confirm 0x7f0b0317.
     */
    public static final int user_bind_binenew_newphone_layout=0x7f0b0312;
    public static final int user_bind_confirm=0x7f0b0317;
    public static final int user_bind_getverification_code=0x7f0b0315;
    public static final int user_bind_havebind_hint=0x7f0b030f;
    public static final int user_bind_header_view=0x7f0b030e;
    public static final int user_bind_modify_sendcode=0x7f0b0311;
    public static final int user_bind_newphone=0x7f0b0314;
    public static final int user_bind_oldphone=0x7f0b0310;
    public static final int user_bind_phone_hint=0x7f0b0313;
    public static final int user_bind_verificationcode=0x7f0b0316;
    /**
     * The usercenter fields, with view_up, user_center_monthly and userloginroot mixed in, run
     * 0x7f0b029a to 0x7f0b02c0. Each _root field here is one below the field sharing its stem:
     * refreshbtn_root 0x7f0b02a6 and refreshbtn 0x7f0b02a7, tips_phone_root 0x7f0b02b7 and
     * tips_phone_image 0x7f0b02b8.
     */
    public static final int user_center_monthly=0x7f0b02a8;
    public static final int user_consume_recharge_listview=0x7f0b017c;
    public static final int user_consume_recharge_listview_loading=0x7f0b017d;
    public static final int user_login_checkbox=0x7f0b02cd;
    /**
     * user_login_header_view 0x7f0b02ca opens accountnumtext, pwdtext, user_login_checkbox,
     * forgetbtn, loginbtn, registerbtn, userlogin_phoneregister and baidulogin up to 0x7f0b02d2.
     * The switch set has its own copies with other numbers: loginbtn 0x7f0b02cf against
     * user_login_switch_loginbtn 0x7f0b02ff.
     */
    public static final int user_login_header_view=0x7f0b02ca;
    public static final int user_login_phone_checkbox=0x7f0b02f7;
    /**
     * The switch fields run name, password, forgetbtn, loginbtn from 0x7f0b02fc, then view_below_1
     * 0x7f0b0300, baidulogin, getdefaultuser and view_below_2 0x7f0b0303, so the two view_below
     * fields are 3 apart.
     */
    public static final int user_login_switch_baidulogin=0x7f0b0301;
    public static final int user_login_switch_forgetbtn=0x7f0b02fe;
    public static final int user_login_switch_getdefaultuser=0x7f0b0302;
    public static final int user_login_switch_loginbtn=0x7f0b02ff;
    public static final int user_login_switch_name=0x7f0b02fc;
    public static final int user_login_switch_password=0x7f0b02fd;
    public static final int user_modifypwd_confirm=0x7f0b0309;
    public static final int user_recharge_header_view=0x7f0b031d;
    public static final int user_register_checkbox=0x7f0b0321;
    public static final int user_register_licence=0x7f0b0322;
    public static final int user_rigister_header_view=0x7f0b031e;
    public static final int useraccount=0x7f0b0072;
    public static final int usercenter_baoyue_text=0x7f0b02aa;
    public static final int usercenter_baoyuename=0x7f0b02a9;
    public static final int usercenter_bindphonebtn=0x7f0b02a3;
    public static final int usercenter_consumhistory=0x7f0b02af;
    public static final int usercenter_default_loadview=0x7f0b02bd;
    public static final int usercenter_default_loginview=0x7f0b02be;
    public static final int usercenter_defaultregisterbtn=0x7f0b02bf;
    public static final int usercenter_exit=0x7f0b02b3;
    public static final int usercenter_fail_otherbtn=0x7f0b02c0;
    public static final int usercenter_fastrecharge=0x7f0b02ad;
    public static final int usercenter_login=0x7f0b029c;
    public static final int usercenter_modifypwd=0x7f0b02b0;
    public static final int usercenter_modifypwd_img=0x7f0b02b1;
    public static final int usercenter_modifypwd_text=0x7f0b02b2;
    public static final int usercenter_openbaoyuebtn=0x7f0b02ac;
    public static final int usercenter_openbaoyuebtn_root=0x7f0b02ab;
    public static final int usercenter_phone=0x7f0b02a2;
    public static final int usercenter_phone_pre=0x7f0b02a1;
    public static final int usercenter_rechargehis=0x7f0b02ae;
    public static final int usercenter_refreshbtn=0x7f0b02a7;
    public static final int usercenter_refreshbtn_root=0x7f0b02a6;
    public static final int usercenter_remainkubi=0x7f0b02a5;
    public static final int usercenter_root=0x7f0b029d;
    public static final int usercenter_text_yue=0x7f0b02a4;
    public static final int usercenter_tips=0x7f0b02b4;
    public static final int usercenter_tips_baoyue_1_text=0x7f0b02bb;
    public static final int usercenter_tips_baoyue_2_text=0x7f0b02bc;
    public static final int usercenter_tips_baoyue_image=0x7f0b02ba;
    public static final int usercenter_tips_baoyue_image_root=0x7f0b02b9;
    public static final int usercenter_tips_phone_image=0x7f0b02b8;
    public static final int usercenter_tips_phone_root=0x7f0b02b7;
    public static final int usercenter_tips_phone_text=0x7f0b02b6;
    public static final int usercenter_title=0x7f0b029b;
    public static final int usercenter_title_view=0x7f0b029a;
    public static final int usercenter_usericon=0x7f0b029f;
    public static final int usercenter_username=0x7f0b02a0;
    public static final int userlogin_loadtext=0x7f0b00b1;
    public static final int userlogin_phoneregister=0x7f0b02d1;
    public static final int userloginroot=0x7f0b02b5;
    public static final int username=0x7f0b0071;
    public static final int username_layout=0x7f0b02da;
    public static final int usernametext=0x7f0b01ff;
    /**
     * user_rigister_header_view 0x7f0b031e opens a run of userregister_nametext,
     * userregister_pwdtext, user_register_checkbox, user_register_licence and this button at
     * 0x7f0b0323, with both name stems in one block.
     */
    public static final int userregister_manualregisterbtn=0x7f0b0323;
    public static final int userregister_nametext=0x7f0b031f;
    public static final int userregister_pwdtext=0x7f0b0320;
    /**
     * The three pager fields have separate values: vPager 0x7f0b004e, category_vPager 0x7f0b0056
     * and original_vPager 0x7f0b0061, 8 and then 11 apart.
     */
    public static final int vPager=0x7f0b004e;
    public static final int verify_loading=0x7f0b02e2;
    public static final int verifycode=0x7f0b02e0;
    public static final int verifycodeImg=0x7f0b02e1;
    public static final int verifycode_layout=0x7f0b02df;
    public static final int view_below_1=0x7f0b0300;
    public static final int view_below_2=0x7f0b0303;
    /**
     * The bookshelf search zone fills 0x7f0b0331 to 0x7f0b033f, from view_empty through
     * search_zone_view, the search input, result and tag fields and the hot-book list to the
     * refresh fields, just after btn_cancel_bookshelf at 0x7f0b0330.
     */
    public static final int view_empty=0x7f0b0331;
    public static final int view_for_result_parent=0x7f0b0065;
    public static final int view_full_bookshelf=0x7f0b00a4;
    public static final int view_item_for_hot_books=0x7f0b0324;
    public static final int view_of_network_error=0x7f0b005a;
    public static final int view_of_network_error_select=0x7f0b00e2;
    public static final int view_of_result=0x7f0b0336;
    public static final int view_of_search=0x7f0b0335;
    public static final int view_options=0x7f0b032a;
    public static final int view_options_in_bookshelf=0x7f0b032d;
    public static final int view_search_list_item_right=0x7f0b01c6;
    public static final int view_search_no_content=0x7f0b006a;
    public static final int view_search_option=0x7f0b0067;
    public static final int view_search_tag_in_bookstore=0x7f0b0339;
    public static final int view_sub_web_view_title=0x7f0b01b5;
    public static final int view_up=0x7f0b029e;
    public static final int wanben=0x7f0b01ea;
    /**
     * woplus_header_view is 0x7f0b0340, the highest value in the class, one above refresh_title at
     * 0x7f0b033f.
     */
    public static final int woplus_header_view=0x7f0b0340;
    public static final int worklayout=0x7f0b02d9;
    public static final int yue_text=0x7f0b0200;
}
