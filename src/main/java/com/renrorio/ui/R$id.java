/*
 * Declares one class of named int constants with no behaviour of its own; other code uses them by
 * name, for example R$id.title. The values start at 0x7f090000 and go up by one with each
 * declaration, ending at 0x7f0903fc, so the 1021 fields fill one range with no gaps and no two
 * fields share a value. The names are listed in character-code order, and the values follow that
 * listing, so where a field sits decides its number. Each field is a constant variable, so a class
 * that uses one takes the number in when that class is compiled. No methods, shared mutable state
 * or call order are involved.
 */
package com.renrorio.ui;

/**
 * Because `$` is an ordinary identifier character, this is a top-level class that source code
 * writes as R$id.name, not R.id.name. Its binary name is the same one a member class `id` nested
 * inside a class `R` of this package would have, so the two cannot sit side by side on one class
 * path. Being final with a private constructor, it can be neither subclassed nor instantiated from
 * outside; its fields are all static, so no instance is ever needed.
 */
public final class R$id {

    /**
     * First and lowest value, the base that every later field adds its position to: position 0
     * gives 0x7f090000, which is 2131296256 in decimal. The top byte 0x7f is below 0x80, so this
     * value and every later one stays positive and below Integer.MAX_VALUE, and none of them is
     * zero. The position of a field can be read back as value minus 0x7f090000. For example,
     * a_assists at 0x7f090017 is position 23, the 24th declaration.
     */
    public static final int ALT = 0x7f090000;

    public static final int BOTTOM_END = 0x7f090001;

    public static final int BOTTOM_START = 0x7f090002;

    public static final int CTRL = 0x7f090003;

    /**
     * Java identifiers are case-sensitive, so Down here (0x7f090004) and the lowercase down_arrow
     * and dragDown further on are separate fields with separate numbers. Writing one in place of
     * another still compiles, so the compiler will not catch a slip in case.
     */
    public static final int Down = 0x7f090004;

    public static final int FUNCTION = 0x7f090005;

    /**
     * Left (0x7f090006) and the lowercase left (0x7f09021e) differ only in the case of one letter.
     * They are two fields, and their values are 536 apart because uppercase initials come before
     * all lowercase names in the listing.
     */
    public static final int Left = 0x7f090006;

    public static final int META = 0x7f090007;

    public static final int NO_DEBUG = 0x7f090008;

    /**
     * None (0x7f090009) is a different field from the lowercase none at 0x7f090291. A switch can
     * hold both as case labels because their values differ. Code that means one and writes the
     * other still compiles and simply tests a different number.
     */
    public static final int None = 0x7f090009;

    /**
     * Right is 0x7f09000a, while the lowercase right is 0x7f0902f7. The value gap comes only from
     * sort position: capitalised names fill the first 23 slots, 0x00 to 0x16.
     */
    public static final int Right = 0x7f09000a;

    public static final int SHIFT = 0x7f09000b;

    public static final int SHOW_ALL = 0x7f09000c;

    public static final int SHOW_PATH = 0x7f09000d;

    public static final int SHOW_PROGRESS = 0x7f09000e;

    public static final int SYM = 0x7f09000f;

    /**
     * The order is by raw character code, not by dictionary order that ignores case. SHOW_PROGRESS
     * (0x0e), SYM (0x0f) and then SelfBegin (0x10) line up this way because 'H' is 72, 'Y' is 89
     * and 'e' is 101. A capital in the second place sorts ahead of any lowercase letter.
     */
    public static final int SelfBegin = 0x7f090010;

    public static final int SelfCenter = 0x7f090011;

    public static final int SelfEnd = 0x7f090012;

    public static final int TOP_END = 0x7f090013;

    public static final int TOP_START = 0x7f090014;

    public static final int TargetCenter = 0x7f090015;

    /**
     * Up is the last name that starts with a capital, at position 22 (0x16). The next field,
     * a_assists, takes 0x17 because every lowercase first letter has a higher code than every
     * uppercase one.
     */
    public static final int Up = 0x7f090016;

    /**
     * Starts a run of 40 consecutive fields with the a_ prefix, from 0x7f090017 to 0x7f09003e. The
     * run of h_ fields at 0x7f0901a2 to 0x7f0901c9 has the same suffixes in the same order. Each
     * h_ value is therefore its a_ twin plus 0x18b, which is 395: 0x17 + 0x18b = 0x1a2 for
     * h_assists.
     */
    public static final int a_assists = 0x7f090017;

    public static final int a_assists_progressbar = 0x7f090018;

    public static final int a_attack_count = 0x7f090019;

    public static final int a_attack_count_pre = 0x7f09001a;

    public static final int a_ballcontrol_pre = 0x7f09001b;

    public static final int a_ballcontrol_rate = 0x7f09001c;

    public static final int a_bing_go_rate = 0x7f09001d;

    public static final int a_bing_progress = 0x7f09001e;

    public static final int a_block_shot = 0x7f09001f;

    public static final int a_block_shot_progressbar = 0x7f090020;

    public static final int a_corner_count = 0x7f090021;

    public static final int a_corner_count_pre = 0x7f090022;

    public static final int a_danger_attack_count = 0x7f090023;

    public static final int a_danger_attack_count_pre = 0x7f090024;

    public static final int a_df_bount = 0x7f090025;

    public static final int a_df_bount_progressbar = 0x7f090026;

    public static final int a_fbound = 0x7f090027;

    /**
     * The name must be used exactly as written, with "preogressbar". Its h_ twin,
     * h_fbound_preogressbar, is spelled the same way and sits at 0x7f0901b3, which is 0x28 +
     * 0x18b. Renaming only one of the pair would break the matching suffixes that the two runs
     * otherwise keep.
     */
    public static final int a_fbound_preogressbar = 0x7f090028;

    public static final int a_foul = 0x7f090029;

    public static final int a_foul_count = 0x7f09002a;

    public static final int a_foul_count_pre = 0x7f09002b;

    public static final int a_foul_progressbar = 0x7f09002c;

    public static final int a_fq_progressbar = 0x7f09002d;

    public static final int a_fq_rate = 0x7f09002e;

    public static final int a_lanban_count = 0x7f09002f;

    public static final int a_lanban_progressbar = 0x7f090030;

    public static final int a_miss = 0x7f090031;

    public static final int a_miss_progressbar = 0x7f090032;

    public static final int a_red_count = 0x7f090033;

    public static final int a_red_count_pre = 0x7f090034;

    public static final int a_shot_count = 0x7f090035;

    public static final int a_shot_count_pre = 0x7f090036;

    public static final int a_shotin_count = 0x7f090037;

    public static final int a_shotin_count_pre = 0x7f090038;

    public static final int a_steals_count = 0x7f090039;

    public static final int a_steals_progressbar = 0x7f09003a;

    public static final int a_third_progressbar = 0x7f09003b;

    public static final int a_third_rate = 0x7f09003c;

    public static final int a_yellow_count = 0x7f09003d;

    /**
     * Last member of the a_ run, at 0x3e. The next field, accelerate, takes 0x3f because "a_"
     * sorts before "ac": the underscore code 95 is less than 'c' at 99. Any new name that starts
     * with "a_" would therefore fall inside this run and push accelerate and everything after it
     * up by one.
     */
    public static final int a_yellow_count_pre = 0x7f09003e;

    public static final int accelerate = 0x7f09003f;

    public static final int access_tv = 0x7f090040;

    public static final int accessibility_action_clickable_span = 0x7f090041;

    /**
     * Starts 32 accessibility_custom_action_ fields with suffixes 0 to 31, at 0x7f090042 to
     * 0x7f090061. The suffixes are ordered as text, not as numbers, so a field's value cannot be
     * found by adding its suffix to this base. The order runs 0, 1, 10 to 19, 2, 20 to 29, 3, 30,
     * 31, and then 4 to 9.
     */
    public static final int accessibility_custom_action_0 = 0x7f090042;

    public static final int accessibility_custom_action_1 = 0x7f090043;

    /**
     * Suffix 10 takes the third slot, 0x7f090044, straight after suffix 1. This is because the
     * text "10" sorts before "2". Code that computed _0 + 10 would get 0x7f09004c, which belongs
     * to accessibility_custom_action_18.
     */
    public static final int accessibility_custom_action_10 = 0x7f090044;

    public static final int accessibility_custom_action_11 = 0x7f090045;

    public static final int accessibility_custom_action_12 = 0x7f090046;

    public static final int accessibility_custom_action_13 = 0x7f090047;

    public static final int accessibility_custom_action_14 = 0x7f090048;

    public static final int accessibility_custom_action_15 = 0x7f090049;

    public static final int accessibility_custom_action_16 = 0x7f09004a;

    public static final int accessibility_custom_action_17 = 0x7f09004b;

    public static final int accessibility_custom_action_18 = 0x7f09004c;

    public static final int accessibility_custom_action_19 = 0x7f09004d;

    /**
     * Suffix 2 is only reached after all ten of 10 to 19, so it sits at 0x7f09004e, 12 above _0
     * rather than 2. To map an integer n to its field, a caller has to list the fields explicitly.
     * Arithmetic on the values gives the wrong field for every n from 2 to 31.
     */
    public static final int accessibility_custom_action_2 = 0x7f09004e;

    public static final int accessibility_custom_action_20 = 0x7f09004f;

    public static final int accessibility_custom_action_21 = 0x7f090050;

    public static final int accessibility_custom_action_22 = 0x7f090051;

    public static final int accessibility_custom_action_23 = 0x7f090052;

    public static final int accessibility_custom_action_24 = 0x7f090053;

    public static final int accessibility_custom_action_25 = 0x7f090054;

    public static final int accessibility_custom_action_26 = 0x7f090055;

    public static final int accessibility_custom_action_27 = 0x7f090056;

    public static final int accessibility_custom_action_28 = 0x7f090057;

    public static final int accessibility_custom_action_29 = 0x7f090058;

    /**
     * Suffix 3 lands at 0x7f090059, 23 above _0. It comes after 20 to 29, and 30 and 31 follow it
     * at 0x5a and 0x5b.
     */
    public static final int accessibility_custom_action_3 = 0x7f090059;

    public static final int accessibility_custom_action_30 = 0x7f09005a;

    public static final int accessibility_custom_action_31 = 0x7f09005b;

    public static final int accessibility_custom_action_4 = 0x7f09005c;

    public static final int accessibility_custom_action_5 = 0x7f09005d;

    public static final int accessibility_custom_action_6 = 0x7f09005e;

    public static final int accessibility_custom_action_7 = 0x7f09005f;

    public static final int accessibility_custom_action_8 = 0x7f090060;

    /**
     * Suffix 9 is the last of the 32, at 0x7f090061, 31 above _0. This is the only spot in the
     * group, apart from the start, where the offset from _0 happens to equal the count of fields
     * before it. It sits after suffix 8 because 4 to 9 are single characters that sort after "3",
     * "30" and "31".
     */
    public static final int accessibility_custom_action_9 = 0x7f090061;

    public static final int account_psw_login_tv = 0x7f090062;

    public static final int action0 = 0x7f090063;

    public static final int action_bar = 0x7f090064;

    public static final int action_bar_activity_content = 0x7f090065;

    public static final int action_bar_container = 0x7f090066;

    public static final int action_bar_root = 0x7f090067;

    public static final int action_bar_spinner = 0x7f090068;

    public static final int action_bar_subtitle = 0x7f090069;

    public static final int action_bar_title = 0x7f09006a;

    public static final int action_container = 0x7f09006b;

    public static final int action_context_bar = 0x7f09006c;

    public static final int action_divider = 0x7f09006d;

    public static final int action_image = 0x7f09006e;

    public static final int action_menu_divider = 0x7f09006f;

    public static final int action_menu_presenter = 0x7f090070;

    public static final int action_mode_bar = 0x7f090071;

    public static final int action_mode_bar_stub = 0x7f090072;

    public static final int action_mode_close_button = 0x7f090073;

    public static final int action_text = 0x7f090074;

    public static final int actions = 0x7f090075;

    public static final int activity_chooser_view_content = 0x7f090076;

    public static final int add = 0x7f090077;

    public static final int add_channel = 0x7f090078;

    public static final int agreement_tip_check = 0x7f090079;

    public static final int agreement_tv = 0x7f09007a;

    /**
     * alertTitle (0x7b) comes just before aligned (0x7c) because the third characters 'e' and 'i'
     * decide the order. The capital T later in the name plays no part.
     */
    public static final int alertTitle = 0x7f09007b;

    public static final int aligned = 0x7f09007c;

    public static final int all = 0x7f09007d;

    public static final int all_image_view = 0x7f09007e;

    public static final int all_rank = 0x7f09007f;

    public static final int always = 0x7f090080;

    public static final int and_tv = 0x7f090081;

    public static final int anim_view = 0x7f090082;

    public static final int animateToEnd = 0x7f090083;

    public static final int animateToStart = 0x7f090084;

    public static final int app_bar = 0x7f090085;

    public static final int app_name_tv = 0x7f090086;

    public static final int arrow = 0x7f090087;

    public static final int arrow_channel = 0x7f090088;

    public static final int arrow_channel_change = 0x7f090089;

    public static final int artic_num = 0x7f09008a;

    public static final int asConfigured = 0x7f09008b;

    public static final int async = 0x7f09008c;

    public static final int auto = 0x7f09008d;

    public static final int autoComplete = 0x7f09008e;

    public static final int autoCompleteToEnd = 0x7f09008f;

    public static final int autoCompleteToStart = 0x7f090090;

    public static final int avatar = 0x7f090091;

    public static final int avatar_iv = 0x7f090092;

    public static final int away_data = 0x7f090093;

    public static final int away_data_empty = 0x7f090094;

    public static final int away_data_list = 0x7f090095;

    public static final int away_line = 0x7f090096;

    public static final int away_logo = 0x7f090097;

    public static final int away_member_list = 0x7f090098;

    public static final int away_most_name = 0x7f090099;

    public static final int away_name = 0x7f09009a;

    public static final int away_num_skill = 0x7f09009b;

    public static final int away_rank = 0x7f09009c;

    public static final int away_score = 0x7f09009d;

    public static final int away_span = 0x7f09009e;

    public static final int away_total_score = 0x7f09009f;

    public static final int back_data_tv = 0x7f0900a0;

    public static final int back_iv = 0x7f0900a1;

    public static final int back_lab = 0x7f0900a2;

    public static final int background = 0x7f0900a3;

    public static final int bannelpage_header = 0x7f0900a4;

    public static final int banner = 0x7f0900a5;

    public static final int barrier = 0x7f0900a6;

    public static final int baseline = 0x7f0900a7;

    public static final int basket_tab = 0x7f0900a8;

    public static final int beginOnFirstDraw = 0x7f0900a9;

    public static final int beginning = 0x7f0900aa;

    public static final int bind_tip_tv = 0x7f0900ab;

    public static final int blocking = 0x7f0900ac;

    public static final int bottom = 0x7f0900ad;

    public static final int bounce = 0x7f0900ae;

    /**
     * btnCancel (0xaf), btnSubmit (0xb0) and then btn_http (0xb1) follow this order because 'C'
     * (67) and 'S' (83) both sort before '_' (95). Names mixing camelCase and underscores
     * therefore do not group by visible prefix.
     */
    public static final int btnCancel = 0x7f0900af;

    public static final int btnSubmit = 0x7f0900b0;

    public static final int btn_http = 0x7f0900b1;

    public static final int btn_nickname_save = 0x7f0900b2;

    public static final int btn_profile_save = 0x7f0900b3;

    public static final int btn_rabbit = 0x7f0900b4;

    public static final int button = 0x7f0900b5;

    public static final int buttonPanel = 0x7f0900b6;

    public static final int cache_measures = 0x7f0900b7;

    public static final int camera_desc = 0x7f0900b8;

    public static final int camera_ico = 0x7f0900b9;

    public static final int camera_ico_text = 0x7f0900ba;

    public static final int cancel = 0x7f0900bb;

    public static final int cancel_action = 0x7f0900bc;

    public static final int cancel_button = 0x7f0900bd;

    public static final int cancel_iv = 0x7f0900be;

    public static final int caterpillar_tab = 0x7f0900bf;

    public static final int center = 0x7f0900c0;

    public static final int centerCrop = 0x7f0900c1;

    public static final int centerInside = 0x7f0900c2;

    public static final int center_horizontal = 0x7f0900c3;

    public static final int center_vertical = 0x7f0900c4;

    public static final int chain = 0x7f0900c5;

    public static final int chains = 0x7f0900c6;

    public static final int changeone_tv = 0x7f0900c7;

    public static final int channel_avtar = 0x7f0900c8;

    public static final int channel_bt = 0x7f0900c9;

    public static final int channel_category = 0x7f0900ca;

    public static final int channel_hot_view = 0x7f0900cb;

    public static final int channel_name = 0x7f0900cc;

    public static final int channel_recycler = 0x7f0900cd;

    public static final int channel_result = 0x7f0900ce;

    public static final int channelpage_ivback = 0x7f0900cf;

    public static final int channelpage_ivheadfollow = 0x7f0900d0;

    public static final int channl_text_des = 0x7f0900d1;

    public static final int check_need = 0x7f0900d2;

    public static final int checkbox = 0x7f0900d3;

    public static final int checked = 0x7f0900d4;

    /**
     * chip is 0x7f0900d5 and chip1 to chip3 follow at 0xd6 to 0xd8, so here chipN happens to equal
     * chip + N. That holds only because no other name sorts between them. A new name such as
     * chip10 would take the slot after chip1 and shift chip2 and chip3 up.
     */
    public static final int chip = 0x7f0900d5;

    public static final int chip1 = 0x7f0900d6;

    public static final int chip2 = 0x7f0900d7;

    public static final int chip3 = 0x7f0900d8;

    public static final int chip_group = 0x7f0900d9;

    public static final int chronometer = 0x7f0900da;

    public static final int city_ll = 0x7f0900db;

    public static final int city_tv = 0x7f0900dc;

    public static final int clear_text = 0x7f0900dd;

    public static final int clip_btm = 0x7f0900de;

    public static final int clip_cancel_tv = 0x7f0900df;

    public static final int clip_horizontal = 0x7f0900e0;

    public static final int clip_ok_tv = 0x7f0900e1;

    public static final int clip_src_civ = 0x7f0900e2;

    public static final int clip_top = 0x7f0900e3;

    public static final int clip_vertical = 0x7f0900e4;

    public static final int close_iv = 0x7f0900e5;

    public static final int collapseActionView = 0x7f0900e6;

    /**
     * commom_master_custom (0xe7) and commom_recyclerview (0xe8) come before common_union (0xe9)
     * because "commom" and "common" differ at their sixth character, 'm' (109) against 'n' (110).
     * Each name is matched by its exact spelling, so these are unrelated fields despite the
     * near-identical prefixes.
     */
    public static final int commom_master_custom = 0x7f0900e7;

    public static final int commom_recyclerview = 0x7f0900e8;

    public static final int common_union = 0x7f0900e9;

    public static final int common_use_des_tv = 0x7f0900ea;

    public static final int common_use_line = 0x7f0900eb;

    public static final int confirm_bt = 0x7f0900ec;

    public static final int confirm_button = 0x7f0900ed;

    public static final int container = 0x7f0900ee;

    public static final int container_layout = 0x7f0900ef;

    public static final int container_reply = 0x7f0900f0;

    public static final int container_score = 0x7f0900f1;

    public static final int container_score_popwindow = 0x7f0900f2;

    public static final int content = 0x7f0900f3;

    public static final int contentPanel = 0x7f0900f4;

    public static final int content_container = 0x7f0900f5;

    public static final int content_id = 0x7f0900f6;

    public static final int content_item = 0x7f0900f7;

    public static final int content_lv = 0x7f0900f8;

    public static final int content_msg = 0x7f0900f9;

    public static final int content_plane = 0x7f0900fa;

    public static final int content_rv = 0x7f0900fb;

    public static final int content_tv = 0x7f0900fc;

    public static final int coordinator = 0x7f0900fd;

    public static final int cos = 0x7f0900fe;

    public static final int cpu_data_empty = 0x7f0900ff;

    /**
     * A midpoint check of the numbering rule: cup_rank_data is 0x7f090100, position 256 and so the
     * 257th declaration. In decimal it is 2131296256 + 256 = 2131296512.
     */
    public static final int cup_rank_data = 0x7f090100;

    public static final int cup_rank_lab = 0x7f090101;

    public static final int cup_vs_recycler = 0x7f090102;

    public static final int cuprank_id = 0x7f090103;

    public static final int cuprank_tv = 0x7f090104;

    public static final int custom = 0x7f090105;

    public static final int customPanel = 0x7f090106;

    public static final int custom_feature_lab = 0x7f090107;

    public static final int custom_feature_line = 0x7f090108;

    public static final int custom_history_data_des = 0x7f090109;

    public static final int custom_recent_lab = 0x7f09010a;

    public static final int custom_recent_line = 0x7f09010b;

    public static final int cut = 0x7f09010c;

    public static final int data_ico = 0x7f09010d;

    public static final int data_lab = 0x7f09010e;

    public static final int data_recycler_view = 0x7f09010f;

    public static final int data_tv = 0x7f090110;

    public static final int date_picker_actions = 0x7f090111;

    public static final int day = 0x7f090112;

    public static final int dear_name = 0x7f090113;

    public static final int decelerate = 0x7f090114;

    public static final int decelerateAndComplete = 0x7f090115;

    public static final int decor_content_parent = 0x7f090116;

    public static final int default_activity_button = 0x7f090117;

    public static final int delete = 0x7f090118;

    public static final int delete_button = 0x7f090119;

    public static final int delete_link = 0x7f09011a;

    public static final int deltaRelative = 0x7f09011b;

    public static final int dependency_ordering = 0x7f09011c;

    public static final int des_str = 0x7f09011d;

    public static final int des_talked = 0x7f09011e;

    public static final int des_un_talk = 0x7f09011f;

    public static final int description_tv = 0x7f090120;

    public static final int design_bottom_sheet = 0x7f090121;

    public static final int design_menu_item_action_area = 0x7f090122;

    public static final int design_menu_item_action_area_stub = 0x7f090123;

    public static final int design_menu_item_text = 0x7f090124;

    public static final int design_navigation_view = 0x7f090125;

    public static final int dialog_btn = 0x7f090126;

    public static final int dialog_button = 0x7f090127;

    public static final int dialog_cancel_tv = 0x7f090128;

    public static final int dialog_close = 0x7f090129;

    public static final int dialog_female_tv = 0x7f09012a;

    public static final int dialog_left_btn = 0x7f09012b;

    public static final int dialog_list_lv = 0x7f09012c;

    public static final int dialog_list_title_tv = 0x7f09012d;

    public static final int dialog_male_tv = 0x7f09012e;

    public static final int dialog_msg_tv = 0x7f09012f;

    public static final int dialog_other_tv = 0x7f090130;

    public static final int dialog_prompt_iv = 0x7f090131;

    public static final int dialog_right_btn = 0x7f090132;

    public static final int dialog_savepic_tv = 0x7f090133;

    public static final int dialog_title = 0x7f090134;

    public static final int dialog_title_tv = 0x7f090135;

    public static final int dialog_upgrade_content = 0x7f090136;

    public static final int dialog_upgrade_now = 0x7f090137;

    public static final int dimensions = 0x7f090138;

    public static final int direct = 0x7f090139;

    public static final int disableHome = 0x7f09013a;

    public static final int disablePostScroll = 0x7f09013b;

    public static final int disableScroll = 0x7f09013c;

    public static final int divider = 0x7f09013d;

    public static final int divider_one = 0x7f09013e;

    public static final int divider_two = 0x7f09013f;

    public static final int down_arrow = 0x7f090140;

    public static final int dragDown = 0x7f090141;

    public static final int dragEnd = 0x7f090142;

    public static final int dragLeft = 0x7f090143;

    public static final int dragRight = 0x7f090144;

    public static final int dragStart = 0x7f090145;

    public static final int dragUp = 0x7f090146;

    public static final int drag_bar = 0x7f090147;

    public static final int drag_to_dismiss = 0x7f090148;

    public static final int draw_progress = 0x7f090149;

    public static final int draw_ptv = 0x7f09014a;

    public static final int draw_tv = 0x7f09014b;

    public static final int dropdown_menu = 0x7f09014c;

    public static final int dynamic_release_bt = 0x7f09014d;

    public static final int easeIn = 0x7f09014e;

    public static final int easeInOut = 0x7f09014f;

    public static final int easeOut = 0x7f090150;

    public static final int edit_http = 0x7f090151;

    public static final int edit_password = 0x7f090152;

    public static final int edit_province = 0x7f090153;

    public static final int edit_query = 0x7f090154;

    public static final int edit_rabbit = 0x7f090155;

    public static final int edit_username = 0x7f090156;

    public static final int empty_result = 0x7f090157;

    public static final int enable_service_text = 0x7f090158;

    public static final int end = 0x7f090159;

    public static final int end_padder = 0x7f09015a;

    public static final int enterAlways = 0x7f09015b;

    public static final int enterAlwaysCollapsed = 0x7f09015c;

    public static final int error = 0x7f09015d;

    public static final int error_ico = 0x7f09015e;

    public static final int error_stub = 0x7f09015f;

    public static final int error_text = 0x7f090160;

    public static final int error_tv = 0x7f090161;

    public static final int error_view = 0x7f090162;

    public static final int exitUntilCollapsed = 0x7f090163;

    public static final int expand_activities_button = 0x7f090164;

    public static final int expanded_menu = 0x7f090165;

    public static final int fade = 0x7f090166;

    public static final int fans = 0x7f090167;

    public static final int feature_custom = 0x7f090168;

    public static final int feature_custom_data_empty = 0x7f090169;

    public static final int feature_custom_recycler_view = 0x7f09016a;

    public static final int feature_data_custom_view = 0x7f09016b;

    public static final int feature_data_master_view = 0x7f09016c;

    public static final int feature_master = 0x7f09016d;

    public static final int feature_master_data_empty = 0x7f09016e;

    public static final int feature_master_recycler_view = 0x7f09016f;

    public static final int fifa_lab = 0x7f090170;

    public static final int fifa_link = 0x7f090171;

    public static final int fifa_rank_data = 0x7f090172;

    public static final int fifa_rank_id = 0x7f090173;

    public static final int fifa_vs_recycler = 0x7f090174;

    public static final int fill = 0x7f090175;

    public static final int fill_horizontal = 0x7f090176;

    public static final int fill_vertical = 0x7f090177;

    public static final int filled = 0x7f090178;

    public static final int fitBottomStart = 0x7f090179;

    public static final int fitCenter = 0x7f09017a;

    public static final int fitEnd = 0x7f09017b;

    public static final int fitStart = 0x7f09017c;

    public static final int fitToContents = 0x7f09017d;

    public static final int fitXY = 0x7f09017e;

    public static final int fixed = 0x7f09017f;

    public static final int flip = 0x7f090180;

    public static final int floating = 0x7f090181;

    public static final int focusCrop = 0x7f090182;

    public static final int follow_match = 0x7f090183;

    public static final int follow_status_iv = 0x7f090184;

    public static final int follows = 0x7f090185;

    public static final int foot_tab = 0x7f090186;

    public static final int footer_loading_iv = 0x7f090187;

    public static final int footer_loadmore_tv = 0x7f090188;

    public static final int forever = 0x7f090189;

    public static final int forgetpassword_tv = 0x7f09018a;

    public static final int fragment_container_view_tag = 0x7f09018b;

    public static final int gallery_ll = 0x7f09018c;

    public static final int gender_ll = 0x7f09018d;

    public static final int gender_tv = 0x7f09018e;

    public static final int ghost_view = 0x7f09018f;

    public static final int ghost_view_holder = 0x7f090190;

    public static final int glide_custom_view_target_tag = 0x7f090191;

    public static final int gone = 0x7f090192;

    public static final int graph = 0x7f090193;

    public static final int graph_wrap = 0x7f090194;

    public static final int grid_icon = 0x7f090195;

    public static final int grid_name = 0x7f090196;

    public static final int grid_recycler = 0x7f090197;

    public static final int gridgroup_item_image = 0x7f090198;

    public static final int gridgroup_item_text = 0x7f090199;

    public static final int gridgroup_tc_checkbox = 0x7f09019a;

    public static final int gridgroup_tc_layout = 0x7f09019b;

    public static final int gridgroup_tc_title_text = 0x7f09019c;

    public static final int group_divider = 0x7f09019d;

    public static final int grouping = 0x7f09019e;

    public static final int groups = 0x7f09019f;

    public static final int gv_redeo_menu = 0x7f0901a0;

    public static final int gv_redeo_metro = 0x7f0901a1;

    /**
     * Start of the h_ run, at 0x7f0901a2. It equals a_assists (0x7f090017) plus 0x18b, and the
     * same offset holds down to h_yellow_count_pre at 0x1c9 against a_yellow_count_pre at 0x3e.
     * This holds only while the two runs keep identical suffix lists.
     */
    public static final int h_assists = 0x7f0901a2;

    public static final int h_assists_progressbar = 0x7f0901a3;

    public static final int h_attack_count = 0x7f0901a4;

    public static final int h_attack_count_pre = 0x7f0901a5;

    public static final int h_ballcontrol_pre = 0x7f0901a6;

    public static final int h_ballcontrol_rate = 0x7f0901a7;

    public static final int h_bing_go_rate = 0x7f0901a8;

    public static final int h_bing_progress = 0x7f0901a9;

    public static final int h_block_shot = 0x7f0901aa;

    public static final int h_block_shot_progressbar = 0x7f0901ab;

    public static final int h_corner_count = 0x7f0901ac;

    public static final int h_corner_count_pre = 0x7f0901ad;

    public static final int h_danger_attack_count = 0x7f0901ae;

    public static final int h_danger_attack_count_pre = 0x7f0901af;

    public static final int h_df_bount = 0x7f0901b0;

    public static final int h_df_bount_progressbar = 0x7f0901b1;

    public static final int h_fbound = 0x7f0901b2;

    public static final int h_fbound_preogressbar = 0x7f0901b3;

    public static final int h_foul = 0x7f0901b4;

    public static final int h_foul_count = 0x7f0901b5;

    public static final int h_foul_count_pre = 0x7f0901b6;

    public static final int h_foul_progressbar = 0x7f0901b7;

    public static final int h_fq_progressbar = 0x7f0901b8;

    public static final int h_fq_rate = 0x7f0901b9;

    public static final int h_lanban_count = 0x7f0901ba;

    public static final int h_lanban_progressbar = 0x7f0901bb;

    public static final int h_miss = 0x7f0901bc;

    public static final int h_miss_progressbar = 0x7f0901bd;

    public static final int h_red_count = 0x7f0901be;

    public static final int h_red_count_pre = 0x7f0901bf;

    public static final int h_shot_count = 0x7f0901c0;

    public static final int h_shot_count_pre = 0x7f0901c1;

    public static final int h_shotin_count = 0x7f0901c2;

    public static final int h_shotin_count_pre = 0x7f0901c3;

    public static final int h_steals_count = 0x7f0901c4;

    public static final int h_steals_progressbar = 0x7f0901c5;

    public static final int h_third_progressbar = 0x7f0901c6;

    public static final int h_third_rate = 0x7f0901c7;

    public static final int h_yellow_count = 0x7f0901c8;

    /**
     * Last h_ field, at 0x1c9. head_arrow_iv follows at 0x1ca because "h_" sorts before "he", just
     * as "a_" sorts before "ac" at the end of the a_ run.
     */
    public static final int h_yellow_count_pre = 0x7f0901c9;

    public static final int head_arrow_iv = 0x7f0901ca;

    public static final int head_arrows_iv = 0x7f0901cb;

    public static final int head_back_iv = 0x7f0901cc;

    public static final int head_close_iv = 0x7f0901cd;

    public static final int head_des_tv = 0x7f0901ce;

    public static final int head_lasttime_tv = 0x7f0901cf;

    public static final int head_left_fl = 0x7f0901d0;

    public static final int head_left_ll = 0x7f0901d1;

    public static final int head_left_text = 0x7f0901d2;

    public static final int head_loading_iv = 0x7f0901d3;

    public static final int head_menu_iv = 0x7f0901d4;

    public static final int head_right_ll = 0x7f0901d5;

    public static final int head_righttext_tv = 0x7f0901d6;

    public static final int head_share_iv = 0x7f0901d7;

    public static final int head_text_ll = 0x7f0901d8;

    public static final int head_tips_tv = 0x7f0901d9;

    public static final int head_title_area_rl = 0x7f0901da;

    public static final int head_title_bar = 0x7f0901db;

    public static final int head_title_tv = 0x7f0901dc;

    public static final int hideable = 0x7f0901dd;

    public static final int history_custom = 0x7f0901de;

    public static final int history_custom_data_empty = 0x7f0901df;

    public static final int history_custom_recycler_view = 0x7f0901e0;

    public static final int history_data = 0x7f0901e1;

    public static final int history_data_custom_view = 0x7f0901e2;

    public static final int history_data_des = 0x7f0901e3;

    public static final int history_data_empty = 0x7f0901e4;

    public static final int history_data_master_view = 0x7f0901e5;

    public static final int history_data_view = 0x7f0901e6;

    public static final int history_lab = 0x7f0901e7;

    public static final int history_line = 0x7f0901e8;

    public static final int history_master = 0x7f0901e9;

    public static final int history_master_data_empty = 0x7f0901ea;

    public static final int history_vs_recycler = 0x7f0901eb;

    /**
     * home (0x1ec) comes first because a name that is a whole prefix of another sorts ahead of it.
     * homeAsUp (0x1ed) comes before home_data (0x1ee) because 'A' (65) sorts below '_' (95).
     */
    public static final int home = 0x7f0901ec;

    public static final int homeAsUp = 0x7f0901ed;

    public static final int home_data = 0x7f0901ee;

    public static final int home_data_empty = 0x7f0901ef;

    public static final int home_data_list = 0x7f0901f0;

    public static final int home_float_iv = 0x7f0901f1;

    public static final int home_line = 0x7f0901f2;

    public static final int home_logo = 0x7f0901f3;

    public static final int home_member_list = 0x7f0901f4;

    public static final int home_most_name = 0x7f0901f5;

    public static final int home_name = 0x7f0901f6;

    public static final int home_num_pan = 0x7f0901f7;

    public static final int home_num_skill = 0x7f0901f8;

    public static final int home_page_tv = 0x7f0901f9;

    public static final int home_rank = 0x7f0901fa;

    public static final int home_score = 0x7f0901fb;

    public static final int home_total_score = 0x7f0901fc;

    public static final int honorRequest = 0x7f0901fd;

    public static final int hor_item_recycler = 0x7f0901fe;

    public static final int horizontal = 0x7f0901ff;

    public static final int hour = 0x7f090200;

    public static final int ico_back = 0x7f090201;

    public static final int icon = 0x7f090202;

    public static final int icon_group = 0x7f090203;

    public static final int icon_ll = 0x7f090204;

    public static final int ifRoom = 0x7f090205;

    public static final int ignore = 0x7f090206;

    public static final int ignoreRequest = 0x7f090207;

    /**
     * imBackground (0x208) comes just before image (0x209). The third characters 'B' and 'a'
     * decide it, and an uppercase letter in the same position sorts before a lowercase one.
     */
    public static final int imBackground = 0x7f090208;

    public static final int image = 0x7f090209;

    public static final int indicator = 0x7f09020a;

    public static final int indicator_line = 0x7f09020b;

    public static final int info = 0x7f09020c;

    public static final int invisible = 0x7f09020d;

    public static final int italic = 0x7f09020e;

    public static final int item = 0x7f09020f;

    public static final int item_touch_helper_previous_elevation = 0x7f090210;

    public static final int iv_dir_cover = 0x7f090211;

    public static final int iv_news_img = 0x7f090212;

    public static final int iv_pager = 0x7f090213;

    public static final int iv_photo = 0x7f090214;

    public static final int jumpToEnd = 0x7f090215;

    public static final int jumpToStart = 0x7f090216;

    public static final int labeled = 0x7f090217;

    public static final int lan_ban = 0x7f090218;

    public static final int largeLabel = 0x7f090219;

    public static final int layout = 0x7f09021a;

    public static final int league_lab = 0x7f09021b;

    public static final int league_link_tv = 0x7f09021c;

    public static final int league_vs_recycler = 0x7f09021d;

    public static final int left = 0x7f09021e;

    public static final int left_bt = 0x7f09021f;

    public static final int left_tv = 0x7f090220;

    /**
     * line1 is 0x7f090221 and line3 is 0x7f090222, only one apart, since no line2 is declared. The
     * digit in a name says nothing about the value. line_cup follows at 0x223 because '_' sorts
     * after the digits.
     */
    public static final int line1 = 0x7f090221;

    public static final int line3 = 0x7f090222;

    public static final int line_cup = 0x7f090223;

    public static final int line_fifa = 0x7f090224;

    public static final int line_league = 0x7f090225;

    public static final int line_master = 0x7f090226;

    public static final int line_score = 0x7f090227;

    public static final int linear = 0x7f090228;

    public static final int link_bt = 0x7f090229;

    public static final int listMode = 0x7f09022a;

    public static final int list_item = 0x7f09022b;

    public static final int ll_announcement_container = 0x7f09022c;

    public static final int ll_metro_item = 0x7f09022d;

    public static final int ll_news_advertise_img = 0x7f09022e;

    public static final int loading = 0x7f09022f;

    public static final int loading_dialog_ll = 0x7f090230;

    public static final int loading_gif = 0x7f090231;

    public static final int loading_iv = 0x7f090232;

    public static final int location = 0x7f090233;

    public static final int location_desc = 0x7f090234;

    public static final int location_ico = 0x7f090235;

    public static final int location_ico_text = 0x7f090236;

    public static final int login_out_bt = 0x7f090237;

    public static final int logo = 0x7f090238;

    public static final int logout = 0x7f090239;

    public static final int look_tv = 0x7f09023a;

    public static final int lost_progress = 0x7f09023b;

    public static final int lost_ptv = 0x7f09023c;

    public static final int lost_tv = 0x7f09023d;

    public static final int lru_recycler = 0x7f09023e;

    public static final int main_menu_iv = 0x7f09023f;

    public static final int main_menu_tv = 0x7f090240;

    public static final int mask_layout = 0x7f090241;

    public static final int masked = 0x7f090242;

    public static final int maste_feature_lab = 0x7f090243;

    public static final int maste_recent_lab = 0x7f090244;

    public static final int master_custom = 0x7f090245;

    public static final int master_feature_line = 0x7f090246;

    public static final int master_history_data_des = 0x7f090247;

    public static final int master_history_recyclerview = 0x7f090248;

    public static final int master_recent_line = 0x7f090249;

    public static final int media_actions = 0x7f09024a;

    public static final int member_name = 0x7f09024b;

    public static final int member_num = 0x7f09024c;

    public static final int menu_name = 0x7f09024d;

    public static final int menugroup_arrow = 0x7f09024e;

    public static final int menugroup_icon = 0x7f09024f;

    public static final int menugroup_main_title = 0x7f090250;

    public static final int menugroup_subtitle = 0x7f090251;

    public static final int message = 0x7f090252;

    public static final int message_tab_bar = 0x7f090253;

    public static final int message_title_tv = 0x7f090254;

    public static final int middle = 0x7f090255;

    public static final int min = 0x7f090256;

    public static final int mini = 0x7f090257;

    public static final int month = 0x7f090258;

    public static final int month_grid = 0x7f090259;

    public static final int month_navigation_bar = 0x7f09025a;

    public static final int month_navigation_fragment_toggle = 0x7f09025b;

    public static final int month_navigation_next = 0x7f09025c;

    public static final int month_navigation_previous = 0x7f09025d;

    public static final int month_title = 0x7f09025e;

    public static final int more_about_ll = 0x7f09025f;

    public static final int more_check_update_ll = 0x7f090260;

    public static final int more_grade_ll = 0x7f090261;

    public static final int more_invite_friends = 0x7f090262;

    public static final int more_login_way_tv = 0x7f090263;

    public static final int more_version_tv = 0x7f090264;

    public static final int most_data_empty = 0x7f090265;

    public static final int most_data_header = 0x7f090266;

    public static final int motion_base = 0x7f090267;

    public static final int msg_num = 0x7f090268;

    public static final int msgnum_tip_tv = 0x7f090269;

    public static final int mtrl_calendar_day_selector_frame = 0x7f09026a;

    public static final int mtrl_calendar_days_of_week = 0x7f09026b;

    public static final int mtrl_calendar_frame = 0x7f09026c;

    public static final int mtrl_calendar_main_pane = 0x7f09026d;

    public static final int mtrl_calendar_months = 0x7f09026e;

    public static final int mtrl_calendar_selection_frame = 0x7f09026f;

    public static final int mtrl_calendar_text_input_frame = 0x7f090270;

    public static final int mtrl_calendar_year_selector_frame = 0x7f090271;

    public static final int mtrl_card_checked_layer_id = 0x7f090272;

    public static final int mtrl_child_content_container = 0x7f090273;

    public static final int mtrl_internal_children_alpha_tag = 0x7f090274;

    public static final int mtrl_motion_snapshot_view = 0x7f090275;

    public static final int mtrl_picker_fullscreen = 0x7f090276;

    public static final int mtrl_picker_header = 0x7f090277;

    public static final int mtrl_picker_header_selection_text = 0x7f090278;

    public static final int mtrl_picker_header_title_and_selection = 0x7f090279;

    public static final int mtrl_picker_header_toggle = 0x7f09027a;

    public static final int mtrl_picker_text_input_date = 0x7f09027b;

    public static final int mtrl_picker_text_input_range_end = 0x7f09027c;

    public static final int mtrl_picker_text_input_range_start = 0x7f09027d;

    public static final int mtrl_picker_title_text = 0x7f09027e;

    public static final int multiply = 0x7f09027f;

    public static final int mvp_member = 0x7f090280;

    public static final int mvp_recycler = 0x7f090281;

    public static final int mvp_span = 0x7f090282;

    public static final int my_avatar_image = 0x7f090283;

    public static final int name = 0x7f090284;

    public static final int name_tv = 0x7f090285;

    public static final int navigation_header_container = 0x7f090286;

    public static final int netseit = 0x7f090287;

    public static final int never = 0x7f090288;

    public static final int new_version = 0x7f090289;

    public static final int next_step_btn = 0x7f09028a;

    public static final int nick_name = 0x7f09028b;

    public static final int nickname_delete_ib = 0x7f09028c;

    public static final int nickname_et = 0x7f09028d;

    public static final int nickname_ll = 0x7f09028e;

    public static final int nickname_tv = 0x7f09028f;

    public static final int noScroll = 0x7f090290;

    /**
     * The lowercase none is 0x7f090291, far from None at 0x7f090009. A check against this value
     * does not match the capitalised field, and the reverse is also true.
     */
    public static final int none = 0x7f090291;

    public static final int normal = 0x7f090292;

    public static final int notification_background = 0x7f090293;

    public static final int notification_main_column = 0x7f090294;

    public static final int notification_main_column_container = 0x7f090295;

    public static final int num_league_score = 0x7f090296;

    public static final int odd_container = 0x7f090297;

    public static final int off = 0x7f090298;

    public static final int on = 0x7f090299;

    /**
     * options1 to options3 run 0x29a to 0x29c, and optionspicker follows at 0x29d because the
     * digit '3' (51) sorts below 'p' (112).
     */
    public static final int options1 = 0x7f09029a;

    public static final int options2 = 0x7f09029b;

    public static final int options3 = 0x7f09029c;

    public static final int optionspicker = 0x7f09029d;

    public static final int outline = 0x7f09029e;

    public static final int outmost_container = 0x7f09029f;

    public static final int packed = 0x7f0902a0;

    public static final int page_indicator = 0x7f0902a1;

    public static final int pager = 0x7f0902a2;

    public static final int parallax = 0x7f0902a3;

    public static final int parent = 0x7f0902a4;

    public static final int parentPanel = 0x7f0902a5;

    public static final int parentRelative = 0x7f0902a6;

    public static final int parent_matrix = 0x7f0902a7;

    public static final int part_member = 0x7f0902a8;

    public static final int password_toggle = 0x7f0902a9;

    public static final int path = 0x7f0902aa;

    public static final int pathRelative = 0x7f0902ab;

    public static final int peekHeight = 0x7f0902ac;

    public static final int percent = 0x7f0902ad;

    public static final int personspace_icon_iv = 0x7f0902ae;

    public static final int phone = 0x7f0902af;

    public static final int phone_desc = 0x7f0902b0;

    public static final int phone_ico = 0x7f0902b1;

    public static final int phone_ico_text = 0x7f0902b2;

    public static final int phone_imei_copy = 0x7f0902b3;

    public static final int phone_info_fbl = 0x7f0902b4;

    public static final int phone_info_imei = 0x7f0902b5;

    public static final int phone_info_mac = 0x7f0902b6;

    public static final int phone_info_ok = 0x7f0902b7;

    public static final int phone_info_pushid = 0x7f0902b8;

    public static final int phone_info_title = 0x7f0902b9;

    public static final int phone_mac_copy = 0x7f0902ba;

    public static final int phone_pushid_copy = 0x7f0902bb;

    public static final int phonenum_tip_tv = 0x7f0902bc;

    public static final int phonenum_tv = 0x7f0902bd;

    public static final int photoPagerFragment = 0x7f0902be;

    public static final int photo_choose_icon = 0x7f0902bf;

    public static final int photo_select_ll = 0x7f0902c0;

    public static final int photo_select_tv = 0x7f0902c1;

    public static final int photoview = 0x7f0902c2;

    public static final int picker_preview_tv = 0x7f0902c3;

    public static final int picverify_confirm_btn = 0x7f0902c4;

    public static final int pin = 0x7f0902c5;

    public static final int position = 0x7f0902c6;

    public static final int postLayout = 0x7f0902c7;

    public static final int priv_desc = 0x7f0902c8;

    public static final int privacy_privacy_tv = 0x7f0902c9;

    public static final int profile_et = 0x7f0902ca;

    public static final int profile_ll = 0x7f0902cb;

    public static final int profile_text_count = 0x7f0902cc;

    public static final int profile_tv = 0x7f0902cd;

    public static final int progress = 0x7f0902ce;

    public static final int progress_bar = 0x7f0902cf;

    public static final int progress_circular = 0x7f0902d0;

    public static final int progress_horizontal = 0x7f0902d1;

    public static final int progress_span = 0x7f0902d2;

    public static final int progress_tv = 0x7f0902d3;

    public static final int psw_tv = 0x7f0902d4;

    public static final int pullrefresh_default_anim_view = 0x7f0902d5;

    public static final int push_big_bigtext_defaultView = 0x7f0902d6;

    public static final int push_big_bigview_defaultView = 0x7f0902d7;

    public static final int push_big_defaultView = 0x7f0902d8;

    public static final int push_big_notification = 0x7f0902d9;

    public static final int push_big_notification_content = 0x7f0902da;

    public static final int push_big_notification_date = 0x7f0902db;

    public static final int push_big_notification_icon = 0x7f0902dc;

    public static final int push_big_notification_icon2 = 0x7f0902dd;

    public static final int push_big_notification_title = 0x7f0902de;

    public static final int push_big_pic_default_Content = 0x7f0902df;

    public static final int push_big_text_notification_area = 0x7f0902e0;

    public static final int push_pure_bigview_banner = 0x7f0902e1;

    public static final int push_pure_bigview_expanded = 0x7f0902e2;

    public static final int push_pure_close = 0x7f0902e3;

    public static final int push_setting = 0x7f0902e4;

    public static final int q_all_score = 0x7f0902e5;

    public static final int q_data = 0x7f0902e6;

    public static final int radio = 0x7f0902e7;

    public static final int rank = 0x7f0902e8;

    public static final int ratio = 0x7f0902e9;

    public static final int recommand_tv = 0x7f0902ea;

    public static final int recommands = 0x7f0902eb;

    public static final int rectangles = 0x7f0902ec;

    public static final int recyclerView = 0x7f0902ed;

    public static final int red_point = 0x7f0902ee;

    public static final int refresh_des_tv = 0x7f0902ef;

    public static final int refresh_layout = 0x7f0902f0;

    public static final int refresh_tv = 0x7f0902f1;

    public static final int refreshview = 0x7f0902f2;

    public static final int refuse_tv = 0x7f0902f3;

    public static final int register_account_tv = 0x7f0902f4;

    public static final int reply_content = 0x7f0902f5;

    public static final int reverseSawtooth = 0x7f0902f6;

    /**
     * The lowercase right is 0x7f0902f7. It comes just after reverseSawtooth and just before
     * right_bt, so it is unrelated in value to Right at 0x7f09000a.
     */
    public static final int right = 0x7f0902f7;

    public static final int right_bt = 0x7f0902f8;

    public static final int right_button = 0x7f0902f9;

    public static final int right_icon = 0x7f0902fa;

    public static final int right_side = 0x7f0902fb;

    public static final int right_tv = 0x7f0902fc;

    public static final int root_layout = 0x7f0902fd;

    public static final int rounded = 0x7f0902fe;

    public static final int row_index_key = 0x7f0902ff;

    public static final int rv_alpha_bg = 0x7f090300;

    public static final int rv_photos = 0x7f090301;

    public static final int rv_topbar = 0x7f090302;

    /**
     * sDynamicTextId (0x303), sImageViewId, sMaxNumId and sWebSite (0x306) come before
     * save_non_transition_alpha (0x307). Their second characters are capitals, which sort ahead of
     * 'a'. This four-field group sits between rv_topbar (0x302) and the rest of the s names.
     */
    public static final int sDynamicTextId = 0x7f090303;

    public static final int sImageViewId = 0x7f090304;

    public static final int sMaxNumId = 0x7f090305;

    public static final int sWebSite = 0x7f090306;

    public static final int save_non_transition_alpha = 0x7f090307;

    public static final int save_overlay_view = 0x7f090308;

    public static final int sawtooth = 0x7f090309;

    public static final int scale = 0x7f09030a;

    public static final int score = 0x7f09030b;

    public static final int score_container = 0x7f09030c;

    public static final int score_recycler = 0x7f09030d;

    public static final int score_total = 0x7f09030e;

    public static final int score_tv = 0x7f09030f;

    public static final int screen = 0x7f090310;

    public static final int screenshot_iv = 0x7f090311;

    public static final int screenshot_ll = 0x7f090312;

    public static final int scroll = 0x7f090313;

    public static final int scrollIndicatorDown = 0x7f090314;

    public static final int scrollIndicatorUp = 0x7f090315;

    /**
     * scrollIndicatorDown (0x314), scrollIndicatorUp (0x315), scrollView (0x316), scroll_view
     * (0x317) and scrollable (0x318) are five separate fields. At the seventh character the codes
     * rise in the order 'I' (73), 'V' (86), '_' (95), 'a' (97). scrollView and scroll_view are one
     * apart and easy to confuse, and both compile in either place.
     */
    public static final int scrollView = 0x7f090316;

    public static final int scroll_view = 0x7f090317;

    public static final int scrollable = 0x7f090318;

    public static final int sdv_icon = 0x7f090319;

    public static final int search_badge = 0x7f09031a;

    public static final int search_bar = 0x7f09031b;

    public static final int search_button = 0x7f09031c;

    public static final int search_close_btn = 0x7f09031d;

    public static final int search_edit_frame = 0x7f09031e;

    public static final int search_go_btn = 0x7f09031f;

    public static final int search_mag_icon = 0x7f090320;

    public static final int search_plate = 0x7f090321;

    public static final int search_src_text = 0x7f090322;

    public static final int search_voice_btn = 0x7f090323;

    public static final int sec_password_ll = 0x7f090324;

    public static final int sec_phone_ll = 0x7f090325;

    public static final int second = 0x7f090326;

    public static final int security = 0x7f090327;

    public static final int select_back = 0x7f090328;

    public static final int select_dialog_listview = 0x7f090329;

    public static final int select_image_layout = 0x7f09032a;

    public static final int select_lab = 0x7f09032b;

    public static final int select_tv = 0x7f09032c;

    public static final int selected = 0x7f09032d;

    public static final int service_phone = 0x7f09032e;

    public static final int sex_tv = 0x7f09032f;

    public static final int sf_flg = 0x7f090330;

    public static final int shengcha_des = 0x7f090331;

    public static final int shortcut = 0x7f090332;

    public static final int showCustom = 0x7f090333;

    public static final int showHome = 0x7f090334;

    public static final int showTitle = 0x7f090335;

    public static final int sin = 0x7f090336;

    public static final int skipCollapsed = 0x7f090337;

    public static final int slide = 0x7f090338;

    public static final int smallLabel = 0x7f090339;

    public static final int smiley_grid = 0x7f09033a;

    public static final int smiley_item = 0x7f09033b;

    public static final int smscode_edt = 0x7f09033c;

    public static final int snackbar_action = 0x7f09033d;

    public static final int snackbar_text = 0x7f09033e;

    public static final int snap = 0x7f09033f;

    public static final int snapMargins = 0x7f090340;

    public static final int spacer = 0x7f090341;

    public static final int splashview_ivbottom = 0x7f090342;

    public static final int splashview_ivtop = 0x7f090343;

    public static final int spline = 0x7f090344;

    public static final int split_action_bar = 0x7f090345;

    public static final int spread = 0x7f090346;

    public static final int spread_inside = 0x7f090347;

    public static final int square = 0x7f090348;

    public static final int squaremain_indicator = 0x7f090349;

    public static final int src_atop = 0x7f09034a;

    public static final int src_detail = 0x7f09034b;

    public static final int src_in = 0x7f09034c;

    public static final int src_over = 0x7f09034d;

    public static final int standard = 0x7f09034e;

    public static final int start = 0x7f09034f;

    public static final int startHorizontal = 0x7f090350;

    public static final int startVertical = 0x7f090351;

    public static final int staticLayout = 0x7f090352;

    public static final int staticPostLayout = 0x7f090353;

    public static final int statics_data_empty = 0x7f090354;

    public static final int status_bar_latest_event_content = 0x7f090355;

    public static final int status_des = 0x7f090356;

    public static final int status_tv = 0x7f090357;

    public static final int steals = 0x7f090358;

    public static final int stitic_data = 0x7f090359;

    public static final int stoke = 0x7f09035a;

    public static final int stop = 0x7f09035b;

    public static final int storage_desc = 0x7f09035c;

    public static final int storage_ico = 0x7f09035d;

    public static final int storage_text = 0x7f09035e;

    public static final int stretch = 0x7f09035f;

    public static final int subcibe_channel_tv = 0x7f090360;

    public static final int subcribe_all_tv = 0x7f090361;

    public static final int subcribe_recyclerview = 0x7f090362;

    public static final int subico = 0x7f090363;

    public static final int submenuarrow = 0x7f090364;

    public static final int submit_area = 0x7f090365;

    public static final int submit_btn = 0x7f090366;

    public static final int swipe_captchaview = 0x7f090367;

    /**
     * The tab group is ordered tab (0x368), tabMode, tab_ico, tab_icon, tab_odds, tab_title and
     * then tabs (0x36e). 'M' sorts before '_', and '_' sorts before 's'. tab_ico comes before
     * tab_icon because it is a whole prefix of the longer name.
     */
    public static final int tab = 0x7f090368;

    public static final int tabMode = 0x7f090369;

    public static final int tab_ico = 0x7f09036a;

    public static final int tab_icon = 0x7f09036b;

    public static final int tab_odds = 0x7f09036c;

    public static final int tab_title = 0x7f09036d;

    public static final int tabs = 0x7f09036e;

    public static final int tabtip_red_view = 0x7f09036f;

    public static final int tabtip_title_tv = 0x7f090370;

    public static final int tag_accessibility_actions = 0x7f090371;

    public static final int tag_accessibility_clickable_spans = 0x7f090372;

    public static final int tag_accessibility_heading = 0x7f090373;

    public static final int tag_accessibility_pane_title = 0x7f090374;

    public static final int tag_flag = 0x7f090375;

    public static final int tag_image = 0x7f090376;

    public static final int tag_screen_reader_focusable = 0x7f090377;

    public static final int tag_transition_group = 0x7f090378;

    public static final int tag_unhandled_key_event_manager = 0x7f090379;

    public static final int tag_unhandled_key_listeners = 0x7f09037a;

    public static final int tag_user_img = 0x7f09037b;

    public static final int talk_tv = 0x7f09037c;

    public static final int talked = 0x7f09037d;

    public static final int test_checkbox_android_button_tint = 0x7f09037e;

    public static final int test_checkbox_app_button_tint = 0x7f09037f;

    public static final int test_radiobutton_android_button_tint = 0x7f090380;

    public static final int test_radiobutton_app_button_tint = 0x7f090381;

    /**
     * text is 0x382 and text2 is 0x383. textEnd follows at 0x384 because the digit '2' (50) sorts
     * below 'E' (69). The underscored text_ and textinput_ fields come later, at 0x388 and from
     * 0x38d.
     */
    public static final int text = 0x7f090382;

    public static final int text2 = 0x7f090383;

    public static final int textEnd = 0x7f090384;

    public static final int textSpacerNoButtons = 0x7f090385;

    public static final int textSpacerNoTitle = 0x7f090386;

    public static final int textStart = 0x7f090387;

    public static final int text_bg_container = 0x7f090388;

    public static final int text_input_end_icon = 0x7f090389;

    public static final int text_input_start_icon = 0x7f09038a;

    public static final int text_login = 0x7f09038b;

    public static final int text_request = 0x7f09038c;

    public static final int textinput_counter = 0x7f09038d;

    public static final int textinput_error = 0x7f09038e;

    public static final int textinput_helper_text = 0x7f09038f;

    public static final int textinput_placeholder = 0x7f090390;

    public static final int textinput_prefix_text = 0x7f090391;

    public static final int textinput_suffix_text = 0x7f090392;

    public static final int third_500_iv = 0x7f090393;

    public static final int third_wechat_iv = 0x7f090394;

    public static final int time = 0x7f090395;

    public static final int time_jie = 0x7f090396;

    public static final int time_stamp = 0x7f090397;

    public static final int timepicker = 0x7f090398;

    public static final int title = 0x7f090399;

    public static final int titleDividerNoCustom = 0x7f09039a;

    public static final int title_bar = 0x7f09039b;

    public static final int title_template = 0x7f09039c;

    public static final int title_tv = 0x7f09039d;

    public static final int title_user = 0x7f09039e;

    public static final int toast_message_tv = 0x7f09039f;

    public static final int toggle = 0x7f0903a0;

    public static final int toolbar = 0x7f0903a1;

    public static final int top = 0x7f0903a2;

    public static final int topPanel = 0x7f0903a3;

    public static final int total_score_away = 0x7f0903a4;

    public static final int total_score_home = 0x7f0903a5;

    public static final int touch_outside = 0x7f0903a6;

    public static final int transitionToEnd = 0x7f0903a7;

    public static final int transitionToStart = 0x7f0903a8;

    public static final int transition_current_scene = 0x7f0903a9;

    public static final int transition_layout_save = 0x7f0903aa;

    public static final int transition_position = 0x7f0903ab;

    public static final int transition_scene_layoutid_cache = 0x7f0903ac;

    public static final int transition_transform = 0x7f0903ad;

    public static final int triangle = 0x7f0903ae;

    public static final int tvTitle = 0x7f0903af;

    /**
     * tv_content_1 (0x3b0) and tv_content_2 (0x3b1) are adjacent. Their suffixes are single
     * digits, so text order and number order agree, unlike the accessibility_custom_action_
     * fields.
     */
    public static final int tv_content_1 = 0x7f0903b0;

    public static final int tv_content_2 = 0x7f0903b1;

    public static final int tv_dir_count = 0x7f0903b2;

    public static final int tv_dir_name = 0x7f0903b3;

    public static final int tv_news_comments_count = 0x7f0903b4;

    public static final int tv_news_download_right_now = 0x7f0903b5;

    public static final int tv_news_release_time = 0x7f0903b6;

    public static final int tv_news_title = 0x7f0903b7;

    public static final int tv_news_type = 0x7f0903b8;

    public static final int tv_redeo_description = 0x7f0903b9;

    public static final int tv_redeo_title = 0x7f0903ba;

    public static final int tv_title = 0x7f0903bb;

    public static final int tv_tournament_announcement = 0x7f0903bc;

    public static final int un_select_channel = 0x7f0903bd;

    public static final int un_talk = 0x7f0903be;

    public static final int unchecked = 0x7f0903bf;

    public static final int uniform = 0x7f0903c0;

    public static final int union_id = 0x7f0903c1;

    public static final int union_rank_data = 0x7f0903c2;

    public static final int unlabeled = 0x7f0903c3;

    /**
     * The lowercase up is 0x7f0903c4, while the capitalised Up is 0x7f090016. The two names differ
     * only in case and have unrelated values.
     */
    public static final int up = 0x7f0903c4;

    public static final int upgrade_container = 0x7f0903c5;

    public static final int upgrade_img = 0x7f0903c6;

    public static final int upush_notification_banner = 0x7f0903c7;

    public static final int useLogo = 0x7f0903c8;

    public static final int user_center_body = 0x7f0903c9;

    public static final int user_center_header = 0x7f0903ca;

    public static final int user_settting_body = 0x7f0903cb;

    public static final int usercenter_title_bar = 0x7f0903cc;

    public static final int usercenter_title_view_layout = 0x7f0903cd;

    public static final int usercenter_top_bg = 0x7f0903ce;

    public static final int usercenter_top_layout = 0x7f0903cf;

    public static final int usr_tag_plat_image = 0x7f0903d0;

    public static final int usual_channel_recycler = 0x7f0903d1;

    public static final int v_selected = 0x7f0903d2;

    public static final int verify_code_btn = 0x7f0903d3;

    public static final int verify_code_edit = 0x7f0903d4;

    public static final int verify_code_edt = 0x7f0903d5;

    public static final int verify_code_iv = 0x7f0903d6;

    public static final int verify_error_text = 0x7f0903d7;

    public static final int verify_get_code_text = 0x7f0903d8;

    public static final int verify_phone_num_text = 0x7f0903d9;

    public static final int version = 0x7f0903da;

    public static final int version_channel_tv = 0x7f0903db;

    public static final int vertical = 0x7f0903dc;

    public static final int view_offset_helper = 0x7f0903dd;

    /**
     * view_pager (0x3de) and viewpager (0x3df) are two fields that differ only by an underscore.
     * view_pager comes first because '_' (95) sorts below 'p' (112). Using one where the other is
     * meant still compiles and yields the neighbouring number.
     */
    public static final int view_pager = 0x7f0903de;

    public static final int viewpager = 0x7f0903df;

    public static final int visible = 0x7f0903e0;

    public static final int visible_removing_fragment_view_tag = 0x7f0903e1;

    public static final int vp_photos = 0x7f0903e2;

    public static final int wait = 0x7f0903e3;

    public static final int webseit = 0x7f0903e4;

    public static final int webview = 0x7f0903e5;

    public static final int webview_container_ll = 0x7f0903e6;

    public static final int webview_pb = 0x7f0903e7;

    public static final int welcome = 0x7f0903e8;

    public static final int widget_calendar_card_gv = 0x7f0903e9;

    public static final int widget_calendar_card_weekdays = 0x7f0903ea;

    public static final int widget_calendar_common_view_calendarcard = 0x7f0903eb;

    public static final int widget_calendar_common_view_date = 0x7f0903ec;

    public static final int widget_calendar_common_view_left = 0x7f0903ed;

    public static final int widget_calendar_common_view_right = 0x7f0903ee;

    public static final int widget_common_calendar_gridview_item_date = 0x7f0903ef;

    public static final int win_progress = 0x7f0903f0;

    public static final int win_ptv = 0x7f0903f1;

    public static final int win_tv = 0x7f0903f2;

    public static final int withText = 0x7f0903f3;

    public static final int withinBounds = 0x7f0903f4;

    /**
     * wrap (0x3f5) comes directly before wrap_content (0x3f6) because it is a whole prefix of the
     * longer name.
     */
    public static final int wrap = 0x7f0903f5;

    public static final int wrap_content = 0x7f0903f6;

    public static final int year = 0x7f0903f7;

    public static final int zan_icon_id = 0x7f0903f8;

    public static final int zan_num = 0x7f0903f9;

    public static final int zan_plane = 0x7f0903fa;

    public static final int zero_corner_chip = 0x7f0903fb;

    /**
     * Last and highest value, 0x7f0903fc, position 1020, which makes 1021 fields in total; in
     * decimal it is 2131297276. Adding a name that sorts before this one would shift this field
     * and every later field up by one. Classes compiled earlier would still hold the old numbers
     * until they are recompiled. A value V from this range names the field at position V -
     * 0x7f090000.
     */
    public static final int zu_gong = 0x7f0903fc;

    /**
     * Private and empty, so code outside this class cannot create an instance. The fields are
     * static, so callers read them through the class name without one.
     */
    private R$id() {}
}
