/*
 * Maps names of drawable assets to fixed int identifiers, held as public static final fields of
 * one holder class with no methods and no instance state. Callers read a field by name and pass
 * the int on, and nothing here resolves or checks an id. Every value shares the upper sixteen bits
 * 0x7f07, and the values rise strictly in declaration order, so no two fields hold the same
 * number. Most fields carry their value in the declaration and are compile-time constants. Four
 * are blank finals assigned in the static block at the end, which changes how other classes read
 * them.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed, and it has only static fields, so every use is a
 * static read such as DrawableIds.abc_vector_test. A field declared with its literal is a
 * compile-time constant, so other classes copy its number in when they are compiled. Changing a
 * number here reaches such a caller only after that caller is recompiled too.
 */
public final class DrawableIds {
	/**
	 * The run starts at low half 0x0000 and mostly counts up by one per field. Code that needs an
	 * exact id should read the field rather than copy the literal, so a renumbering here leaves no
	 * stale copy in source.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070000;
	public static final int abc_action_bar_item_background_material = 0x7f070001;
	public static final int abc_btn_borderless_material = 0x7f070002;
	public static final int abc_btn_check_material = 0x7f070003;
	/**
	 * The count skips 0x7f070004 between the check field above and this one, so consecutive
	 * declarations are not always one apart. Do not compute an id by adding an offset to a
	 * neighbour unless the run between them is shown to be dense.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070005;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070006;
	public static final int abc_btn_colored_material = 0x7f070007;
	public static final int abc_btn_default_mtrl_shape = 0x7f070008;
	public static final int abc_btn_radio_material = 0x7f070009;
	/**
	 * Another skip: no field here holds 0x7f07000a, so this radio pair starts at 0x7f07000b rather
	 * than right after 0x7f070009.
	 */
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000b;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07000c;
	/**
	 * These two switch fields hold adjacent numbers, 0x7f07000d and 0x7f07000e, although their
	 * suffixes 00001 and 00012 are far apart. The suffixes are only part of the names and do not
	 * predict the ids.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07000d;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07000e;
	public static final int abc_cab_background_internal_bg = 0x7f07000f;
	public static final int abc_cab_background_top_material = 0x7f070010;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f070011;
	public static final int abc_control_background_material = 0x7f070012;
	public static final int abc_dialog_material_background = 0x7f070013;
	public static final int abc_edit_text_material = 0x7f070014;
	public static final int abc_ic_ab_back_material = 0x7f070015;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070016;
	public static final int abc_ic_clear_material = 0x7f070017;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070018;
	public static final int abc_ic_go_search_api_material = 0x7f070019;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001a;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001b;
	public static final int abc_ic_menu_overflow_material = 0x7f07001c;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07001d;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07001e;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07001f;
	public static final int abc_ic_search_api_material = 0x7f070020;
	/**
	 * The star fields form two triples, plain then half, with three sizes each. That gives six
	 * consecutive ids from 0x7f070021 through 0x7f070026.
	 */
	public static final int abc_ic_star_black_16dp = 0x7f070021;
	public static final int abc_ic_star_black_36dp = 0x7f070022;
	public static final int abc_ic_star_black_48dp = 0x7f070023;
	public static final int abc_ic_star_half_black_16dp = 0x7f070024;
	public static final int abc_ic_star_half_black_36dp = 0x7f070025;
	public static final int abc_ic_star_half_black_48dp = 0x7f070026;
	public static final int abc_ic_voice_search_api_material = 0x7f070027;
	public static final int abc_item_background_holo_dark = 0x7f070028;
	public static final int abc_item_background_holo_light = 0x7f070029;
	public static final int abc_list_divider_material = 0x7f07002a;
	public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
	public static final int abc_list_focused_holo = 0x7f07002c;
	public static final int abc_list_longpressed_holo = 0x7f07002d;
	public static final int abc_list_pressed_holo_dark = 0x7f07002e;
	public static final int abc_list_pressed_holo_light = 0x7f07002f;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
	public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
	public static final int abc_list_selector_holo_dark = 0x7f070034;
	public static final int abc_list_selector_holo_light = 0x7f070035;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
	public static final int abc_popup_background_mtrl_mult = 0x7f070037;
	public static final int abc_ratingbar_indicator_material = 0x7f070038;
	public static final int abc_ratingbar_material = 0x7f070039;
	public static final int abc_ratingbar_small_material = 0x7f07003a;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
	public static final int abc_seekbar_thumb_material = 0x7f070040;
	public static final int abc_seekbar_tick_mark_material = 0x7f070041;
	public static final int abc_seekbar_track_material = 0x7f070042;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
	public static final int abc_spinner_textfield_background_material = 0x7f070044;
	public static final int abc_switch_thumb_material = 0x7f070045;
	public static final int abc_switch_track_mtrl_alpha = 0x7f070046;
	public static final int abc_tab_indicator_material = 0x7f070047;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f070048;
	public static final int abc_text_cursor_material = 0x7f070049;
	/**
	 * The six select-handle fields go left, middle, right, each with dark before light. They fill
	 * 0x7f07004a through 0x7f07004f with no gap.
	 */
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004a;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004b;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f07004c;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07004d;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07004e;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f07004f;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f070050;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f070051;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070052;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070053;
	public static final int abc_textfield_search_material = 0x7f070054;
	/**
	 * This is the last field of the first dense block, at 0x7f070055. The next field jumps to
	 * 0x7f0700d0, so no field here holds 0x7f070056 through 0x7f0700cf.
	 */
	public static final int abc_vector_test = 0x7f070055;
	public static final int ic_audiotrack_dark = 0x7f0700d0;
	public static final int ic_audiotrack_light = 0x7f0700d1;
	public static final int ic_checked_checkbox = 0x7f0700d2;
	public static final int ic_dialog_close_dark = 0x7f0700d3;
	public static final int ic_dialog_close_light = 0x7f0700d4;
	/**
	 * The sixteen collapse frames 00 to 15 are dense, so frame n holds 0x7f0700d5 + n. For n = 7
	 * that gives 0x7f0700dc, the value on the 07 line. Building frame ids this way stays correct
	 * only while the block stays unbroken.
	 */
	public static final int ic_group_collapse_00 = 0x7f0700d5;
	public static final int ic_group_collapse_01 = 0x7f0700d6;
	public static final int ic_group_collapse_02 = 0x7f0700d7;
	public static final int ic_group_collapse_03 = 0x7f0700d8;
	public static final int ic_group_collapse_04 = 0x7f0700d9;
	public static final int ic_group_collapse_05 = 0x7f0700da;
	public static final int ic_group_collapse_06 = 0x7f0700db;
	public static final int ic_group_collapse_07 = 0x7f0700dc;
	public static final int ic_group_collapse_08 = 0x7f0700dd;
	public static final int ic_group_collapse_09 = 0x7f0700de;
	public static final int ic_group_collapse_10 = 0x7f0700df;
	public static final int ic_group_collapse_11 = 0x7f0700e0;
	public static final int ic_group_collapse_12 = 0x7f0700e1;
	public static final int ic_group_collapse_13 = 0x7f0700e2;
	public static final int ic_group_collapse_14 = 0x7f0700e3;
	public static final int ic_group_collapse_15 = 0x7f0700e4;
	/**
	 * The expand frames follow straight after collapse frame 15 (0x7f0700e4), so frame n holds
	 * 0x7f0700e5 + n. Frame 15 lands on 0x7f0700f4, one below the first media field.
	 */
	public static final int ic_group_expand_00 = 0x7f0700e5;
	public static final int ic_group_expand_01 = 0x7f0700e6;
	public static final int ic_group_expand_02 = 0x7f0700e7;
	public static final int ic_group_expand_03 = 0x7f0700e8;
	public static final int ic_group_expand_04 = 0x7f0700e9;
	public static final int ic_group_expand_05 = 0x7f0700ea;
	public static final int ic_group_expand_06 = 0x7f0700eb;
	public static final int ic_group_expand_07 = 0x7f0700ec;
	public static final int ic_group_expand_08 = 0x7f0700ed;
	public static final int ic_group_expand_09 = 0x7f0700ee;
	public static final int ic_group_expand_10 = 0x7f0700ef;
	public static final int ic_group_expand_11 = 0x7f0700f0;
	public static final int ic_group_expand_12 = 0x7f0700f1;
	public static final int ic_group_expand_13 = 0x7f0700f2;
	public static final int ic_group_expand_14 = 0x7f0700f3;
	public static final int ic_group_expand_15 = 0x7f0700f4;
	/**
	 * For each of the three media pairs here, the _dark field holds the lower of two consecutive
	 * numbers and _light holds the next one.
	 */
	public static final int ic_media_pause_dark = 0x7f0700f5;
	public static final int ic_media_pause_light = 0x7f0700f6;
	public static final int ic_media_play_dark = 0x7f0700f7;
	public static final int ic_media_play_light = 0x7f0700f8;
	public static final int ic_media_stop_dark = 0x7f0700f9;
	public static final int ic_media_stop_light = 0x7f0700fa;
	/**
	 * The 31 connected frames 00 to 30 interleave dark and light, two ids per frame. Frame n dark
	 * is 0x7f0700fb + 2n and light is one more; for n = 10, 0x7f0700fb + 20 = 0x7f07010f, the
	 * value on the 10 dark line. The run crosses from 0x7f0700ff to 0x7f070100 inside frame 02
	 * without a gap.
	 */
	public static final int ic_mr_button_connected_00_dark = 0x7f0700fb;
	public static final int ic_mr_button_connected_00_light = 0x7f0700fc;
	public static final int ic_mr_button_connected_01_dark = 0x7f0700fd;
	public static final int ic_mr_button_connected_01_light = 0x7f0700fe;
	public static final int ic_mr_button_connected_02_dark = 0x7f0700ff;
	public static final int ic_mr_button_connected_02_light = 0x7f070100;
	public static final int ic_mr_button_connected_03_dark = 0x7f070101;
	public static final int ic_mr_button_connected_03_light = 0x7f070102;
	public static final int ic_mr_button_connected_04_dark = 0x7f070103;
	public static final int ic_mr_button_connected_04_light = 0x7f070104;
	public static final int ic_mr_button_connected_05_dark = 0x7f070105;
	public static final int ic_mr_button_connected_05_light = 0x7f070106;
	public static final int ic_mr_button_connected_06_dark = 0x7f070107;
	public static final int ic_mr_button_connected_06_light = 0x7f070108;
	public static final int ic_mr_button_connected_07_dark = 0x7f070109;
	public static final int ic_mr_button_connected_07_light = 0x7f07010a;
	public static final int ic_mr_button_connected_08_dark = 0x7f07010b;
	public static final int ic_mr_button_connected_08_light = 0x7f07010c;
	public static final int ic_mr_button_connected_09_dark = 0x7f07010d;
	public static final int ic_mr_button_connected_09_light = 0x7f07010e;
	public static final int ic_mr_button_connected_10_dark = 0x7f07010f;
	public static final int ic_mr_button_connected_10_light = 0x7f070110;
	public static final int ic_mr_button_connected_11_dark = 0x7f070111;
	public static final int ic_mr_button_connected_11_light = 0x7f070112;
	public static final int ic_mr_button_connected_12_dark = 0x7f070113;
	public static final int ic_mr_button_connected_12_light = 0x7f070114;
	public static final int ic_mr_button_connected_13_dark = 0x7f070115;
	public static final int ic_mr_button_connected_13_light = 0x7f070116;
	public static final int ic_mr_button_connected_14_dark = 0x7f070117;
	public static final int ic_mr_button_connected_14_light = 0x7f070118;
	public static final int ic_mr_button_connected_15_dark = 0x7f070119;
	public static final int ic_mr_button_connected_15_light = 0x7f07011a;
	public static final int ic_mr_button_connected_16_dark = 0x7f07011b;
	public static final int ic_mr_button_connected_16_light = 0x7f07011c;
	public static final int ic_mr_button_connected_17_dark = 0x7f07011d;
	public static final int ic_mr_button_connected_17_light = 0x7f07011e;
	public static final int ic_mr_button_connected_18_dark = 0x7f07011f;
	public static final int ic_mr_button_connected_18_light = 0x7f070120;
	public static final int ic_mr_button_connected_19_dark = 0x7f070121;
	public static final int ic_mr_button_connected_19_light = 0x7f070122;
	public static final int ic_mr_button_connected_20_dark = 0x7f070123;
	public static final int ic_mr_button_connected_20_light = 0x7f070124;
	public static final int ic_mr_button_connected_21_dark = 0x7f070125;
	public static final int ic_mr_button_connected_21_light = 0x7f070126;
	public static final int ic_mr_button_connected_22_dark = 0x7f070127;
	public static final int ic_mr_button_connected_22_light = 0x7f070128;
	public static final int ic_mr_button_connected_23_dark = 0x7f070129;
	public static final int ic_mr_button_connected_23_light = 0x7f07012a;
	public static final int ic_mr_button_connected_24_dark = 0x7f07012b;
	public static final int ic_mr_button_connected_24_light = 0x7f07012c;
	public static final int ic_mr_button_connected_25_dark = 0x7f07012d;
	public static final int ic_mr_button_connected_25_light = 0x7f07012e;
	public static final int ic_mr_button_connected_26_dark = 0x7f07012f;
	public static final int ic_mr_button_connected_26_light = 0x7f070130;
	public static final int ic_mr_button_connected_27_dark = 0x7f070131;
	public static final int ic_mr_button_connected_27_light = 0x7f070132;
	public static final int ic_mr_button_connected_28_dark = 0x7f070133;
	public static final int ic_mr_button_connected_28_light = 0x7f070134;
	public static final int ic_mr_button_connected_29_dark = 0x7f070135;
	public static final int ic_mr_button_connected_29_light = 0x7f070136;
	public static final int ic_mr_button_connected_30_dark = 0x7f070137;
	public static final int ic_mr_button_connected_30_light = 0x7f070138;
	/**
	 * The connecting frames use the same two-per-frame layout, starting at 0x7f070139, directly
	 * after connected frame 30 light (0x7f070138). Frame 30 dark is 0x7f070139 + 60 = 0x7f070175,
	 * matching its line, and the block ends at 0x7f070176.
	 */
	public static final int ic_mr_button_connecting_00_dark = 0x7f070139;
	public static final int ic_mr_button_connecting_00_light = 0x7f07013a;
	public static final int ic_mr_button_connecting_01_dark = 0x7f07013b;
	public static final int ic_mr_button_connecting_01_light = 0x7f07013c;
	public static final int ic_mr_button_connecting_02_dark = 0x7f07013d;
	public static final int ic_mr_button_connecting_02_light = 0x7f07013e;
	public static final int ic_mr_button_connecting_03_dark = 0x7f07013f;
	public static final int ic_mr_button_connecting_03_light = 0x7f070140;
	public static final int ic_mr_button_connecting_04_dark = 0x7f070141;
	public static final int ic_mr_button_connecting_04_light = 0x7f070142;
	public static final int ic_mr_button_connecting_05_dark = 0x7f070143;
	public static final int ic_mr_button_connecting_05_light = 0x7f070144;
	public static final int ic_mr_button_connecting_06_dark = 0x7f070145;
	public static final int ic_mr_button_connecting_06_light = 0x7f070146;
	public static final int ic_mr_button_connecting_07_dark = 0x7f070147;
	public static final int ic_mr_button_connecting_07_light = 0x7f070148;
	public static final int ic_mr_button_connecting_08_dark = 0x7f070149;
	public static final int ic_mr_button_connecting_08_light = 0x7f07014a;
	public static final int ic_mr_button_connecting_09_dark = 0x7f07014b;
	public static final int ic_mr_button_connecting_09_light = 0x7f07014c;
	public static final int ic_mr_button_connecting_10_dark = 0x7f07014d;
	public static final int ic_mr_button_connecting_10_light = 0x7f07014e;
	public static final int ic_mr_button_connecting_11_dark = 0x7f07014f;
	public static final int ic_mr_button_connecting_11_light = 0x7f070150;
	public static final int ic_mr_button_connecting_12_dark = 0x7f070151;
	public static final int ic_mr_button_connecting_12_light = 0x7f070152;
	public static final int ic_mr_button_connecting_13_dark = 0x7f070153;
	public static final int ic_mr_button_connecting_13_light = 0x7f070154;
	public static final int ic_mr_button_connecting_14_dark = 0x7f070155;
	public static final int ic_mr_button_connecting_14_light = 0x7f070156;
	public static final int ic_mr_button_connecting_15_dark = 0x7f070157;
	public static final int ic_mr_button_connecting_15_light = 0x7f070158;
	public static final int ic_mr_button_connecting_16_dark = 0x7f070159;
	public static final int ic_mr_button_connecting_16_light = 0x7f07015a;
	public static final int ic_mr_button_connecting_17_dark = 0x7f07015b;
	public static final int ic_mr_button_connecting_17_light = 0x7f07015c;
	public static final int ic_mr_button_connecting_18_dark = 0x7f07015d;
	public static final int ic_mr_button_connecting_18_light = 0x7f07015e;
	public static final int ic_mr_button_connecting_19_dark = 0x7f07015f;
	public static final int ic_mr_button_connecting_19_light = 0x7f070160;
	public static final int ic_mr_button_connecting_20_dark = 0x7f070161;
	public static final int ic_mr_button_connecting_20_light = 0x7f070162;
	public static final int ic_mr_button_connecting_21_dark = 0x7f070163;
	public static final int ic_mr_button_connecting_21_light = 0x7f070164;
	public static final int ic_mr_button_connecting_22_dark = 0x7f070165;
	public static final int ic_mr_button_connecting_22_light = 0x7f070166;
	public static final int ic_mr_button_connecting_23_dark = 0x7f070167;
	public static final int ic_mr_button_connecting_23_light = 0x7f070168;
	public static final int ic_mr_button_connecting_24_dark = 0x7f070169;
	public static final int ic_mr_button_connecting_24_light = 0x7f07016a;
	public static final int ic_mr_button_connecting_25_dark = 0x7f07016b;
	public static final int ic_mr_button_connecting_25_light = 0x7f07016c;
	public static final int ic_mr_button_connecting_26_dark = 0x7f07016d;
	public static final int ic_mr_button_connecting_26_light = 0x7f07016e;
	public static final int ic_mr_button_connecting_27_dark = 0x7f07016f;
	public static final int ic_mr_button_connecting_27_light = 0x7f070170;
	public static final int ic_mr_button_connecting_28_dark = 0x7f070171;
	public static final int ic_mr_button_connecting_28_light = 0x7f070172;
	public static final int ic_mr_button_connecting_29_dark = 0x7f070173;
	public static final int ic_mr_button_connecting_29_light = 0x7f070174;
	public static final int ic_mr_button_connecting_30_dark = 0x7f070175;
	public static final int ic_mr_button_connecting_30_light = 0x7f070176;
	/**
	 * After the frame blocks, single fields resume one id each, and the disabled and disconnected
	 * pairs keep dark before light.
	 */
	public static final int ic_mr_button_disabled_dark = 0x7f070177;
	public static final int ic_mr_button_disabled_light = 0x7f070178;
	public static final int ic_mr_button_disconnected_dark = 0x7f070179;
	public static final int ic_mr_button_disconnected_light = 0x7f07017a;
	public static final int ic_mr_button_grey = 0x7f07017b;
	public static final int ic_unchecked_checkbox = 0x7f07017c;
	public static final int ic_vol_mute = 0x7f07017d;
	/**
	 * The speaker fields are not in dark/light pairs by value. Speaker dark, group dark, group
	 * light and speaker light take four consecutive ids in that order, so the pairing rule above
	 * does not hold here.
	 */
	public static final int ic_vol_type_speaker_dark = 0x7f07017e;
	public static final int ic_vol_type_speaker_group_dark = 0x7f07017f;
	public static final int ic_vol_type_speaker_group_light = 0x7f070180;
	public static final int ic_vol_type_speaker_light = 0x7f070181;
	public static final int ic_vol_type_tv_dark = 0x7f070182;
	public static final int ic_vol_type_tv_light = 0x7f070183;
	public static final int ic_vol_unmute = 0x7f070184;
	/**
	 * These eight fields fill 0x7f070185 through 0x7f07018c with no gap. The last one sits just
	 * below the value the static block gives mr_cast_checkbox.
	 */
	public static final int mr_button_connected_dark = 0x7f070185;
	public static final int mr_button_connected_light = 0x7f070186;
	public static final int mr_button_connecting_dark = 0x7f070187;
	public static final int mr_button_connecting_light = 0x7f070188;
	public static final int mr_button_dark = 0x7f070189;
	public static final int mr_button_dark_static = 0x7f07018a;
	public static final int mr_button_light = 0x7f07018b;
	public static final int mr_button_light_static = 0x7f07018c;
	/**
	 * Declared without a value, so this is a blank static final that the static block must assign
	 * exactly once, and it is not a compile-time constant. Other classes read it at run time
	 * instead of copying it in, and that read triggers initialization of this class. It cannot
	 * serve as a switch case label or as an annotation value.
	 */
	public static final int mr_cast_checkbox;
	public static final int mr_cast_group_seekbar_track = 0x7f07018e;
	/**
	 * This is a blank final like mr_cast_checkbox. The static block gives it 0x7f07018f, which
	 * fills the slot between the group and route seekbar track fields and keeps the sequence
	 * unbroken.
	 */
	public static final int mr_cast_mute_button;
	public static final int mr_cast_route_seekbar_track = 0x7f070190;
	public static final int mr_cast_stop = 0x7f070191;
	public static final int mr_cast_thumb = 0x7f070192;
	public static final int mr_dialog_close_dark = 0x7f070193;
	public static final int mr_dialog_close_light = 0x7f070194;
	public static final int mr_dialog_material_background_dark = 0x7f070195;
	public static final int mr_dialog_material_background_light = 0x7f070196;
	/**
	 * This and mr_group_expand are the last two blank finals. The static block gives them
	 * 0x7f070197 and 0x7f070198, right after the light dialog background at 0x7f070196.
	 */
	public static final int mr_group_collapse;
	public static final int mr_group_expand;
	/**
	 * The media fields here follow the same order as the ic_media set above: pause, play, stop,
	 * each dark then light. They fill 0x7f070199 through 0x7f07019e.
	 */
	public static final int mr_media_pause_dark = 0x7f070199;
	public static final int mr_media_pause_light = 0x7f07019a;
	public static final int mr_media_play_dark = 0x7f07019b;
	public static final int mr_media_play_light = 0x7f07019c;
	public static final int mr_media_stop_dark = 0x7f07019d;
	public static final int mr_media_stop_light = 0x7f07019e;
	public static final int mr_vol_type_audiotrack_dark = 0x7f07019f;
	public static final int mr_vol_type_audiotrack_light = 0x7f0701a0;
	/**
	 * The notification fields take twelve consecutive ids, 0x7f0701a1 to 0x7f0701ac, directly
	 * after the light audiotrack field at 0x7f0701a0.
	 */
	public static final int notification_action_background = 0x7f0701a1;
	public static final int notification_bg = 0x7f0701a2;
	public static final int notification_bg_low = 0x7f0701a3;
	public static final int notification_bg_low_normal = 0x7f0701a4;
	public static final int notification_bg_low_pressed = 0x7f0701a5;
	public static final int notification_bg_normal = 0x7f0701a6;
	public static final int notification_bg_normal_pressed = 0x7f0701a7;
	public static final int notification_icon_background = 0x7f0701a8;
	public static final int notification_template_icon_bg = 0x7f0701a9;
	public static final int notification_template_icon_low_bg = 0x7f0701aa;
	public static final int notification_tile_bg = 0x7f0701ab;
	public static final int notify_panel_notification_icon_bg = 0x7f0701ac;
	/**
	 * The tooltip pair jumps to 0x7f0701d7 after 0x7f0701ac, so no field here holds 0x7f0701ad
	 * through 0x7f0701d6. The pair itself is dense, with dark first at the lower value.
	 */
	public static final int tooltip_frame_dark = 0x7f0701d7;
	public static final int tooltip_frame_light = 0x7f0701d8;

	static {
		// Each blank final must be assigned exactly once, so dropping any of these lines, or
		// assigning a field twice, fails to compile. The four values fill the holes left among the
		// literal fields, so the ids from 0x7f07018c to 0x7f0701a0 form one unbroken run.
		mr_cast_checkbox = 0x7f07018d;
		mr_cast_mute_button = 0x7f07018f;
		mr_group_collapse = 0x7f070197;
		mr_group_expand = 0x7f070198;
	}
}
