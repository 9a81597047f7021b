/*
 * Holds a flat table of int constants, one per named drawable, which other code refers to by field
 * name instead of by raw number. Every field is a compile-time constant, so the compiler copies
 * each value into the classes that read it, and reading one does not load or initialize this
 * class. The values rise by exactly one from 0x7f080006 to 0x7f08021a, in the same order as the
 * field names sorted character by character, which gives 533 distinct ids with no gaps and no
 * repeats. The class has no other state, needs no particular order of calls, and can be neither
 * instantiated nor extended.
 */
package com.renrorio.ui;

/**
 * 提供资源文件id索引
 */
public final class R$drawable {

    /**
     * First entry of the run. Its low half is 0x0006 rather than 0x0000, so the field at position
     * p in the list, counting this one as 0, has id 0x7f080006 + p. For example, zan is at
     * position 531, and 0x7f080006 + 531 = 0x7f080219, which matches its declared value.
     */
    public static final int __pick_circle_n = 0x7f080006;
    /**
     * __pick_circle_n and __pick_cirlce_maked are separate ids, one apart. They share the prefix
     * __pick_cir and first differ at c versus l, so only the exact spelling decides which id a
     * caller gets. Copy these names rather than retyping them.
     */
    public static final int __pick_cirlce_maked = 0x7f080007;
    public static final int __picker_bg_material_item = 0x7f080008;
    /**
     * Each field is a constant expression, so it can serve as a case label in a switch over ids.
     * Two case labels with equal values would be rejected at compile time, and because every value
     * here is distinct, any set of these fields can be used together as labels.
     */
    public static final int __picker_camera = 0x7f080009;
    public static final int __picker_checkbox_bg = 0x7f08000a;
    public static final int __picker_delete = 0x7f08000b;
    public static final int __picker_ic_broken_image_black_48dp = 0x7f08000c;
    /**
     * __picker_ic_camera_n and __picker_ic_camera_p sit one apart only because n sorts directly
     * before p and no other name falls between them. Nothing in the class ties the two values
     * together beyond that ordering.
     */
    public static final int __picker_ic_camera_n = 0x7f08000d;
    public static final int __picker_ic_camera_p = 0x7f08000e;
    public static final int __picker_ic_delete_n = 0x7f08000f;
    public static final int __picker_ic_delete_p = 0x7f080010;
    public static final int __picker_ic_photo_black_48dp = 0x7f080011;
    /**
     * _picker_choose_album has a single leading underscore, yet it still follows every
     * double-underscore name above, because at the second character the underscore (0x5F) compares
     * below p (0x70). The underscore also compares below every lowercase letter, so these thirteen
     * underscore-led names take the lowest ids, 0x7f080006 through 0x7f080012.
     */
    public static final int _picker_choose_album = 0x7f080012;
    /**
     * a0a8ac_rectange_drawable (0x7f080013) and a0a8ac_rectangle_drawable (0x7f080014) first
     * differ after rectang, at e versus l, and e sorts first. They are two independent constants,
     * so switching a caller from one name to the other changes the id it passes.
     */
    public static final int a0a8ac_rectange_drawable = 0x7f080013;
    public static final int a0a8ac_rectangle_drawable = 0x7f080014;
    /**
     * The abc_ run spans 0x7f080015 through 0x7f08006a, which is 0x6a − 0x15 + 1 = 86 constants.
     * Keeping the table sorted would place any further name beginning with abc_ somewhere inside
     * this run.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080015;
    public static final int abc_action_bar_item_background_material = 0x7f080016;
    public static final int abc_btn_borderless_material = 0x7f080017;
    public static final int abc_btn_check_material = 0x7f080018;
    public static final int abc_btn_check_material_anim = 0x7f080019;
    /**
     * Numeric suffixes are compared as text, not as numbers. _000 comes before _015 because 0
     * precedes 1, and this matches numeric order only because both suffixes are padded to the same
     * three digits.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08001a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08001b;
    public static final int abc_btn_colored_material = 0x7f08001c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08001d;
    public static final int abc_btn_radio_material = 0x7f08001e;
    public static final int abc_btn_radio_material_anim = 0x7f08001f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080020;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080021;
    /**
     * The same holds for _00001 and _00012. Both are padded to five digits, so their text order
     * and numeric order agree.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080022;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080023;
    public static final int abc_cab_background_internal_bg = 0x7f080024;
    public static final int abc_cab_background_top_material = 0x7f080025;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080026;
    public static final int abc_control_background_material = 0x7f080027;
    public static final int abc_dialog_material_background = 0x7f080028;
    public static final int abc_edit_text_material = 0x7f080029;
    public static final int abc_ic_ab_back_material = 0x7f08002a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08002b;
    public static final int abc_ic_clear_material = 0x7f08002c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002d;
    public static final int abc_ic_go_search_api_material = 0x7f08002e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080030;
    public static final int abc_ic_menu_overflow_material = 0x7f080031;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080032;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080033;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080034;
    public static final int abc_ic_search_api_material = 0x7f080035;
    public static final int abc_ic_star_black_16dp = 0x7f080036;
    public static final int abc_ic_star_black_36dp = 0x7f080037;
    public static final int abc_ic_star_black_48dp = 0x7f080038;
    public static final int abc_ic_star_half_black_16dp = 0x7f080039;
    public static final int abc_ic_star_half_black_36dp = 0x7f08003a;
    public static final int abc_ic_star_half_black_48dp = 0x7f08003b;
    public static final int abc_ic_voice_search_api_material = 0x7f08003c;
    public static final int abc_item_background_holo_dark = 0x7f08003d;
    public static final int abc_item_background_holo_light = 0x7f08003e;
    public static final int abc_list_divider_material = 0x7f08003f;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080040;
    public static final int abc_list_focused_holo = 0x7f080041;
    public static final int abc_list_longpressed_holo = 0x7f080042;
    public static final int abc_list_pressed_holo_dark = 0x7f080043;
    public static final int abc_list_pressed_holo_light = 0x7f080044;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080045;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080046;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080047;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080048;
    public static final int abc_list_selector_holo_dark = 0x7f080049;
    public static final int abc_list_selector_holo_light = 0x7f08004a;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08004b;
    public static final int abc_popup_background_mtrl_mult = 0x7f08004c;
    public static final int abc_ratingbar_indicator_material = 0x7f08004d;
    public static final int abc_ratingbar_material = 0x7f08004e;
    public static final int abc_ratingbar_small_material = 0x7f08004f;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080050;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080051;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080052;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080053;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080054;
    public static final int abc_seekbar_thumb_material = 0x7f080055;
    public static final int abc_seekbar_tick_mark_material = 0x7f080056;
    public static final int abc_seekbar_track_material = 0x7f080057;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080058;
    public static final int abc_spinner_textfield_background_material = 0x7f080059;
    public static final int abc_switch_thumb_material = 0x7f08005a;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08005b;
    public static final int abc_tab_indicator_material = 0x7f08005c;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08005d;
    public static final int abc_text_cursor_material = 0x7f08005e;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08005f;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080060;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080061;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080062;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080063;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080064;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080065;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080066;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080067;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080068;
    public static final int abc_textfield_search_material = 0x7f080069;
    public static final int abc_vector_test = 0x7f08006a;
    public static final int add_common = 0x7f08006b;
    public static final int alert_dont_distube = 0x7f08006c;
    public static final int alert_open = 0x7f08006d;
    public static final int arrorw_down = 0x7f08006e;
    public static final int arrow_down_white = 0x7f08006f;
    public static final int avd_hide_password = 0x7f080070;
    public static final int avd_show_password = 0x7f080071;
    /**
     * away_jishu_drawable (0x7f080072) and away_lowe_jishu_drawable (0x7f080073) are neighbours,
     * but the similar lq_away_jishu_drawable lies far away at 0x7f08014a. Order depends on the
     * whole name from its first character, so names that look related need not have nearby ids.
     */
    public static final int away_jishu_drawable = 0x7f080072;
    public static final int away_lowe_jishu_drawable = 0x7f080073;
    public static final int background_blue_advertise = 0x7f080074;
    public static final int background_red_pay = 0x7f080075;
    public static final int banner_backgroud = 0x7f080076;
    public static final int basket_indictor_select_drawable = 0x7f080077;
    public static final int basket_unseletor_drawable = 0x7f080078;
    public static final int basketball_logo_default = 0x7f080079;
    public static final int bj_dc_flag = 0x7f08007a;
    public static final int bottom_loading = 0x7f08007b;
    public static final int btn_checkbox_checked_mtrl = 0x7f08007c;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007d;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08007e;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08007f;
    /**
     * The checkbox and radio entries interleave by spelling, not by state. btn_radio_off_mtrl
     * (0x7f080080) and btn_radio_off_to_on_mtrl_animation (0x7f080081) come before
     * btn_radio_on_mtrl (0x7f080082) because f sorts before n after btn_radio_o.
     */
    public static final int btn_radio_off_mtrl = 0x7f080080;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080081;
    public static final int btn_radio_on_mtrl = 0x7f080082;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080083;
    public static final int calendar_next_month = 0x7f080084;
    public static final int calendar_pre_month = 0x7f080085;
    public static final int camera_mission = 0x7f080086;
    public static final int channel_default_avatar = 0x7f080087;
    public static final int channel_logo = 0x7f080088;
    public static final int channel_member_location_drawable = 0x7f080089;
    public static final int channel_no_data_img = 0x7f08008a;
    public static final int channel_reload_button_bg = 0x7f08008b;
    public static final int channelpage_can_subscrib = 0x7f08008c;
    public static final int channelpage_default_content_pic = 0x7f08008d;
    public static final int channelpage_default_follow_icon = 0x7f08008e;
    public static final int channelpage_subscribed = 0x7f08008f;
    public static final int checkbox_closed = 0x7f080090;
    public static final int checkbox_open = 0x7f080091;
    /**
     * A name that is a prefix of another always sorts before it. That is why checkbox_open
     * (0x7f080091) precedes checkbox_open_colsed_selector (0x7f080092).
     */
    public static final int checkbox_open_colsed_selector = 0x7f080092;
    public static final int circle_b2_sharp = 0x7f080093;
    public static final int circle_normal_drawable = 0x7f080094;
    public static final int circle_red_nosize_sharp = 0x7f080095;
    public static final int circle_special_drawable = 0x7f080096;
    public static final int clear_icon = 0x7f080097;
    /**
     * close_dy (0x7f080098) and close_icon (0x7f080099) split at the character after close_, where
     * d sorts before i.
     */
    public static final int close_dy = 0x7f080098;
    public static final int close_icon = 0x7f080099;
    public static final int coin_effect = 0x7f08009a;
    public static final int coin_uneffect = 0x7f08009b;
    public static final int color_red_gray_selector = 0x7f08009c;
    public static final int color_white_c17_selector = 0x7f08009d;
    public static final int color_white_gray_selector = 0x7f08009e;
    public static final int color_white_selector = 0x7f08009f;
    public static final int comment = 0x7f0800a0;
    public static final int comment_reply_bg_drawable = 0x7f0800a1;
    public static final int common_edit = 0x7f0800a2;
    public static final int coner_a8 = 0x7f0800a3;
    public static final int content_detail_header = 0x7f0800a4;
    public static final int corner_white_10dp = 0x7f0800a5;
    public static final int corner_white_5dp = 0x7f0800a6;
    public static final int db_yellow_red = 0x7f0800a7;
    public static final int default_btn_selector = 0x7f0800a8;
    public static final int default_new_bg = 0x7f0800a9;
    public static final int delete_common = 0x7f0800aa;
    public static final int delete_image = 0x7f0800ab;
    public static final int design_bottom_navigation_item_background = 0x7f0800ac;
    public static final int design_fab_background = 0x7f0800ad;
    public static final int design_ic_visibility = 0x7f0800ae;
    public static final int design_ic_visibility_off = 0x7f0800af;
    public static final int design_password_eye = 0x7f0800b0;
    public static final int design_snackbar_background = 0x7f0800b1;
    public static final int dialog_button_drawable = 0x7f0800b2;
    public static final int dialog_edit_drawable = 0x7f0800b3;
    public static final int dialog_edittext_bg_shape = 0x7f0800b4;
    public static final int dianqiu = 0x7f0800b5;
    public static final int digital_lottery_menu_background = 0x7f0800b6;
    public static final int digital_lottery_menu_type_text_background_selector = 0x7f0800b7;
    public static final int digital_lottery_menu_type_text_color_selector = 0x7f0800b8;
    public static final int draw_progress_two = 0x7f0800b9;
    /**
     * dy_link (0x7f0800ba) and link_dy (0x7f08013a) hold different ids. Reversing the word order
     * in a name points at another constant, not an alias.
     */
    public static final int dy_link = 0x7f0800ba;
    /**
     * dynaimic_text_drawable, the dynamic_ names and dynanmic_default_drawable first differ at the
     * fifth character, i, m and n, and they sort in that order. This places the six dynamic_
     * entries between the other two, at 0x7f0800bc to 0x7f0800c1.
     */
    public static final int dynaimic_text_drawable = 0x7f0800bb;
    public static final int dynamic_delete_drawable = 0x7f0800bc;
    public static final int dynamic_image_add = 0x7f0800bd;
    public static final int dynamic_pic_delete_seletor = 0x7f0800be;
    public static final int dynamic_release_bt_drawable = 0x7f0800bf;
    public static final int dynamic_release_selector = 0x7f0800c0;
    public static final int dynamic_release_unable_drawable = 0x7f0800c1;
    public static final int dynanmic_default_drawable = 0x7f0800c2;
    public static final int empty_channel = 0x7f0800c3;
    public static final int empty_content = 0x7f0800c4;
    public static final int empty_msg = 0x7f0800c5;
    public static final int enable_send_comment_bg = 0x7f0800c6;
    public static final int exchange_down = 0x7f0800c7;
    public static final int exchange_member = 0x7f0800c8;
    public static final int exchange_up = 0x7f0800c9;
    /**
     * Names that begin with runs of hex digits also sort character by character. The second
     * character 4 (0x34) of f4f4f4 compares below f (0x66), so f4f4f4_dp15_rectange_drawble gets
     * 0x7f0800ca, ahead of every name starting with ff.
     */
    public static final int f4f4f4_dp15_rectange_drawble = 0x7f0800ca;
    public static final int ff1800_rectangle_dp2 = 0x7f0800cb;
    public static final int ff1ed88c_1ace71_oval_drawable = 0x7f0800cc;
    public static final int ff5547_ff1e13_oval_drawable = 0x7f0800cd;
    public static final int ff5547_to_ff1e13_dp2 = 0x7f0800ce;
    public static final int ff6497ff_ff2d72ff_oval_drawable = 0x7f0800cf;
    public static final int ffaa00_rectangle_dp12 = 0x7f0800d0;
    public static final int ffaa00_rectangle_dp12_solid = 0x7f0800d1;
    public static final int ffd500_to_ffaa00_circle_drawable = 0x7f0800d2;
    public static final int ffd500_to_ffaa00_rectangle_dp2 = 0x7f0800d3;
    /**
     * Within the fff prefix, the fourth character decides the order: 4, then a, then e, then f.
     * This gives fff4f4f4_dp2_rectangle 0x7f0800d4, fffae7_15radius_drawable 0x7f0800d5,
     * fffea7_dp15_rectangle_drawable 0x7f0800d6 and ffffffff_dp2_rectangle 0x7f0800d7.
     */
    public static final int fff4f4f4_dp2_rectangle = 0x7f0800d4;
    public static final int fffae7_15radius_drawable = 0x7f0800d5;
    public static final int fffea7_dp15_rectangle_drawable = 0x7f0800d6;
    public static final int ffffffff_dp2_rectangle = 0x7f0800d7;
    public static final int followed_drawable = 0x7f0800d8;
    public static final int football_logo_default = 0x7f0800d9;
    public static final int football_odds_bg_title_drawable = 0x7f0800da;
    /**
     * The thirty-one frame_ constants, frame_0 through frame_30, occupy 0x7f0800db to 0x7f0800f9
     * in text order, not numeric order. The sequence is frame_0, frame_1, frame_10 to frame_19,
     * frame_2, frame_20 to frame_29, frame_3, frame_30, and then frame_4 to frame_9.
     */
    public static final int frame_0 = 0x7f0800db;
    public static final int frame_1 = 0x7f0800dc;
    /**
     * frame_10 follows frame_1 directly, so the id of frame_n cannot be found by adding n to
     * frame_0. For example, frame_2 is 0x7f0800e7, eleven above frame_1 at 0x7f0800dc, not one
     * above it. Code that steps through the frames in numeric order has to list each field by
     * name.
     */
    public static final int frame_10 = 0x7f0800dd;
    public static final int frame_11 = 0x7f0800de;
    public static final int frame_12 = 0x7f0800df;
    public static final int frame_13 = 0x7f0800e0;
    public static final int frame_14 = 0x7f0800e1;
    public static final int frame_15 = 0x7f0800e2;
    public static final int frame_16 = 0x7f0800e3;
    public static final int frame_17 = 0x7f0800e4;
    public static final int frame_18 = 0x7f0800e5;
    public static final int frame_19 = 0x7f0800e6;
    /**
     * frame_2 is frame_0 + 12 (0xe7 − 0xdb), because the ten two-digit names starting with 1 come
     * between them. From frame_4 on the gap closes: frame_4 is 0x7f0800f4 and frame_9 is
     * 0x7f0800f9, exactly five apart, because no two-digit frame name starts with 4 through 9.
     */
    public static final int frame_2 = 0x7f0800e7;
    public static final int frame_20 = 0x7f0800e8;
    public static final int frame_21 = 0x7f0800e9;
    public static final int frame_22 = 0x7f0800ea;
    public static final int frame_23 = 0x7f0800eb;
    public static final int frame_24 = 0x7f0800ec;
    public static final int frame_25 = 0x7f0800ed;
    public static final int frame_26 = 0x7f0800ee;
    public static final int frame_27 = 0x7f0800ef;
    public static final int frame_28 = 0x7f0800f0;
    public static final int frame_29 = 0x7f0800f1;
    public static final int frame_3 = 0x7f0800f2;
    /**
     * frame_30 is the only two-digit name starting with 3. It therefore sits between frame_3
     * (0x7f0800f2) and frame_4 (0x7f0800f4).
     */
    public static final int frame_30 = 0x7f0800f3;
    public static final int frame_4 = 0x7f0800f4;
    public static final int frame_5 = 0x7f0800f5;
    public static final int frame_6 = 0x7f0800f6;
    public static final int frame_7 = 0x7f0800f7;
    public static final int frame_8 = 0x7f0800f8;
    public static final int frame_9 = 0x7f0800f9;
    /**
     * The ids form one unbroken run in name order. A new name inserted at its sorted place, with
     * the run kept unbroken, would shift every later id by one; gradient_shape_message, for
     * example, would move from 0x7f0800fa to 0x7f0800fb. Any caller compiled against the old
     * numbers would keep them and so refer to a neighbouring entry.
     */
    public static final int gradient_shape_message = 0x7f0800fa;
    public static final int head_back_black = 0x7f0800fb;
    public static final int head_back_white = 0x7f0800fc;
    public static final int head_close_black = 0x7f0800fd;
    public static final int head_close_white = 0x7f0800fe;
    public static final int head_menu_white = 0x7f0800ff;
    public static final int head_new_img_bg = 0x7f080100;
    public static final int head_share_black = 0x7f080101;
    public static final int home_indicator_bottom_line = 0x7f080102;
    public static final int home_jishu_drawable = 0x7f080103;
    public static final int home_link_bg = 0x7f080104;
    public static final int home_low_jishu_drawable = 0x7f080105;
    public static final int home_subbanner_unselect = 0x7f080106;
    public static final int home_title_logo = 0x7f080107;
    public static final int hong_ticket = 0x7f080108;
    public static final int ic_mtrl_checked_circle = 0x7f080109;
    public static final int ic_mtrl_chip_checked_black = 0x7f08010a;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08010b;
    public static final int ic_mtrl_chip_close_circle = 0x7f08010c;
    public static final int ic_notice = 0x7f08010d;
    /**
     * ic_ names sort before ico_, and ico_ names sort before icon_, because the underscore
     * compares below o and below n at the deciding character. As a result, ico_share_more
     * (0x7f08010e) and icon_share_more (0x7f080121) are separate ids, 19 apart.
     */
    public static final int ico_share_more = 0x7f08010e;
    public static final int icon_arrow_down = 0x7f08010f;
    public static final int icon_banner_dot_normal = 0x7f080110;
    public static final int icon_banner_dot_selected = 0x7f080111;
    public static final int icon_can_subscribe = 0x7f080112;
    /**
     * icon_can_subscribe precedes icon_cancle because, after the shared icon_can, the underscore
     * compares below c.
     */
    public static final int icon_cancle = 0x7f080113;
    public static final int icon_channel_follow = 0x7f080114;
    public static final int icon_channel_followed = 0x7f080115;
    public static final int icon_channelnotice_off = 0x7f080116;
    public static final int icon_channelnotice_on = 0x7f080117;
    public static final int icon_channelpage_back = 0x7f080118;
    public static final int icon_delete = 0x7f080119;
    public static final int icon_footballindicator_normal = 0x7f08011a;
    public static final int icon_no_avatar = 0x7f08011b;
    public static final int icon_share_copy = 0x7f08011c;
    public static final int icon_share_explore = 0x7f08011d;
    public static final int icon_share_friend = 0x7f08011e;
    public static final int icon_share_mail = 0x7f08011f;
    public static final int icon_share_message = 0x7f080120;
    public static final int icon_share_more = 0x7f080121;
    public static final int icon_share_refresh = 0x7f080122;
    public static final int icon_share_tencent = 0x7f080123;
    public static final int icon_share_weixin = 0x7f080124;
    public static final int icon_subscribed = 0x7f080125;
    public static final int icon_swipefail = 0x7f080126;
    public static final int icon_swipenormal = 0x7f080127;
    public static final int icon_swipepush = 0x7f080128;
    public static final int icon_swipesuccess = 0x7f080129;
    /**
     * icon_tc is the last icon_ entry, and the iconmain_ names follow it, because at the fifth
     * character the underscore of icon_ compares below the m of iconmain.
     */
    public static final int icon_tc = 0x7f08012a;
    /**
     * Each iconmain_ pair is adjacent, with _normal one below _selected; for example, home is
     * 0x7f08012d and 0x7f08012e. This spacing comes only from n sorting before s with no other
     * name in between; nothing in the class links the two values.
     */
    public static final int iconmain_explore_normal = 0x7f08012b;
    public static final int iconmain_explore_selected = 0x7f08012c;
    public static final int iconmain_home_normal = 0x7f08012d;
    public static final int iconmain_home_selected = 0x7f08012e;
    public static final int iconmain_score_normal = 0x7f08012f;
    public static final int iconmain_score_selected = 0x7f080130;
    public static final int iconmain_user_normal = 0x7f080131;
    public static final int iconmain_user_selected = 0x7f080132;
    public static final int img_main_explore_selector = 0x7f080133;
    public static final int img_main_home_selector = 0x7f080134;
    public static final int img_main_score_selector = 0x7f080135;
    public static final int img_main_tui_dan_selector = 0x7f080136;
    public static final int img_main_user_selector = 0x7f080137;
    public static final int invisible_icon = 0x7f080138;
    public static final int line_dev = 0x7f080139;
    public static final int link_dy = 0x7f08013a;
    public static final int link_ico = 0x7f08013b;
    public static final int link_img_default = 0x7f08013c;
    public static final int link_plane_drawable = 0x7f08013d;
    public static final int listview_arrow = 0x7f08013e;
    public static final int load_error = 0x7f08013f;
    public static final int load_failed = 0x7f080140;
    public static final int loading_image = 0x7f080141;
    public static final int location = 0x7f080142;
    public static final int location_permission = 0x7f080143;
    public static final int login_back_icon = 0x7f080144;
    public static final int login_cancle_icon = 0x7f080145;
    /**
     * logo500wan (0x7f080146) comes before logo_notifica_small (0x7f080147) because the digit 5
     * (0x35) compares below the underscore (0x5F).
     */
    public static final int logo500wan = 0x7f080146;
    public static final int logo_notifica_small = 0x7f080147;
    public static final int lost_progress_three = 0x7f080148;
    public static final int low_jisu_progress_drawable = 0x7f080149;
    public static final int lq_away_jishu_drawable = 0x7f08014a;
    public static final int lq_away_lowe_jishu_drawable = 0x7f08014b;
    public static final int lq_home_jishu_drawable = 0x7f08014c;
    public static final int lq_home_low_jishu_drawable = 0x7f08014d;
    public static final int lq_zhibo_last_drawable = 0x7f08014e;
    public static final int lq_zhibo_tab_drawable = 0x7f08014f;
    public static final int lq_zhibo_tab_secletor = 0x7f080150;
    public static final int main_bottom_textcolor_selector = 0x7f080151;
    public static final int man = 0x7f080152;
    public static final int map_anchor_point_icon = 0x7f080153;
    public static final int map_lottery_machine_icon = 0x7f080154;
    public static final int material_ic_calendar_black_24dp = 0x7f080155;
    public static final int material_ic_clear_black_24dp = 0x7f080156;
    public static final int material_ic_edit_black_24dp = 0x7f080157;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080158;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080159;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08015a;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08015b;
    public static final int me_zhuan = 0x7f08015c;
    public static final int me_zhuan_title_bg = 0x7f08015d;
    public static final int member_location = 0x7f08015e;
    public static final int member_man = 0x7f08015f;
    public static final int member_women = 0x7f080160;
    public static final int menu_arrow = 0x7f080161;
    public static final int menu_top_logined_des_bg = 0x7f080162;
    public static final int message_tab_out_shape = 0x7f080163;
    public static final int metro_bg_selector = 0x7f080164;
    public static final int mizhuan = 0x7f080165;
    public static final int more_channel = 0x7f080166;
    public static final int more_channel_user = 0x7f080167;
    public static final int mtrl_dialog_background = 0x7f080168;
    public static final int mtrl_dropdown_arrow = 0x7f080169;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08016a;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08016b;
    public static final int mtrl_ic_cancel = 0x7f08016c;
    public static final int mtrl_ic_error = 0x7f08016d;
    public static final int mtrl_popupmenu_background = 0x7f08016e;
    public static final int mtrl_popupmenu_background_dark = 0x7f08016f;
    public static final int mtrl_tabs_default_indicator = 0x7f080170;
    public static final int navigation_empty_icon = 0x7f080171;
    public static final int network_error = 0x7f080172;
    public static final int new_arrow_right = 0x7f080173;
    public static final int next_dy = 0x7f080174;
    public static final int notice_dialog_left = 0x7f080175;
    public static final int notice_dialog_right = 0x7f080176;
    public static final int notice_ico = 0x7f080177;
    public static final int notification_action_background = 0x7f080178;
    public static final int notification_bg = 0x7f080179;
    public static final int notification_bg_low = 0x7f08017a;
    public static final int notification_bg_low_normal = 0x7f08017b;
    public static final int notification_bg_low_pressed = 0x7f08017c;
    public static final int notification_bg_normal = 0x7f08017d;
    public static final int notification_bg_normal_pressed = 0x7f08017e;
    public static final int notification_icon_background = 0x7f08017f;
    public static final int notification_template_icon_bg = 0x7f080180;
    public static final int notification_template_icon_low_bg = 0x7f080181;
    public static final int notification_tile_bg = 0x7f080182;
    public static final int notify_panel_notification_icon_bg = 0x7f080183;
    public static final int order_checked = 0x7f080184;
    public static final int order_checked_selector = 0x7f080185;
    public static final int order_unchecked = 0x7f080186;
    public static final int phone_state_permission = 0x7f080187;
    public static final int photo_finsh_backgroud = 0x7f080188;
    public static final int photopicker_finish_text_color = 0x7f080189;
    public static final int photopicker_preview_text_color = 0x7f08018a;
    public static final int process_bar_text_drawable = 0x7f08018b;
    public static final int progress_bg = 0x7f08018c;
    public static final int progress_bg_drawable = 0x7f08018d;
    /**
     * progress_draw_three and progress_draw_two precede progress_drawable_one, because the
     * underscore after draw compares below a, and three sorts before two. The ids therefore run
     * against the number words: three is 0x7f08018e, two is 0x7f08018f and one is 0x7f080190.
     */
    public static final int progress_draw_three = 0x7f08018e;
    public static final int progress_draw_two = 0x7f08018f;
    public static final int progress_drawable_one = 0x7f080190;
    public static final int progress_effect_drawable = 0x7f080191;
    public static final int progress_effeft_jishu_away_drawable = 0x7f080192;
    public static final int progress_effeft_jishu_home_drawable = 0x7f080193;
    public static final int progress_jishu_bg_drawable = 0x7f080194;
    public static final int progress_match_time_drawble = 0x7f080195;
    public static final int progress_time_bg_drawable = 0x7f080196;
    public static final int progress_webview_bg = 0x7f080197;
    public static final int protocal_bg_drawable = 0x7f080198;
    public static final int protocal_bg_uncheck_drawable = 0x7f080199;
    /**
     * pull_refresh_gif_anim and pull_refresh_icon precede pullloading_anim_list, because the
     * underscore after pull compares below l.
     */
    public static final int pull_refresh_gif_anim = 0x7f08019a;
    public static final int pull_refresh_icon = 0x7f08019b;
    public static final int pullloading_anim_list = 0x7f08019c;
    public static final int push_pure_close = 0x7f08019d;
    public static final int qq_default_share_ico = 0x7f08019e;
    public static final int recommand_more = 0x7f08019f;
    public static final int recommend_next_text_color = 0x7f0801a0;
    public static final int recond_flg = 0x7f0801a1;
    public static final int rectangle_backgroud_drawable = 0x7f0801a2;
    public static final int rectangle_dp4_ffffffff = 0x7f0801a3;
    public static final int red_background_round_corner = 0x7f0801a4;
    public static final int red_card = 0x7f0801a5;
    public static final int red_point = 0x7f0801a6;
    public static final int red_point_outline = 0x7f0801a7;
    public static final int red_round_white_corner = 0x7f0801a8;
    public static final int redeo_menu_background = 0x7f0801a9;
    public static final int refresh_anim_list = 0x7f0801aa;
    public static final int register_login_btn_bg_selector = 0x7f0801ab;
    public static final int release_dynamic = 0x7f0801ac;
    public static final int score_6e9fff_fd72ff_drawable = 0x7f0801ad;
    public static final int score_banner = 0x7f0801ae;
    public static final int score_bootome_radius_drawable = 0x7f0801af;
    public static final int score_bottom_drawable = 0x7f0801b0;
    /**
     * score_datas (0x7f0801b1) precedes score_date__selector (0x7f0801b2). After score_dat, a
     * compares below e, so the double underscore plays no part in the order.
     */
    public static final int score_datas = 0x7f0801b1;
    public static final int score_date__selector = 0x7f0801b2;
    public static final int score_dialog_bg_drawable = 0x7f0801b3;
    public static final int score_follow_detail = 0x7f0801b4;
    public static final int score_follow_detail_unfolow = 0x7f0801b5;
    public static final int score_followed = 0x7f0801b6;
    public static final int score_num_dev = 0x7f0801b7;
    /**
     * score_num_dev (0x7f0801b7) precedes score_number_selector (0x7f0801b8) because the
     * underscore after score_num compares below b.
     */
    public static final int score_number_selector = 0x7f0801b8;
    public static final int score_select = 0x7f0801b9;
    public static final int score_tab_text_selector = 0x7f0801ba;
    public static final int score_unfollow = 0x7f0801bb;
    public static final int score_union_select_bottom_f4f4f4_drawable = 0x7f0801bc;
    public static final int score_white_drawable = 0x7f0801bd;
    public static final int seekbar_shape = 0x7f0801be;
    /**
     * The four seekbar_thumb_ entries run fail, normal, press, success in alphabetical order, at
     * 0x7f0801bf to 0x7f0801c2. seekbar_shape comes just before them because h sorts before t.
     */
    public static final int seekbar_thumb_fail = 0x7f0801bf;
    public static final int seekbar_thumb_normal = 0x7f0801c0;
    public static final int seekbar_thumb_press = 0x7f0801c1;
    public static final int seekbar_thumb_success = 0x7f0801c2;
    public static final int select_comfirm_drawable = 0x7f0801c3;
    public static final int selector_pickerview_btn = 0x7f0801c4;
    public static final int setting = 0x7f0801c5;
    public static final int setting_push_drawable = 0x7f0801c6;
    public static final int sf_flg_drawable = 0x7f0801c7;
    public static final int shape_a8_3px = 0x7f0801c8;
    public static final int shape_b18_3dp = 0x7f0801c9;
    public static final int shape_gray_white_gray_selector = 0x7f0801ca;
    public static final int shape_score_topradius_bg = 0x7f0801cb;
    public static final int shape_score_topradius_gray_bg = 0x7f0801cc;
    public static final int shape_score_topradius_white = 0x7f0801cd;
    public static final int shape_shadow = 0x7f0801ce;
    public static final int shape_storke_red_shape = 0x7f0801cf;
    public static final int shape_white = 0x7f0801d0;
    public static final int shape_white_gray_bottom_corner_selector = 0x7f0801d1;
    public static final int shape_white_gray_corner_selector = 0x7f0801d2;
    /**
     * The shape_ names (0x7f0801c8 to 0x7f0801d2) precede share (0x7f0801d3) because p compares
     * below r at the fourth character. share in turn precedes share_dialog_bg and the other
     * extensions of its own name.
     */
    public static final int share = 0x7f0801d3;
    public static final int share_dialog_bg = 0x7f0801d4;
    public static final int share_item_bg = 0x7f0801d5;
    public static final int share_logo_default = 0x7f0801d6;
    public static final int share_title = 0x7f0801d7;
    public static final int sharp_normal2white_selector = 0x7f0801d8;
    public static final int sharp_white_over_stroke2solid_selector = 0x7f0801d9;
    public static final int skip_btn_bg_shap = 0x7f0801da;
    public static final int socre_back = 0x7f0801db;
    public static final int splash_bottom = 0x7f0801dc;
    public static final int splash_start = 0x7f0801dd;
    public static final int square_img_loaderror = 0x7f0801de;
    public static final int standard_arrow_right = 0x7f0801df;
    public static final int standard_btn1_shape_selector = 0x7f0801e0;
    public static final int standard_btn1_textcolor_selector = 0x7f0801e1;
    public static final int standard_btn2_shape_mesport = 0x7f0801e2;
    public static final int standard_btn2_shape_selector = 0x7f0801e3;
    public static final int standard_btn2_textcolor_selector = 0x7f0801e4;
    public static final int standard_btn4_shape_selector = 0x7f0801e5;
    public static final int standard_btn6_shape_selector = 0x7f0801e6;
    public static final int standard_item_pipple_f4_selector = 0x7f0801e7;
    public static final int standard_item_ripple_selector = 0x7f0801e8;
    public static final int stat_sys_third_app_notify = 0x7f0801e9;
    public static final int storage_permission = 0x7f0801ea;
    public static final int stupid_coin = 0x7f0801eb;
    public static final int subcibe_button_drawable = 0x7f0801ec;
    public static final int subcribe_all_drawable = 0x7f0801ed;
    public static final int tag_bg_drawable = 0x7f0801ee;
    /**
     * televition_drawable, televtion_static_drawable and telvtion_des_drawable are three separate
     * ids, 0x7f0801ef to 0x7f0801f1, told apart only by spelling. The fourth character, e versus
     * v, puts telvtion last, and the sixth character, i versus t, orders the other two.
     */
    public static final int televition_drawable = 0x7f0801ef;
    public static final int televtion_static_drawable = 0x7f0801f0;
    public static final int telvtion_des_drawable = 0x7f0801f1;
    public static final int test_custom_background = 0x7f0801f2;
    public static final int tex_yellow_gray_selector = 0x7f0801f3;
    public static final int third_500_icon = 0x7f0801f4;
    public static final int third_wechat_icon = 0x7f0801f5;
    public static final int time_clock = 0x7f0801f6;
    public static final int toast_bg_shape = 0x7f0801f7;
    public static final int tooltip_frame_dark = 0x7f0801f8;
    public static final int tooltip_frame_light = 0x7f0801f9;
    public static final int top_square_bg = 0x7f0801fa;
    public static final int topic_look_num = 0x7f0801fb;
    public static final int topic_time = 0x7f0801fc;
    public static final int tui_dan = 0x7f0801fd;
    public static final int tui_dan_gray = 0x7f0801fe;
    public static final int txt_red_grey_selector = 0x7f0801ff;
    public static final int ugc_top = 0x7f080200;
    /**
     * un_login (0x7f080201) precedes unable_send_comment_bg (0x7f080202) because the underscore
     * after un compares below a.
     */
    public static final int un_login = 0x7f080201;
    public static final int unable_send_comment_bg = 0x7f080202;
    public static final int update_cancel_bg = 0x7f080203;
    public static final int upgrade_btn_drawable = 0x7f080204;
    public static final int upgrade_close = 0x7f080205;
    public static final int upgrade_top_img = 0x7f080206;
    public static final int user_center = 0x7f080207;
    public static final int user_plane_default = 0x7f080208;
    public static final int user_plane_location_shape_bg = 0x7f080209;
    public static final int user_plane_sex_shape_bg = 0x7f08020a;
    public static final int verify_code_normal_bg = 0x7f08020b;
    public static final int verify_code_pressed_bg = 0x7f08020c;
    public static final int verify_get_code_bg = 0x7f08020d;
    public static final int visible_icon = 0x7f08020e;
    public static final int wheel_shadow = 0x7f08020f;
    public static final int wheel_val = 0x7f080210;
    public static final int white_4radius_rectangle = 0x7f080211;
    public static final int white_corner_shape = 0x7f080212;
    public static final int white_oval_solid_sharp = 0x7f080213;
    public static final int white_oval_stroke_sharp = 0x7f080214;
    public static final int win_progress_drawble = 0x7f080215;
    public static final int women = 0x7f080216;
    public static final int yellow_card = 0x7f080217;
    public static final int yellow_conner_15dp = 0x7f080218;
    /**
     * zan is at position 531, counting the first entry as 0, which the base-plus-position rule
     * turns into 0x7f080006 + 531 = 0x7f080219.
     */
    public static final int zan = 0x7f080219;
    /**
     * Last and largest id, at 0x7f080006 + 532. The table covers 0x021a − 0x0006 + 1 = 533 values
     * with none skipped. Every value is a positive int because the top bit of 0x7f... is clear, so
     * signed comparisons of these ids follow their listed order.
     */
    public static final int zan_not_selected = 0x7f08021a;

    /**
     * This private constructor is never called inside the class, so no instance can exist.
     * Together with the final modifier, this leaves the fields reachable only statically, as
     * R$drawable.name; the dollar sign is an ordinary identifier character in Java and must be
     * written out in full.
     */
    private R$drawable() {
    }
}
