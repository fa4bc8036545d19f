/*
 * Maps 1040 string resource names to int IDs, one public static final int field per name, so that
 * code can pass a field to an Android lookup such as Context.getString(int) or
 * Resources.getString(int) and get the text for the current locale. The fields hold only these
 * numbers, never the text. They share no state, so nothing needs to be called or set up before
 * they are read. Every value has the high half 0x7f14; the low half starts at 0x0000 and rises by
 * one with each field, in declaration order, up to 0x040f.
 */
package com.ixtafen.cross_stitch;

/**
 * Because the class is final, it cannot be extended, and every member is read statically as
 * R$string.name. Each field is static, final and set by a constant expression, so Java copies its
 * value into every class that names it when that class is compiled. Changing a number here has no
 * effect on already compiled users until they are rebuilt. The same property lets these fields
 * serve as case labels in a switch over a resource ID.
 */
public final class R$string {
  /**
   * As the first field, its low half is 0x0000, and its ID in decimal is 2132017152, which is 127
   * times 2^24 plus 20 times 2^16. A decimal ID seen in a log maps back to a field: subtract
   * 2132017152, then count that many fields on from here. For example, 2132017838 minus 2132017152
   * is 686, or 0x02ae, which is ok. Every value here stays below Integer.MAX_VALUE (2147483647),
   * so each ID is a positive int.
   */
  public static final int CronetProviderClassName = 0x7f140000;

  /**
   * The abc_ fields take the next 27 IDs, 0x7f140001 through 0x7f14001b, which puts
   * abc_toolbar_collapse_description at entry 27. The numbers are assigned when the app is built,
   * so callers should name the field rather than write a literal such as 0x7f140001. They also
   * should not store an ID and expect it to mean the same string after a later build.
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
   * account_error_confirm, _msg and _title hold 0x1c, 0x1d and 0x1e in the low half. One ID yields
   * one string, so showing a title, a message and a button label takes three lookups, one per
   * field.
   */
  public static final int account_error_confirm = 0x7f14001c;

  public static final int account_error_msg = 0x7f14001d;

  public static final int account_error_title = 0x7f14001e;

  /**
   * The four ad_ fields run from 0x1f to 0x22. Printing one of these ints, for example with
   * String.valueOf, gives digits such as 2132017183 for ad_coming_soon rather than its words; the
   * text appears only after a getString-style lookup.
   */
  public static final int ad_coming_soon = 0x7f14001f;

  public static final int ad_customisation_title = 0x7f140020;

  public static final int ad_loading = 0x7f140021;

  public static final int ad_wait_tip = 0x7f140022;

  /**
   * The adjust_ block spans 22 fields, 0x23 to 0x38 (35 to 56 in decimal). The names end in
   * _token, but each field is still only a resource ID. Any token characters live in the packaged
   * resources and must be fetched by lookup; the int itself carries none of them.
   */
  public static final int adjust_ad_click_token = 0x7f140023;

  public static final int adjust_coins_1_token = 0x7f140024;

  public static final int adjust_coins_2_token = 0x7f140025;

  public static final int adjust_coins_3_token = 0x7f140026;

  public static final int adjust_coins_4_token = 0x7f140027;

  public static final int adjust_daily_bounds_token = 0x7f140028;

  /**
   * adjust_daily_sign_1, _3 and _5 hold the consecutive IDs 0x29, 0x2a and 0x2b. The digit in a
   * name plays no part in the ID, which depends only on the field's position. Adding 4 to sign_1's
   * 0x29, on the strength of its digit, lands on 0x2d, which is adjust_finish_token.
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

  public static final int admob_id = 0x7f140039;

  /**
   * The al_exo_ block holds 54 fields, 0x3a to 0x6f, with the same suffixes as the exo_ block
   * further down plus one extra, playback_speed_normal. Matching pairs therefore sit a set
   * distance apart, but that distance changes partway. al_exo_controls_hide is 0x40 and
   * exo_controls_hide is 0x137, 247 apart. Past the extra field the gap is 246, as
   * al_exo_track_unknown (0x6f) against exo_track_unknown (0x165) shows. Mapping one group onto
   * the other by adding a single offset would pick wrong strings; mapping by name does not.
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
   * This is the only al_exo_ suffix with no exo_ counterpart. It is why the distance between
   * matching al_exo_ and exo_ pairs falls from 247 to 246 for every pair after this point.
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

  public static final int already_owned = 0x7f140070;

  /**
   * The two credential fields differ in prefix, android_ versus androidx_, and keep their
   * upper-case TYPE_..._CREDENTIAL tails. Java treats names that differ only in case as distinct,
   * so code must spell them exactly; they hold 0x71 and 0x72.
   */
  public static final int android_credentials_TYPE_PASSWORD_CREDENTIAL = 0x7f140071;

  public static final int androidx_credentials_TYPE_PUBLIC_KEY_CREDENTIAL = 0x7f140072;

  public static final int androidx_startup = 0x7f140073;

  public static final int animation_failed = 0x7f140074;

  /**
   * app_name is entry 117 counting from zero, so its low half is 0x75 and its decimal ID is
   * 2132017269.
   */
  public static final int app_name = 0x7f140075;

  public static final int app_tag = 0x7f140076;

  public static final int appbar_scrolling_view_behavior = 0x7f140077;

  /**
   * The applovin_ fields run without a break from 0x78 to 0x82, so the block holds 0x82 minus 0x78
   * plus one, which is 11 IDs.
   */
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

  public static final int auth_failed = 0x7f140084;

  public static final int auth_failed_error_credential = 0x7f140085;

  public static final int auto_async_1 = 0x7f140086;

  public static final int back_reward = 0x7f140087;

  /**
   * billing_msg_error_ has six fields (0x88 to 0x8d), and sub_msg_error_ further down also has
   * six, but the sets differ. Only billing_ has cancel, and only sub_ has
   * purchase_success_consume_failed. Several of these messages also appear a third time with no
   * prefix: buy_fail (0x96), fail_init_buy (0x170), play_store_not_installed (0x2c3) and try_soon
   * (0x385). Each copy is a separate resource with its own ID, so choosing the field chooses the
   * text, and editing one copy's text leaves the others unchanged.
   */
  public static final int billing_msg_error_buy_fail = 0x7f140088;

  public static final int billing_msg_error_cancel = 0x7f140089;

  public static final int billing_msg_error_fail_init_buy = 0x7f14008a;

  public static final int billing_msg_error_play_store_not_installed = 0x7f14008b;

  public static final int billing_msg_error_title = 0x7f14008c;

  public static final int billing_msg_error_try_soon = 0x7f14008d;

  public static final int bottom_sheet_behavior = 0x7f14008e;

  public static final int bottomsheet_action_collapse = 0x7f14008f;

  public static final int bottomsheet_action_expand = 0x7f140090;

  public static final int bottomsheet_action_expand_halfway = 0x7f140091;

  public static final int bottomsheet_drag_handle_clicked = 0x7f140092;

  public static final int bottomsheet_drag_handle_content_description = 0x7f140093;

  /**
   * buy (0x94) and buy_ (0x95) are different identifiers for different resources; the trailing
   * underscore is part of the name. Since both exist, neither can be renamed to the other, because
   * two fields named buy would not compile. The same holds for free (0x19b) and free_ (0x19c).
   */
  public static final int buy = 0x7f140094;

  public static final int buy_ = 0x7f140095;

  public static final int buy_fail = 0x7f140096;

  public static final int call_notification_answer_action = 0x7f140097;

  public static final int call_notification_answer_video_action = 0x7f140098;

  public static final int call_notification_decline_action = 0x7f140099;

  public static final int call_notification_hang_up_action = 0x7f14009a;

  public static final int call_notification_incoming_text = 0x7f14009b;

  public static final int call_notification_ongoing_text = 0x7f14009c;

  public static final int call_notification_screening_text = 0x7f14009d;

  /**
   * campaign_appName, campaign_iconUrl and campaign_imageUrl (0x9e to 0xa0) mix an underscore with
   * camel case. The whole string, case included, is the identifier code must use.
   */
  public static final int campaign_appName = 0x7f14009e;

  public static final int campaign_iconUrl = 0x7f14009f;

  public static final int campaign_imageUrl = 0x7f1400a0;

  public static final int cancel = 0x7f1400a1;

  public static final int category = 0x7f1400a2;

  public static final int character_counter_content_description = 0x7f1400a3;

  public static final int character_counter_overflowed_content_description = 0x7f1400a4;

  public static final int character_counter_pattern = 0x7f1400a5;

  public static final int clear_text_end_icon_content_description = 0x7f1400a6;

  public static final int close_card_votes = 0x7f1400a7;

  public static final int close_drawer = 0x7f1400a8;

  public static final int coin_balance = 0x7f1400a9;

  public static final int coin_store = 0x7f1400aa;

  public static final int coins = 0x7f1400ab;

  public static final int coins_bonus = 0x7f1400ac;

  public static final int colors = 0x7f1400ad;

  public static final int com_crashlytics_android_build_id = 0x7f1400ae;

  /**
   * The com_facebook_ prefix covers 23 fields, 0xaf through 0xc5. Its loginview_ subset alone
   * takes 8 of them, 0xb6 to 0xbd.
   */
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

  /**
   * The common_google_play_services_ group takes 15 IDs, 0xc6 through 0xd4. The three common_
   * fields after it (open_on_phone, signin_button_text and its _long form) continue at 0xd5 to
   * 0xd7 with no gap, so all 18 common_ fields form one run.
   */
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

  /**
   * confirm (0xd8), cancel (0xa1), ok (0x2ae) and sure (0x374) are separate resources, and nothing
   * in this table links them. Swapping one field for another changes which text is shown.
   */
  public static final int confirm = 0x7f1400d8;

  public static final int congratulation = 0x7f1400d9;

  public static final int connect_server_failed = 0x7f1400da;

  public static final int content_info_icon = 0x7f1400db;

  public static final int copy = 0x7f1400dc;

  public static final int copy_link_share = 0x7f1400dd;

  public static final int copy_successfully = 0x7f1400de;

  public static final int copy_toast_msg = 0x7f1400df;

  public static final int custom_cta_ad_customisation_label = 0x7f1400e0;

  public static final int custom_cta_button = 0x7f1400e1;

  public static final int custom_cta_label = 0x7f1400e2;

  public static final int daily_msg_error = 0x7f1400e3;

  public static final int day = 0x7f1400e4;

  public static final int deep_link = 0x7f1400e5;

  public static final int default_web_client_id = 0x7f1400e6;

  public static final int defaults = 0x7f1400e7;

  /**
   * delete, delete_msg and delete_title hold 0xe8 to 0xea, while more_delete sits far away at
   * 0x243. Sharing a word in the name does not put fields near each other or give them a common
   * ID.
   */
  public static final int delete = 0x7f1400e8;

  public static final int delete_msg = 0x7f1400e9;

  public static final int delete_title = 0x7f1400ea;

  public static final int dummy_string = 0x7f1400eb;

  /**
   * dyAction_ (5 fields, 0xec to 0xf0), dyEffect_ (4, 0xf1 to 0xf4) and dyStrategy_ (8, 0xf5 to
   * 0xfc) form one run of 17. Each name joins a prefix, an underscore and a camel-case part. All
   * of it is legal in a Java identifier and must be matched exactly, upper-case letters included.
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

  public static final int edit = 0x7f1400fd;

  public static final int email = 0x7f1400fe;

  public static final int error_a11y_label = 0x7f1400ff;

  public static final int error_icon_content_description = 0x7f140100;

  /**
   * ew_policy_ covers 47 fields, 0x101 to 0x12f. Several come in pairs with and without a _gp
   * tail, such as ew_policy_back (0x104) with ew_policy_back_gp (0x105), and ew_policy_exit_game
   * (0x10b) with ew_policy_exit_game_gp (0x10c). Each member of a pair is its own resource. Code
   * that switches between the two texts must choose the field itself, not derive one ID from the
   * other.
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

  public static final int exit_confirm = 0x7f140130;

  /**
   * The exo_ block holds 53 fields, 0x131 to 0x165, one fewer than al_exo_ because it has no
   * playback_speed_normal. So exo_controls_playback_speed (0x13d) is followed directly by
   * exo_controls_previous_description (0x13e).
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

  public static final int ixtafen_lib_rate_bt = 0x7f140168;

  public static final int ixtafen_lib_rate_tip = 0x7f140169;

  public static final int ixtafen_lib_rate_title = 0x7f14016a;

  public static final int fab_transformation_scrim_behavior = 0x7f14016b;

  public static final int fab_transformation_sheet_behavior = 0x7f14016c;

  /**
   * facebook_app_id (0x16d) and facebook_client_token (0x16e) are separate resources from
   * sdkX_facebookId and sdkX_facebookToken further down (0x321, 0x322). Nothing in the table ties
   * the two pairs together, so each one is read on its own.
   */
  public static final int facebook_app_id = 0x7f14016d;

  public static final int facebook_client_token = 0x7f14016e;

  public static final int facebook_not_install = 0x7f14016f;

  public static final int fail_init_buy = 0x7f140170;

  public static final int fallback_menu_item_copy_link = 0x7f140171;

  public static final int fallback_menu_item_open_in_browser = 0x7f140172;

  public static final int fallback_menu_item_share_link = 0x7f140173;

  public static final int fcm_fallback_notification_channel_label = 0x7f140174;

  /**
   * feedback_ spans 33 fields, 0x175 to 0x195. Within it, feedback_in_app and the five
   * feedback_in_app_ entries take six IDs in a row, 0x17c to 0x181.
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

  public static final int finish_text = 0x7f140196;

  public static final int finished_cross_stitch = 0x7f140197;

  public static final int fir_login_msg = 0x7f140198;

  /**
   * firebase_database_url (0x199), gcm_defaultSenderId (0x19d) and the google_ fields (0x19e to
   * 0x1a2) are plain string IDs like the rest. Any value they name must be read by lookup, and the
   * ints say nothing about it.
   */
  public static final int firebase_database_url = 0x7f140199;

  public static final int format_feedback_info = 0x7f14019a;

  public static final int free = 0x7f14019b;

  public static final int free_ = 0x7f14019c;

  public static final int gcm_defaultSenderId = 0x7f14019d;

  public static final int google_api_key = 0x7f14019e;

  public static final int google_app_id = 0x7f14019f;

  public static final int google_crash_reporting_api_key = 0x7f1401a0;

  public static final int google_not_install = 0x7f1401a1;

  public static final int google_storage_bucket = 0x7f1401a2;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1401a3;

  public static final int i_know = 0x7f1401a4;

  /**
   * The eleven ia_ fields run from 0x1a5 to 0x1af, one ID per name.
   */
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

  /**
   * The trailing underscore keeps import_ a legal name, since import alone is a reserved word in
   * Java and cannot name a field. Its low half, 0x1b1, is entry 433.
   */
  public static final int import_ = 0x7f1401b1;

  public static final int import_msg = 0x7f1401b2;

  public static final int import_your_pattern = 0x7f1401b3;

  public static final int ins_not_install = 0x7f1401b4;

  /**
   * The invite family uses three prefixes in one 15-field run: invite_ (6 fields, 0x1b5 to 0x1ba),
   * invited_ (3, 0x1bb to 0x1bd) and inviter_ (6, 0x1be to 0x1c3). invited_msg_1_l and
   * invited_msg_1_r are two separate resources with adjacent IDs.
   */
  public static final int invite_copy_link = 0x7f1401b5;

  public static final int invite_failed_msg = 0x7f1401b6;

  public static final int invite_failed_title = 0x7f1401b7;

  public static final int invite_msg = 0x7f1401b8;

  public static final int invite_only_android = 0x7f1401b9;

  public static final int invite_title = 0x7f1401ba;

  public static final int invited_msg_1_l = 0x7f1401bb;

  public static final int invited_msg_1_r = 0x7f1401bc;

  public static final int invited_msg_2 = 0x7f1401bd;

  public static final int inviter_and = 0x7f1401be;

  public static final int inviter_friend = 0x7f1401bf;

  public static final int inviter_friends = 0x7f1401c0;

  public static final int inviter_msg_1 = 0x7f1401c1;

  public static final int inviter_msg_2 = 0x7f1401c2;

  public static final int inviter_others = 0x7f1401c3;

  public static final int item_view_role_description = 0x7f1401c4;

  public static final int learn_more = 0x7f1401c5;

  public static final int like_feedback = 0x7f1401c6;

  public static final int like_it = 0x7f1401c7;

  public static final int like_it_msg_1 = 0x7f1401c8;

  public static final int load_error = 0x7f1401c9;

  public static final int loading = 0x7f1401ca;

  public static final int loading2 = 0x7f1401cb;

  public static final int loading_animation = 0x7f1401cc;

  public static final int log_in_cancel = 0x7f1401cd;

  public static final int log_in_hide = 0x7f1401ce;

  public static final int log_in_ing = 0x7f1401cf;

  public static final int login = 0x7f1401d0;

  public static final int login_alert_continue = 0x7f1401d1;

  public static final int login_alert_msg1 = 0x7f1401d2;

  public static final int login_alert_msg2 = 0x7f1401d3;

  public static final int login_alert_title = 0x7f1401d4;

  public static final int login_upper = 0x7f1401d5;

  /**
   * m3_ takes 16 IDs, 0x1d6 to 0x1e5, and eleven of them begin m3_sys_motion_easing_, running from
   * 0x1db to 0x1e5. Whatever text each holds, code here sees only the int.
   */
  public static final int m3_exceed_max_badge_text_suffix = 0x7f1401d6;

  public static final int m3_ref_typeface_brand_medium = 0x7f1401d7;

  public static final int m3_ref_typeface_brand_regular = 0x7f1401d8;

  public static final int m3_ref_typeface_plain_medium = 0x7f1401d9;

  public static final int m3_ref_typeface_plain_regular = 0x7f1401da;

  public static final int m3_sys_motion_easing_emphasized = 0x7f1401db;

  public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f1401dc;

  public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f1401dd;

  public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f1401de;

  public static final int m3_sys_motion_easing_legacy = 0x7f1401df;

  public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f1401e0;

  public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f1401e1;

  public static final int m3_sys_motion_easing_linear = 0x7f1401e2;

  public static final int m3_sys_motion_easing_standard = 0x7f1401e3;

  public static final int m3_sys_motion_easing_standard_accelerate = 0x7f1401e4;

  public static final int m3_sys_motion_easing_standard_decelerate = 0x7f1401e5;

  /**
   * The six mSplashData_ names start with a lower-case m and continue with a set... part. They are
   * still only string IDs, 0x1e6 to 0x1eb, and carry no behaviour of their own.
   */
  public static final int mSplashData_setAdClickText = 0x7f1401e6;

  public static final int mSplashData_setAppInfo = 0x7f1401e7;

  public static final int mSplashData_setCountDownText = 0x7f1401e8;

  public static final int mSplashData_setLogoImage = 0x7f1401e9;

  public static final int mSplashData_setLogoText = 0x7f1401ea;

  public static final int mSplashData_setNoticeImage = 0x7f1401eb;

  /**
   * material_ covers 22 fields, 0x1ec to 0x201. Inside it, the low half goes from 0x1ff
   * (material_timepicker_pm, entry 511) to 0x200 (material_timepicker_select_time, entry 512). The
   * carry into the next hex digit is ordinary counting, and the two IDs are still one apart.
   */
  public static final int material_clock_display_divider = 0x7f1401ec;

  public static final int material_clock_toggle_content_description = 0x7f1401ed;

  public static final int material_hour_24h_suffix = 0x7f1401ee;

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

  public static final int material_slider_value = 0x7f1401fa;

  public static final int material_timepicker_am = 0x7f1401fb;

  public static final int material_timepicker_clock_mode_description = 0x7f1401fc;

  public static final int material_timepicker_hour = 0x7f1401fd;

  public static final int material_timepicker_minute = 0x7f1401fe;

  public static final int material_timepicker_pm = 0x7f1401ff;

  public static final int material_timepicker_select_time = 0x7f140200;

  public static final int material_timepicker_text_input_mode_description = 0x7f140201;

  public static final int max_banner_unit_id = 0x7f140202;

  public static final int max_interstitial_unit_id = 0x7f140203;

  public static final int max_video_unit_id = 0x7f140204;

  /**
   * mbridge_ has 43 fields, 0x205 to 0x22f, in four runs: cm_feedback_ takes 0x205 to 0x210 (12),
   * download_notify_ 0x211 to 0x221 (17), reward_ 0x222 to 0x22c (11) and splash_ 0x22d to 0x22f
   * (3).
   */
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
   * menu_ has 17 fields, 0x230 to 0x240. menu_sync is 0x23e, while more_sync (0x247) and
   * sync_title (0x376) are different resources. The same word in two names does not mean the same
   * ID.
   */
  public static final int menu_add = 0x7f140230;

  public static final int menu_daily_bonus = 0x7f140231;

  public static final int menu_feedback = 0x7f140232;

  public static final int menu_gallery = 0x7f140233;

  public static final int menu_home = 0x7f140234;

  public static final int menu_import = 0x7f140235;

  public static final int menu_invite = 0x7f140236;

  public static final int menu_logout = 0x7f140237;

  public static final int menu_policy = 0x7f140238;

  public static final int menu_purchased = 0x7f140239;

  public static final int menu_rate = 0x7f14023a;

  public static final int menu_redeem = 0x7f14023b;

  public static final int menu_sub = 0x7f14023c;

  public static final int menu_switch_account = 0x7f14023d;

  public static final int menu_sync = 0x7f14023e;

  public static final int menu_terms = 0x7f14023f;

  public static final int menu_tips = 0x7f140240;

  public static final int messenger_send_button_text = 0x7f140241;

  public static final int mistake = 0x7f140242;

  /**
   * The five more_ fields run from more_delete (0x243) to more_sync (0x247), just before the mtrl_
   * block begins at 0x248.
   */
  public static final int more_delete = 0x7f140243;

  public static final int more_new = 0x7f140244;

  public static final int more_save = 0x7f140245;

  public static final int more_share = 0x7f140246;

  public static final int more_sync = 0x7f140247;

  /**
   * mtrl_ has 62 fields, 0x248 to 0x285, the largest prefix block after tt_. Its mtrl_picker_
   * subset alone covers 0x257 to 0x27b, 37 fields.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f140248;

  public static final int mtrl_checkbox_button_icon_path_checked = 0x7f140249;

  public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f14024a;

  public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f14024b;

  public static final int mtrl_checkbox_button_icon_path_name = 0x7f14024c;

  public static final int mtrl_checkbox_button_path_checked = 0x7f14024d;

  public static final int mtrl_checkbox_button_path_group_name = 0x7f14024e;

  public static final int mtrl_checkbox_button_path_name = 0x7f14024f;

  public static final int mtrl_checkbox_button_path_unchecked = 0x7f140250;

  public static final int mtrl_checkbox_state_description_checked = 0x7f140251;

  public static final int mtrl_checkbox_state_description_indeterminate = 0x7f140252;

  public static final int mtrl_checkbox_state_description_unchecked = 0x7f140253;

  public static final int mtrl_chip_close_icon_content_description = 0x7f140254;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f140255;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f140256;

  public static final int mtrl_picker_a11y_next_month = 0x7f140257;

  public static final int mtrl_picker_a11y_prev_month = 0x7f140258;

  public static final int mtrl_picker_announce_current_range_selection = 0x7f140259;

  public static final int mtrl_picker_announce_current_selection = 0x7f14025a;

  public static final int mtrl_picker_announce_current_selection_none = 0x7f14025b;

  public static final int mtrl_picker_cancel = 0x7f14025c;

  public static final int mtrl_picker_confirm = 0x7f14025d;

  public static final int mtrl_picker_date_header_selected = 0x7f14025e;

  public static final int mtrl_picker_date_header_title = 0x7f14025f;

  public static final int mtrl_picker_date_header_unselected = 0x7f140260;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f140261;

  public static final int mtrl_picker_end_date_description = 0x7f140262;

  public static final int mtrl_picker_invalid_format = 0x7f140263;

  public static final int mtrl_picker_invalid_format_example = 0x7f140264;

  public static final int mtrl_picker_invalid_format_use = 0x7f140265;

  public static final int mtrl_picker_invalid_range = 0x7f140266;

  public static final int mtrl_picker_navigate_to_current_year_description = 0x7f140267;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f140268;

  public static final int mtrl_picker_out_of_range = 0x7f140269;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f14026a;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f14026b;

  public static final int mtrl_picker_range_header_selected = 0x7f14026c;

  public static final int mtrl_picker_range_header_title = 0x7f14026d;

  public static final int mtrl_picker_range_header_unselected = 0x7f14026e;

  public static final int mtrl_picker_save = 0x7f14026f;

  public static final int mtrl_picker_start_date_description = 0x7f140270;

  public static final int mtrl_picker_text_input_date_hint = 0x7f140271;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f140272;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f140273;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f140274;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f140275;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f140276;

  public static final int mtrl_picker_today_description = 0x7f140277;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f140278;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f140279;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f14027a;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f14027b;

  public static final int mtrl_switch_thumb_group_name = 0x7f14027c;

  public static final int mtrl_switch_thumb_path_checked = 0x7f14027d;

  public static final int mtrl_switch_thumb_path_morphing = 0x7f14027e;

  public static final int mtrl_switch_thumb_path_name = 0x7f14027f;

  public static final int mtrl_switch_thumb_path_pressed = 0x7f140280;

  public static final int mtrl_switch_thumb_path_unchecked = 0x7f140281;

  public static final int mtrl_switch_track_decoration_path = 0x7f140282;

  public static final int mtrl_switch_track_path = 0x7f140283;

  public static final int mtrl_timepicker_cancel = 0x7f140284;

  public static final int mtrl_timepicker_confirm = 0x7f140285;

  public static final int mute_button = 0x7f140286;

  public static final int my_work = 0x7f140287;

  /**
   * native_ takes eight IDs, 0x288 to 0x28f. native_questionnaire (0x28d) and
   * native_questionnaire2 (0x28e) differ only by a trailing digit with no underscore, and code
   * must use that exact spelling.
   */
  public static final int native_body = 0x7f140288;

  public static final int native_check = 0x7f140289;

  public static final int native_headline = 0x7f14028a;

  public static final int native_media_view = 0x7f14028b;

  public static final int native_more_game = 0x7f14028c;

  public static final int native_questionnaire = 0x7f14028d;

  public static final int native_questionnaire2 = 0x7f14028e;

  public static final int native_questionnaire_start = 0x7f14028f;

  public static final int newest = 0x7f140290;

  public static final int no_ads = 0x7f140291;

  public static final int no_complete_stitch = 0x7f140292;

  public static final int no_purchased = 0x7f140293;

  public static final int no_stitch = 0x7f140294;

  public static final int no_thanks = 0x7f140295;

  public static final int not_enough_coins = 0x7f140296;

  public static final int not_enough_coins_msg = 0x7f140297;

  public static final int not_set = 0x7f140298;

  /**
   * notification_msg_1 to _6 sit at 0x299 to 0x29e, so msg_n has low half 0x298 plus n; msg_4, for
   * example, is 0x29c. The three notification_open_tip_ fields follow the same pattern from 0x2a0,
   * with open_tip_n at 0x29f plus n. This arithmetic describes the table as it stands; code should
   * still name the fields.
   */
  public static final int notification_msg_1 = 0x7f140299;

  public static final int notification_msg_2 = 0x7f14029a;

  public static final int notification_msg_3 = 0x7f14029b;

  public static final int notification_msg_4 = 0x7f14029c;

  public static final int notification_msg_5 = 0x7f14029d;

  public static final int notification_msg_6 = 0x7f14029e;

  public static final int notification_open = 0x7f14029f;

  public static final int notification_open_tip_1 = 0x7f1402a0;

  public static final int notification_open_tip_2 = 0x7f1402a1;

  public static final int notification_open_tip_3 = 0x7f1402a2;

  public static final int notifications_permission_confirm = 0x7f1402a3;

  public static final int notifications_permission_decline = 0x7f1402a4;

  public static final int notifications_permission_title = 0x7f1402a5;

  /**
   * offline_ takes eight consecutive IDs, 0x2a6 to 0x2ad, ending one short of ok at 0x2ae.
   */
  public static final int offline_dialog_image_description = 0x7f1402a6;

  public static final int offline_dialog_text = 0x7f1402a7;

  public static final int offline_notification_title = 0x7f1402a8;

  public static final int offline_notification_title_with_advertiser = 0x7f1402a9;

  public static final int offline_opt_in_confirm = 0x7f1402aa;

  public static final int offline_opt_in_decline = 0x7f1402ab;

  public static final int offline_opt_in_message = 0x7f1402ac;

  public static final int offline_opt_in_title = 0x7f1402ad;

  /**
   * ok is entry 686. Its low half 0x02ae is 2 times 256 plus 10 times 16 plus 14, and its decimal
   * ID is 2132017838.
   */
  public static final int ok = 0x7f1402ae;

  public static final int open_drawer = 0x7f1402af;

  public static final int openwrap_skip_dialog_close_btn = 0x7f1402b0;

  public static final int openwrap_skip_dialog_message = 0x7f1402b1;

  public static final int openwrap_skip_dialog_resume_btn = 0x7f1402b2;

  public static final int openwrap_skip_dialog_title = 0x7f1402b3;

  public static final int other = 0x7f1402b4;

  public static final int password_toggle_content_description = 0x7f1402b5;

  public static final int path_password_eye = 0x7f1402b6;

  public static final int path_password_eye_mask_strike_through = 0x7f1402b7;

  public static final int path_password_eye_mask_visible = 0x7f1402b8;

  public static final int path_password_strike_through = 0x7f1402b9;

  /**
   * permission_ has eight fields, 0x2ba to 0x2c1. The confirm_ trio (notification, read, write)
   * takes 0x2ba to 0x2bc, the never_ trio for the same three words takes 0x2bd to 0x2bf, and
   * permission_setting and permission_storage close the run.
   */
  public static final int permission_confirm_notification = 0x7f1402ba;

  public static final int permission_confirm_read = 0x7f1402bb;

  public static final int permission_confirm_write = 0x7f1402bc;

  public static final int permission_never_notification = 0x7f1402bd;

  public static final int permission_never_read = 0x7f1402be;

  public static final int permission_never_write = 0x7f1402bf;

  public static final int permission_setting = 0x7f1402c0;

  public static final int permission_storage = 0x7f1402c1;

  public static final int pictures = 0x7f1402c2;

  public static final int play_store_not_installed = 0x7f1402c3;

  public static final int pob_openwrap_install_button_title = 0x7f1402c4;

  public static final int preference_copied = 0x7f1402c5;

  public static final int project_id = 0x7f1402c6;

  public static final int protect_ad_msg = 0x7f1402c7;

  public static final int protect_thread = 0x7f1402c8;

  public static final int purchase_success_consume_failed = 0x7f1402c9;

  /**
   * The q_ fields form seven groups with 3, 4, 5, 2, 3, 4 and 3 numbered entries, each followed by
   * its _title field, 31 fields in all from 0x2ca to 0x2e8. The titles land at 0x2cd, 0x2d2,
   * 0x2d8, 0x2db, 0x2df, 0x2e4 and 0x2e8. Because group sizes vary, one title's ID cannot be
   * computed from another's by a fixed step.
   */
  public static final int q_1_1 = 0x7f1402ca;

  public static final int q_1_2 = 0x7f1402cb;

  public static final int q_1_3 = 0x7f1402cc;

  public static final int q_1_title = 0x7f1402cd;

  public static final int q_2_1 = 0x7f1402ce;

  public static final int q_2_2 = 0x7f1402cf;

  public static final int q_2_3 = 0x7f1402d0;

  public static final int q_2_4 = 0x7f1402d1;

  public static final int q_2_title = 0x7f1402d2;

  public static final int q_3_1 = 0x7f1402d3;

  public static final int q_3_2 = 0x7f1402d4;

  public static final int q_3_3 = 0x7f1402d5;

  public static final int q_3_4 = 0x7f1402d6;

  public static final int q_3_5 = 0x7f1402d7;

  public static final int q_3_title = 0x7f1402d8;

  public static final int q_4_1 = 0x7f1402d9;

  public static final int q_4_2 = 0x7f1402da;

  public static final int q_4_title = 0x7f1402db;

  public static final int q_5_1 = 0x7f1402dc;

  public static final int q_5_2 = 0x7f1402dd;

  public static final int q_5_3 = 0x7f1402de;

  public static final int q_5_title = 0x7f1402df;

  public static final int q_6_1 = 0x7f1402e0;

  public static final int q_6_2 = 0x7f1402e1;

  public static final int q_6_3 = 0x7f1402e2;

  public static final int q_6_4 = 0x7f1402e3;

  public static final int q_6_title = 0x7f1402e4;

  public static final int q_7_1 = 0x7f1402e5;

  public static final int q_7_2 = 0x7f1402e6;

  public static final int q_7_3 = 0x7f1402e7;

  public static final int q_7_title = 0x7f1402e8;

  /**
   * questionnaire and its ten questionnaire_ variants take eleven IDs, 0x2e9 to 0x2f3.
   * native_questionnaire (0x28d) and the q_ fields are separate resources outside this run.
   */
  public static final int questionnaire = 0x7f1402e9;

  public static final int questionnaire_leave = 0x7f1402ea;

  public static final int questionnaire_leave_back = 0x7f1402eb;

  public static final int questionnaire_leave_confirm = 0x7f1402ec;

  public static final int questionnaire_leave_msg = 0x7f1402ed;

  public static final int questionnaire_multi_choice = 0x7f1402ee;

  public static final int questionnaire_necessary = 0x7f1402ef;

  public static final int questionnaire_next = 0x7f1402f0;

  public static final int questionnaire_optional_choice = 0x7f1402f1;

  public static final int questionnaire_submit = 0x7f1402f2;

  public static final int questionnaire_title = 0x7f1402f3;

  public static final int receive = 0x7f1402f4;

  public static final int received_coins = 0x7f1402f5;

  public static final int recommend = 0x7f1402f6;

  /**
   * redeem_ covers seven fields, 0x2f7 to 0x2fd, one ID per name.
   */
  public static final int redeem_authentication_failed = 0x7f1402f7;

  public static final int redeem_error = 0x7f1402f8;

  public static final int redeem_invalid = 0x7f1402f9;

  public static final int redeem_overdue = 0x7f1402fa;

  public static final int redeem_reward = 0x7f1402fb;

  public static final int redeem_type = 0x7f1402fc;

  public static final int redeem_used = 0x7f1402fd;

  public static final int reload = 0x7f1402fe;

  public static final int remain = 0x7f1402ff;

  public static final int remove_ad_msg = 0x7f140300;

  public static final int remove_ad_title = 0x7f140301;

  public static final int remove_ad_warning = 0x7f140302;

  public static final int removing_ad = 0x7f140303;

  public static final int rotate = 0x7f140304;

  /**
   * s1 through s7 hold 0x305 to 0x30b, so sN has low half 0x304 plus N; s5, for example, is
   * 0x7f140309.
   */
  public static final int s1 = 0x7f140305;

  public static final int s2 = 0x7f140306;

  public static final int s3 = 0x7f140307;

  public static final int s4 = 0x7f140308;

  public static final int s5 = 0x7f140309;

  public static final int s6 = 0x7f14030a;

  public static final int s7 = 0x7f14030b;

  public static final int save_complete = 0x7f14030c;

  public static final int save_to_album = 0x7f14030d;

  public static final int saving = 0x7f14030e;

  /**
   * sdkX_ has 40 fields, 0x30f to 0x336, followed at 0x337 by sdkx_plugin_version with a
   * lower-case x. Java identifiers are case-sensitive, so sdkX_ and sdkx_ are different prefixes,
   * and code must spell the one it means exactly. Each sdkX_ value is a resource ID like the rest;
   * whatever its name mentions is not in the int.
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

  public static final int sdkx_plugin_version = 0x7f140337;

  public static final int search_menu_title = 0x7f140338;

  public static final int searchbar_scrolling_view_behavior = 0x7f140339;

  public static final int searchview_clear_text_content_description = 0x7f14033a;

  public static final int searchview_navigation_content_description = 0x7f14033b;

  /**
   * share and its six share_ variants take 0x33c to 0x342. more_share (0x246) and copy_link_share
   * (0xdd) are separate resources, each placed at its own position in the list.
   */
  public static final int share = 0x7f14033c;

  public static final int share_get_coins = 0x7f14033d;

  public static final int share_link_to = 0x7f14033e;

  public static final int share_msg = 0x7f14033f;

  public static final int share_text = 0x7f140340;

  public static final int share_work_msg = 0x7f140341;

  public static final int share_work_to = 0x7f140342;

  public static final int side_sheet_accessibility_pane_title = 0x7f140343;

  public static final int side_sheet_behavior = 0x7f140344;

  public static final int sign_in_first_button = 0x7f140345;

  public static final int sign_in_first_msg = 0x7f140346;

  public static final int sign_in_first_title = 0x7f140347;

  public static final int sign_msg = 0x7f140348;

  public static final int sign_msg_2 = 0x7f140349;

  public static final int size = 0x7f14034a;

  public static final int skip = 0x7f14034b;

  public static final int skip_ad = 0x7f14034c;

  public static final int sp_tag = 0x7f14034d;

  public static final int special_offer = 0x7f14034e;

  public static final int start_now = 0x7f14034f;

  public static final int status_bar_notification_info_overflow = 0x7f140350;

  /**
   * sub_ has 34 fields, 0x351 to 0x372. Some period words come in threes, such as sub_month
   * (0x35a), sub_month_price (0x35b) and sub_monthly (0x35c), each a separate resource. sub_week
   * and sub_week_price (0x36e, 0x36f) have no third form, and sub_year, sub_year_price and
   * sub_yearly sit at 0x370 to 0x372.
   */
  public static final int sub_best_price = 0x7f140351;

  public static final int sub_cancel = 0x7f140352;

  public static final int sub_desc = 0x7f140353;

  public static final int sub_hot = 0x7f140354;

  public static final int sub_import = 0x7f140355;

  public static final int sub_info = 0x7f140356;

  public static final int sub_info1 = 0x7f140357;

  public static final int sub_info2 = 0x7f140358;

  public static final int sub_manage = 0x7f140359;

  public static final int sub_month = 0x7f14035a;

  public static final int sub_month_price = 0x7f14035b;

  public static final int sub_monthly = 0x7f14035c;

  /**
   * sub_msg_error_ runs 0x35d to 0x362 inside the sub_ block.
   * sub_msg_error_purchase_success_consume_failed (0x360) and the unprefixed
   * purchase_success_consume_failed (0x2c9) are distinct resources with distinct IDs.
   */
  public static final int sub_msg_error_buy_fail = 0x7f14035d;

  public static final int sub_msg_error_fail_init_buy = 0x7f14035e;

  public static final int sub_msg_error_play_store_not_installed = 0x7f14035f;

  public static final int sub_msg_error_purchase_success_consume_failed = 0x7f140360;

  public static final int sub_msg_error_title = 0x7f140361;

  public static final int sub_msg_error_try_soon = 0x7f140362;

  public static final int sub_pic = 0x7f140363;

  public static final int sub_policy = 0x7f140364;

  public static final int sub_restore = 0x7f140365;

  public static final int sub_restore_failed = 0x7f140366;

  public static final int sub_service = 0x7f140367;

  public static final int sub_subscribed = 0x7f140368;

  public static final int sub_success = 0x7f140369;

  public static final int sub_terms = 0x7f14036a;

  public static final int sub_title = 0x7f14036b;

  public static final int sub_trial = 0x7f14036c;

  public static final int sub_trial_msg = 0x7f14036d;

  public static final int sub_week = 0x7f14036e;

  public static final int sub_week_price = 0x7f14036f;

  public static final int sub_year = 0x7f140370;

  public static final int sub_year_price = 0x7f140371;

  public static final int sub_yearly = 0x7f140372;

  public static final int summary_collapsed_preference_list = 0x7f140373;

  public static final int sure = 0x7f140374;

  public static final int sync_login = 0x7f140375;

  public static final int sync_title = 0x7f140376;

  /**
   * These names end in _max_lines, but each field is a string resource ID, not a count.
   * template_cta_max_lines is 0x7f140377, or 2132018039, so passing the field straight to a method
   * such as TextView.setMaxLines would ask for over two billion lines. Any count the resource
   * holds must be fetched by lookup first.
   */
  public static final int template_cta_max_lines = 0x7f140377;

  public static final int template_desc_max_lines = 0x7f140378;

  public static final int template_title_max_lines = 0x7f140379;

  /**
   * tip_message_1 to _4 occupy 0x37a to 0x37d and tip_title_1 to _4 occupy 0x37e to 0x381. A
   * message and the title with the same digit are therefore four apart; tip_title_2, for example,
   * is 0x37f and tip_message_2 is 0x37b.
   */
  public static final int tip_message_1 = 0x7f14037a;

  public static final int tip_message_2 = 0x7f14037b;

  public static final int tip_message_3 = 0x7f14037c;

  public static final int tip_message_4 = 0x7f14037d;

  public static final int tip_title_1 = 0x7f14037e;

  public static final int tip_title_2 = 0x7f14037f;

  public static final int tip_title_3 = 0x7f140380;

  public static final int tip_title_4 = 0x7f140381;

  public static final int today = 0x7f140382;

  public static final int tomorrow = 0x7f140383;

  public static final int total_coins = 0x7f140384;

  public static final int try_soon = 0x7f140385;

  /**
   * tt_ is the largest block, 123 fields from 0x386 (tt_00_00) to 0x400 (tt_web_title_default). A
   * name like tt_00_00, with digits right after the prefix, is legal because the identifier as a
   * whole starts with a letter.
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

  /**
   * tt_web_title_default is entry 1024, the first field whose low half reaches 0x400, and its
   * decimal ID is 2132018176.
   */
  public static final int tt_web_title_default = 0x7f140400;

  /**
   * twi_not_install follows at 0x401. Its sister names ins_not_install (0x1b4),
   * facebook_not_install (0x16f) and google_not_install (0x1a1) are spread across the table,
   * because position follows the list order and not meaning.
   */
  public static final int twi_not_install = 0x7f140401;

  public static final int umeng_key = 0x7f140402;

  public static final int unlock_sync_msg = 0x7f140403;

  public static final int unlock_sync_title = 0x7f140404;

  public static final int unmute_button = 0x7f140405;

  public static final int unpick_mistakes = 0x7f140406;

  public static final int unpick_msg = 0x7f140407;

  public static final int update_dialog_btn = 0x7f140408;

  public static final int update_dialog_title = 0x7f140409;

  public static final int updating = 0x7f14040a;

  /**
   * v7_preference_off (0x40b) and v7_preference_on (0x40c) are two separate resources, one for
   * each state word.
   */
  public static final int v7_preference_off = 0x7f14040b;

  public static final int v7_preference_on = 0x7f14040c;

  public static final int watermark_label_prefix = 0x7f14040d;

  public static final int welcome_back = 0x7f14040e;

  /**
   * As the last field, entry 1039 (0x40f), its decimal ID 2132018191 is the highest in this class,
   * just as 2132017152 is the lowest. A decimal ID outside that range does not belong to any field
   * here.
   */
  public static final int you_get = 0x7f14040f;

  /**
   * Being private, this constructor keeps any other class from creating an R$string; without it,
   * Java would add a public no-argument constructor. There is no instance state to set up, since
   * every field is static.
   */
  private R$string() {}
}
