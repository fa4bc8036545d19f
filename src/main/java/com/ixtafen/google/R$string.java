/*
 * Maps string resource names to the int identifiers that Android's resource system uses to find
 * text, so code can write R$string.app_name instead of a raw number. The class holds only public
 * static final int constants and a private constructor, so it has no changing state and no methods
 * to call. Callers pass a constant to an API such as Context.getString or Resources.getString,
 * which looks it up in the app's compiled resources. Each value is larger than the one declared
 * before it, so no two fields share a value.
 */
package com.ixtafen.google;

/**
 * The class is final and has only static members, so there is nothing to subclass or override. The
 * dollar sign is an ordinary identifier character in Java, so code refers to the class as R$string
 * and imports it from com.ixtafen.google like any top-level type. Every field is a compile-time
 * constant, so javac copies its number into each class that reads it. Changing a value here has no
 * effect on callers that are already compiled until they are rebuilt.
 */
public final class R$string {
  /**
   * This name is mixed-case, unlike most names below. Java identifiers are case-sensitive, so a
   * reference written as cronetProviderClassName will not compile, and a runtime lookup through
   * Resources.getIdentifier must use this exact spelling. At 0x7f140000 it is the smallest value
   * in the class, one below abc_action_bar_home_description.
   */
  public static final int CronetProviderClassName = 0x7f140000;

  /**
   * Starts an unbroken run of 27 consecutive values, from 0x7f140001 here to 0x7f14001b at
   * abc_toolbar_collapse_description. The count checks out: 0x1b − 0x01 + 1 = 27, which matches
   * the 27 abc_ fields. Values being consecutive inside this run does not make arithmetic on
   * identifiers reliable across the whole class.
   */
  public static final int abc_action_bar_home_description = 0x7f140001;

  public static final int abc_action_bar_up_description = 0x7f140002;

  public static final int abc_action_menu_overflow_description = 0x7f140003;

  public static final int abc_action_mode_done = 0x7f140004;

  public static final int abc_activity_chooser_view_see_all = 0x7f140005;

  public static final int abc_activitychooserview_choose_application = 0x7f140006;

  public static final int abc_capital_off = 0x7f140007;

  public static final int abc_capital_on = 0x7f140008;

  public static final int abc_menu_alt_shortcut_label = 0x7f140009;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f14000a;

  public static final int abc_menu_delete_shortcut_label = 0x7f14000b;

  public static final int abc_menu_enter_shortcut_label = 0x7f14000c;

  public static final int abc_menu_function_shortcut_label = 0x7f14000d;

  public static final int abc_menu_meta_shortcut_label = 0x7f14000e;

  public static final int abc_menu_shift_shortcut_label = 0x7f14000f;

  public static final int abc_menu_space_shortcut_label = 0x7f140010;

  public static final int abc_menu_sym_shortcut_label = 0x7f140011;

  public static final int abc_prepend_shortcut_label = 0x7f140012;

  public static final int abc_search_hint = 0x7f140013;

  public static final int abc_searchview_description_clear = 0x7f140014;

  public static final int abc_searchview_description_query = 0x7f140015;

  public static final int abc_searchview_description_search = 0x7f140016;

  public static final int abc_searchview_description_submit = 0x7f140017;

  public static final int abc_searchview_description_voice = 0x7f140018;

  public static final int abc_shareactionprovider_share_with = 0x7f140019;

  public static final int abc_shareactionprovider_share_with_application = 0x7f14001a;

  public static final int abc_toolbar_collapse_description = 0x7f14001b;

  /**
   * The values jump from 0x7f14001b to 0x7f140020, so no field here holds 0x7f14001c through
   * 0x7f14001f. Deriving one identifier from another by adding an offset therefore fails. For
   * example, abc_toolbar_collapse_description + 1 gives 0x7f14001c, which matches no constant in
   * this class, not this one. Refer to fields by name instead.
   */
  public static final int ad_customisation_title = 0x7f140020;

  /**
   * Opens a run of 22 consecutive identifiers, 0x7f140023 through 0x7f140038 (0x38 − 0x23 + 1 =
   * 22). Each field holds only the integer handle of a string, and the text itself is read at
   * runtime with getString. Editing this number changes no token text, and editing the token text
   * needs no change to this file.
   */
  public static final int adjust_ad_click_token = 0x7f140023;

  public static final int adjust_coins_1_token = 0x7f140024;

  public static final int adjust_coins_2_token = 0x7f140025;

  public static final int adjust_coins_3_token = 0x7f140026;

  public static final int adjust_coins_4_token = 0x7f140027;

  public static final int adjust_daily_bounds_token = 0x7f140028;

  /**
   * The digit in a name does not track its value. adjust_daily_sign_1_token is 0x7f140029, _3 is
   * 0x7f14002a and _5 is 0x7f14002b: consecutive values for names that skip 2 and 4. Code that
   * picks a field from a day count, for example through a switch, has to map 1, 3 and 5
   * explicitly, because there is no constant for 2 or 4 to fall back on.
   */
  public static final int adjust_daily_sign_1_token = 0x7f140029;

  public static final int adjust_daily_sign_3_token = 0x7f14002a;

  public static final int adjust_daily_sign_5_token = 0x7f14002b;

  public static final int adjust_fb_login_token = 0x7f14002c;

  public static final int adjust_finish_token = 0x7f14002d;

  public static final int adjust_gift_token = 0x7f14002e;

  public static final int adjust_gp_login_token = 0x7f14002f;

  public static final int adjust_interstitial_token = 0x7f140030;

  public static final int adjust_monthly_token = 0x7f140031;

  public static final int adjust_popup_token = 0x7f140032;

  public static final int adjust_reward_video_token = 0x7f140033;

  public static final int adjust_share_token = 0x7f140034;

  public static final int adjust_shield_token = 0x7f140035;

  public static final int adjust_splash_token = 0x7f140036;

  public static final int adjust_weekly_token = 0x7f140037;

  public static final int adjust_yearly_token = 0x7f140038;

  /**
   * Begins the al_exo_ block, 54 fields from 0x7f14003a to 0x7f14006f (0x6f − 0x3a + 1 = 54). A
   * parallel exo_ block further down uses the same suffixes but its own values. For instance,
   * al_exo_controls_play_description is 0x7f140045 while exo_controls_play_description is
   * 0x7f14013c. Swapping one for the other still compiles but looks up a different resource entry.
   */
  public static final int al_exo_controls_cc_disabled_description = 0x7f14003a;

  public static final int al_exo_controls_cc_enabled_description = 0x7f14003b;

  public static final int al_exo_controls_custom_playback_speed = 0x7f14003c;

  public static final int al_exo_controls_fastforward_description = 0x7f14003d;

  public static final int al_exo_controls_fullscreen_enter_description = 0x7f14003e;

  public static final int al_exo_controls_fullscreen_exit_description = 0x7f14003f;

  public static final int al_exo_controls_hide = 0x7f140040;

  public static final int al_exo_controls_next_description = 0x7f140041;

  public static final int al_exo_controls_overflow_hide_description = 0x7f140042;

  public static final int al_exo_controls_overflow_show_description = 0x7f140043;

  public static final int al_exo_controls_pause_description = 0x7f140044;

  public static final int al_exo_controls_play_description = 0x7f140045;

  public static final int al_exo_controls_playback_speed = 0x7f140046;

  /**
   * This field has no counterpart in the exo_ block, which goes from exo_controls_playback_speed
   * straight to exo_controls_previous_description. That is why the al_exo_ block holds 54 fields
   * and the exo_ block 53. Code that maps suffixes from one block to the other must handle this
   * name on its own.
   */
  public static final int al_exo_controls_playback_speed_normal = 0x7f140047;

  public static final int al_exo_controls_previous_description = 0x7f140048;

  public static final int al_exo_controls_repeat_all_description = 0x7f140049;

  public static final int al_exo_controls_repeat_off_description = 0x7f14004a;

  public static final int al_exo_controls_repeat_one_description = 0x7f14004b;

  public static final int al_exo_controls_rewind_description = 0x7f14004c;

  public static final int al_exo_controls_seek_bar_description = 0x7f14004d;

  public static final int al_exo_controls_settings_description = 0x7f14004e;

  public static final int al_exo_controls_show = 0x7f14004f;

  public static final int al_exo_controls_shuffle_off_description = 0x7f140050;

  public static final int al_exo_controls_shuffle_on_description = 0x7f140051;

  public static final int al_exo_controls_stop_description = 0x7f140052;

  public static final int al_exo_controls_time_placeholder = 0x7f140053;

  public static final int al_exo_controls_vr_description = 0x7f140054;

  public static final int al_exo_download_completed = 0x7f140055;

  public static final int al_exo_download_description = 0x7f140056;

  public static final int al_exo_download_downloading = 0x7f140057;

  public static final int al_exo_download_failed = 0x7f140058;

  public static final int al_exo_download_notification_channel_name = 0x7f140059;

  public static final int al_exo_download_paused = 0x7f14005a;

  public static final int al_exo_download_paused_for_network = 0x7f14005b;

  public static final int al_exo_download_paused_for_wifi = 0x7f14005c;

  public static final int al_exo_download_removing = 0x7f14005d;

  public static final int al_exo_item_list = 0x7f14005e;

  public static final int al_exo_track_bitrate = 0x7f14005f;

  public static final int al_exo_track_mono = 0x7f140060;

  public static final int al_exo_track_resolution = 0x7f140061;

  public static final int al_exo_track_role_alternate = 0x7f140062;

  public static final int al_exo_track_role_closed_captions = 0x7f140063;

  public static final int al_exo_track_role_commentary = 0x7f140064;

  public static final int al_exo_track_role_supplementary = 0x7f140065;

  public static final int al_exo_track_selection_auto = 0x7f140066;

  public static final int al_exo_track_selection_none = 0x7f140067;

  public static final int al_exo_track_selection_title_audio = 0x7f140068;

  public static final int al_exo_track_selection_title_text = 0x7f140069;

  public static final int al_exo_track_selection_title_video = 0x7f14006a;

  public static final int al_exo_track_stereo = 0x7f14006b;

  public static final int al_exo_track_surround = 0x7f14006c;

  public static final int al_exo_track_surround_5_point_1 = 0x7f14006d;

  public static final int al_exo_track_surround_7_point_1 = 0x7f14006e;

  public static final int al_exo_track_unknown = 0x7f14006f;

  public static final int androidx_startup = 0x7f140073;

  /**
   * Passing this to Context.getString returns the text stored under app_name for the current
   * resource configuration, so the result can differ by locale while the integer stays the same.
   * If the running package's resource table has no entry with this number, Resources.getString
   * throws Resources.NotFoundException rather than returning null.
   */
  public static final int app_name = 0x7f140075;

  public static final int appbar_scrolling_view_behavior = 0x7f140077;

  public static final int applovin_agree_message = 0x7f140078;

  public static final int applovin_alt_privacy_policy_text = 0x7f140079;

  public static final int applovin_continue_button_text = 0x7f14007a;

  public static final int applovin_creative_debugger_disabled_text = 0x7f14007b;

  public static final int applovin_creative_debugger_no_ads_text = 0x7f14007c;

  public static final int applovin_list_item_image_description = 0x7f14007d;

  public static final int applovin_pp_and_tos_title = 0x7f14007e;

  public static final int applovin_pp_title = 0x7f14007f;

  public static final int applovin_privacy_policy_text = 0x7f140080;

  public static final int applovin_terms_of_service_text = 0x7f140081;

  public static final int applovin_terms_of_use_text = 0x7f140082;

  public static final int aps_mraid_close_button = 0x7f140083;

  /**
   * The six billing_msg_ identifiers run from 0x7f140088 to 0x7f14008d without a gap. Because they
   * are ints, they can be stored, compared and passed between components cheaply. Turning them
   * into text needs a Context or Resources object, so code without one can pass the int along and
   * resolve it later.
   */
  public static final int billing_msg_error_buy_fail = 0x7f140088;

  public static final int billing_msg_error_cancel = 0x7f140089;

  public static final int billing_msg_error_fail_init_buy = 0x7f14008a;

  public static final int billing_msg_error_play_store_not_installed = 0x7f14008b;

  public static final int billing_msg_error_title = 0x7f14008c;

  public static final int billing_msg_error_try_soon = 0x7f14008d;

  public static final int bottom_sheet_behavior = 0x7f14008e;

  public static final int bottomsheet_action_expand_halfway = 0x7f140091;

  public static final int call_notification_answer_action = 0x7f140097;

  public static final int call_notification_answer_video_action = 0x7f140098;

  public static final int call_notification_decline_action = 0x7f140099;

  public static final int call_notification_hang_up_action = 0x7f14009a;

  public static final int call_notification_incoming_text = 0x7f14009b;

  public static final int call_notification_ongoing_text = 0x7f14009c;

  public static final int call_notification_screening_text = 0x7f14009d;

  public static final int campaign_appName = 0x7f14009e;

  public static final int campaign_iconUrl = 0x7f14009f;

  public static final int campaign_imageUrl = 0x7f1400a0;

  /**
   * This short generic name sits beside longer prefixed ones such as mtrl_picker_cancel
   * (0x7f14025c). Each is its own constant with its own value, here 0x7f1400a1. All of them have
   * type int, so the compiler gives no warning if the wrong one is chosen.
   */
  public static final int cancel = 0x7f1400a1;

  /**
   * If a stored string contains format placeholders, Context.getString(int, Object...) fills them
   * from the arguments. Nothing in this class records which entries have placeholders or how many,
   * so a caller must match its arguments to the stored text itself.
   */
  public static final int character_counter_content_description = 0x7f1400a3;

  public static final int character_counter_overflowed_content_description = 0x7f1400a4;

  public static final int character_counter_pattern = 0x7f1400a5;

  public static final int clear_text_end_icon_content_description = 0x7f1400a6;

  public static final int close_card_votes = 0x7f1400a7;

  public static final int com_crashlytics_android_build_id = 0x7f1400ae;

  public static final int com_facebook_device_auth_instructions = 0x7f1400af;

  public static final int com_facebook_image_download_unknown_error = 0x7f1400b0;

  public static final int com_facebook_internet_permission_error_message = 0x7f1400b1;

  public static final int com_facebook_internet_permission_error_title = 0x7f1400b2;

  public static final int com_facebook_like_button_liked = 0x7f1400b3;

  public static final int com_facebook_like_button_not_liked = 0x7f1400b4;

  public static final int com_facebook_loading = 0x7f1400b5;

  public static final int com_facebook_loginview_cancel_action = 0x7f1400b6;

  public static final int com_facebook_loginview_log_in_button = 0x7f1400b7;

  public static final int com_facebook_loginview_log_in_button_continue = 0x7f1400b8;

  public static final int com_facebook_loginview_log_in_button_long = 0x7f1400b9;

  public static final int com_facebook_loginview_log_out_action = 0x7f1400ba;

  public static final int com_facebook_loginview_log_out_button = 0x7f1400bb;

  public static final int com_facebook_loginview_logged_in_as = 0x7f1400bc;

  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f1400bd;

  public static final int com_facebook_send_button_text = 0x7f1400be;

  public static final int com_facebook_share_button_text = 0x7f1400bf;

  public static final int com_facebook_smart_device_instructions = 0x7f1400c0;

  public static final int com_facebook_smart_device_instructions_or = 0x7f1400c1;

  public static final int com_facebook_smart_login_confirmation_cancel = 0x7f1400c2;

  public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f1400c3;

  public static final int com_facebook_smart_login_confirmation_title = 0x7f1400c4;

  public static final int com_facebook_tooltip_default = 0x7f1400c5;

  public static final int common_google_play_services_enable_button = 0x7f1400c6;

  public static final int common_google_play_services_enable_text = 0x7f1400c7;

  public static final int common_google_play_services_enable_title = 0x7f1400c8;

  public static final int common_google_play_services_install_button = 0x7f1400c9;

  public static final int common_google_play_services_install_text = 0x7f1400ca;

  public static final int common_google_play_services_install_title = 0x7f1400cb;

  public static final int common_google_play_services_notification_channel_name = 0x7f1400cc;

  public static final int common_google_play_services_notification_ticker = 0x7f1400cd;

  public static final int common_google_play_services_unknown_issue = 0x7f1400ce;

  public static final int common_google_play_services_unsupported_text = 0x7f1400cf;

  public static final int common_google_play_services_update_button = 0x7f1400d0;

  public static final int common_google_play_services_update_text = 0x7f1400d1;

  public static final int common_google_play_services_update_title = 0x7f1400d2;

  public static final int common_google_play_services_updating_text = 0x7f1400d3;

  public static final int common_google_play_services_wear_update_text = 0x7f1400d4;

  public static final int common_open_on_phone = 0x7f1400d5;

  public static final int common_signin_button_text = 0x7f1400d6;

  public static final int common_signin_button_text_long = 0x7f1400d7;

  public static final int content_info_icon = 0x7f1400db;

  public static final int copy = 0x7f1400dc;

  public static final int copy_toast_msg = 0x7f1400df;

  public static final int custom_cta_ad_customisation_label = 0x7f1400e0;

  public static final int custom_cta_button = 0x7f1400e1;

  public static final int custom_cta_label = 0x7f1400e2;

  /**
   * Holds 0x7f1400e6, which is an identifier, not the client ID text the name mentions. Code that
   * needs the text must call getString with this value. Printing or logging the field shows only
   * the number.
   */
  public static final int default_web_client_id = 0x7f1400e6;

  public static final int defaults = 0x7f1400e7;

  public static final int dummy_string = 0x7f1400eb;

  /**
   * The dyAction_, dyEffect_ and dyStrategy_ names read like method calls, but they are plain int
   * constants with no behaviour attached. Together the three prefixes fill 0x7f1400ec to
   * 0x7f1400fc in one unbroken run of 17 values (0xfc − 0xec + 1 = 17).
   */
  public static final int dyAction_getClick = 0x7f1400ec;

  public static final int dyAction_getLogicClick = 0x7f1400ed;

  public static final int dyAction_getLongClick = 0x7f1400ee;

  public static final int dyAction_getMove = 0x7f1400ef;

  public static final int dyAction_getWobble = 0x7f1400f0;

  public static final int dyEffect_getCountDown = 0x7f1400f1;

  public static final int dyEffect_getVisible = 0x7f1400f2;

  public static final int dyEffect_getVisibleParam = 0x7f1400f3;

  public static final int dyEffect_getWobble = 0x7f1400f4;

  public static final int dyStrategy_feedback = 0x7f1400f5;

  public static final int dyStrategy_getActivity = 0x7f1400f6;

  public static final int dyStrategy_getClose = 0x7f1400f7;

  public static final int dyStrategy_getDeeplink = 0x7f1400f8;

  public static final int dyStrategy_getDownload = 0x7f1400f9;

  public static final int dyStrategy_notice = 0x7f1400fa;

  public static final int dyStrategy_permissionInfo = 0x7f1400fb;

  public static final int dyStrategy_privateAddress = 0x7f1400fc;

  public static final int error_icon_content_description = 0x7f140100;

  /**
   * Starts the ew_policy_ block, 47 fields from 0x7f140101 to 0x7f14012f with no holes (0x12f −
   * 0x101 + 1 = 47). Several names differ only by a _gp suffix, for example ew_policy_back at
   * 0x7f140104 and ew_policy_back_gp at 0x7f140105. Nothing in this class links such pairs, so
   * choosing between them is left entirely to the caller.
   */
  public static final int ew_policy_accept = 0x7f140101;

  public static final int ew_policy_auth_failed = 0x7f140102;

  public static final int ew_policy_auth_succeed = 0x7f140103;

  public static final int ew_policy_back = 0x7f140104;

  public static final int ew_policy_back_gp = 0x7f140105;

  public static final int ew_policy_continue = 0x7f140106;

  public static final int ew_policy_disagree = 0x7f140107;

  public static final int ew_policy_exit = 0x7f140108;

  public static final int ew_policy_exit_auth_confirm_msg = 0x7f140109;

  public static final int ew_policy_exit_auth_confirm_title = 0x7f14010a;

  public static final int ew_policy_exit_game = 0x7f14010b;

  public static final int ew_policy_exit_game_gp = 0x7f14010c;

  public static final int ew_policy_exit_policy_confirm_msg = 0x7f14010d;

  public static final int ew_policy_exit_policy_confirm_msg_gp = 0x7f14010e;

  public static final int ew_policy_exit_policy_confirm_title = 0x7f14010f;

  public static final int ew_policy_exit_policy_confirm_title_gp = 0x7f140110;

  public static final int ew_policy_exit_policy_tip = 0x7f140111;

  public static final int ew_policy_goto_setting = 0x7f140112;

  public static final int ew_policy_health_system_msg = 0x7f140113;

  public static final int ew_policy_health_system_title = 0x7f140114;

  public static final int ew_policy_health_tips_msg = 0x7f140115;

  public static final int ew_policy_health_tips_title = 0x7f140116;

  public static final int ew_policy_i_know = 0x7f140117;

  public static final int ew_policy_i_know_it = 0x7f140118;

  public static final int ew_policy_network_error_msg = 0x7f140119;

  public static final int ew_policy_network_error_title = 0x7f14011a;

  public static final int ew_policy_pp_accept = 0x7f14011b;

  public static final int ew_policy_pp_close = 0x7f14011c;

  public static final int ew_policy_pp_footer = 0x7f14011d;

  public static final int ew_policy_pp_title = 0x7f14011e;

  public static final int ew_policy_pp_welcome = 0x7f14011f;

  public static final int ew_policy_private_policy_checkbox_text = 0x7f140120;

  public static final int ew_policy_private_policy_checkbox_toast = 0x7f140121;

  public static final int ew_policy_private_policy_msg = 0x7f140122;

  public static final int ew_policy_private_policy_title1 = 0x7f140123;

  public static final int ew_policy_private_policy_title2 = 0x7f140124;

  public static final int ew_policy_real_name_auth_id_card = 0x7f140125;

  /**
   * This hint field and the ew_policy_real_name_auth_id_card field it pairs with happen to be
   * adjacent, at 0x7f140125 and 0x7f140126. The gaps elsewhere in the class mean adjacency should
   * not be relied on. A view that sets both a label and a hint has to be given both constants by
   * name.
   */
  public static final int ew_policy_real_name_auth_id_card_hint = 0x7f140126;

  public static final int ew_policy_real_name_auth_msg = 0x7f140127;

  public static final int ew_policy_real_name_auth_name = 0x7f140128;

  public static final int ew_policy_real_name_auth_name_hint = 0x7f140129;

  public static final int ew_policy_real_name_auth_title = 0x7f14012a;

  public static final int ew_policy_school_age_msg = 0x7f14012b;

  public static final int ew_policy_school_age_msg_iap = 0x7f14012c;

  public static final int ew_policy_school_age_title = 0x7f14012d;

  public static final int ew_policy_submit = 0x7f14012e;

  public static final int ew_policy_submitting = 0x7f14012f;

  /**
   * Opens the exo_ block, 53 fields from 0x7f140131 to 0x7f140165. The value just before it,
   * 0x7f140130, belongs to no field here, since ew_policy_submitting ends the previous block at
   * 0x7f14012f.
   */
  public static final int exo_controls_cc_disabled_description = 0x7f140131;

  public static final int exo_controls_cc_enabled_description = 0x7f140132;

  public static final int exo_controls_custom_playback_speed = 0x7f140133;

  public static final int exo_controls_fastforward_description = 0x7f140134;

  public static final int exo_controls_fullscreen_enter_description = 0x7f140135;

  public static final int exo_controls_fullscreen_exit_description = 0x7f140136;

  public static final int exo_controls_hide = 0x7f140137;

  public static final int exo_controls_next_description = 0x7f140138;

  public static final int exo_controls_overflow_hide_description = 0x7f140139;

  public static final int exo_controls_overflow_show_description = 0x7f14013a;

  public static final int exo_controls_pause_description = 0x7f14013b;

  public static final int exo_controls_play_description = 0x7f14013c;

  public static final int exo_controls_playback_speed = 0x7f14013d;

  public static final int exo_controls_previous_description = 0x7f14013e;

  public static final int exo_controls_repeat_all_description = 0x7f14013f;

  public static final int exo_controls_repeat_off_description = 0x7f140140;

  public static final int exo_controls_repeat_one_description = 0x7f140141;

  public static final int exo_controls_rewind_description = 0x7f140142;

  public static final int exo_controls_seek_bar_description = 0x7f140143;

  public static final int exo_controls_settings_description = 0x7f140144;

  public static final int exo_controls_show = 0x7f140145;

  public static final int exo_controls_shuffle_off_description = 0x7f140146;

  public static final int exo_controls_shuffle_on_description = 0x7f140147;

  public static final int exo_controls_stop_description = 0x7f140148;

  public static final int exo_controls_time_placeholder = 0x7f140149;

  public static final int exo_controls_vr_description = 0x7f14014a;

  public static final int exo_download_completed = 0x7f14014b;

  public static final int exo_download_description = 0x7f14014c;

  public static final int exo_download_downloading = 0x7f14014d;

  public static final int exo_download_failed = 0x7f14014e;

  public static final int exo_download_notification_channel_name = 0x7f14014f;

  public static final int exo_download_paused = 0x7f140150;

  public static final int exo_download_paused_for_network = 0x7f140151;

  public static final int exo_download_paused_for_wifi = 0x7f140152;

  public static final int exo_download_removing = 0x7f140153;

  public static final int exo_item_list = 0x7f140154;

  public static final int exo_track_bitrate = 0x7f140155;

  public static final int exo_track_mono = 0x7f140156;

  public static final int exo_track_resolution = 0x7f140157;

  public static final int exo_track_role_alternate = 0x7f140158;

  public static final int exo_track_role_closed_captions = 0x7f140159;

  public static final int exo_track_role_commentary = 0x7f14015a;

  public static final int exo_track_role_supplementary = 0x7f14015b;

  public static final int exo_track_selection_auto = 0x7f14015c;

  public static final int exo_track_selection_none = 0x7f14015d;

  public static final int exo_track_selection_title_audio = 0x7f14015e;

  public static final int exo_track_selection_title_text = 0x7f14015f;

  public static final int exo_track_selection_title_video = 0x7f140160;

  public static final int exo_track_stereo = 0x7f140161;

  public static final int exo_track_surround = 0x7f140162;

  public static final int exo_track_surround_5_point_1 = 0x7f140163;

  public static final int exo_track_surround_7_point_1 = 0x7f140164;

  public static final int exo_track_unknown = 0x7f140165;

  public static final int expand_button_title = 0x7f140166;

  public static final int exposed_dropdown_menu_content_description = 0x7f140167;

  /**
   * These three names break alphabetical order. They sit between
   * exposed_dropdown_menu_content_description (0x7f140167) and fab_transformation_scrim_behavior
   * (0x7f14016b), with values 0x7f140168 to 0x7f14016a. This shows the declarations follow numeric
   * value, not name. When looking for a field or a free number, search by value rather than by
   * position in the alphabet.
   */
  public static final int ixtafen_lib_rate_bt = 0x7f140168;

  public static final int ixtafen_lib_rate_tip = 0x7f140169;

  public static final int ixtafen_lib_rate_title = 0x7f14016a;

  public static final int fab_transformation_scrim_behavior = 0x7f14016b;

  public static final int fab_transformation_sheet_behavior = 0x7f14016c;

  public static final int fallback_menu_item_copy_link = 0x7f140171;

  public static final int fallback_menu_item_open_in_browser = 0x7f140172;

  public static final int fallback_menu_item_share_link = 0x7f140173;

  /**
   * The feedback_ block spans 0x7f140175 to 0x7f140195, 33 consecutive values (0x195 − 0x175 + 1 =
   * 33). format_feedback_info, at 0x7f14019a, is not part of this run despite the shared word, so
   * any code that loops over feedback identifiers by range would miss it.
   */
  public static final int feedback_continue = 0x7f140175;

  public static final int feedback_dear_user = 0x7f140176;

  public static final int feedback_description_empty = 0x7f140177;

  public static final int feedback_form = 0x7f140178;

  public static final int feedback_hint_contact = 0x7f140179;

  public static final int feedback_hint_question = 0x7f14017a;

  public static final int feedback_import = 0x7f14017b;

  public static final int feedback_in_app = 0x7f14017c;

  public static final int feedback_in_app_hint_text = 0x7f14017d;

  public static final int feedback_in_app_hint_title = 0x7f14017e;

  public static final int feedback_in_app_link = 0x7f14017f;

  public static final int feedback_in_app_screenshot = 0x7f140180;

  public static final int feedback_in_app_tint = 0x7f140181;

  public static final int feedback_ok = 0x7f140182;

  public static final int feedback_option_general = 0x7f140183;

  public static final int feedback_option_select = 0x7f140184;

  public static final int feedback_option_submit = 0x7f140185;

  public static final int feedback_permission_denied = 0x7f140186;

  public static final int feedback_prev = 0x7f140187;

  public static final int feedback_recreate = 0x7f140188;

  public static final int feedback_scene = 0x7f140189;

  public static final int feedback_submit = 0x7f14018a;

  public static final int feedback_submit_failed = 0x7f14018b;

  public static final int feedback_subtype = 0x7f14018c;

  public static final int feedback_thanks_text = 0x7f14018d;

  public static final int feedback_tint = 0x7f14018e;

  public static final int feedback_tint_message = 0x7f14018f;

  public static final int feedback_tips_sub_title = 0x7f140190;

  public static final int feedback_tips_title = 0x7f140191;

  public static final int feedback_title = 0x7f140192;

  public static final int feedback_title_contact = 0x7f140193;

  public static final int feedback_title_question = 0x7f140194;

  public static final int feedback_title_screenshot = 0x7f140195;

  public static final int firebase_database_url = 0x7f140199;

  public static final int format_feedback_info = 0x7f14019a;

  public static final int gcm_defaultSenderId = 0x7f14019d;

  /**
   * Like its neighbours gcm_defaultSenderId and google_app_id, this field is only an int handle.
   * Values 0x7f14019d to 0x7f1401a0 are consecutive, and then google_storage_bucket skips to
   * 0x7f1401a2. The text these entries hold lives in the compiled resources, not in this class, so
   * this file cannot be used to read or change it.
   */
  public static final int google_api_key = 0x7f14019e;

  public static final int google_app_id = 0x7f14019f;

  public static final int google_crash_reporting_api_key = 0x7f1401a0;

  public static final int google_storage_bucket = 0x7f1401a2;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1401a3;

  public static final int ia_ad_identifier = 0x7f1401a5;

  public static final int ia_skip_rewarded_dialog_close_button = 0x7f1401a6;

  public static final int ia_skip_rewarded_dialog_keep_watching = 0x7f1401a7;

  public static final int ia_skip_rewarded_dialog_sub_title = 0x7f1401a8;

  public static final int ia_skip_rewarded_dialog_title = 0x7f1401a9;

  public static final int ia_str_video_error = 0x7f1401aa;

  public static final int ia_video_app_info_text = 0x7f1401ab;

  public static final int ia_video_before_skip_format = 0x7f1401ac;

  public static final int ia_video_install_now_text = 0x7f1401ad;

  public static final int ia_video_instant_install_text = 0x7f1401ae;

  public static final int ia_video_skip_text = 0x7f1401af;

  public static final int icon_content_description = 0x7f1401b0;

  public static final int item_view_role_description = 0x7f1401c4;

  public static final int learn_more = 0x7f1401c5;

  public static final int loading = 0x7f1401ca;

  /**
   * These six names look like setter calls on an object, but they are int fields like the rest,
   * with values 0x7f1401e6 to 0x7f1401eb. Reading them sets nothing and runs no code.
   */
  public static final int mSplashData_setAdClickText = 0x7f1401e6;

  public static final int mSplashData_setAppInfo = 0x7f1401e7;

  public static final int mSplashData_setCountDownText = 0x7f1401e8;

  public static final int mSplashData_setLogoImage = 0x7f1401e9;

  public static final int mSplashData_setLogoText = 0x7f1401ea;

  public static final int mSplashData_setNoticeImage = 0x7f1401eb;

  public static final int material_clock_display_divider = 0x7f1401ec;

  public static final int material_clock_toggle_content_description = 0x7f1401ed;

  public static final int material_hour_selection = 0x7f1401ef;

  public static final int material_hour_suffix = 0x7f1401f0;

  public static final int material_minute_selection = 0x7f1401f1;

  public static final int material_minute_suffix = 0x7f1401f2;

  public static final int material_motion_easing_accelerated = 0x7f1401f3;

  public static final int material_motion_easing_decelerated = 0x7f1401f4;

  public static final int material_motion_easing_emphasized = 0x7f1401f5;

  public static final int material_motion_easing_linear = 0x7f1401f6;

  public static final int material_motion_easing_standard = 0x7f1401f7;

  public static final int material_slider_range_end = 0x7f1401f8;

  public static final int material_slider_range_start = 0x7f1401f9;

  public static final int material_timepicker_am = 0x7f1401fb;

  public static final int material_timepicker_clock_mode_description = 0x7f1401fc;

  public static final int material_timepicker_hour = 0x7f1401fd;

  public static final int material_timepicker_minute = 0x7f1401fe;

  public static final int material_timepicker_pm = 0x7f1401ff;

  public static final int material_timepicker_select_time = 0x7f140200;

  public static final int material_timepicker_text_input_mode_description = 0x7f140201;

  public static final int mbridge_cm_feedback_btn_text = 0x7f140205;

  public static final int mbridge_cm_feedback_dialog_close_close = 0x7f140206;

  public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f140207;

  public static final int mbridge_cm_feedback_dialog_content_fraud = 0x7f140208;

  public static final int mbridge_cm_feedback_dialog_content_misleading = 0x7f140209;

  public static final int mbridge_cm_feedback_dialog_content_not_play = 0x7f14020a;

  public static final int mbridge_cm_feedback_dialog_content_other = 0x7f14020b;

  public static final int mbridge_cm_feedback_dialog_content_por_violence = 0x7f14020c;

  public static final int mbridge_cm_feedback_dialog_content_sound_problems = 0x7f14020d;

  public static final int mbridge_cm_feedback_dialog_privacy_des = 0x7f14020e;

  public static final int mbridge_cm_feedback_dialog_submit_notice = 0x7f14020f;

  public static final int mbridge_cm_feedback_dialog_title = 0x7f140210;

  public static final int mbridge_download_notify_cancel = 0x7f140211;

  public static final int mbridge_download_notify_continue = 0x7f140212;

  public static final int mbridge_download_notify_download_failed = 0x7f140213;

  public static final int mbridge_download_notify_download_finish_to_install = 0x7f140214;

  public static final int mbridge_download_notify_download_interrupt = 0x7f140215;

  public static final int mbridge_download_notify_downloading = 0x7f140216;

  public static final int mbridge_download_notify_ins = 0x7f140217;

  public static final int mbridge_download_notify_ins_progress_des = 0x7f140218;

  public static final int mbridge_download_notify_network_error = 0x7f140219;

  public static final int mbridge_download_notify_open = 0x7f14021a;

  public static final int mbridge_download_notify_open_progress_des = 0x7f14021b;

  public static final int mbridge_download_notify_pause = 0x7f14021c;

  public static final int mbridge_download_notify_prefix_download = 0x7f14021d;

  public static final int mbridge_download_notify_prefix_pause = 0x7f14021e;

  public static final int mbridge_download_notify_start_download = 0x7f14021f;

  public static final int mbridge_download_notify_update_finish_to_install = 0x7f140220;

  public static final int mbridge_download_notify_update_package = 0x7f140221;

  public static final int mbridge_reward_appdesc = 0x7f140222;

  public static final int mbridge_reward_apptitle = 0x7f140223;

  public static final int mbridge_reward_clickable_cta_btntext = 0x7f140224;

  public static final int mbridge_reward_endcard_ad = 0x7f140225;

  public static final int mbridge_reward_endcard_vast_notice = 0x7f140226;

  public static final int mbridge_reward_heat_count_unit = 0x7f140227;

  public static final int mbridge_reward_install = 0x7f140228;

  public static final int mbridge_reward_video_view_reward_time_complete = 0x7f140229;

  public static final int mbridge_reward_video_view_reward_time_left = 0x7f14022a;

  public static final int mbridge_reward_video_view_reward_time_left_skip_time = 0x7f14022b;

  public static final int mbridge_reward_viewed_text_str = 0x7f14022c;

  public static final int mbridge_splash_count_time_can_skip = 0x7f14022d;

  public static final int mbridge_splash_count_time_can_skip_not = 0x7f14022e;

  public static final int mbridge_splash_count_time_can_skip_s = 0x7f14022f;

  /**
   * Between this field at 0x7f140248 and mtrl_chip_close_icon_content_description at 0x7f140254
   * lie eleven values, 0x7f140249 through 0x7f140253, that no field here holds. The mtrl_picker_
   * fields that follow also skip 0x7f140259, 0x7f14025b, 0x7f140262, 0x7f140267, 0x7f140270 and
   * 0x7f140277. Stepping from the first mtrl_ identifier to the last by adding one would hit
   * numbers with no constant behind them.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f140248;

  public static final int mtrl_chip_close_icon_content_description = 0x7f140254;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f140255;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f140256;

  public static final int mtrl_picker_a11y_next_month = 0x7f140257;

  public static final int mtrl_picker_a11y_prev_month = 0x7f140258;

  public static final int mtrl_picker_announce_current_selection = 0x7f14025a;

  public static final int mtrl_picker_cancel = 0x7f14025c;

  public static final int mtrl_picker_confirm = 0x7f14025d;

  public static final int mtrl_picker_date_header_selected = 0x7f14025e;

  public static final int mtrl_picker_date_header_title = 0x7f14025f;

  public static final int mtrl_picker_date_header_unselected = 0x7f140260;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f140261;

  public static final int mtrl_picker_invalid_format = 0x7f140263;

  public static final int mtrl_picker_invalid_format_example = 0x7f140264;

  public static final int mtrl_picker_invalid_format_use = 0x7f140265;

  public static final int mtrl_picker_invalid_range = 0x7f140266;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f140268;

  public static final int mtrl_picker_out_of_range = 0x7f140269;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f14026a;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f14026b;

  public static final int mtrl_picker_range_header_selected = 0x7f14026c;

  public static final int mtrl_picker_range_header_title = 0x7f14026d;

  public static final int mtrl_picker_range_header_unselected = 0x7f14026e;

  public static final int mtrl_picker_save = 0x7f14026f;

  public static final int mtrl_picker_text_input_date_hint = 0x7f140271;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f140272;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f140273;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f140274;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f140275;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f140276;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f140278;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f140279;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f14027a;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f14027b;

  /**
   * mute_button is 0x7f140286, while unmute_button far below is 0x7f140405. A toggle that switches
   * between these labels must hold both identifiers, because the opposite label cannot be reached
   * by any fixed offset.
   */
  public static final int mute_button = 0x7f140286;

  public static final int native_body = 0x7f140288;

  public static final int native_headline = 0x7f14028a;

  public static final int native_media_view = 0x7f14028b;

  public static final int not_set = 0x7f140298;

  public static final int notifications_permission_confirm = 0x7f1402a3;

  public static final int notifications_permission_decline = 0x7f1402a4;

  public static final int notifications_permission_title = 0x7f1402a5;

  public static final int offline_dialog_image_description = 0x7f1402a6;

  public static final int offline_dialog_text = 0x7f1402a7;

  public static final int offline_notification_title = 0x7f1402a8;

  public static final int offline_notification_title_with_advertiser = 0x7f1402a9;

  public static final int offline_opt_in_confirm = 0x7f1402aa;

  public static final int offline_opt_in_decline = 0x7f1402ab;

  public static final int offline_opt_in_message = 0x7f1402ac;

  public static final int offline_opt_in_title = 0x7f1402ad;

  public static final int ok = 0x7f1402ae;

  public static final int openwrap_skip_dialog_close_btn = 0x7f1402b0;

  public static final int openwrap_skip_dialog_message = 0x7f1402b1;

  public static final int openwrap_skip_dialog_resume_btn = 0x7f1402b2;

  public static final int openwrap_skip_dialog_title = 0x7f1402b3;

  public static final int password_toggle_content_description = 0x7f1402b5;

  public static final int path_password_eye = 0x7f1402b6;

  public static final int path_password_eye_mask_strike_through = 0x7f1402b7;

  public static final int path_password_eye_mask_visible = 0x7f1402b8;

  public static final int path_password_strike_through = 0x7f1402b9;

  public static final int permission_setting = 0x7f1402c0;

  public static final int pob_openwrap_install_button_title = 0x7f1402c4;

  public static final int preference_copied = 0x7f1402c5;

  public static final int project_id = 0x7f1402c6;

  public static final int s1 = 0x7f140305;

  public static final int s2 = 0x7f140306;

  public static final int s3 = 0x7f140307;

  public static final int s4 = 0x7f140308;

  public static final int s5 = 0x7f140309;

  public static final int s6 = 0x7f14030a;

  public static final int s7 = 0x7f14030b;

  /**
   * Begins the sdkX_ block, 40 consecutive values from 0x7f14030f to 0x7f140336 (0x336 − 0x30f + 1
   * = 40). Whatever a name here suggests, each field holds only a resource number. The text it
   * points to must be fetched with getString, which returns whatever text is stored under that
   * name for the current configuration.
   */
  public static final int sdkX_account = 0x7f14030f;

  public static final int sdkX_adLtvKey = 0x7f140310;

  public static final int sdkX_adjustId = 0x7f140311;

  public static final int sdkX_admobId = 0x7f140312;

  public static final int sdkX_ads_revenue_not_track = 0x7f140313;

  public static final int sdkX_amazon_appId = 0x7f140314;

  public static final int sdkX_amazon_bannerId = 0x7f140315;

  public static final int sdkX_amazon_bannerId2 = 0x7f140316;

  public static final int sdkX_appId = 0x7f140317;

  public static final int sdkX_appKey = 0x7f140318;

  public static final int sdkX_appSecret = 0x7f140319;

  public static final int sdkX_bannerBizId = 0x7f14031a;

  public static final int sdkX_bannerId = 0x7f14031b;

  public static final int sdkX_custom_account = 0x7f14031c;

  public static final int sdkX_custom_email = 0x7f14031d;

  public static final int sdkX_easId = 0x7f14031e;

  public static final int sdkX_ixtafen_app_id = 0x7f14031f;

  public static final int sdkX_ixtafen_app_secret = 0x7f140320;

  public static final int sdkX_facebookId = 0x7f140321;

  public static final int sdkX_facebookToken = 0x7f140322;

  public static final int sdkX_hotInterstitialId = 0x7f140323;

  public static final int sdkX_interstitialBizId = 0x7f140324;

  public static final int sdkX_interstitialId = 0x7f140325;

  public static final int sdkX_max_cmp = 0x7f140326;

  public static final int sdkX_mediaId = 0x7f140327;

  public static final int sdkX_mintegral_appId = 0x7f140328;

  public static final int sdkX_mintegral_appKey = 0x7f140329;

  public static final int sdkX_nativeId = 0x7f14032a;

  public static final int sdkX_pangle_appId = 0x7f14032b;

  public static final int sdkX_policy_url = 0x7f14032c;

  public static final int sdkX_single_activity = 0x7f14032d;

  public static final int sdkX_splashBizId = 0x7f14032e;

  public static final int sdkX_splashDesc = 0x7f14032f;

  public static final int sdkX_splashId = 0x7f140330;

  public static final int sdkX_splashTitle = 0x7f140331;

  public static final int sdkX_terms_url = 0x7f140332;

  public static final int sdkX_umengId = 0x7f140333;

  public static final int sdkX_umengPushSecret = 0x7f140334;

  public static final int sdkX_videoBizId = 0x7f140335;

  public static final int sdkX_videoId = 0x7f140336;

  /**
   * The lowercase x sets this name apart from the sdkX_ fields above. Java names are
   * case-sensitive, so sdkX_plugin_version does not exist and would fail to compile. The value
   * 0x7f140337 follows straight on from sdkX_videoId at 0x7f140336.
   */
  public static final int sdkx_plugin_version = 0x7f140337;

  public static final int search_menu_title = 0x7f140338;

  public static final int skip_ad = 0x7f14034c;

  public static final int sp_tag = 0x7f14034d;

  public static final int status_bar_notification_info_overflow = 0x7f140350;

  public static final int summary_collapsed_preference_list = 0x7f140373;

  /**
   * Despite max_lines in the name, this field is the resource identifier 0x7f140377, not a line
   * count. Passing it straight to something like TextView.setMaxLines would set a limit of over
   * two billion lines. If the stored text is a number, it has to be parsed from what getString
   * returns.
   */
  public static final int template_cta_max_lines = 0x7f140377;

  public static final int template_desc_max_lines = 0x7f140378;

  public static final int template_title_max_lines = 0x7f140379;

  public static final int today = 0x7f140382;

  /**
   * Starts the tt_ block, 123 consecutive values from 0x7f140386 to 0x7f140400 (0x400 − 0x386 + 1
   * = 123), the longest unbroken run in the class. Names here must be written exactly as declared,
   * letter for letter, because the compiler matches identifiers only by exact spelling.
   */
  public static final int tt_00_00 = 0x7f140386;

  public static final int tt_ad_close_text = 0x7f140387;

  public static final int tt_ad_data_error = 0x7f140388;

  public static final int tt_ad_is_closed = 0x7f140389;

  public static final int tt_ad_logo_txt = 0x7f14038a;

  public static final int tt_add_bad_reason = 0x7f14038b;

  public static final int tt_adslot_empty = 0x7f14038c;

  public static final int tt_adslot_id_error = 0x7f14038d;

  public static final int tt_adslot_size_empty = 0x7f14038e;

  public static final int tt_app_empty = 0x7f14038f;

  /**
   * tt_bad (0x7f140390), tt_good (0x7f1403ba) and tt_not_bad (0x7f1403cc) are three separate
   * constants spread far apart by value. Code that shows a choice among them needs an explicit
   * mapping to each one, because no ordering or offset connects them.
   */
  public static final int tt_bad = 0x7f140390;

  public static final int tt_banner_ad_load_image_error = 0x7f140391;

  public static final int tt_choose_language = 0x7f140392;

  public static final int tt_comment_num = 0x7f140393;

  public static final int tt_content_type = 0x7f140394;

  public static final int tt_count_down_view = 0x7f140395;

  public static final int tt_dislike_header_tv_back = 0x7f140396;

  public static final int tt_dislike_header_tv_title = 0x7f140397;

  public static final int tt_display_error = 0x7f140398;

  public static final int tt_done = 0x7f140399;

  public static final int tt_error_access_method_pass = 0x7f14039a;

  public static final int tt_error_ad_able_false_msg = 0x7f14039b;

  public static final int tt_error_ad_type = 0x7f14039c;

  public static final int tt_error_adtype_differ = 0x7f14039d;

  public static final int tt_error_apk_sign_check_error = 0x7f14039e;

  public static final int tt_error_bidding_type = 0x7f14039f;

  public static final int tt_error_code_adcount_error = 0x7f1403a0;

  public static final int tt_error_code_click_event_error = 0x7f1403a1;

  public static final int tt_error_device_ip = 0x7f1403a2;

  public static final int tt_error_empty_content = 0x7f1403a3;

  public static final int tt_error_image_size = 0x7f1403a4;

  public static final int tt_error_interstitial_version = 0x7f1403a5;

  public static final int tt_error_media_id = 0x7f1403a6;

  public static final int tt_error_media_type = 0x7f1403a7;

  public static final int tt_error_new_register_limit = 0x7f1403a8;

  public static final int tt_error_origin_ad_error = 0x7f1403a9;

  public static final int tt_error_package_name = 0x7f1403aa;

  public static final int tt_error_redirect = 0x7f1403ab;

  public static final int tt_error_request_invalid = 0x7f1403ac;

  public static final int tt_error_slot_id_app_id_differ = 0x7f1403ad;

  public static final int tt_error_splash_ad_type = 0x7f1403ae;

  public static final int tt_error_union_os_error = 0x7f1403af;

  public static final int tt_error_union_sdk_too_old = 0x7f1403b0;

  public static final int tt_error_unknow = 0x7f1403b1;

  public static final int tt_error_update_version = 0x7f1403b2;

  public static final int tt_error_verify_reward = 0x7f1403b3;

  public static final int tt_feedback_experience_text = 0x7f1403b4;

  public static final int tt_feedback_submit_text = 0x7f1403b5;

  public static final int tt_feedback_thank_text = 0x7f1403b6;

  public static final int tt_feel_hint = 0x7f1403b7;

  public static final int tt_frequent_call_erroe = 0x7f1403b8;

  public static final int tt_full_screen_skip_tx = 0x7f1403b9;

  public static final int tt_good = 0x7f1403ba;

  public static final int tt_init_setting_config_not_complete = 0x7f1403bb;

  public static final int tt_insert_ad_load_image_error = 0x7f1403bc;

  public static final int tt_lack_android_manifest_configuration = 0x7f1403bd;

  public static final int tt_like_this_ad = 0x7f1403be;

  public static final int tt_load_creative_icon_error = 0x7f1403bf;

  public static final int tt_load_creative_icon_response_error = 0x7f1403c0;

  public static final int tt_loading_language = 0x7f1403c1;

  public static final int tt_logo_cn = 0x7f1403c2;

  public static final int tt_logo_en = 0x7f1403c3;

  public static final int tt_msgPlayable = 0x7f1403c4;

  public static final int tt_multiple_ad_indicator = 0x7f1403c5;

  public static final int tt_negtiveBtnBtnText = 0x7f1403c6;

  public static final int tt_negtive_txt = 0x7f1403c7;

  public static final int tt_net_error = 0x7f1403c8;

  public static final int tt_no_ad = 0x7f1403c9;

  public static final int tt_no_ad_parse = 0x7f1403ca;

  public static final int tt_no_network = 0x7f1403cb;

  public static final int tt_not_bad = 0x7f1403cc;

  public static final int tt_other_reason = 0x7f1403cd;

  public static final int tt_parse_fail = 0x7f1403ce;

  public static final int tt_postiveBtnText = 0x7f1403cf;

  public static final int tt_postiveBtnTextPlayable = 0x7f1403d0;

  public static final int tt_postive_txt = 0x7f1403d1;

  public static final int tt_privacy_title = 0x7f1403d2;

  public static final int tt_reder_ad_load_timeout = 0x7f1403d3;

  public static final int tt_render_diff_template_invalid = 0x7f1403d4;

  public static final int tt_render_fail_meta_invalid = 0x7f1403d5;

  public static final int tt_render_fail_template_parse_error = 0x7f1403d6;

  public static final int tt_render_fail_timeout = 0x7f1403d7;

  public static final int tt_render_fail_unknown = 0x7f1403d8;

  public static final int tt_render_main_template_invalid = 0x7f1403d9;

  public static final int tt_render_render_parse_error = 0x7f1403da;

  public static final int tt_report_this_ad = 0x7f1403db;

  public static final int tt_request_body_error = 0x7f1403dc;

  public static final int tt_request_pb_error = 0x7f1403dd;

  public static final int tt_reward_feedback = 0x7f1403de;

  public static final int tt_reward_full_skip = 0x7f1403df;

  public static final int tt_reward_msg = 0x7f1403e0;

  public static final int tt_reward_screen_skip_tx = 0x7f1403e1;

  public static final int tt_ror_code_show_event_error = 0x7f1403e2;

  public static final int tt_select_reason = 0x7f1403e3;

  public static final int tt_skip_ad_time_text = 0x7f1403e4;

  public static final int tt_slide_up_3d = 0x7f1403e5;

  public static final int tt_splash_ad_load_image_error = 0x7f1403e6;

  public static final int tt_splash_brush_mask_hint = 0x7f1403e7;

  public static final int tt_splash_brush_mask_title = 0x7f1403e8;

  public static final int tt_splash_cache_expired_error = 0x7f1403e9;

  public static final int tt_splash_cache_parse_error = 0x7f1403ea;

  public static final int tt_splash_default_click_shake = 0x7f1403eb;

  public static final int tt_splash_not_have_cache_error = 0x7f1403ec;

  public static final int tt_splash_rock_text = 0x7f1403ed;

  public static final int tt_splash_rock_top_text = 0x7f1403ee;

  public static final int tt_splash_wriggle_text = 0x7f1403ef;

  public static final int tt_splash_wriggle_top_text = 0x7f1403f0;

  public static final int tt_splash_wriggle_top_text_style_17 = 0x7f1403f1;

  public static final int tt_suggestion_commit = 0x7f1403f2;

  public static final int tt_suggestion_description = 0x7f1403f3;

  public static final int tt_sys_error = 0x7f1403f4;

  public static final int tt_template_load_fail = 0x7f1403f5;

  public static final int tt_text_privacy_app_version = 0x7f1403f6;

  public static final int tt_text_privacy_development = 0x7f1403f7;

  public static final int tt_try_now = 0x7f1403f8;

  public static final int tt_video_bytesize = 0x7f1403f9;

  public static final int tt_video_dial_phone = 0x7f1403fa;

  public static final int tt_video_download_apk = 0x7f1403fb;

  public static final int tt_video_mobile_go_detail = 0x7f1403fc;

  public static final int tt_video_retry_des_txt = 0x7f1403fd;

  public static final int tt_video_without_wifi_tips = 0x7f1403fe;

  public static final int tt_wap_empty = 0x7f1403ff;

  public static final int tt_web_title_default = 0x7f140400;

  public static final int unmute_button = 0x7f140405;

  public static final int updating = 0x7f14040a;

  /**
   * The off entry is 0x7f14040b and the on entry is 0x7f14040c. Picking one from a boolean needs a
   * conditional such as flag ? v7_preference_on : v7_preference_off. Both are compile-time
   * constants, so that expression does no lookup until the chosen int is resolved.
   */
  public static final int v7_preference_off = 0x7f14040b;

  public static final int v7_preference_on = 0x7f14040c;

  /**
   * At 0x7f14040d, this is the largest value and the last field in the class. Each field is a
   * constant expression and each value differs from every other, so any set of these fields can
   * serve as case labels in one switch without a duplicate-label error.
   */
  public static final int watermark_label_prefix = 0x7f14040d;

  /**
   * The constructor is private and empty, so no code outside this class can create an instance.
   * None is needed, because every member is static and is read through the class name.
   */
  private R$string() {
  }
}
