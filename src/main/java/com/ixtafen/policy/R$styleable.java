/*
 * Attribute set for the styleable EwPolicyWebView. The array lists R$attr ids, and each index
 * constant points into it when reading the TypedArray returned by obtainStyledAttributes.
 */
package com.ixtafen.policy;

public final class R$styleable {
    public static final int EwPolicyWebView_bgColor = 0;
    public static final int EwPolicyWebView_customEmail = 1;
    public static final int EwPolicyWebView_customPolicyAccount = 2;
    public static final int EwPolicyWebView_customPolicyBriefAccount = 3;
    public static final int EwPolicyWebView_ewContentType = 4;
    public static final int EwPolicyWebView_foreColor = 5;
    public static final int EwPolicyWebView_isCNAccount = 6;
    public static final int EwPolicyWebView_policyAccount = 7;
    /**
     * Its order must match the index constants: index 4, ewContentType, holds 2130969111, the
     * value of R$attr.ewContentType.
     */
    public static final int[] EwPolicyWebView = { 2130968745, 2130969011, 2130969016, 2130969017, 2130969111, 2130969208, 2130969271, 2130969627 };
    private R$styleable() {
    }
}
