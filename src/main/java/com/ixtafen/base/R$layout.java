/*
 * Maps layout resource names to integer ids used when inflating views. The fields are static final
 * int constants, inlined at compile time into any code that reads them, so a changed value reaches
 * callers only after they are recompiled. The class holds no state and no behaviour beyond these
 * constants.
 */
package com.ixtafen.base;

public final class R$layout {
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

  /**
   * Ids rise in field order but are not contiguous, as activity_ads_display at 2131623964 followed
   * by custom_dialog at 2131624017 shows, so code must never derive one layout id by adding an
   * offset to another.
   */
  public static final int custom_dialog = 2131624017;

  /**
   * The debugger_ entries run from 2131624019 to 2131624026 with 2131624022 absent between
   * debugger_item_bool and debugger_item_group, another gap that rules out stepping through them
   * by increment.
   */
  public static final int debugger_divider_line = 2131624019;

  public static final int debugger_edit_dialog = 2131624020;

  public static final int debugger_item_bool = 2131624021;

  public static final int debugger_item_group = 2131624023;

  public static final int debugger_item_simple = 2131624024;

  public static final int debugger_item_sp_value = 2131624025;

  public static final int debugger_item_value = 2131624026;

  public static final int edit_pool_value = 2131624068;

  /**
   * These two test-activity layouts take adjacent ids 2131624119 and 2131624120, but each should
   * still be referenced by its own field rather than as the first plus one.
   */
  public static final int ime_base_split_test_activity = 2131624119;

  public static final int ime_secondary_split_test_activity = 2131624120;

  public static final int notification_action = 2131624272;

  public static final int notification_action_tombstone = 2131624273;

  public static final int notification_template_custom_big = 2131624280;

  public static final int notification_template_icon_group = 2131624281;

  public static final int notification_template_part_chronometer = 2131624285;

  public static final int notification_template_part_time = 2131624286;

  public static final int select_dialog_item_material = 2131624326;

  public static final int select_dialog_multichoice_material = 2131624327;

  public static final int select_dialog_singlechoice_material = 2131624328;

  public static final int support_simple_spinner_dropdown_item = 2131624330;

  /**
   * The private constructor blocks instantiation, so the class is used only through its static
   * fields.
   */
  private R$layout() {
  }
}
