/*
 * Integer identifiers for the module's custom attribute resources, which Android resolves against
 * the app's resource table. The private constructor blocks instances.
 */
package com.ixtafen.policy;

public final class R$attr {
    public static final int bgColor = 2130968745;
    public static final int customEmail = 2130969011;
    public static final int customPolicyAccount = 2130969016;
    public static final int customPolicyBriefAccount = 2130969017;
    public static final int ewContentType = 2130969111;
    public static final int foreColor = 2130969208;
    public static final int isCNAccount = 2130969271;
    public static final int policyAccount = 2130969627;
    private R$attr() {
    }
}
