/*
 * Integer identifiers of the module's drawable resources, passed to Android calls that load an
 * image or background by id. The sixteen values run from 2131231061 to 2131231076, one apart and
 * in name order, so each is unique within this class. The private constructor keeps the class a
 * pure constant holder.
 */
package com.ixtafen.policy;

public final class R$drawable {
    public static final int ew_policy_btn = 2131231061;
    public static final int ew_policy_btn_cancel = 2131231062;
    public static final int ew_policy_btn_disable = 2131231063;
    public static final int ew_policy_btn_enable = 2131231064;
    public static final int ew_policy_check_bg = 2131231065;
    public static final int ew_policy_check_img = 2131231066;
    public static final int ew_policy_checkbox = 2131231067;
    public static final int ew_policy_checkbox_checked = 2131231068;
    public static final int ew_policy_close = 2131231069;
    public static final int ew_policy_close_bg = 2131231070;
    public static final int ew_policy_dialog_bg = 2131231071;
    public static final int ew_policy_edittext_bg = 2131231072;
    public static final int ew_policy_img_banner = 2131231073;
    public static final int ew_policy_notwifi = 2131231074;
    public static final int ew_policy_reward_img = 2131231075;
    public static final int ew_policy_toast_bg = 2131231076;
    private R$drawable() {
    }
}
