package com.ixtafen.google;

public final class R {

  private R() {
  }

  public static final class layout {
    public static final int abc_action_bar_title_item = 2131623936;

    public static final int abc_action_bar_up_container = 2131623937;

    public static final int abc_action_menu_item_layout = 2131623938;

    public static final int abc_action_menu_layout = 2131623939;

    public static final int abc_action_mode_bar = 2131623940;

    public static final int abc_action_mode_close_item_material = 2131623941;

    public static final int abc_activity_chooser_view = 2131623942;

    public static final int abc_activity_chooser_view_list_item = 2131623943;

    public static final int abc_alert_dialog_button_bar_material = 2131623944;

    public static final int abc_alert_dialog_material = 2131623945;

    public static final int abc_alert_dialog_title_material = 2131623946;

    public static final int abc_cascading_menu_item_layout = 2131623947;

    public static final int abc_dialog_title_material = 2131623948;

    public static final int abc_expanded_menu_layout = 2131623949;

    public static final int abc_list_menu_item_checkbox = 2131623950;

    public static final int abc_list_menu_item_icon = 2131623951;

    public static final int abc_list_menu_item_layout = 2131623952;

    public static final int abc_list_menu_item_radio = 2131623953;

    public static final int abc_popup_menu_header_item_layout = 2131623954;

    public static final int abc_popup_menu_item_layout = 2131623955;

    public static final int abc_screen_content_include = 2131623956;

    public static final int abc_screen_simple = 2131623957;

    public static final int abc_screen_simple_overlay_action_mode = 2131623958;

    public static final int abc_screen_toolbar = 2131623959;

    public static final int abc_search_dropdown_item_icons_2line = 2131623960;

    public static final int abc_search_view = 2131623961;

    public static final int abc_select_dialog_material = 2131623962;

    public static final int abc_tooltip = 2131623963;

    public static final int activity_ads_display = 2131623964;

    public static final int admob_empty_layout = 2131623981;

    public static final int applovin_debugger_list_item_detail = 2131623982;

    public static final int applovin_exo_list_divider = 2131623983;

    public static final int applovin_exo_player_control_view = 2131623984;

    public static final int applovin_exo_player_view = 2131623985;

    public static final int applovin_exo_styled_player_control_ffwd_button = 2131623986;

    public static final int applovin_exo_styled_player_control_rewind_button = 2131623987;

    public static final int applovin_exo_styled_player_control_view = 2131623988;

    public static final int applovin_exo_styled_player_view = 2131623989;

    public static final int applovin_exo_styled_settings_list = 2131623990;

    public static final int applovin_exo_styled_settings_list_item = 2131623991;

    public static final int applovin_exo_styled_sub_settings_list_item = 2131623992;

    public static final int applovin_exo_track_selection_dialog = 2131623993;

    public static final int applovin_native_ad_media_view = 2131623994;

    public static final int aps_interstitial_activity = 2131623995;

    public static final int browser_actions_context_menu_page = 2131624006;

    public static final int browser_actions_context_menu_row = 2131624007;

    public static final int com_facebook_activity_layout = 2131624009;

    public static final int com_facebook_device_auth_dialog_fragment = 2131624010;

    public static final int com_facebook_login_fragment = 2131624011;

    public static final int com_facebook_smart_device_dialog_fragment = 2131624012;

    public static final int com_facebook_tooltip_bubble = 2131624013;

    public static final int content_info_left_aligned_layout = 2131624014;

    public static final int controls = 2131624015;

    public static final int creative_debugger_displayed_ad_detail_activity = 2131624016;

    public static final int custom_dialog = 2131624017;

    public static final int debugger_conifg_edit_dialog = 2131624018;

    public static final int debugger_divider_line = 2131624019;

    public static final int debugger_edit_dialog = 2131624020;

    public static final int debugger_item_bool = 2131624021;

    public static final int debugger_item_group = 2131624023;

    public static final int debugger_item_simple = 2131624024;

    public static final int debugger_item_sp_value = 2131624025;

    public static final int debugger_item_value = 2131624026;

    public static final int design_bottom_navigation_item = 2131624027;

    public static final int design_bottom_sheet_dialog = 2131624028;

    public static final int design_layout_snackbar = 2131624029;

    public static final int design_layout_snackbar_include = 2131624030;

    public static final int design_layout_tab_icon = 2131624031;

    public static final int design_layout_tab_text = 2131624032;

    public static final int design_menu_item_action_area = 2131624033;

    public static final int design_navigation_item = 2131624034;

    public static final int design_navigation_item_header = 2131624035;

    public static final int design_navigation_item_separator = 2131624036;

    public static final int design_navigation_item_subheader = 2131624037;

    public static final int design_navigation_menu = 2131624038;

    public static final int design_navigation_menu_item = 2131624039;

    public static final int design_text_input_end_icon = 2131624040;

    public static final int design_text_input_start_icon = 2131624041;

    public static final int edit_pool_value = 2131624068;

    public static final int ew_policy_content = 2131624069;

    public static final int ew_policy_debugger_item_simple = 2131624070;

    public static final int ew_policy_dialog_auth_exit_confirm = 2131624071;

    public static final int ew_policy_dialog_health_system = 2131624072;

    public static final int ew_policy_dialog_health_tips = 2131624073;

    public static final int ew_policy_dialog_network_error = 2131624074;

    public static final int ew_policy_dialog_policy_exit_confirm = 2131624075;

    public static final int ew_policy_dialog_private_policy = 2131624076;

    public static final int ew_policy_dialog_private_policy_gp = 2131624077;

    public static final int ew_policy_dialog_real_name_auth = 2131624078;

    public static final int ew_policy_dialog_school_age = 2131624079;

    public static final int ew_policy_toast = 2131624080;

    public static final int expand_button = 2131624083;

    public static final int ixtafen_lib_rate_layout = 2131624084;

    public static final int ixtafen_sdk_toast_layout = 2131624085;

    public static final int feedback_check_button = 2131624086;

    public static final int feedback_dialog = 2131624087;

    public static final int feedback_in_app_dialog = 2131624088;

    public static final int feedback_page_finish = 2131624089;

    public static final int feedback_page_in_app = 2131624090;

    public static final int feedback_page_in_app_hint = 2131624091;

    public static final int feedback_page_main = 2131624092;

    public static final int feedback_page_main_custom = 2131624093;

    public static final int feedback_page_main_question = 2131624094;

    public static final int feedback_page_start = 2131624095;

    public static final int feedback_page_tips = 2131624096;

    public static final int feedback_recovery_dialog = 2131624097;

    public static final int feedback_shot_item = 2131624098;

    public static final int feedback_tips_dialog = 2131624099;

    public static final int ia_endcard_container = 2131624106;

    public static final int ia_layout_activity_internal_store_webpage = 2131624107;

    public static final int ia_layout_buffering_overlay = 2131624108;

    public static final int ia_layout_click_overlay = 2131624109;

    public static final int ia_layout_default_video_end_card = 2131624110;

    public static final int ia_layout_fullscreen_activity = 2131624111;

    public static final int ia_layout_fyber_ad_identifier = 2131624112;

    public static final int ia_layout_fyber_ad_identifier_relative = 2131624113;

    public static final int ia_layout_rich_media_video = 2131624114;

    public static final int ia_layout_skip_rewarded_dialog = 2131624115;

    public static final int ia_layout_video_view = 2131624116;

    public static final int ia_video_view_remote_ui = 2131624117;

    public static final int image_frame = 2131624118;

    public static final int ime_base_split_test_activity = 2131624119;

    public static final int ime_secondary_split_test_activity = 2131624120;

    public static final int linear_player_count_down = 2131624134;

    public static final int loading_alert = 2131624135;

    public static final int mainlayout = 2131624141;

    public static final int material_chip_input_combo = 2131624142;

    public static final int material_clock_display = 2131624143;

    public static final int material_clock_display_divider = 2131624144;

    public static final int material_clock_period_toggle = 2131624145;

    public static final int material_clock_period_toggle_land = 2131624146;

    public static final int material_clockface_textview = 2131624147;

    public static final int material_clockface_view = 2131624148;

    public static final int material_radial_view_group = 2131624149;

    public static final int material_textinput_timepicker = 2131624150;

    public static final int material_time_chip = 2131624151;

    public static final int material_time_input = 2131624152;

    public static final int material_timepicker = 2131624153;

    public static final int material_timepicker_dialog = 2131624154;

    public static final int material_timepicker_textinput_display = 2131624155;

    public static final int max_hybrid_native_ad_view = 2131624156;

    public static final int max_native_ad_banner_icon_and_text_layout = 2131624157;

    public static final int max_native_ad_banner_view = 2131624158;

    public static final int max_native_ad_leader_view = 2131624159;

    public static final int max_native_ad_media_banner_view = 2131624160;

    public static final int max_native_ad_medium_template_1 = 2131624161;

    public static final int max_native_ad_mrec_view = 2131624162;

    public static final int max_native_ad_recycler_view_item = 2131624163;

    public static final int max_native_ad_small_template_1 = 2131624164;

    public static final int max_native_ad_vertical_banner_view = 2131624165;

    public static final int max_native_ad_vertical_leader_view = 2131624166;

    public static final int max_native_ad_vertical_media_banner_view = 2131624167;

    public static final int mbridge_activity = 2131624168;

    public static final int mbridge_alertview_layout = 2131624169;

    public static final int mbridge_bt_container = 2131624170;

    public static final int mbridge_cm_alertview = 2131624171;

    public static final int mbridge_cm_feedback_notice_layout = 2131624172;

    public static final int mbridge_cm_feedbackview = 2131624173;

    public static final int mbridge_cm_loading_layout = 2131624174;

    public static final int mbridge_interstitial_activity = 2131624175;

    public static final int mbridge_more_offer_activity = 2131624176;

    public static final int mbridge_nativex_fullbasescreen = 2131624177;

    public static final int mbridge_nativex_fullscreen_top = 2131624178;

    public static final int mbridge_nativex_mbmediaview = 2131624179;

    public static final int mbridge_nativex_playerview = 2131624180;

    public static final int mbridge_order_layout_item = 2131624181;

    public static final int mbridge_order_layout_list_landscape = 2131624182;

    public static final int mbridge_order_layout_list_portrait = 2131624183;

    public static final int mbridge_playercommon_player_view = 2131624184;

    public static final int mbridge_reward_activity_video_templete = 2131624185;

    public static final int mbridge_reward_activity_video_templete_transparent = 2131624186;

    public static final int mbridge_reward_clickable_cta = 2131624187;

    public static final int mbridge_reward_end_card_layout_landscape = 2131624188;

    public static final int mbridge_reward_end_card_layout_landscape_1302 = 2131624189;

    public static final int mbridge_reward_end_card_layout_portrait = 2131624190;

    public static final int mbridge_reward_end_card_layout_portrait_1302 = 2131624191;

    public static final int mbridge_reward_end_card_more_offer_item = 2131624192;

    public static final int mbridge_reward_endcard_h5 = 2131624193;

    public static final int mbridge_reward_endcard_native_half_landscape = 2131624194;

    public static final int mbridge_reward_endcard_native_half_portrait = 2131624195;

    public static final int mbridge_reward_endcard_native_hor = 2131624196;

    public static final int mbridge_reward_endcard_native_land = 2131624197;

    public static final int mbridge_reward_endcard_vast = 2131624198;

    public static final int mbridge_reward_layer_floor = 2131624199;

    public static final int mbridge_reward_layer_floor_302 = 2131624200;

    public static final int mbridge_reward_layer_floor_5002010 = 2131624201;

    public static final int mbridge_reward_layer_floor_802 = 2131624202;

    public static final int mbridge_reward_layer_floor_902 = 2131624203;

    public static final int mbridge_reward_layer_floor_904 = 2131624204;

    public static final int mbridge_reward_layer_floor_bottom = 2131624205;

    public static final int mbridge_reward_layer_floor_half_portrait = 2131624206;

    public static final int mbridge_reward_more_offer_view = 2131624207;

    public static final int mbridge_reward_videoend_cover = 2131624208;

    public static final int mbridge_reward_videoview_item = 2131624209;

    public static final int mbridge_reward_view_tag_item = 2131624210;

    public static final int mbridge_same_choice_one_layout_landscape = 2131624211;

    public static final int mbridge_same_choice_one_layout_portrait = 2131624212;

    public static final int mbridge_splash_landscape = 2131624213;

    public static final int mbridge_splash_portrait = 2131624214;

    public static final int mdtb_interstitial_ad = 2131624215;

    public static final int mediation_debugger_ad_unit_detail_activity = 2131624216;

    public static final int mediation_debugger_list_item_right_detail = 2131624217;

    public static final int mediation_debugger_list_section = 2131624218;

    public static final int mediation_debugger_list_section_centered = 2131624219;

    public static final int mediation_debugger_list_view = 2131624220;

    public static final int mediation_debugger_multi_ad_activity = 2131624221;

    public static final int mediation_debugger_text_view_activity = 2131624222;

    public static final int renlarix_ad_fullscreen = 2131624229;

    public static final int renlarix_mraid_fullscreen_content = 2131624230;

    public static final int renlarix_native_interstitial_fullscreen = 2131624231;

    public static final int renlarix_native_interstitial_layout = 2131624232;

    public static final int renlarix_splash_ad_fullscreen = 2131624233;

    public static final int renlarix_vast_fullscreen_content = 2131624234;

    public static final int renlarix_vast_player_view = 2131624235;

    public static final int mtrl_alert_dialog = 2131624236;

    public static final int mtrl_alert_dialog_actions = 2131624237;

    public static final int mtrl_alert_dialog_title = 2131624238;

    public static final int mtrl_alert_select_dialog_item = 2131624239;

    public static final int mtrl_alert_select_dialog_multichoice = 2131624240;

    public static final int mtrl_alert_select_dialog_singlechoice = 2131624241;

    public static final int mtrl_calendar_day = 2131624243;

    public static final int mtrl_calendar_day_of_week = 2131624244;

    public static final int mtrl_calendar_days_of_week = 2131624245;

    public static final int mtrl_calendar_horizontal = 2131624246;

    public static final int mtrl_calendar_month = 2131624247;

    public static final int mtrl_calendar_month_labeled = 2131624248;

    public static final int mtrl_calendar_month_navigation = 2131624249;

    public static final int mtrl_calendar_months = 2131624250;

    public static final int mtrl_calendar_vertical = 2131624251;

    public static final int mtrl_calendar_year = 2131624252;

    public static final int mtrl_layout_snackbar = 2131624253;

    public static final int mtrl_layout_snackbar_include = 2131624254;

    public static final int mtrl_navigation_rail_item = 2131624255;

    public static final int mtrl_picker_actions = 2131624256;

    public static final int mtrl_picker_dialog = 2131624257;

    public static final int mtrl_picker_fullscreen = 2131624258;

    public static final int mtrl_picker_header_dialog = 2131624259;

    public static final int mtrl_picker_header_fullscreen = 2131624260;

    public static final int mtrl_picker_header_selection_text = 2131624261;

    public static final int mtrl_picker_header_title_text = 2131624262;

    public static final int mtrl_picker_header_toggle = 2131624263;

    public static final int mtrl_picker_text_input_date = 2131624264;

    public static final int mtrl_picker_text_input_date_range = 2131624265;

    public static final int nac_activity_layout = 2131624268;

    public static final int nac_item_image_layout = 2131624269;

    public static final int nac_item_video_layout = 2131624270;

    public static final int nac_item_video_v2_layout = 2131624271;

    public static final int notification_action = 2131624272;

    public static final int notification_action_tombstone = 2131624273;

    public static final int notification_media_action = 2131624274;

    public static final int notification_media_cancel_action = 2131624275;

    public static final int notification_template_big_media = 2131624276;

    public static final int notification_template_big_media_custom = 2131624277;

    public static final int notification_template_big_media_narrow = 2131624278;

    public static final int notification_template_big_media_narrow_custom = 2131624279;

    public static final int notification_template_custom_big = 2131624280;

    public static final int notification_template_icon_group = 2131624281;

    public static final int notification_template_lines_media = 2131624282;

    public static final int notification_template_media = 2131624283;

    public static final int notification_template_media_custom = 2131624284;

    public static final int notification_template_part_chronometer = 2131624285;

    public static final int notification_template_part_time = 2131624286;

    public static final int offline_ads_dialog = 2131624287;

    public static final int open_url = 2131624288;

    public static final int player_count_down = 2131624289;

    public static final int pob_custom_product_layout = 2131624290;

    public static final int pob_layout_rewardedad_skip_alert = 2131624291;

    public static final int pob_medium_template = 2131624292;

    public static final int pob_monitor_view = 2131624293;

    public static final int pob_small_template = 2131624294;

    public static final int preference = 2131624296;

    public static final int preference_category = 2131624297;

    public static final int preference_category_material = 2131624298;

    public static final int preference_dialog_edittext = 2131624299;

    public static final int preference_dropdown = 2131624300;

    public static final int preference_dropdown_material = 2131624301;

    public static final int preference_information = 2131624302;

    public static final int preference_information_material = 2131624303;

    public static final int preference_list_fragment = 2131624304;

    public static final int preference_material = 2131624305;

    public static final int preference_recyclerview = 2131624306;

    public static final int preference_widget_checkbox = 2131624307;

    public static final int preference_widget_seekbar = 2131624308;

    public static final int preference_widget_seekbar_material = 2131624309;

    public static final int preference_widget_switch = 2131624310;

    public static final int preference_widget_switch_compat = 2131624311;

    public static final int progress_count_down = 2131624312;

    public static final int sdkx_native_ad_banner = 2131624324;

    public static final int sdkx_native_ad_mrec = 2131624325;

    public static final int select_dialog_item_material = 2131624326;

    public static final int select_dialog_multichoice_material = 2131624327;

    public static final int select_dialog_singlechoice_material = 2131624328;

    public static final int support_simple_spinner_dropdown_item = 2131624330;

    public static final int temple904 = 2131624331;

    public static final int timer_count_down = 2131624332;

    private layout() {
    }
  }

  public static final class menu {
    public static final int creative_debugger_displayed_ad_activity_menu = 2131755008;

    public static final int mediation_debugger_activity_menu = 2131755009;

    private menu() {
    }
  }

  public static final class mipmap {
    public static final int close = 2131820544;

    public static final int mute = 2131820548;

    public static final int replay = 2131820549;

    public static final int skip = 2131820550;

    public static final int unmute = 2131820551;

    private mipmap() {
    }
  }

  public static final class plurals {
    public static final int al_exo_controls_fastforward_by_amount_description = 2131886080;

    public static final int al_exo_controls_rewind_by_amount_description = 2131886081;

    public static final int exo_controls_fastforward_by_amount_description = 2131886082;

    public static final int exo_controls_rewind_by_amount_description = 2131886083;

    public static final int mtrl_badge_content_description = 2131886084;

    private plurals() {
    }
  }

  public static final class raw {
    public static final int applovin_consent_flow_privacy_policy = 2131951616;

    public static final int applovin_consent_flow_terms_of_service_and_privacy_policy = 2131951617;

    public static final int applovin_consent_flow_unified_cmp = 2131951618;

    public static final int com_android_billingclient_heterodyne_info = 2131951622;

    public static final int com_android_billingclient_registration_info = 2131951623;

    public static final int debugger_display = 2131951624;

    public static final int ew_policy_cn_policy = 2131951626;

    public static final int ew_policy_cn_terms = 2131951627;

    public static final int ew_policy_gp_policy = 2131951628;

    public static final int ew_policy_gp_terms = 2131951629;

    public static final int firebase_common_keep = 2131951630;

    public static final int keep = 2131951632;

    public static final int keep_cronet_api = 2131951633;

    public static final int renlarix_omsdk_license = 2131951634;

    public static final int renlarix_omsdk_v1 = 2131951635;

    public static final int omsdk_v1 = 2131951636;

    public static final int omsdk_v1_4_12 = 2131951637;

    public static final int pool_value_mapping = 2131951639;

    public static final int shape_corner = 2131951640;

    private raw() {
    }
  }

  public static final class xml {
    public static final int ad_services_config = 2132213760;

    public static final int com_android_billingclient_phenotype = 2132213764;

    public static final int dummy_paths = 2132213765;

    public static final int gma_ad_services_config = 2132213768;

    public static final int image_share_filepaths = 2132213769;

    public static final int network_security_config = 2132213770;

    private xml() {
    }
  }
}
