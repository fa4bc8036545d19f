/*
 * Holds int IDs for layout resources, which code passes to Android APIs such as inflating a view
 * or setting an activity's content view. Each constant's name matches a layout resource. Values
 * follow the Android resource ID form 0xPPTTEEEE: the top byte 0x7f marks the app package, the
 * next byte (0x0e here) marks the layout type, and the low 16 bits are the entry index. The class
 * holds only constants and cannot be instantiated.
 */
package com.ixtafen.questionnaire2;

public final class R$layout {
    /**
     * The abc_ layouts take consecutive entry indexes starting at 0x0000, so abc_tooltip at 0x001b
     * is the 28th entry. Each value must match the packaged resource table; changing a number by
     * hand makes a lookup resolve to a different layout or fail at runtime.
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
     * Every constant here shares the 0x7f0e prefix, so only the low 16 bits tell layouts apart.
     * For example, activity_ads_display is entry 0x001c, and custom_dialog is entry 0x0051.
     */
    public static final int activity_ads_display = 0x7f0e001c;
    public static final int custom_dialog = 0x7f0e0051;
    /**
     * The debugger_ layouts occupy consecutive entries 0x0052 through 0x005a.
     */
    public static final int debugger_conifg_edit_dialog = 0x7f0e0052;
    public static final int debugger_divider_line = 0x7f0e0053;
    public static final int debugger_edit_dialog = 0x7f0e0054;
    public static final int debugger_item_bool = 0x7f0e0055;
    public static final int debugger_item_config = 0x7f0e0056;
    public static final int debugger_item_group = 0x7f0e0057;
    public static final int debugger_item_simple = 0x7f0e0058;
    public static final int debugger_item_sp_value = 0x7f0e0059;
    public static final int debugger_item_value = 0x7f0e005a;
    public static final int edit_pool_value = 0x7f0e0084;
    public static final int ime_base_split_test_activity = 0x7f0e00b7;
    public static final int ime_secondary_split_test_activity = 0x7f0e00b8;
    public static final int notification_action = 0x7f0e0150;
    public static final int notification_action_tombstone = 0x7f0e0151;
    public static final int notification_template_custom_big = 0x7f0e0158;
    public static final int notification_template_icon_group = 0x7f0e0159;
    public static final int notification_template_part_chronometer = 0x7f0e015d;
    public static final int notification_template_part_time = 0x7f0e015e;
    /**
     * The questionnaire_ layouts occupy consecutive entries 0x0179 through 0x0183, from the
     * activity screen through the dialogs, choice rows, recycler rows and submit row.
     */
    public static final int questionnaire_activity = 0x7f0e0179;
    public static final int questionnaire_exit_dialog = 0x7f0e017a;
    public static final int questionnaire_img_choice = 0x7f0e017b;
    public static final int questionnaire_list_dialog = 0x7f0e017c;
    public static final int questionnaire_other_choice = 0x7f0e017d;
    public static final int questionnaire_pager_dialog = 0x7f0e017e;
    public static final int questionnaire_question = 0x7f0e017f;
    public static final int questionnaire_recycler_divider = 0x7f0e0180;
    public static final int questionnaire_recycler_question = 0x7f0e0181;
    public static final int questionnaire_recycler_submit = 0x7f0e0182;
    public static final int questionnaire_text_choice = 0x7f0e0183;
    public static final int select_dialog_item_material = 0x7f0e0186;
    public static final int select_dialog_multichoice_material = 0x7f0e0187;
    public static final int select_dialog_singlechoice_material = 0x7f0e0188;
    public static final int support_simple_spinner_dropdown_item = 0x7f0e018a;

    /**
     * The private constructor blocks instances, so members are only read statically, as
     * R$layout.questionnaire_activity.
     */
    private R$layout() {
    }
}
