/*
 * Identifiers of four raw resources, readable as streams through Resources.openRawResource.
 */
package com.ixtafen.policy;

public final class R$raw {
    public static final int ew_policy_cn_policy = 2131951626;
    public static final int ew_policy_cn_terms = 2131951627;
    public static final int ew_policy_gp_policy = 2131951628;
    public static final int ew_policy_gp_terms = 2131951629;
    private R$raw() {
    }
}
