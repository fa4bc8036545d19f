/*
 * Holds int IDs for string resources, which code passes to Android APIs such as getString or
 * setText so that text is looked up in the packaged resources. Values follow the 0xPPTTEEEE
 * resource ID form with the string type byte 0x14. The first constants are written in hex and the
 * later ones in decimal, but every value lies in the same 0x7f14 range. The class holds only
 * constants and cannot be instantiated.
 */
package com.ixtafen.questionnaire2;

public final class R$string {
    /**
     * The abc_ strings take consecutive entries 0x0001 through 0x001b. Each value must match the
     * packaged resource table, or lookups return the wrong text or fail.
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
     * The call_notification_ strings occupy consecutive entries 0x0097 through 0x009d.
     */
    public static final int call_notification_answer_action = 0x7f140097;
    public static final int call_notification_answer_video_action = 0x7f140098;
    public static final int call_notification_decline_action = 0x7f140099;
    public static final int call_notification_hang_up_action = 0x7f14009a;
    public static final int call_notification_incoming_text = 0x7f14009b;
    public static final int call_notification_ongoing_text = 0x7f14009c;
    public static final int call_notification_screening_text = 0x7f14009d;
    public static final int format_feedback_info = 0x7f14019a;
    public static final int permission_setting = 0x7f1402c0;
    /**
     * These decimal literals are ordinary resource IDs. For example, 2132017866 = 0x7f140000
     * (2132017152) + 714, which gives 0x7f1402ca. That is ten entries after permission_setting at
     * 0x7f1402c0 (2132017856).
     */
    public static final int q_1_1 = 2132017866;
    public static final int q_1_2 = 2132017867;
    public static final int q_1_3 = 2132017868;
    /**
     * Each question group has option strings q_N_1 up to q_N_k, followed by q_N_title, and the IDs
     * stay consecutive across groups. Group 1 has 3 options, group 2 has 4, group 3 has 5, group 4
     * has 2, group 5 has 3, group 6 has 4 and group 7 has 3.
     */
    public static final int q_1_title = 2132017869;
    public static final int q_2_1 = 2132017870;
    public static final int q_2_2 = 2132017871;
    public static final int q_2_3 = 2132017872;
    public static final int q_2_4 = 2132017873;
    public static final int q_2_title = 2132017874;
    public static final int q_3_1 = 2132017875;
    public static final int q_3_2 = 2132017876;
    public static final int q_3_3 = 2132017877;
    public static final int q_3_4 = 2132017878;
    public static final int q_3_5 = 2132017879;
    public static final int q_3_title = 2132017880;
    public static final int q_4_1 = 2132017881;
    public static final int q_4_2 = 2132017882;
    public static final int q_4_title = 2132017883;
    public static final int q_5_1 = 2132017884;
    public static final int q_5_2 = 2132017885;
    public static final int q_5_3 = 2132017886;
    public static final int q_5_title = 2132017887;
    public static final int q_6_1 = 2132017888;
    public static final int q_6_2 = 2132017889;
    public static final int q_6_3 = 2132017890;
    public static final int q_6_4 = 2132017891;
    public static final int q_6_title = 2132017892;
    public static final int q_7_1 = 2132017893;
    public static final int q_7_2 = 2132017894;
    public static final int q_7_3 = 2132017895;
    public static final int q_7_title = 2132017896;
    /**
     * The questionnaire_ strings follow q_7_title directly, running from 2132017897 to 2132017907
     * (0x7f1402e9 to 0x7f1402f3).
     */
    public static final int questionnaire = 2132017897;
    public static final int questionnaire_leave = 2132017898;
    public static final int questionnaire_leave_back = 2132017899;
    public static final int questionnaire_leave_confirm = 2132017900;
    public static final int questionnaire_leave_msg = 2132017901;
    public static final int questionnaire_multi_choice = 2132017902;
    public static final int questionnaire_necessary = 2132017903;
    public static final int questionnaire_next = 2132017904;
    public static final int questionnaire_optional_choice = 2132017905;
    public static final int questionnaire_submit = 2132017906;
    public static final int questionnaire_title = 2132017907;
    /**
     * This constant, like the next two, lies in the same 0x7f14 range. For example, 2132017976 -
     * 2132017152 = 824, which gives 0x7f140338.
     */
    public static final int search_menu_title = 2132017976;
    public static final int sp_tag = 2132017997;
    public static final int status_bar_notification_info_overflow = 2132018000;

    /**
     * The private constructor blocks instances, so members are only read statically, as
     * R$string.questionnaire_submit.
     */
    private R$string() {
    }
}
