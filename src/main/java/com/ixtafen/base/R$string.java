/*
 * Integer ids for string resources, looked up at runtime to fetch text. Each field is a static
 * final int, so the compiler copies its value into every caller, and a changed id takes effect
 * only after callers are recompiled. The class carries no state and no methods beyond a private
 * constructor.
 */
package com.ixtafen.base;

public final class R$string {
  /**
   * Every field here holds a distinct value; a duplicate would make two names resolve to the same
   * text.
   */
  public static final int abc_action_bar_home_description = 2132017153;

  public static final int abc_action_bar_up_description = 2132017154;

  public static final int abc_action_menu_overflow_description = 2132017155;

  public static final int abc_action_mode_done = 2132017156;

  public static final int abc_activity_chooser_view_see_all = 2132017157;

  public static final int abc_activitychooserview_choose_application = 2132017158;

  public static final int abc_capital_off = 2132017159;

  public static final int abc_capital_on = 2132017160;

  public static final int abc_menu_alt_shortcut_label = 2132017161;

  public static final int abc_menu_ctrl_shortcut_label = 2132017162;

  public static final int abc_menu_delete_shortcut_label = 2132017163;

  public static final int abc_menu_enter_shortcut_label = 2132017164;

  public static final int abc_menu_function_shortcut_label = 2132017165;

  public static final int abc_menu_meta_shortcut_label = 2132017166;

  public static final int abc_menu_shift_shortcut_label = 2132017167;

  public static final int abc_menu_space_shortcut_label = 2132017168;

  public static final int abc_menu_sym_shortcut_label = 2132017169;

  public static final int abc_prepend_shortcut_label = 2132017170;

  public static final int abc_search_hint = 2132017171;

  public static final int abc_searchview_description_clear = 2132017172;

  public static final int abc_searchview_description_query = 2132017173;

  public static final int abc_searchview_description_search = 2132017174;

  public static final int abc_searchview_description_submit = 2132017175;

  public static final int abc_searchview_description_voice = 2132017176;

  public static final int abc_shareactionprovider_share_with = 2132017177;

  public static final int abc_shareactionprovider_share_with_application = 2132017178;

  public static final int abc_toolbar_collapse_description = 2132017179;

  /**
   * Values increase with field order but skip in places, for instance
   * abc_toolbar_collapse_description at 2132017179 then adjust_ad_click_token at 2132017187, so no
   * id may be computed from a neighbour by offset.
   */
  public static final int adjust_ad_click_token = 2132017187;

  /**
   * The four adjust_coins_ ids run from 2132017188 to 2132017191 in order, but callers should
   * still reference each field by name rather than indexing from the first.
   */
  public static final int adjust_coins_1_token = 2132017188;

  public static final int adjust_coins_2_token = 2132017189;

  public static final int adjust_coins_3_token = 2132017190;

  public static final int adjust_coins_4_token = 2132017191;

  public static final int adjust_daily_bounds_token = 2132017192;

  /**
   * The suffixes 1, 3 and 5 on the adjust_daily_sign_ fields map to consecutive ids 2132017193 to
   * 2132017195, so a suffix number is not an offset from any base id.
   */
  public static final int adjust_daily_sign_1_token = 2132017193;

  public static final int adjust_daily_sign_3_token = 2132017194;

  public static final int adjust_daily_sign_5_token = 2132017195;

  public static final int adjust_fb_login_token = 2132017196;

  public static final int adjust_finish_token = 2132017197;

  public static final int adjust_gift_token = 2132017198;

  public static final int adjust_gp_login_token = 2132017199;

  public static final int adjust_interstitial_token = 2132017200;

  public static final int adjust_monthly_token = 2132017201;

  public static final int adjust_popup_token = 2132017202;

  public static final int adjust_reward_video_token = 2132017203;

  public static final int adjust_share_token = 2132017204;

  public static final int adjust_shield_token = 2132017205;

  public static final int adjust_splash_token = 2132017206;

  public static final int adjust_weekly_token = 2132017207;

  public static final int adjust_yearly_token = 2132017208;

  /**
   * The call_notification_ ids start at 2132017303, a jump from the preceding 2132017208, which is
   * another reason to treat every id as opaque.
   */
  public static final int call_notification_answer_action = 2132017303;

  public static final int call_notification_answer_video_action = 2132017304;

  public static final int call_notification_decline_action = 2132017305;

  public static final int call_notification_hang_up_action = 2132017306;

  public static final int call_notification_incoming_text = 2132017307;

  public static final int call_notification_ongoing_text = 2132017308;

  public static final int call_notification_screening_text = 2132017309;

  public static final int format_feedback_info = 2132017562;

  public static final int permission_setting = 2132017856;

  public static final int search_menu_title = 2132017976;

  public static final int sp_tag = 2132017997;

  public static final int status_bar_notification_info_overflow = 2132018000;

  /**
   * The private constructor keeps the class uninstantiable; it is only a holder for static ids.
   */
  private R$string() {
  }
}
