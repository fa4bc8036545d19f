/*
 * Integer identifiers of string resources, resolved through Context.getString or
 * Resources.getString, which return the text for the device's current locale. These values are
 * only keys and the text lives in the resource files, so changing a number here changes which
 * entry is found, not any wording. The private constructor keeps the class a constant holder.
 */
package com.ixtafen.policy;

public final class R$string {
    /**
     * Forty-seven ew_policy_ strings run consecutively from 2132017409 to 2132017455 in name
     * order. Several names come in pairs with a variant carrying the _gp suffix, such as
     * ew_policy_back and ew_policy_back_gp.
     */
    public static final int ew_policy_accept = 2132017409;
    public static final int ew_policy_auth_failed = 2132017410;
    public static final int ew_policy_auth_succeed = 2132017411;
    public static final int ew_policy_back = 2132017412;
    public static final int ew_policy_back_gp = 2132017413;
    public static final int ew_policy_continue = 2132017414;
    public static final int ew_policy_disagree = 2132017415;
    public static final int ew_policy_exit = 2132017416;
    public static final int ew_policy_exit_auth_confirm_msg = 2132017417;
    public static final int ew_policy_exit_auth_confirm_title = 2132017418;
    public static final int ew_policy_exit_game = 2132017419;
    public static final int ew_policy_exit_game_gp = 2132017420;
    public static final int ew_policy_exit_policy_confirm_msg = 2132017421;
    public static final int ew_policy_exit_policy_confirm_msg_gp = 2132017422;
    public static final int ew_policy_exit_policy_confirm_title = 2132017423;
    public static final int ew_policy_exit_policy_confirm_title_gp = 2132017424;
    public static final int ew_policy_exit_policy_tip = 2132017425;
    public static final int ew_policy_goto_setting = 2132017426;
    public static final int ew_policy_health_system_msg = 2132017427;
    public static final int ew_policy_health_system_title = 2132017428;
    public static final int ew_policy_health_tips_msg = 2132017429;
    public static final int ew_policy_health_tips_title = 2132017430;
    public static final int ew_policy_i_know = 2132017431;
    public static final int ew_policy_i_know_it = 2132017432;
    public static final int ew_policy_network_error_msg = 2132017433;
    public static final int ew_policy_network_error_title = 2132017434;
    public static final int ew_policy_pp_accept = 2132017435;
    public static final int ew_policy_pp_close = 2132017436;
    public static final int ew_policy_pp_footer = 2132017437;
    public static final int ew_policy_pp_title = 2132017438;
    public static final int ew_policy_pp_welcome = 2132017439;
    public static final int ew_policy_private_policy_checkbox_text = 2132017440;
    public static final int ew_policy_private_policy_checkbox_toast = 2132017441;
    public static final int ew_policy_private_policy_msg = 2132017442;
    public static final int ew_policy_private_policy_title1 = 2132017443;
    public static final int ew_policy_private_policy_title2 = 2132017444;
    public static final int ew_policy_real_name_auth_id_card = 2132017445;
    public static final int ew_policy_real_name_auth_id_card_hint = 2132017446;
    public static final int ew_policy_real_name_auth_msg = 2132017447;
    public static final int ew_policy_real_name_auth_name = 2132017448;
    public static final int ew_policy_real_name_auth_name_hint = 2132017449;
    public static final int ew_policy_real_name_auth_title = 2132017450;
    public static final int ew_policy_school_age_msg = 2132017451;
    public static final int ew_policy_school_age_msg_iap = 2132017452;
    public static final int ew_policy_school_age_title = 2132017453;
    public static final int ew_policy_submit = 2132017454;
    public static final int ew_policy_submitting = 2132017455;
    /**
     * The last two ids, for the sdkX app id and app secret entries, sit apart from the ew_policy_
     * run but keep the ascending order. Only the identifiers appear here, not the string values.
     */
    public static final int sdkX_ixtafen_app_id = 2132017951;
    public static final int sdkX_ixtafen_app_secret = 2132017952;
    private R$string() {
    }
}
