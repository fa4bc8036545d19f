/*
 * Integer identifiers of layout resources, as passed to Android inflation calls such as
 * LayoutInflater.inflate or setContentView. The twelve values, from 2131624069 to 2131624080, are
 * consecutive in name order. The private constructor prevents instances.
 */
package com.ixtafen.policy;

public final class R$layout {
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
    private R$layout() {
    }
}
