/*
 * Integer identifiers declared as id resources, as used by Android lookups such as findViewById to
 * locate a view inside an inflated layout. The values rise down the list and no two are equal, so
 * each name maps to exactly one id. The private constructor keeps the class a constant holder.
 */
package com.ixtafen.policy;

public final class R$id {
    /**
     * Eleven consecutive ids, from 2131427337 through 2131427347, share the Gp name prefix.
     */
    public static final int GPHunDongSoulBox = 2131427337;
    public static final int GpColorFit = 2131427338;
    public static final int GpColorJoy = 2131427339;
    public static final int GpCreativeApps = 2131427340;
    public static final int GpDrawAPP = 2131427341;
    public static final int GpIxtafen = 2131427342;
    public static final int GpFocusApps = 2131427343;
    public static final int GpHappyColoring = 2131427344;
    public static final int GpHappyDraw = 2131427345;
    public static final int GpHydodo = 2131427346;
    public static final int GpPuzzleGameForFree = 2131427347;
    /**
     * Three ids with capitalized names that sit outside the consecutive runs around them.
     */
    public static final int MainlandChina = 2131427351;
    public static final int PrivatePolicy = 2131427353;
    public static final int TermsOfService = 2131427362;
    /**
     * The first of two lowercase ids with neither the ew_ nor the policy_ prefix; the other is
     * value, at the end of the class.
     */
    public static final int content = 2131427628;
    /**
     * The ew_ ids run consecutively from 2131427710 to 2131427745, thirty-six values in all, with
     * the ew_policy_ names grouped in the middle.
     */
    public static final int ew_buttons = 2131427710;
    public static final int ew_desc = 2131427711;
    public static final int ew_exit_confirm_desc = 2131427712;
    public static final int ew_exit_confirm_title = 2131427713;
    public static final int ew_health_system_title = 2131427714;
    public static final int ew_policy_accept = 2131427715;
    public static final int ew_policy_auth_exit_img = 2131427716;
    public static final int ew_policy_auth_exit_msg = 2131427717;
    public static final int ew_policy_back = 2131427718;
    public static final int ew_policy_check = 2131427719;
    public static final int ew_policy_check_bg = 2131427720;
    public static final int ew_policy_check_button = 2131427721;
    public static final int ew_policy_check_text = 2131427722;
    public static final int ew_policy_close = 2131427723;
    public static final int ew_policy_content = 2131427724;
    public static final int ew_policy_continue = 2131427725;
    public static final int ew_policy_disagree = 2131427726;
    public static final int ew_policy_exit = 2131427727;
    public static final int ew_policy_goto_setting = 2131427728;
    public static final int ew_policy_i_know = 2131427729;
    public static final int ew_policy_id_card_input = 2131427730;
    public static final int ew_policy_img = 2131427731;
    public static final int ew_policy_name_input = 2131427732;
    public static final int ew_policy_network_error_msg = 2131427733;
    public static final int ew_policy_network_error_title = 2131427734;
    public static final int ew_policy_private_policy_msg = 2131427735;
    public static final int ew_policy_progress_bar = 2131427736;
    public static final int ew_policy_school_age_msg = 2131427737;
    public static final int ew_policy_submit = 2131427738;
    public static final int ew_real_name_auth_desc = 2131427739;
    public static final int ew_real_name_auth_id_tip = 2131427740;
    public static final int ew_real_name_auth_name_tip = 2131427741;
    public static final int ew_real_name_auth_title = 2131427742;
    public static final int ew_school_age_desc = 2131427743;
    public static final int ew_school_age_title = 2131427744;
    public static final int ew_title = 2131427745;
    /**
     * The last two ids sit well above the others but keep the ascending order.
     */
    public static final int policy_base = 2131428427;
    public static final int value = 2131428692;
    private R$id() {
    }
}
