/*
 * Maps layout names to fixed int identifiers in the Android resource style, one public static
 * final int per layout, to pass to calls that take a layout resource id, such as inflating a view.
 * The class holds no state and cannot be instantiated or subclassed, so it is used only through
 * its static fields. Each value is a compile-time constant, so Java copies it into every class
 * that reads it, and a changed value takes effect there only after those classes are recompiled.
 * Every value starts with 0x7f0e, and the values rise in declaration order with no repeats.
 */
package com.ixtafen.lib.core;

public final class R$layout {
  /**
   * The first id is 0x7f0e0000, and the abc_ entries that follow step by exactly one, up to
   * 0x7f0e001b on the twenty-eighth entry.
   */
  public static final int abc_action_bar_title_item = 0x7f0e0000;

  public static final int abc_action_bar_up_container = 0x7f0e0001;

  public static final int abc_action_menu_item_layout = 0x7f0e0002;

  public static final int abc_action_menu_layout = 0x7f0e0003;

  public static final int abc_action_mode_bar = 0x7f0e0004;

  public static final int abc_action_mode_close_item_material = 0x7f0e0005;

  public static final int abc_activity_chooser_view = 0x7f0e0006;

  public static final int abc_activity_chooser_view_list_item = 0x7f0e0007;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0e0008;

  public static final int abc_alert_dialog_material = 0x7f0e0009;

  public static final int abc_alert_dialog_title_material = 0x7f0e000a;

  public static final int abc_cascading_menu_item_layout = 0x7f0e000b;

  public static final int abc_dialog_title_material = 0x7f0e000c;

  public static final int abc_expanded_menu_layout = 0x7f0e000d;

  public static final int abc_list_menu_item_checkbox = 0x7f0e000e;

  public static final int abc_list_menu_item_icon = 0x7f0e000f;

  public static final int abc_list_menu_item_layout = 0x7f0e0010;

  public static final int abc_list_menu_item_radio = 0x7f0e0011;

  public static final int abc_popup_menu_header_item_layout = 0x7f0e0012;

  public static final int abc_popup_menu_item_layout = 0x7f0e0013;

  public static final int abc_screen_content_include = 0x7f0e0014;

  public static final int abc_screen_simple = 0x7f0e0015;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0e0016;

  public static final int abc_screen_toolbar = 0x7f0e0017;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0e0018;

  public static final int abc_search_view = 0x7f0e0019;

  public static final int abc_select_dialog_material = 0x7f0e001a;

  public static final int abc_tooltip = 0x7f0e001b;

  /**
   * The sequence jumps from 0x7f0e001b to 0x7f0e0046 here, so an id cannot be derived from its
   * neighbour by adding one; each layout must be read by its own name.
   */
  public static final int browser_actions_context_menu_page = 0x7f0e0046;

  public static final int browser_actions_context_menu_row = 0x7f0e0047;

  /**
   * This skips 0x7f0e0048 after the previous 0x7f0e0047, which shows again that only uniqueness
   * and order hold, not contiguity.
   */
  public static final int com_facebook_activity_layout = 0x7f0e0049;

  public static final int com_facebook_device_auth_dialog_fragment = 0x7f0e004a;

  public static final int com_facebook_login_fragment = 0x7f0e004b;

  public static final int com_facebook_smart_device_dialog_fragment = 0x7f0e004c;

  public static final int com_facebook_tooltip_bubble = 0x7f0e004d;

  /**
   * The next two entries skip 0x7f0e004e and 0x7f0e0050, so the values are 0x7f0e004f and then
   * 0x7f0e0051.
   */
  public static final int controls = 0x7f0e004f;

  public static final int custom_dialog = 0x7f0e0051;

  /**
   * From 0x7f0e005b through 0x7f0e0069, the fifteen design_ entries are consecutive.
   */
  public static final int design_bottom_navigation_item = 0x7f0e005b;

  public static final int design_bottom_sheet_dialog = 0x7f0e005c;

  public static final int design_layout_snackbar = 0x7f0e005d;

  public static final int design_layout_snackbar_include = 0x7f0e005e;

  public static final int design_layout_tab_icon = 0x7f0e005f;

  public static final int design_layout_tab_text = 0x7f0e0060;

  public static final int design_menu_item_action_area = 0x7f0e0061;

  public static final int design_navigation_item = 0x7f0e0062;

  public static final int design_navigation_item_header = 0x7f0e0063;

  public static final int design_navigation_item_separator = 0x7f0e0064;

  public static final int design_navigation_item_subheader = 0x7f0e0065;

  public static final int design_navigation_menu = 0x7f0e0066;

  public static final int design_navigation_menu_item = 0x7f0e0067;

  public static final int design_text_input_end_icon = 0x7f0e0068;

  public static final int design_text_input_start_icon = 0x7f0e0069;

  /**
   * The ten ew_policy_ entries run without a gap from 0x7f0e0087 to 0x7f0e0090.
   */
  public static final int ew_policy_dialog_auth_exit_confirm = 0x7f0e0087;

  public static final int ew_policy_dialog_health_system = 0x7f0e0088;

  public static final int ew_policy_dialog_health_tips = 0x7f0e0089;

  public static final int ew_policy_dialog_network_error = 0x7f0e008a;

  public static final int ew_policy_dialog_policy_exit_confirm = 0x7f0e008b;

  public static final int ew_policy_dialog_private_policy = 0x7f0e008c;

  public static final int ew_policy_dialog_private_policy_gp = 0x7f0e008d;

  public static final int ew_policy_dialog_real_name_auth = 0x7f0e008e;

  public static final int ew_policy_dialog_school_age = 0x7f0e008f;

  public static final int ew_policy_toast = 0x7f0e0090;

  /**
   * Unlike the other groups, this single entry sits alone at 0x7f0e0095, with gaps on both sides.
   */
  public static final int ixtafen_sdk_toast_layout = 0x7f0e0095;

  /**
   * This id, 0x7f0e00c6, differs from player_count_down further down at 0x7f0e0161, so the two
   * names refer to distinct layouts and are not interchangeable.
   */
  public static final int linear_player_count_down = 0x7f0e00c6;

  public static final int loading_alert = 0x7f0e00c7;

  /**
   * Within the max_native_ad_ group the values are not consecutive: 0x7f0e00e0 is followed by
   * 0x7f0e00e2, then 0x7f0e00e5.
   */
  public static final int max_native_ad_banner_icon_and_text_layout = 0x7f0e00dd;

  public static final int max_native_ad_banner_view = 0x7f0e00de;

  public static final int max_native_ad_leader_view = 0x7f0e00df;

  public static final int max_native_ad_media_banner_view = 0x7f0e00e0;

  public static final int max_native_ad_mrec_view = 0x7f0e00e2;

  public static final int max_native_ad_vertical_banner_view = 0x7f0e00e5;

  public static final int max_native_ad_vertical_leader_view = 0x7f0e00e6;

  public static final int max_native_ad_vertical_media_banner_view = 0x7f0e00e7;

  /**
   * The mbridge_ ids are scattered from 0x7f0e00ea to 0x7f0e0111, with runs such as 0x7f0e0104 to
   * 0x7f0e0106 broken by gaps.
   */
  public static final int mbridge_bt_container = 0x7f0e00ea;

  public static final int mbridge_cm_alertview = 0x7f0e00eb;

  public static final int mbridge_more_offer_activity = 0x7f0e00f0;

  public static final int mbridge_playercommon_player_view = 0x7f0e00f8;

  public static final int mbridge_reward_activity_video_templete = 0x7f0e00f9;

  public static final int mbridge_reward_activity_video_templete_transparent = 0x7f0e00fa;

  public static final int mbridge_reward_clickable_cta = 0x7f0e00fb;

  public static final int mbridge_reward_endcard_h5 = 0x7f0e0101;

  public static final int mbridge_reward_endcard_native_hor = 0x7f0e0104;

  public static final int mbridge_reward_endcard_native_land = 0x7f0e0105;

  public static final int mbridge_reward_endcard_vast = 0x7f0e0106;

  public static final int mbridge_reward_videoview_item = 0x7f0e0111;

  /**
   * These two ids, 0x7f0e0118 and 0x7f0e011d, are five apart.
   */
  public static final int mediation_debugger_ad_unit_detail_activity = 0x7f0e0118;

  public static final int mediation_debugger_multi_ad_activity = 0x7f0e011d;

  /**
   * The mtrl_ ids run 0x7f0e012c to 0x7f0e0131, skip 0x7f0e0132, run on to 0x7f0e013e, skip
   * 0x7f0e013f, and end at 0x7f0e0149.
   */
  public static final int mtrl_alert_dialog = 0x7f0e012c;

  public static final int mtrl_alert_dialog_actions = 0x7f0e012d;

  public static final int mtrl_alert_dialog_title = 0x7f0e012e;

  public static final int mtrl_alert_select_dialog_item = 0x7f0e012f;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0e0130;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0e0131;

  public static final int mtrl_calendar_day = 0x7f0e0133;

  public static final int mtrl_calendar_day_of_week = 0x7f0e0134;

  public static final int mtrl_calendar_days_of_week = 0x7f0e0135;

  public static final int mtrl_calendar_horizontal = 0x7f0e0136;

  public static final int mtrl_calendar_month = 0x7f0e0137;

  public static final int mtrl_calendar_month_labeled = 0x7f0e0138;

  public static final int mtrl_calendar_month_navigation = 0x7f0e0139;

  public static final int mtrl_calendar_months = 0x7f0e013a;

  public static final int mtrl_calendar_vertical = 0x7f0e013b;

  public static final int mtrl_calendar_year = 0x7f0e013c;

  public static final int mtrl_layout_snackbar = 0x7f0e013d;

  public static final int mtrl_layout_snackbar_include = 0x7f0e013e;

  public static final int mtrl_picker_actions = 0x7f0e0140;

  public static final int mtrl_picker_dialog = 0x7f0e0141;

  public static final int mtrl_picker_fullscreen = 0x7f0e0142;

  public static final int mtrl_picker_header_dialog = 0x7f0e0143;

  public static final int mtrl_picker_header_fullscreen = 0x7f0e0144;

  public static final int mtrl_picker_header_selection_text = 0x7f0e0145;

  public static final int mtrl_picker_header_title_text = 0x7f0e0146;

  public static final int mtrl_picker_header_toggle = 0x7f0e0147;

  public static final int mtrl_picker_text_input_date = 0x7f0e0148;

  public static final int mtrl_picker_text_input_date_range = 0x7f0e0149;

  /**
   * The fifteen notification_ entries from here are consecutive, 0x7f0e0150 through 0x7f0e015e.
   */
  public static final int notification_action = 0x7f0e0150;

  public static final int notification_action_tombstone = 0x7f0e0151;

  public static final int notification_media_action = 0x7f0e0152;

  public static final int notification_media_cancel_action = 0x7f0e0153;

  public static final int notification_template_big_media = 0x7f0e0154;

  public static final int notification_template_big_media_custom = 0x7f0e0155;

  public static final int notification_template_big_media_narrow = 0x7f0e0156;

  public static final int notification_template_big_media_narrow_custom = 0x7f0e0157;

  public static final int notification_template_custom_big = 0x7f0e0158;

  public static final int notification_template_icon_group = 0x7f0e0159;

  public static final int notification_template_lines_media = 0x7f0e015a;

  public static final int notification_template_media = 0x7f0e015b;

  public static final int notification_template_media_custom = 0x7f0e015c;

  public static final int notification_template_part_chronometer = 0x7f0e015d;

  public static final int notification_template_part_time = 0x7f0e015e;

  /**
   * At 0x7f0e0161, this is separate from linear_player_count_down above.
   */
  public static final int player_count_down = 0x7f0e0161;

  /**
   * The three select_dialog_ ids are consecutive, 0x7f0e0186 to 0x7f0e0188.
   */
  public static final int select_dialog_item_material = 0x7f0e0186;

  public static final int select_dialog_multichoice_material = 0x7f0e0187;

  public static final int select_dialog_singlechoice_material = 0x7f0e0188;

  /**
   * At 0x7f0e018a, this is the highest value in the class, since the ordering puts the largest id
   * last.
   */
  public static final int support_simple_spinner_dropdown_item = 0x7f0e018a;

  /**
   * Being private, this constructor blocks instances, so the fields are reachable only statically.
   */
  private R$layout() {}
}
