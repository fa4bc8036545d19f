/*
 * Integer identifiers for color resources with the ew_policy_ prefix. The eight values are
 * consecutive in name order, and the private constructor prevents instances.
 */
package com.ixtafen.policy;

public final class R$color {
    public static final int ew_policy_button_text_color = 2131099819;
    public static final int ew_policy_disagree_button_text_color = 2131099820;
    public static final int ew_policy_edittext_color_selector = 2131099821;
    public static final int ew_policy_error_text_color = 2131099822;
    public static final int ew_policy_hint_text_color = 2131099823;
    public static final int ew_policy_primary_text_color = 2131099824;
    public static final int ew_policy_progress_bar_color = 2131099825;
    public static final int ew_policy_toast_text_color = 2131099826;
    private R$color() {
    }
}
